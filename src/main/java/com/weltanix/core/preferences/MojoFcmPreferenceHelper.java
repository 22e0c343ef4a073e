/*
 * Adds per-topic notification state for four topics (new, updated, chat and comment) on top of
 * FcmPreferences. For each topic it stores a topic string, a subscription ARN and an enabled flag.
 * The subscribe and unSubscribe checks compare a topic's enabled flag with whether an ARN is
 * stored, so callers can tell which topics need a subscription change. A separate boolean records
 * whether a subscription task is running. resetPreferences clears the stored ARNs, so enabled
 * topics report that they need subscribing again.
 */
package com.weltanix.core.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.preferences.FcmPreferences;

public class MojoFcmPreferenceHelper extends FcmPreferences {

    private MojoFcmPreferenceHelper() {
    }

    private static MojoFcmPreferenceHelper instance;

    /**
     * Lazily creates the instance on the first call and returns that same object afterwards.
     */
    public static MojoFcmPreferenceHelper get() {
        if (null == instance) {
            instance = new MojoFcmPreferenceHelper();
        }
        return instance;

    }

    /**
     * After the parent reset, removes the four ARN keys directly. The topic strings and the
     * enabled flags are not removed here. After a reset, any topic still enabled makes its
     * subscribe check return true.
     */
    @Override
    public void resetPreferences(Context context) {
        super.resetPreferences(context);
        removePref(context, "pref.subscribed.topic_new");
        removePref(context, "pref.subscribed.topic_updated");
        removePref(context, "pref.subscribed.topic_chat");
        removePref(context, "pref.subscribed.topic_comment");
    }

    public void setTopicNew(Context context, String value) {
        // Topic strings use the "snsTopic" keys, which are separate from the "pref.subscribed"
        // keys that hold the subscription ARNs. Setting one does not affect the other.
        putStringPref(context, "snsTopicNew", value);
    }

    public String getTopicNew(Context context) {
        return getStringPref(context, "snsTopicNew");
    }

    public void setTopicUpdated(Context context, String value) {
        putStringPref(context, "snsTopicUpdated", value);
    }

    public String getTopicUpdated(Context context) {
        return getStringPref(context, "snsTopicUpdated");
    }

    public void setTopicChat(Context context, String value) {
        putStringPref(context, "snsTopicChat", value);
    }

    public String getTopicChat(Context context) {
        return getStringPref(context, "snsTopicChat");
    }

    public void setTopicComment(Context context, String value) {
        putStringPref(context, "snsTopicComment", value);
    }

    public String getTopicComment(Context context) {
        return getStringPref(context, "snsTopicComment");
    }


    public void setSubscriptionArnTopicNew(Context context, String value) {
        // An ARN stored as an empty string counts as no subscription, because the has check relies
        // on TextUtils.isEmpty.
        putStringPref(context, "pref.subscribed.topic_new", value);
    }

    public String getSubscriptionArnTopicNew(Context context) {
        return getStringPref(context, "pref.subscribed.topic_new");
    }

    public boolean hasSubscriptionArnTopicNew(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so a key that was never written and a key
        // set to an empty string both give false.
        return !TextUtils.isEmpty(getSubscriptionArnTopicNew(context));
    }


    public void setSubscriptionArnTopicUpdated(Context context, String value) {
        putStringPref(context, "pref.subscribed.topic_updated", value);
    }

    public String getSubscriptionArnTopicUpdated(Context context) {
        return getStringPref(context, "pref.subscribed.topic_updated");
    }

    public boolean hasSubscriptionArnTopicUpdated(Context context) {
        return !TextUtils.isEmpty(getSubscriptionArnTopicUpdated(context));
    }

    public void setSubscriptionArnTopicChat(Context context, String value) {
        putStringPref(context, "pref.subscribed.topic_chat", value);
    }

    public String getSubscriptionArnTopicChat(Context context) {
        return getStringPref(context, "pref.subscribed.topic_chat");
    }

    public boolean hasSubscriptionArnTopicChat(Context context) {
        return !TextUtils.isEmpty(getSubscriptionArnTopicChat(context));
    }

    public void setSubscriptionArnTopicComment(Context context, String value) {
        putStringPref(context, "pref.subscribed.topic_comment", value);
    }

    public String getSubscriptionArnTopicComment(Context context) {
        return getStringPref(context, "pref.subscribed.topic_comment");
    }

    public boolean hasSubscriptionArnTopicComment(Context context) {
        return !TextUtils.isEmpty(getSubscriptionArnTopicComment(context));
    }

