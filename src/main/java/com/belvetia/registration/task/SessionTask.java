/*
 * Base AsyncTask for calls to the registration Thrift service over HTTP. On the UI thread it
 * checks connectivity and may show a cancellable progress dialog. In the background it opens a
 * binary-protocol transport, gets a session from the stored profile or from a getSession request
 * built from device details, and passes it to the subclass's process method. Server AException
 * codes allow one recovery before process runs again: a new session after expiry, or a login with
 * stored credentials. The last error is kept in a field and goes to the Callback's onFail; success
 * goes to onSuccess.
 */
package com.belvetia.registration.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.manager.PreferenceManager;
import com.belvetia.registration.manager.ProfileManager;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.PhoneInfo;
import com.belvetia.registration.thrift.Platform;
import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.util.AESUtil;
import com.belvetia.registration.util.InternetConnDetector;
import com.belvetia.registration.util.NetUtil;
import com.belvetia.registration.util.PackageUtil;
import com.belvetia.registration.util.TelephonyUtil;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

import org.apache.commons.codec.binary.Hex;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Subclasses supply process and expose their result through getters. The Integer result is
 * STATUS_SUCCESS or STATUS_FAIL, and onPostExecute maps it to a Callback call.
 */
public abstract class SessionTask extends AsyncTask<Void, Void, Integer> {

    /**
     * 方式0：使用手机号
     */
    public final static int TYPE_PHONE = 0;

    /**
     * 方式4：游客身份
     */
    public final static int TYPE_GUEST = 4;

    /**
     * 方式5：使用android设备码
     */
    public final static int TYPE_DEVICE_ID = 5;

    /**
     * Manifest meta-data key whose value is sent as the channel field of PhoneInfo.
     */
    private final static String META_DATA_UMENG = "UMENG_CHANNEL";

    /**
     * 共用参数KEY：随机设备号
     */
    private final static String KEY_FAKE_IMEI = "key_fake_imei";

    /**
     * 默认每页个数
     */
    private final static int COUNT_PER_PAGE = 10;

    /**
     * 服务器地址
     */
    protected static final String HOST_URL = "https://203.0.113.10/Register";
    
    /**
     * 成功
     */
    public static final String EXCEPTION_SUCCESS_CODE = "00";
    
    /**
     * 会话过期错误码
     */
    public static final String EXCEPTION_SESSION_EXPIRED_CODE = "01";

    /**
     * 用户未登录错误码
     */
    public static final String EXCEPTION_USER_NOT_LOGIN_CODE = "02";

    /**
     * 用户名密码错误
     */
    public static final String EXCEPTION_USER_PWD_WRONG_CODE = "03";

    /**
     * 用户名密码格式错误
     */
    public static final String EXCEPTION_VERIFY_WRONG_CODE = "04";

    /**
     * 用户已存在
     */
    public static final String EXCEPTION_USER_EXIST_CODE = "05";

    /**
     * 用户登录失败
     */
    public static final String EXCEPTION_LOGIN_FAILED_CODE = "06";

    /**
     * 用户注册失败
     */
    public static final String EXCEPTION_REGISTER_FAILED = "07";

    /**
     * 其它错误
     */
    public static final String EXCEPTION_OTHER = "99";


    /**
     * Internal results returned from doInBackground and tested in onPostExecute; only 1 leads to
     * onSuccess.
     */
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAIL = 0;

    /**
     * Receives the outcome on the UI thread from onPostExecute. The task itself is passed, so a
     * listener can read subclass getters such as getRetInfo; onFail also gets the last recorded
     * exception.
     */
    public interface Callback {
        public void onSuccess(SessionTask task);

        public void onFail(SessionTask task, Exception e);
    }

