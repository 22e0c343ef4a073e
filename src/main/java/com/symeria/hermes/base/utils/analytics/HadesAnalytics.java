/*
 * Sends app usage events to Firebase Analytics through static methods that share two static
 * fields. Builder.build must run first, with enableFirebaseAnalytics called on the builder; until
 * then analyticsEnabled stays false and every log method returns without doing anything, which
 * also keeps the null firebaseAnalytics from being touched. Each log method packs its arguments
 * into a Bundle of Firebase parameter keys and logs exactly one event.
 */
package com.symeria.hermes.base.utils.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class HadesAnalytics {

    /**
     * Set to true only by Builder.build; nothing in this class sets it back to false, so logging
     * stays on once enabled.
     */
    private static boolean analyticsEnabled;
    private static FirebaseAnalytics firebaseAnalytics;

    public static void logFeedView(String feedName) {
        if (analyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Feed");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, feedName);

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        }
    }

    public static void logArticleRead(String contentId, String contentTitle) {
        if (analyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentTitle);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Article");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    public static void logPushArticleRead(String contentId, String contentTitle) {
        if (analyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentTitle);
            // Logs the same VIEW_ITEM event as logArticleRead; only this category value tells
            // push-opened reads apart.
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Push Article");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    public static void logArticleShared(String contentId, String contentTitle) {
        if (analyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentTitle);
            // Shares use CONTENT_TYPE instead of ITEM_CATEGORY; logShareApp logs the same SHARE
            // event with the type "App".
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Article");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
        }
    }

    public static void logArticleBookmarked(String contentId, String contentTitle) {
        if (analyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Article");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentTitle);

            // A custom event name, unlike the predefined Event constants used by the other
            // methods.
            firebaseAnalytics.logEvent("article_bookmarked", bundle);
        }
    }

    public static void logAccountLogin(String loginMethod) {
        if (analyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, loginMethod);

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
        }
    }

    public static void logAccountSignUp(String signUpMethod) {
        if (analyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, signUpMethod);

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        }
    }

    public static void logShareApp() {
        if (analyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "App");

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
        }
    }

    /**
     * Collects options, then applies them to the outer class's static fields when build() is
     * called.
     */
    public static class Builder {
        private Context context;
        private boolean firebaseEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableFirebaseAnalytics() {
            firebaseEnabled = true;

            return this;
        }

        /**
         * Without enableFirebaseAnalytics this does nothing and leaves any earlier setup
         * untouched; with it, firebaseAnalytics is set before the flag, so log methods never see
         * the flag on with a null instance from this path.
         */
        public void build() {
            if (firebaseEnabled) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                analyticsEnabled = true;
            }
        }
    }
}
