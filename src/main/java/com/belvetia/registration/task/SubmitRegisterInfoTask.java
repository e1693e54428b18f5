/*
 * Sends a RegInfo and a URL string to submitRegisterInfo under the current session. It stores the
 * integer id the server returns, which callers read through getRegId after success.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.RegInfo;
import com.belvetia.registration.thrift.RegisterService;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

public class SubmitRegisterInfoTask extends SessionTask {

    private RegInfo regInfo;
    /**
     * Stays 0 until the call returns; a failed call leaves it unchanged.
     */
    private int regId;
    private String guaHaoUrl;

    public SubmitRegisterInfoTask(Context context, RegInfo regInfo, String url) {
        super(context);
        this.regInfo = regInfo;
        guaHaoUrl = url;
    }

    @Override
    protected void process(TServiceClient client, String session) throws TException, AException {
        RegisterService.Client service = (RegisterService.Client) client;
        regId = service.submitRegisterInfo(session, regInfo, guaHaoUrl);
        System.out.println("--------SubmitRegisterInfoTask-------->" + regId);
    }

    /**
     * Meaningful only after onSuccess; on failure it still holds 0.
     */
    public int getRegId() {
        return regId;
    }

}