    protected Context mContext;
    private ProgressDialog mProgressDialog;
    /**
     * Cancelling the progress dialog, for example with the back key, cancels the task with
     * interruption.
     */
    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface arg0) {
            SessionTask.this.cancel(true);
        }

    };
    private Callback mCallback;
    private boolean isShowProgressDialog; // 是否显示进度条
    /**
     * When true, doInBackground always fetches and stores a fresh session instead of reusing the
     * saved one.
     */
    private boolean isLogin = false; // 是否做登录动作
    /**
     * Page size for subclasses; it defaults to COUNT_PER_PAGE (10) and can be changed before
     * execute.
     */
    protected int mCountPerPage;

    /**
     * Last error seen during a run. onPreExecute, doInBackground and myProcess write it, and
     * onPostExecute hands it to onFail.
     */
    private Exception mCurrentException;

    public SessionTask(Context context) {
        mContext = context;
        isShowProgressDialog = true;
        mCountPerPage = COUNT_PER_PAGE;
    }

    public void setShowProgressDialog(boolean show) {
        isShowProgressDialog = show;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setCountPerPage(int countPerPage) {
        mCountPerPage = countPerPage;
    }

    public void setIsLogin(boolean login) {
        this.isLogin = login;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A return of 0 from the detector means no connection: the user is warned, the task is
        // cancelled, and a TimeoutException is recorded as the failure cause.
        if (InternetConnDetector.getInstance(mContext).isConnectingToInternet() == 0) {
            Toast.makeText(mContext, "当前没有网络连接~", Toast.LENGTH_LONG).show();
            cancel(true);
            mCurrentException = new TimeoutException("no work net!");
        } else {
            // The dialog is created only when there is a connection and
            // setShowProgressDialog(false) was not called.
            if (isShowProgressDialog) {
                String message = mContext.getString(R.string.dialog_net_progress);
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setMessage(message);
                mProgressDialog.setOnCancelListener(mOnCancelListener);
                mProgressDialog.show();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer success) {
        super.onPostExecute(success);

        // The callback is notified before the dialog is closed. Any exception from closing it is
        // printed and ignored, so it never reaches the caller.
        if (success == STATUS_SUCCESS) {
            notifySuccess();
        } else {
            notifyFail(mCurrentException);
        }

        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TTransport transport = null;
        // The registration.host system property can override the server address; otherwise
        // HOST_URL is used.
        String httpUrl = System.getProperty("registration.host", HOST_URL);
        try {
            // THttpClient sends each Thrift call over HTTP. The transport is opened once and
            // shared by the session request, any login and the subclass call, and finally closes
            // it on every path.
            transport = new THttpClient(httpUrl);
            transport.open();
            TProtocol protocol = new TBinaryProtocol(transport);
            RegisterService.Client service = new RegisterService.Client(protocol);

            String session = null;
            // A login run always requests a new session and stores it, replacing any saved one.
            if (isLogin) {
                // 登录时
                session = getSession(mContext, service);
                ProfileManager.getInstance().setSession(mContext, session);
                return myProcess(session, service, true);
            } else {
                // Otherwise the saved session is reused; a new one is fetched and stored only when
                // the saved value is null or empty.
                session = ProfileManager.getInstance().getSession(mContext);
                if (TextUtils.isEmpty(session)) {
                    session = getSession(mContext, service);
                    ProfileManager.getInstance().setSession(mContext, session);
                }
                return myProcess(session, service, true);
            }
        } catch (TTransportException t) {
            t.printStackTrace();
            mCurrentException = t;
            return STATUS_FAIL;
        } catch (TException e) {
            e.printStackTrace();
            mCurrentException = e;
            return STATUS_FAIL;
        } finally {
            if (transport != null)
                transport.close();
        }
    }

    /**
     * Runs process and turns its outcome into a status. isTry allows one recovery, and the
     * recursive call passes false, so it cannot loop. Example: the first call throws code 01, a
     * new session is fetched and stored, and the second call succeeds, giving 1; if the second
     * call threw 01 again, the result would be 0.
     */
    private int myProcess(String session, RegisterService.Client service, boolean isTry) {
        try {
            process(service, session);
        } catch (AException e) {
            e.printStackTrace();
            // Recorded before branching, so every failure path below, including unknown codes,
            // reports this exception unless a later step replaces it.
            mCurrentException = e;
            // Expired session: fetch and store a new session, then retry process with it. If
            // fetching fails, that TException becomes the failure cause.
            if (e.getCode().equals(EXCEPTION_SESSION_EXPIRED_CODE)) {
                if (isTry) {
                    try {
                        session = getSession(mContext, service);
                        ProfileManager.getInstance().setSession(mContext, session);
                        return myProcess(session, service, false);
                    } catch (TException e1) {
                        e1.printStackTrace();
                        mCurrentException = e1;
                        return STATUS_FAIL;
                    }
                } else {
                    return STATUS_FAIL;
                }
            } else if (e.getCode().equals(EXCEPTION_USER_NOT_LOGIN_CODE)) {
                if (isTry) {
                    setLogin(mContext, service, isTry);
                    return myProcess(session, service, false);
                } else {
                    mCurrentException = e;
                    return STATUS_FAIL;
                }
            } else if (e.getCode().equals(EXCEPTION_USER_EXIST_CODE)) {
                e.printStackTrace();
                mCurrentException = e;
                return STATUS_FAIL;
            } else if (e.getCode().equals(EXCEPTION_USER_PWD_WRONG_CODE)) {
                e.printStackTrace();
                mCurrentException = e;
                return STATUS_FAIL;
            } else if (e.getCode().equals(EXCEPTION_VERIFY_WRONG_CODE)) {
                e.printStackTrace();
                mCurrentException = e;
                return STATUS_FAIL;
            } else if (e.getCode().equals(EXCEPTION_LOGIN_FAILED_CODE)) {
                e.printStackTrace();
                mCurrentException = e;
                return STATUS_FAIL;
            } else if (e.getCode().equals(EXCEPTION_REGISTER_FAILED)) {
                e.printStackTrace();
                mCurrentException = e;
                return STATUS_FAIL;
            } else if (e.getCode().equals(EXCEPTION_OTHER)) {
                e.printStackTrace();
                mCurrentException = e;
                return STATUS_FAIL;
            } else if (e.getCode().equals(EXCEPTION_SUCCESS_CODE)) {
                return STATUS_SUCCESS;
            } else  {
                return STATUS_FAIL;
            }
        } catch (TException e) {
            e.printStackTrace();
            mCurrentException = e;
            return STATUS_FAIL;
        }
        // Reached only when process returned without throwing.
        return STATUS_SUCCESS;
    }

    /**
     * Requests a new session, identifying the device with the PhoneInfo built below; callers store
     * the result themselves.
     */
    private String getSession(Context context, RegisterService.Client service) throws TException {
        PhoneInfo phoneInfo = getPhoneInfo(context);
        return service.getSession(phoneInfo);
    }

    /**
     * Collects app and device identity for getSession: package name, version name, channel
     * meta-data, a persisted device id, IMSI, MAC address, platform and a location.
     */
    private PhoneInfo getPhoneInfo(Context context) {
        PhoneInfo phoneInfo = new PhoneInfo();

        phoneInfo.setAppName(context.getPackageName());
        phoneInfo.setVersion(PackageUtil.getVersionName(context));
        phoneInfo.setChannel(PackageUtil.getMetaData(context, META_DATA_UMENG));
        phoneInfo.setImei(getMyIMEI(context));
        phoneInfo.setImsi(TelephonyUtil.getIMSI(context));
        phoneInfo.setMac_address(NetUtil.getMacAddress(context));
        phoneInfo.setPlatform(Platform.ANDROID);
        // Appending the current time in milliseconds makes the model string differ on each session
        // request.
        phoneInfo.setDeviceModel(Build.MODEL + "--" + System.currentTimeMillis());
        // The stored location string is parsed by position. Latitude starts at index 8 and ends
        // where the lontitude marker begins; longitude starts right after that 9-character marker.
        String location = GlobalValueManager.getInstance(context).getString(context,
                GlobalValueManager.KEY_LOCATION);
        // With a city marker, longitude ends where city begins. For example,
        // latitude31.2lontitude121.4cityX gives 31.2 and 121.4.
        if (location.indexOf("city") != -1) {
            phoneInfo.setLatitude(Double.valueOf(location.substring(8, location
                    .indexOf("lontitude"))));
            phoneInfo.setLongitude(Double.valueOf(location.substring(
                    location.indexOf("lontitude") + 9, location.indexOf("city"))));
            System.out.println("--------location one---------");
        } else if (location.indexOf("lontitude") != -1) {
            phoneInfo.setLatitude(Double.valueOf(location.substring(8, location
                    .indexOf("lontitude"))));
            phoneInfo.setLongitude(Double.valueOf(location.substring(location
                    .indexOf("lontitude") + 9)));
            System.out.println("--------location two---------");
        } else {
            // With neither marker, fixed default coordinates are sent.
            phoneInfo.setLatitude(39.915);
            phoneInfo.setLongitude(116.404);
        }
        return phoneInfo;
    }

    /**
     * Logs in with the saved username and password and the currently stored session. The password
     * is MD5-hashed, then passed to AESUtil.encryptHex after the session and phone. Nothing is
     * sent when no username is saved. An expired-session error fetches and stores a new session
     * and retries once with isTry false. Every other failure is printed and swallowed, so the
     * caller goes on either way.
     */
    private void setLogin(Context context, RegisterService.Client service, boolean isTry) {
        String session = ProfileManager.getInstance().getSession(context);
        String phone = ProfileManager.getInstance().getUsername(context);
        String password = ProfileManager.getInstance().getPassword(context);
        String passwordMd5 = md5Hex(password);
        AESUtil aesUtil = new AESUtil();
        String passwordEn = aesUtil.encryptHex(session, phone, passwordMd5);
        if (!TextUtils.isEmpty(phone)) {
            try {
                service.login(session, phone, passwordEn);
            } catch (AException e) {
                e.printStackTrace();
                if (e.getCode().equals(EXCEPTION_SESSION_EXPIRED_CODE) && isTry) {
                    try {
                        session = getSession(mContext, service);
                        ProfileManager.getInstance().setSession(mContext, session);
                        setLogin(context, service, false);
                    } catch (TException e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (TException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MD5摘要，返回32位十六进制字符串
     * 
     * @param sourceStr
     * @return
     */
    protected String md5Hex(String sourceStr) {
        // Stays null if hashing throws for any reason, including a null sourceStr, and that null
        // is returned.
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(sourceStr.getBytes("UTF-8"));
            // Hex.encodeHex gives two lowercase hex digits per byte, so the 16 digest bytes become
            // 32 characters.
            result = new String(Hex.encodeHex(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hook that performs one service call with the session. doInBackground always passes a
     * RegisterService.Client, so subclasses can cast it. myProcess interprets an AException, and a
     * normal return means success.
     */
    protected abstract void process(TServiceClient client, String session) throws TException,
            AException;

    /**
     * Returns a device id that stays stable across runs. A real IMEI is used and saved; without
     * one, the saved id is reused; failing both, a new id is generated and saved.
     */
    private String getMyIMEI(Context context) {
        String imei = TelephonyUtil.getIMEI(context);
        if (TextUtils.isEmpty(imei)) {
            imei = PreferenceManager.getInstance(context).getString(KEY_FAKE_IMEI, "");
            if (TextUtils.isEmpty(imei)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String dateStr = format.format(new Date());
                // Each random part is 0 to 99998 and is zero-padded to five digits. The id is
                // therefore a tilde, 14 date digits and 10 random digits, 25 characters in all,
                // such as a tilde, the timestamp, then 00042 and 31337.
                int random1 = (int) (Math.random() * 99999);
                int random2 = (int) (Math.random() * 99999);
                imei = String.format("~%s%05d%05d", dateStr, random1, random2);
                PreferenceManager.getInstance(context).putString(KEY_FAKE_IMEI, imei);
            }
        } else {
            // A real IMEI also overwrites the saved value, so it replaces an id generated earlier.
            PreferenceManager.getInstance(context).putString(KEY_FAKE_IMEI, imei);
        }
        return imei;
    }

    /**
     * Callbacks are optional; with none set, only the subclass getters show the outcome.
     */
    private void notifySuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(this);
        }
    }

    private void notifyFail(Exception e) {
        if (mCallback != null) {
            mCallback.onFail(this, e);
        }
    }
}
