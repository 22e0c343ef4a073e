/*
 * Handles the two actions sent from upload notifications. A cancel request is passed on as a local
 * broadcast that carries the same extras, which BaseUploadTask listens for and matches on the post
 * uid extra. A share request dismisses that post's upload notification, closes open system
 * dialogs, and starts sharing the post title and link.
 */
package com.weltanix.core.data.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.symeria.athena.utils.Broadcaster;
import com.weltanix.core.util.ActivityUtil;

public class UploadTaskReceiver extends BroadcastReceiver
{
	public static final String EXTRA_POST_TITLE = "extra.post_title";
	public static final String EXTRA_POST_LINK = "extra.post_link";
	
	public static final String ACTION_CANCEL_TASK = "action.cancel_task";
	public static final String ACTION_SHARE_POST = "action.share_post";


	@Override
	public void onReceive (Context context, Intent intent)
	{
		if (intent.getAction ().equals (ACTION_CANCEL_TASK))
		{
			Broadcaster.sendLocalBroadcastMsg (
					context.getApplicationContext (), "com.weltanix.core.action.upload_cancelled", intent.getExtras ()
			);
		}
		else if (intent.getAction ().equals (ACTION_SHARE_POST))
		{
			long postUid = intent.getLongExtra ("com.weltanix.core.extra.post_uid", -1L);
			String postTitle = intent.getStringExtra (EXTRA_POST_TITLE);
			String postLink = intent.getStringExtra (EXTRA_POST_LINK);
			
			// Cancels the notification tagged with this post uid and id 1; when the uid extra is
			// missing, the default makes the tag end in -1.
			NotificationManagerCompat.from (context).cancel ("mojo_uploads_" + postUid, 1);
			(context).sendBroadcast (new Intent (Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			ActivityUtil.sharePost (context, postTitle, postLink);
		}
	}
}
