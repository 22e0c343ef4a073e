/*
 * Binds three checkbox preferences from R.xml.settings: feed type, video autoplay and
 * notifications. Feed type and autoplay are written to HermesPreferences as soon as their box
 * changes. The notification box only gets its starting state in onCreate and is reconciled in
 * onPause. There the SNS subscription is created or removed to match the box, and the FCM enabled
 * flag is saved. Each preference lookup is null-checked, so a settings XML without one of the keys
 * just skips that binding.
 */
package com.symeria.hermes.base.ui.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.symeria.athena.aws.sns.AmazonSnsTask;
import com.symeria.athena.preferences.FcmPreferences;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

@SuppressWarnings("deprecation")
public class SettingsFragment extends PreferenceFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        // Feed type is stored as an int: checked means 2 and unchecked means 1, and any stored
        // value other than 2 shows unchecked. For example, a stored 1 shows unchecked, and ticking
        // the box saves 2.
        CheckBoxPreference appFeedType = (CheckBoxPreference) findPreference(getString(R.string.pref_app_feed_type_key));
        if (appFeedType != null) {
            final int feedType = HermesPreferences.get().getContinuousFeedType(getActivity());
            appFeedType.setChecked(feedType == 2);
            appFeedType.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean isChecked = (boolean) newValue;
                    if (isChecked) {
                        HermesPreferences.get().setContinuousFeedType(getActivity(), 2);
                    } else {
                        HermesPreferences.get().setContinuousFeedType(getActivity(), 1);
                    }
                    // Returning true lets the checkbox keep the new value.
                    return true;
                }
            });
        }

        CheckBoxPreference pref = (CheckBoxPreference) findPreference(getString(R.string.pref_app_videos_key));
        if (pref != null) {
            pref.setChecked(HermesPreferences.get().getVideosAutoplay(getActivity()));
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The new value is written directly, so autoplay changes take effect without
                    // waiting for onPause.
                    HermesPreferences.get().setVideosAutoplay(getActivity(), (boolean) newValue);
                    return true;
                }
            });
        }

        pref = (CheckBoxPreference) findPreference(getString(R.string.pref_app_notif_key));
        if (pref != null) {
            // Shown as enabled if either the FCM flag is set or a subscription ARN is already
            // stored.
            boolean notifEnabled = false;
            if (FcmPreferences.get().isFcmEnabled(getActivity()) || FcmPreferences.get().hasSubscriptionArn(getActivity())) {
                notifEnabled = true;
            }
            // No change listener is attached here; the box's state is acted on only in
            // syncNotificationSubscription.
            pref.setChecked(notifEnabled);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen is the moment the notification choice is applied.
        syncNotificationSubscription();
    }

    private void syncNotificationSubscription() {
        CheckBoxPreference pref = (CheckBoxPreference) findPreference(getString(R.string.pref_app_notif_key));
        if (pref != null) {
            // Two of four cases act: an ARN with an unchecked box unsubscribes, and no ARN with a
            // checked box subscribes. When the ARN and the box already match, no task is started.
            if (FcmPreferences.get().hasSubscriptionArn(getActivity()) && !pref.isChecked()) {
                AmazonSnsTask.unSubscribe(getActivity()).runOnSerialExecutor();
            } else if (!FcmPreferences.get().hasSubscriptionArn(getActivity()) && pref.isChecked()) {
                AmazonSnsTask.subscribe(getActivity()).runOnSerialExecutor();
            }

            // Saved on every pause whichever branch ran, so the flag always mirrors the box.
            FcmPreferences.get().setFcmEnabled(getActivity(), pref.isChecked());
        }
    }
}
