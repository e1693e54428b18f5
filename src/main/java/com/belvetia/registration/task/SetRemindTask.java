/*
 * Calls setRemind on the registration service for one registration id and flag, using the session
 * SessionTask supplies. It keeps the returned RetInfo for the callback to read.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.RetInfo;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

public class SetRemindTask extends SessionTask {

    /**
     * Both values are sent unchanged as the setRemind arguments.
     */
    private int reg_id;
    private int flag;
    private RetInfo retInfo;


    public SetRemindTask(Context context, int reg_id, int flag) {
        super(context);
        this.reg_id = reg_id;
        this.flag = flag;
    }

    @Override
    protected void process(TServiceClient client, String session) throws  AException,TException {
        RegisterService.Client service = (RegisterService.Client) client;
        retInfo = service.setRemind(session, reg_id, flag);
    }

    /**
     * Null until process has completed a call; read it from Callback.onSuccess.
     */
    public RetInfo getRetInfo() {
        return retInfo;
    }

}
