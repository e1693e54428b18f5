/*
 * Sends a byte buffer to uploadHeadPortrait under the current session. It keeps the server's
 * string reply, which getResult returns once the callback reports success.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.RegisterService;

import java.nio.ByteBuffer;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

public class UploadHeadPortraitTask extends SessionTask {

    private ByteBuffer head;
    private String result;

    public UploadHeadPortraitTask(Context context, ByteBuffer head) {
        super(context);
        this.head = head;
    }

    @Override
    protected void process(TServiceClient client, String session) throws AException, TException {
        RegisterService.Client service = (RegisterService.Client) client;
        result = service.uploadHeadPortrait(session, head);
        System.out.println("--------UploadHeadPortraitTask-------->" + result);
    }

    /**
     * Null until the upload call returns; a failed call leaves it null.
     */
    public String getResult() {
        return result;
    }

}
