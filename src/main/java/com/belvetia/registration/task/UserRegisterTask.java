/*
 * Registers a user. The plain password is MD5-hashed, encrypted with the phone number and session,
 * and stored in the RegistInfo as passwordEn; the info is then sent through regist. The returned
 * RetInfo is kept for getRetInfo.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.RegistInfo;
import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.RetInfo;
import com.belvetia.registration.util.AESUtil;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

public class UserRegisterTask extends SessionTask {

    private RegistInfo info;
    private String pwd;
    private RetInfo retInfo = null;

    public UserRegisterTask(Context context, RegistInfo info, String pwd) {
        super(context);
        this.info = info;
        this.pwd = pwd;
    }

    @Override
    protected void process(TServiceClient client, String session) throws TException {
        RegisterService.Client service = (RegisterService.Client) client;
        // md5Hex returns null when hashing fails, and that null then reaches encryptHex.
        String passwordMd5 = md5Hex(pwd);
        AESUtil aesUtil = new AESUtil();
        // Arguments go to encryptHex as hash, phone, session. The caller's RegistInfo is changed
        // in place, so it carries passwordEn afterwards, and a retry with a new session encrypts
        // again.
        String passwordEn = aesUtil.encryptHex(passwordMd5, info.getPhone_num(), session);
        info.setPasswordEn(passwordEn);
        retInfo = service.regist(session, info);
        System.out.println("---------------->" + retInfo);
    }

    /**
     * Null until regist returns; read it from Callback.onSuccess.
     */
    public RetInfo getRetInfo() {
        return retInfo;
    }

}
