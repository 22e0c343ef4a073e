/*
 * Stores the signed-in WordPress user as an author row for the active blog. It tries an update
 * first and inserts only when the update changed no rows. It is built with a null callback, so its
 * result is never reported.
 */
package com.weltanix.core.data.task;

import android.content.Context;

import com.weltanix.core.data.room.entities.AuthorEntity;
import com.weltanix.core.data.server.wordpress.WpPreferences;

public class AddAuthorEntityTask extends MojoAsyncTask<Boolean> {

	public AddAuthorEntityTask(Context context) {
		super(context, null);
	}
	
	@Override
	protected Boolean exec() throws Exception {
		
		AuthorEntity author = new AuthorEntity();
		author.blogId = blogId;
		author.extId = WpPreferences.get().getWordPressUserId(context);
		author.username = WpPreferences.get().getWordPressDisplayName(context);
		// An update count of 0 means no author row matched this blog, so a new row is inserted;
		// otherwise the existing row keeps its place.
		if (getMojoDatabase().authorDao().update(blogId, author.extId, author.username) == 0) {
			getMojoDatabase().authorDao().insert(author);
		}
		
		return true;
	}

}
