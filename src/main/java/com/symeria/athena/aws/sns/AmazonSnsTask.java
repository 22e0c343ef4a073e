/*
 * Keeps this device registered as an SNS mobile push endpoint for its FCM token. It then either
 * subscribes that endpoint to the configured topic, or unsubscribes it and deletes the endpoint.
 * exec runs registerEndpoint before the subscribe or unsubscribe step, so the endpoint ARN is
 * already stored when that step reads it. All state lives in FcmPreferences: the application,
 * topic, endpoint and subscription ARNs plus the FCM token. Each step writes its result there only
 * after the AWS call returns, so a run that throws leaves the earlier stored values for the next
 * run.
 */
package com.symeria.athena.aws.sns;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.aws.AmazonTask;
import com.symeria.athena.fcm.FirebaseMessagingUtil;
import com.symeria.athena.preferences.FcmPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.athena.utils.LogUtils;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.DeleteEndpointRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeResult;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmazonSnsTask extends AmazonTask<Boolean> {

    /**
     * True selects the subscribe path, false the unsubscribe path; it is fixed at construction.
     */
    private boolean subscribe;

    /**
     * Factory for the subscribe path; like unSubscribe, it builds the task with a null callback.
     */
    public static AmazonSnsTask subscribe(Context context) {
        return new AmazonSnsTask(context, true, null);
    }

    public static AmazonSnsTask unSubscribe(Context context) {
        return new AmazonSnsTask(context, false, null);
    }

    public AmazonSnsTask(Context context, boolean subscribe, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.subscribe = subscribe;
    }

    @Override
    protected Boolean exec() throws Exception {
        // Registration also runs on the unsubscribe path, so the endpoint that
        // unsubscribeFromTopic deletes is the one registerEndpoint just checked.
        registerEndpoint();
        runSnsTask();
        return true;
    }

    protected void runSnsTask() throws Exception {
        if (subscribe) {
            subscribeToTopic();
        } else {
            unsubscribeFromTopic();
        }
    }

    private void subscribeToTopic() throws Exception {
        String topicArn = FcmPreferences.get().getTopicArn(context);

        // A stored subscription ARN counts as subscribed, so repeat runs make no subscribe call.
        if (FcmPreferences.get().hasSubscriptionArn(context)) {
            LogUtils.v("==== AWS SNS : Already subscribed to topic : " + topicArn);
        } else {
            LogUtils.v("==== AWS SNS : Subscribing to topic: " + topicArn);

            String subArn = subscribeResult(topicArn);

            FcmPreferences.get().setSubscriptionArn(context, subArn);
        }
    }

    protected String subscribeResult(String topicArn) throws Exception {
        // Create subscription with the "application" protocol.
        String endPointArn = FcmPreferences.get().getEndpointArn(context);

        // The "application" protocol subscribes a platform endpoint, here the one whose ARN
        // registerEndpoint stored.
        SubscribeResult subscribeResult = getAmazonSnsClient().subscribe(topicArn, "application", endPointArn);

        LogUtils.v("==== AWS SNS : Topic subscription ARN : " + subscribeResult.getSubscriptionArn());

        return subscribeResult.getSubscriptionArn();
    }

    private void unsubscribeFromTopic() throws Exception {
        String subscriptionArn = FcmPreferences.get().getSubscriptionArn(context);

        // Without a stored subscription the method returns before deleting the endpoint, so the
        // endpoint ARN stays stored.
        if (TextUtils.isEmpty(subscriptionArn)) {
            LogUtils.v("==== AWS SNS : Subscription ARN is empty; skipping unsubscribe");
            return;
        }

        String endPointArn = FcmPreferences.get().getEndpointArn(context);

        LogUtils.v("==== AWS SNS : Unsubscribing from topic: " + FcmPreferences.get().getTopicArn(context));

        unsubscribeResult(subscriptionArn);

        // Each preference is cleared only after its AWS call returns, so if unsubscribe or
        // deleteEndpoint throws, the stored ARN stays for a later run.
        FcmPreferences.get().setSubscriptionArn(context, null);

        // Delete endpoint
        DeleteEndpointRequest deleteEndpointRequest = new DeleteEndpointRequest();

        deleteEndpointRequest.setEndpointArn(endPointArn);

        getAmazonSnsClient().deleteEndpoint(deleteEndpointRequest);

        FcmPreferences.get().setEndpointArn(context, null);
    }

    protected void unsubscribeResult(String subscriptionArn) throws Exception {
        getAmazonSnsClient().unsubscribe(subscriptionArn);
    }

    private void registerEndpoint() throws Exception {
        String platformApplicationArn = FcmPreferences.get().getApplicationArn(context);

        String endPointArn = FcmPreferences.get().getEndpointArn(context);

        boolean updateNeeded = false;

        // A stored token is reused; only when none is stored is a token fetched from Firebase and
        // saved.
        String token = FcmPreferences.get().getFcmToken(context);

        if (TextUtils.isEmpty(token)) {
            token = FirebaseMessagingUtil.getToken();
            FcmPreferences.get().setFcmToken(context, token);
        }

        // This is a prefix, not a regex: an application's endpoint ARNs repeat its ARN with app
        // swapped for endpoint. For example, application arn:aws:sns:eu-west-1:123:app/GCM/Demo
        // gives arn:aws:sns:eu-west-1:123:endpoint/GCM/Demo, which a stored
        // arn:aws:sns:eu-west-1:123:endpoint/GCM/Demo/abc starts with.
        String regexForCheckOfArn = platformApplicationArn.replace(":app/", ":endpoint/");

        // A stored endpoint from another application or region fails the prefix test. Its
        // subscription and the endpoint itself are then removed and the ARN cleared, so a new
        // endpoint is created below.
        if (!TextUtils.isEmpty(endPointArn) && !endPointArn.startsWith(regexForCheckOfArn)) {
            LogUtils.d("==== AWS SNS : Endpoint ARN does not match app config. Resetting....");
            // This unsubscribes whatever subscription ARN is stored, if any.
            unregisterSubscriptionArns();

            // Delete endPoint
            DeleteEndpointRequest deleteEndpointRequest = new DeleteEndpointRequest();

            deleteEndpointRequest.setEndpointArn(endPointArn);

            getAmazonSnsClient().deleteEndpoint(deleteEndpointRequest);

            FcmPreferences.get().setEndpointArn(context, null);

            // Clearing the local copy sends control into the create branch next.
            endPointArn = null;
        }

        if (TextUtils.isEmpty(endPointArn)) {
            endPointArn = createEndpoint(token);
        }

        LogUtils.d("==== AWS SNS : Retrieving platform endpoint data...");
        // Look up the platform endpoint and make sure the data in it is current, even if it was just created
        try {
            GetEndpointAttributesRequest geaReq = new GetEndpointAttributesRequest().withEndpointArn(endPointArn);
            GetEndpointAttributesResult geaRes = getAmazonSnsClient().getEndpointAttributes(geaReq);

            // An update is needed when SNS holds a token other than the stored one or the endpoint
            // is not enabled; for example, Enabled "false" with a matching Token still sets
            // updateNeeded to true.
            updateNeeded = !geaRes.getAttributes().get("Token").equals(token) || !geaRes.getAttributes().get("Enabled").equalsIgnoreCase("true");

        } catch (NotFoundException nfe) {
            // The stored ARN names an endpoint SNS no longer has. createEndpoint makes a new one
            // and stores its ARN, while updateNeeded stays false on this path.
            createEndpoint(token);
        }

        if (updateNeeded) {
            // The platform endpoint is out of sync with the current data; update the token and enable it.
            LogUtils.d("==== AWS SNS : Updating platform endpoint " + endPointArn);
            Map<String, String> attribs = new HashMap<>();
            attribs.put("Token", token);
            attribs.put("Enabled", "true");
            // Writes the current token and Enabled true back to the endpoint in one request.
            SetEndpointAttributesRequest saeReq = new SetEndpointAttributesRequest().withEndpointArn(endPointArn).withAttributes(attribs);
            getAmazonSnsClient().setEndpointAttributes(saeReq);
        }
    }

    /**
     * Creates a platform endpoint for the token under the stored application ARN, tagging it with
     * getUserData. It saves the resulting ARN in preferences before returning it.
     */
    private String createEndpoint(String token) throws Exception {

        String endpointArn;

        String platformApplicationArn = FcmPreferences.get().getApplicationArn(context);

        try {
            LogUtils.d("==== AWS SNS : Creating platform endpoint with token " + token);
            CreatePlatformEndpointRequest cpeReq =
                    new CreatePlatformEndpointRequest().withPlatformApplicationArn(platformApplicationArn).withToken(token).withCustomUserData(getUserData());
            endpointArn = getAmazonSnsClient().createPlatformEndpoint(cpeReq).getEndpointArn();
        } catch (InvalidParameterException ipe) {
            String message = ipe.getErrorMessage();
            LogUtils.d("==== AWS SNS : Exception message: " + message);
            // Group 1 captures the ARN up to the next space; the character class accepts both
            // Token and token. For example, "... Endpoint
            // arn:aws:sns:eu-west-1:123:endpoint/GCM/Demo/abc already exists with the same Token,
            // but different attributes." yields arn:aws:sns:eu-west-1:123:endpoint/GCM/Demo/abc.
            Pattern p = Pattern.compile(".*Endpoint (arn:aws:sns[^ ]+) already exists with the same [tT]oken.*");
            Matcher m = p.matcher(message);
            if (m.matches()) {
                // An endpoint already exists for this token; reuse its ARN.
                endpointArn = m.group(1);
            } else {
                // Rethrow when the message names no existing endpoint.
                throw ipe;
            }
        }

        FcmPreferences.get().setEndpointArn(context, endpointArn);

        return endpointArn;
    }

    /**
     * Unsubscribes only when an ARN is stored, but clears the stored ARN in both cases.
     */
    protected void unregisterSubscriptionArns() throws Exception {
        String subscriptionArn = FcmPreferences.get().getSubscriptionArn(context);
        if (!TextUtils.isEmpty(subscriptionArn)) {
            getAmazonSnsClient().unsubscribe(subscriptionArn);
        }
        FcmPreferences.get().setSubscriptionArn(context, null);
    }

    // Custom user data attached to the endpoint: the app's package name and version code.
    protected String getUserData() {
        String packageName = context.getPackageName();
        // For example, package com.example.app with version code 42 gives
        // "packageName:com.example.app; version:42;".
        return "packageName:" + packageName + "; version:" + DeviceUtil.getAppVersionCode(context) + ";";
    }
}
