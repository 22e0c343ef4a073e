/*
 * Base for DynamoDB tasks. The constructor builds a DynamoDBMapper over the parent's DynamoDB
 * client and keeps any build error. doInBackground then reports that error as a task failure
 * instead of running the base work.
 */
package com.symeria.athena.aws.dynamodb;

import android.content.Context;

import com.symeria.athena.aws.AmazonTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;

public abstract class AmazonDynamoDbTask<Result> extends AmazonTask<Result> {

    protected DynamoDBMapper mapper;
    private Exception mapperException;

    public AmazonDynamoDbTask(Context context, BaseTaskCallback<Result> callback) {
        super(context, callback);
        // If building the DynamoDB client throws, the task fails with that error when it runs.
        try {
            mapper = DynamoDBMapper.builder().dynamoDBClient(getAmazonDynamoDbClient()).build();
        } catch (Exception e) {
            e.printStackTrace();
            mapperException = e;
        }
    }

    @Override
    protected Result doInBackground(Void... voids) {
        // Sets the base task's failure fields and returns null without calling super, so none of
        // the base task's work runs when the mapper could not be built.
        if (mapperException != null) {
            taskFailed = true;
            taskException = mapperException;
            return null;
        }
        return super.doInBackground(voids);
    }
}
