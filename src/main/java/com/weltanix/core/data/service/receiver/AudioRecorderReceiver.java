/*
 * Stops the audio recorder service when a broadcast with the stop action arrives; every other
 * action is ignored.
 */
package com.weltanix.core.data.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltanix.core.data.service.MojoAudioRecorderService;

public class AudioRecorderReceiver extends BroadcastReceiver
{
	public static final String ACTION_STOP = "action.stop";
	
	@Override
	public void onReceive (Context context, Intent intent)
	{
		if (intent.getAction ().equals (ACTION_STOP))
		{
			MojoAudioRecorderService.stopRecorder (context);
		}
	}
}
