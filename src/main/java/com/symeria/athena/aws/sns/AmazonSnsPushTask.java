/*
 * Publishes one message to an SNS topic on the background thread and yields true once publish
 * returns; any SDK exception thrown by exec goes to the base task.
 */
package com.symeria.athena.aws.sns;

import android.content.Context;

import com.symeria.athena.aws.AmazonTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.PublishRequest;

public class AmazonSnsPushTask extends AmazonTask<Boolean> {

    private String topicArn;
    private String message;

    public AmazonSnsPushTask(Context context, String topicArn, String message, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.topicArn = topicArn;
        this.message = message;
    }

    @Override
    protected Boolean exec() throws Exception {
        AmazonSNSClient snsClient = getAmazonSnsClient();

        PublishRequest publishRequest = new PublishRequest();
        publishRequest.setMessage(message);
        publishRequest.setTopicArn(topicArn);
        // With the json structure, SNS expects the message to be a JSON object holding a "default"
        // string plus optional per-protocol strings.
        publishRequest.setMessageStructure("json");

        snsClient.publish(publishRequest);
        return true;
    }
}
