/*
 * Holds a single Amazon S3 client and TransferUtility for the process, built from Cognito cached
 * credentials. getInstance creates them on the first call using that call's context, and later
 * calls ignore their argument. setCurrentUtcTime changes the client's clock offset and builds a
 * new TransferUtility, so getTransferUtility should be called after it.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.util.Calendar;
import java.util.TimeZone;

public class EatableS3Service{

    private static EatableS3Service _instance;
    private AmazonS3Client _amazonS3Client;

    private TransferUtility _transferUtility;
    Context context;

    private EatableS3Service(Context context){
        this.context = context;
        CognitoCachingCredentialsProvider provider =
                new CognitoCachingCredentialsProvider(this.context, "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.AP_NORTHEAST_1);
        _amazonS3Client = new AmazonS3Client(provider);
        _transferUtility = new TransferUtility(_amazonS3Client,this.context);
    }

    /**
     * The null check and assignment are not synchronized.
     */
    public static EatableS3Service getInstance(Context context){
        if(_instance == null){
            _instance = new EatableS3Service(context);
        }
        return _instance;
    }

    public TransferUtility getTransferUtility(){
        return _transferUtility;
    }

    /**
     * time is in epoch milliseconds, and the offset is (local - time) / 1000 whole seconds. For
     * example, local 1,000,000 and time 940,000 give 60. The UTC Calendar does not change epoch
     * milliseconds, so this equals the current system time.
     */
    public void setCurrentUtcTime(Long time){
        _amazonS3Client.setTimeOffset((int)
                ((Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                        .getTime().getTime() - time) / 1000));
        // The new TransferUtility wraps the same adjusted client, which replaces the instance
        // earlier callers obtained.
        _transferUtility = new TransferUtility(_amazonS3Client,context);
    }
}
