/*
 * Runs the account registration screen: it checks the phone, real name and ID card fields and
 * copies them into a shared RegistInfo. It then starts one of two background tasks, one that
 * requests a verification code and one that submits the full registration with the password. Both
 * buttons go through checkRegisterInfo, which returns at the first bad field and shows a toast.
 * The task result comes back through onSuccess or onFail, which pick a message from the returned
 * code string. A successful registration moves on to LoginActivity and closes this screen.
 */
package com.belvetia.registration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvetia.registration.task.CheckRegisterMessageTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.task.UserRegisterTask;
import com.belvetia.registration.thrift.RegistInfo;
import com.belvetia.registration.util.IdcardValidator;
import com.belvetia.registration.view.LicenseDialog;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;
import org.apache.thrift.TException;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, SessionTask.Callback {
	private ImageButton backIb; // 返回按钮
	private TextView licenseTv;// 用户协议
	private LinearLayout tipsLayout;
	private ImageView licenseIv;// 勾勾
	private EditText phoneNumEt;// 手机号码
	private EditText userNameEt;// 用户名
	private RadioGroup sexRg; // 性别组
	private EditText idEt; // 身份证输入框
	private Button getVerifyCodeBtn; // 获取验证码
	private EditText verifyCodeEt; // 验证码
	private Button registerBtn;// 注册按钮
	private EditText pwdEt;// 密码输入框

	/**
	 * Kept as fields because onSuccess and onFail read each result through these references, not
	 * through the task argument, so they always reflect the most recently started request of each
	 * kind.
	 */
	private UserRegisterTask registerTask;
	private CheckRegisterMessageTask checkMessageTask;

	/**
	 * Filled one field at a time as each input passes its check, so values from an earlier attempt
	 * that stopped partway stay set until they are overwritten.
	 */
	private RegistInfo registInfo = null;

	// 性别 1表示男，0表示女
	private int gender = 1;

	/**
	 * String.matches needs the whole text to fit, so only 11 digits starting with 1 and then 3, 4,
	 * 5 or 8 pass; a 10-digit value, or one starting 12, fails.
	 */
	private static final String PHONE_PATTERN = "[1]{1}[3458]{1}[0-9]{9}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		registInfo = new RegistInfo();
		// Must run after registInfo is created, because initViews writes the default gender into
		// it.
		initViews();
	}

	private void initViews() {
		backIb = (ImageButton) findViewById(R.id.register_back_ib);
		backIb.setOnClickListener(this);
		licenseTv = (TextView) findViewById(R.id.license_tv);
		licenseTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
		tipsLayout.setOnClickListener(this);
		licenseIv = (ImageView) findViewById(R.id.license_iv);//同意
		phoneNumEt = (EditText) findViewById(R.id.phone_num_et);//手机号
		userNameEt = (EditText) findViewById(R.id.user_name_et);//姓名
		sexRg = (RadioGroup) findViewById(R.id.sex_rg);//性别
		idEt = (EditText) findViewById(R.id.person_card_num_et);//身份证
		getVerifyCodeBtn = (Button) findViewById(R.id.get_ver_msg_btn);//获取验证码
		getVerifyCodeBtn.setOnClickListener(this);
		verifyCodeEt = (EditText) findViewById(R.id.verify_code_et);//验证码
		pwdEt = (EditText) findViewById(R.id.pwd_et);//密码
		registerBtn = (Button) findViewById(R.id.register_btn);//注册监听
		registerBtn.setOnClickListener(this);

		// Seeds gender 1 in registInfo because the radio listener only fires when the user changes
		// the selection; if they never touch it, this value is what gets submitted.
		registInfo.setGender(1);

		sexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The int field and registInfo are updated together because the verification-code
				// request reads the field while registration sends registInfo.
				switch (checkedId) {
				case R.id.woman_rb:
					gender = 0;
					registInfo.setGender(0);
					break;
				case R.id.man_rb:
					gender = 1;
					registInfo.setGender(1);
					break;

				// Any other checked id leaves both gender values unchanged.
				default:
					break;
				}

			}
		});
		// 姓名输入框监听事件
		userNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint appears every time the name field gains focus, not only the first time.
				if (hasFocus) {

					// Empty on purpose: the positive button's only effect is the dialog's normal
					// dismissal.
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
					builder.setTitle(getString(R.string.dialog_title_hint));
					builder.setMessage("为保证您正常使用此软件，并确保挂号成功，请填写真实姓名!");
					builder.setPositiveButton("确定", listener);
					builder.show();

				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back_ib:
			this.finish();
			break;
		case R.id.tips_layout:
			// 用户协议
			LicenseDialog licenseDialog = new LicenseDialog(RegisterActivity.this);
			// The callback only swaps the tick image; flag 1 shows hook_pressed and any other
			// value shows hook_normal.
			licenseDialog.setOnLicenseListener(new LicenseDialog.OnLicenseListener() {

				// flag=1,同意了协议，打上勾勾
				// 其他值,没有同意协议，不打勾勾

				@Override
				public void change(int flag) {
					if (flag == 1) {
						licenseIv.setImageResource(R.drawable.hook_pressed);
					} else {
						licenseIv.setImageResource(R.drawable.hook_normal);
					}
				}
			});
			licenseDialog.show();
			break;
		case R.id.get_ver_msg_btn:
			// 获取验证码,传入flag
			checkRegisterInfo(0);
			break;
		case R.id.register_btn:
			// 点击注册,传入flag
			checkRegisterInfo(1);
			break;

		default:
			break;
		}

	}

	/*
	 * 检查注册信息是否完整的方法
	 */
	private void checkRegisterInfo(int flag) {
		// Flag 0 (get code) and flag 1 (register) share these three checks; any other flag skips
		// straight to the flag 1 test below and does nothing.
		if (flag == 0 || flag == 1) {
			/*
			 * 手机号，姓名，身份证检查是否可用
			 */
			String phoneNum = phoneNumEt.getText().toString();
			if (!isValidPhone(phoneNum)) {
				Toast.makeText(this, R.string.phone_num_wrong,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Each value is stored only after its check passes, so an early return leaves later
			// fields of registInfo untouched.
			registInfo.setPhone_num(phoneNum);
			String userName = userNameEt.getText().toString();
			if (TextUtils.isEmpty(userName)) {
				Toast.makeText(RegisterActivity.this, R.string.real_name_not_null,
						Toast.LENGTH_SHORT).show();
				return;
			}

			registInfo.setReal_name(userName);
			String idStr = idEt.getText().toString();
			if (TextUtils.isEmpty(idStr)) {
				Toast.makeText(this, R.string.id_not_null, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String id18;
			IdcardValidator iv = new IdcardValidator();
			// A 15-character ID is first converted to 18 characters so the single 18-digit
			// validator can check both lengths.
			if (idStr.length() == 15) {
				id18 = iv.convertIdcarBy15bit(idStr);
			} else {
				id18 = idStr;
			}
			if (!iv.isValidate18Idcard(id18)) {
				Toast.makeText(this, R.string.id_is_illegal, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Stores the ID as typed, so a 15-character entry is sent unconverted; id18 is used
			// only for the validity check.
			registInfo.setId_card_num(idStr);

			// Only the code request goes out here; registration waits for the flag 1 block below.
			if (flag == 0) {
				// 验证码
				checkMessageTask = new CheckRegisterMessageTask(this, phoneNum,
						userName, gender, idStr);
				checkMessageTask.setCallback(this);
				checkMessageTask.setShowProgressDialog(true);
				checkMessageTask.execute();
			}

		}
		// Reached with flag 1 only if none of the shared checks above returned, so registInfo
		// already holds phone, name and ID.
		if (flag == 1) {
			String verifyCode = verifyCodeEt.getText().toString();
			// 验证码存储到registInfo中
			if (TextUtils.isEmpty(verifyCode)) {

				Toast.makeText(RegisterActivity.this, R.string.verify_code_not_null,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				registInfo.setIdentifyingCode(verifyCode);
			}

			String pwd = pwdEt.getText().toString();
			if (TextUtils.isEmpty(pwd)) {

				Toast.makeText(RegisterActivity.this, R.string.pwd_not_null,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (pwd.length() < 6) {

				// A 5-character password is rejected here; 6 or more passes.
				Toast.makeText(RegisterActivity.this, R.string.pwd_zhishao_six,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The password goes to the task as a separate argument and is never stored in
			// registInfo.
			registerTask = new UserRegisterTask(this, registInfo, pwd);
			registerTask.setCallback(this);
			registerTask.setShowProgressDialog(true);
			registerTask.execute();

		}

	}

	private boolean isValidPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		// Empty or null input has already returned false above, so only non-empty text reaches the
		// pattern.
		return phone.matches(PHONE_PATTERN);
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, which is what
	 * commons-codec's encodeHex produces by default.
	 */
	protected String md5Hex(String input) {
		String result = null;
		try {

			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] digest = messageDigest.digest(input.getBytes("UTF-8"));
			result = new String(Hex.encodeHex(digest));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, including a null input failing at getBytes, is printed and leaves the
		// result null.
		return result;
	}

	@Override
	public void onSuccess(SessionTask task) {
		if (task instanceof CheckRegisterMessageTask) {
			// Code "05" shows user_name_is_exist, "06" and "01" both show session_expiped, and
			// "99" shows the server's own message text.
			String code = checkMessageTask.getRetInfo().getCode();
			if (code.equals("05")) {
				Toast.makeText(this, R.string.user_name_is_exist,
						Toast.LENGTH_SHORT).show();

			} else if (code.equals("06")) {
				Toast.makeText(this,
						R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if (code.equals("99")) {
				Toast.makeText(this, checkMessageTask.getRetInfo().getMessage(),
						Toast.LENGTH_SHORT).show();
			}else if (code.equals("01")) {
				Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			}else {
				// Any code not listed above, "00" included, counts as the code having been sent.
				Toast.makeText(this, R.string.verify_code_send_success,
						Toast.LENGTH_SHORT).show();
			}

		} else if (task instanceof UserRegisterTask) {
			// The same code strings as the verification branch, plus "04" for a wrong code and
			// "07" for a failed registration.
			String code = registerTask.getRetInfo().getCode();
			if (code.equals("05")) {

				Toast.makeText(this, R.string.user_name_is_exist,
						Toast.LENGTH_SHORT).show();
			} else if (code.equals("04")) {

				Toast.makeText(this, R.string.verify_code_wrong,
						Toast.LENGTH_SHORT).show();
			} else if (code.equals("07")) {

				Toast.makeText(this, R.string.register_failed,
						Toast.LENGTH_SHORT).show();
			} else if(code.equals("99")){
				Toast.makeText(this,  registerTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			}else if (code.equals("00")) {
				Toast.makeText(this, R.string.register_success, Toast.LENGTH_SHORT)
						.show();
				// Only code "00" leaves this screen: the user moves on to login and this activity
				// finishes, so Back does not return to the form.
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				this.finish();
			}else if (code.equals("01")) {
				Toast.makeText(this,
						R.string.session_expiped, Toast.LENGTH_SHORT).show();
			}else {
				// Any unlisted code falls back to the generic register_failed message.
				Toast.makeText(this, R.string.register_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		if (task instanceof CheckRegisterMessageTask) {
			// A Thrift transport or protocol exception means no usable reply, so the returned code
			// is not read.
			if (e instanceof TException) {
				Toast.makeText(this, R.string.server_exception,
						Toast.LENGTH_SHORT).show();
			} else {
				// For other exceptions the task is expected to hold a reply object whose code
				// picks the message.
				String code = checkMessageTask.getRetInfo().getCode();
				if (code.equals("05")) {
					Toast.makeText(this, R.string.user_name_is_exist,
							Toast.LENGTH_SHORT).show();

				} else if (code.equals("06")) {
					Toast.makeText(this,
							R.string.session_expiped, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.verify_code_send_failed,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (task instanceof UserRegisterTask) {
			if (e instanceof TException) {
				Toast.makeText(this, R.string.server_exception,
						Toast.LENGTH_SHORT).show();
			} else {
				String code = registerTask.getRetInfo().getCode();
				if (code.equals("05")) {

					Toast.makeText(this, R.string.user_name_is_exist,
							Toast.LENGTH_SHORT).show();
				} else if (code.equals("06")) {
					Toast.makeText(this,
							R.string.session_expiped, Toast.LENGTH_SHORT).show();
				} else if (code.equals("04")) {

					Toast.makeText(this, R.string.verify_code_wrong,
							Toast.LENGTH_SHORT).show();
				} else if (code.equals("07")) {

					Toast.makeText(this, R.string.register_failed,
							Toast.LENGTH_SHORT).show();
				} else {
					// The fallback shows the exception's own message rather than a fixed string.
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

	}

}
