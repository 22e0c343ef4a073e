/*
 * Holds one process-wide S3 client, built on first use with a connect timeout and a socket timeout
 * of 30000 ms (30 seconds) each. Its credentials come from the keys passed on that first call.
 */
package com.symeria.athena.aws;

import com.symeria.athena.crypto.CryptoException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;

public class AwsUtil {
    private static AmazonS3Client sS3Client;
    private static BasicAWSCredentials sCreds;

    private static BasicAWSCredentials getCredProvider(String accessKey, String secretKey)
            throws CryptoException {
        if (sCreds == null) {
            sCreds = new BasicAWSCredentials(accessKey, secretKey);
        }
        return sCreds;
    }

    public static AmazonS3Client getS3Client(String accessKey, String secretKey)
            throws CryptoException {
        // Once the client exists, later calls return it and ignore the keys they pass.
        if (sS3Client == null) {
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setConnectionTimeout(30000);
            clientConfiguration.setSocketTimeout(30000);
            sS3Client = new AmazonS3Client(getCredProvider(accessKey, secretKey), clientConfiguration);
        }
        return sS3Client;
    }
}
