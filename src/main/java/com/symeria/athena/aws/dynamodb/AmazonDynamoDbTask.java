package com.symeria.athena.aws.dynamodb;

import android.content.Context;

import com.symeria.athena.aws.AmazonTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;

public abstract class AmazonDynamoDbTask<Result> extends AmazonTask<Result> {

    protected DynamoDBMapper mapper;

    public AmazonDynamoDbTask(Context context, BaseTaskCallback<Result> callback) {
        super(context, callback);
        // If building the DynamoDB client throws, the error is only printed and mapper stays null.
        try {
            mapper = DynamoDBMapper.builder().dynamoDBClient(getAmazonDynamoDbClient()).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
