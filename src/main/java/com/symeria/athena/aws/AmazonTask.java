/*
 * Base for tasks that call AWS. It builds credentials from the key and secret stored in
 * AwsPreferences. It lazily creates one SNS client and one DynamoDB client per task instance, each
 * set to the region stored in preferences. Subclasses call the getters from their work, and later
 * calls on the same task reuse the cached client.
 */
package com.symeria.athena.aws;

import android.content.Context;

import com.symeria.athena.R;
import com.symeria.athena.preferences.AwsPreferences;
import com.symeria.athena.tasks.BaseAsyncTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.sns.AmazonSNSClient;

public abstract class AmazonTask<Result> extends BaseAsyncTask<Result> {

    private AmazonSNSClient snsClient;
    private AmazonDynamoDBClient dynamoDbClient;

    public AmazonTask(Context context, BaseTaskCallback<Result> callback) {
        super(context, callback);
    }

    /**
     * Reads the key and secret again on each call, so a client built later picks up changed
     * preferences, while an already cached client keeps the credentials it was built with.
     */
    protected BasicAWSCredentials getAwsCredentials() {
        return new BasicAWSCredentials(AwsPreferences.get().getKey(context), AwsPreferences.get().getSecret(context));
    }

    protected AmazonSNSClient getAmazonSnsClient() throws Exception {
        if (null == snsClient) {
            snsClient = new AmazonSNSClient(getAwsCredentials());
            // The region is set before the endpoint because setRegion also chooses the host; the
            // endpoint set next replaces that host for SNS only.
            snsClient.setRegion(RegionUtils.getRegion(AwsPreferences.get().getRegion(context)));
            // The SNS host is a setting, so the app can be pointed at a local SNS endpoint.
            snsClient.setEndpoint(context.getString(R.string.aws_sns_endpoint));
        }
        return snsClient;
    }

    protected AmazonDynamoDBClient getAmazonDynamoDbClient() throws Exception {
        if (null == dynamoDbClient) {
            dynamoDbClient = new AmazonDynamoDBClient(getAwsCredentials());
            dynamoDbClient.setRegion(RegionUtils.getRegion(AwsPreferences.get().getRegion(context)));
        }
        return dynamoDbClient;
    }
}