    public void setSubscriptionTaskRunning(Context context, boolean value) {
        putBooleanPref(context, "pref.task_running", value);
    }

    public boolean getSubscriptionTaskRunning(Context context) {
        // Passes false as the default, so the flag reads false until it is first written.
        return getBooleanPref(context, "pref.task_running", false);
    }

    /**
     * Writes only the four enabled flags and leaves the ARNs alone. Example: after this call, a
     * topic with no stored ARN makes its subscribe check return true.
     */
    public void setAllTopicsEnabled(Context context) {
        setTopicNewEnabled(context, true);
        setTopicUpdatedEnabled(context, true);
        setTopicChatEnabled(context, true);
        setTopicCommentEnabled(context, true);
    }

    /**
     * Clears only the four enabled flags. Every topic that still has a stored ARN then makes its
     * unSubscribe check return true.
     */
    public void setAllTopicsDisabled(Context context) {
        setTopicNewEnabled(context, false);
        setTopicUpdatedEnabled(context, false);
        setTopicChatEnabled(context, false);
        setTopicCommentEnabled(context, false);
    }

    public void setTopicNewEnabled(Context context, boolean value) {
        putBooleanPref(context, "pref.topic_new.enabled", value);
    }

    public boolean getTopicNewEnabled(Context context) {
        // Unlike getSubscriptionTaskRunning, this passes no default, so an unwritten flag reads as
        // whatever default the base class's two-argument getBooleanPref uses.
        return getBooleanPref(context, "pref.topic_new.enabled");

    }

    public void setTopicUpdatedEnabled(Context context, boolean value) {
        putBooleanPref(context, "pref.topic_updated.enabled", value);
    }

    public boolean getTopicUpdatedEnabled(Context context) {
        return getBooleanPref(context, "pref.topic_updated.enabled");
    }

    public void setTopicChatEnabled(Context context, boolean value) {
        putBooleanPref(context, "pref.topic_chat.enabled", value);
    }

    public boolean getTopicChatEnabled(Context context) {
        return getBooleanPref(context, "pref.topic_chat.enabled");
    }

    public void setTopicCommentEnabled(Context context, boolean value) {
        putBooleanPref(context, "pref.topic_comment.enabled", value);
    }

    public boolean getTopicCommentEnabled(Context context) {
        return getBooleanPref(context, "pref.topic_comment.enabled");
    }

    /**
     * Example: with the flag true and no ARN stored, this returns true. With the flag true and an
     * ARN "x" stored, it returns false.
     */
    public boolean subscribeTopicNew(Context context) {
        // has new enabled and has no sns.arn
        return getTopicNewEnabled(context) && !hasSubscriptionArnTopicNew(context);
    }

    /**
     * This method and subscribeTopicNew can never both be true, because one needs the flag set and
     * the other needs it clear. Both return false when the flag and the stored ARN already agree.
     */
    public boolean unSubscribeTopicNew(Context context) {
        // has no new enabled and has sns.arn
        return !getTopicNewEnabled(context) && hasSubscriptionArnTopicNew(context);
    }

    public boolean subscribeTopicUpdated(Context context) {
        // has updated enabled and has no sns.arn
        return getTopicUpdatedEnabled(context) && !hasSubscriptionArnTopicUpdated(context);
    }

    public boolean unSubscribeTopicUpdated(Context context) {
        // has no updated enabled and has sns.arn
        return !getTopicUpdatedEnabled(context) && hasSubscriptionArnTopicUpdated(context);
    }

    public boolean subscribeTopicChat(Context context) {
        // has chat enabled and has no sns.arn
        return getTopicChatEnabled(context) && !hasSubscriptionArnTopicChat(context);
    }

    public boolean unSubscribeTopicChat(Context context) {
        // has no chat enabled and has sns.arn
        return !getTopicChatEnabled(context) && hasSubscriptionArnTopicChat(context);
    }

    /**
     * Follows the same rule as the other topics, but reads the comment flag and the comment ARN
     * key.
     */
    public boolean subscribeTopicComment(Context context) {
        // has comment enabled and has no sns.arn
        return getTopicCommentEnabled(context) && !hasSubscriptionArnTopicComment(context);
    }

    public boolean unSubscribeTopicComment(Context context) {
        // has no comment enabled and has sns.arn
        return !getTopicCommentEnabled(context) && hasSubscriptionArnTopicComment(context);
    }
}
