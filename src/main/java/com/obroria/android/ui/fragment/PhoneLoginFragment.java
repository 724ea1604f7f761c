/*
 * Runs phone-number login: the user types a number, requests a verification code, then submits
 * phone and code, and each request is posted on the default EventBus for other code to handle. Two
 * text watchers share the package-private view fields and enable the code button, the code field
 * and the login button as input changes. A 60-second countdown locks the phone field and code
 * button after each request. The openid and refresh token from the launching intent's URI travel
 * with the login request.
 */
package com.obroria.android.ui.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.obroria.R;
import com.obroria.android.business.model.AuthModels;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.core.util.NetworkUtils;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.activity.LoginActivity;

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Package-private so PhoneTextWatcher and VerifyTextWatcher can read and toggle these views
	 * directly.
	 */
	EditText phoneInput;
	EditText verifyInput;
	TextView getVerifyView;
	Button loginButton;
	ImageView clearButton;
	

    /**
     * Read from the launching URI in initData and copied into the login request; null when the URI
     * lacks the parameter.
     */
    private String openId;
    private String refreshToken;
	
	@Override
	public int getContentView() {
		return R.layout.fragment_phone_login;
	}

	@Override
	public void initView() {
		phoneInput = (EditText) findViewById(R.id.phoneEt);
		verifyInput = (EditText) findViewById(R.id.verifyEt);
		getVerifyView = (TextView) findViewById(R.id.getVerifyTv);
		loginButton = (Button) findViewById(R.id.loginBtn);
		clearButton = (ImageView) findViewById(R.id.btn_clear_input);
		// All three clickable views route to this fragment's onClick, which tells them apart by
		// view id.
		clearButton.setOnClickListener(this);
        getVerifyView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        
        
        phoneInput.addTextChangedListener((new PhoneTextWatcher(this)));
        verifyInput.addTextChangedListener(new VerifyTextWatcher(this));		
		// The tip shown is tip followed by tip1, built in one SpannableStringBuilder.
		TextView tv = (TextView) findViewById(R.id.tip_info);

        String tip = getResources().getString(R.string.text_tip);
        String tip1 = getResources().getString(R.string.text_tip1);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(tip);
		style.append(tip1);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.redPrimary));
        // The red span starts where tip ends, so tip keeps the default colour and the red falls
        // within the tip1 text.
        style.setSpan(foregroundColorSpan, tip.length(), tip.length() + tip1.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
	}
	
 
	@Override
	public void initData() {
		// getData() must be non-null here or the next line throws; the query parameters themselves
		// may be absent.
		Uri uri = getActivity().getIntent().getData();
		openId = uri.getQueryParameter("openid");
		refreshToken = uri.getQueryParameter("refresh_token");
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

      
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁时关闭计时器
        if (null != countDownTimer) {
            // Cancelling stops further onTick and onFinish callbacks, which touch this fragment's
            // views and resources.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_input://清空手机号输入框
                phoneInput.setText("");
                break;

            case R.id.getVerifyTv:
            	// When offline, only the toast is shown; nothing is locked and no countdown
            	// starts.
            	if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.pub_toast_no_net));
                    return ;
                }

                String phone = phoneInput.getText().toString().trim();
                // An empty phone sends no request, but the lock and countdown below still run
                // because they sit outside this check.
                if (!TextUtils.isEmpty(phone)) {
                    //发送获取验证码事件
                    AuthModels.AuthCodeRequest phoneOnly = new AuthModels.AuthCodeRequest();
                    phoneOnly.phone = phone;
                    EventBus.getDefault().post(phoneOnly);
                    EventTracker.onEvent("22");
                }
                // The phone field stays frozen while a code for that number is pending;
                // VerifyCountDownTimer.onFinish unlocks it.
                phoneInput.setEnabled(false);
                getVerifyView.setEnabled(false);
                getVerifyView.setTextColor(getResources().getColor(R.color.grayPrimary));
                clearButton.setVisibility(View.GONE);
                // Clearing the code field fires VerifyTextWatcher, which disables the login
                // button.
                verifyInput.setText("");
                startCountDown();
                break;

            case R.id.loginBtn:
            	if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.pub_toast_no_net));
                    return ;
                }
            	// Sets LoginActivity's static emptyText to "1" before any login event is posted.
            	LoginActivity.emptyText = "1";
                // PhoneLoginStarted is posted on every online tap, even when the input check below
                // fails and no login request follows.
                AuthModels.PhoneLoginStarted reset = new AuthModels.PhoneLoginStarted();
                EventBus.getDefault().post(reset);
                // Same rule as the watchers, both trimmed fields non-empty; the 11-character phone
                // length is not rechecked here.
                if (isInputValid()) {
                	AuthModels.PhoneLoginRequest registration = new AuthModels.PhoneLoginRequest();
                	registration.phone = phoneInput.getText().toString().trim();
                	registration.code = verifyInput.getText().toString().trim();
                	registration.openid = openId;
                	registration.refreshToken = refreshToken;
                    EventBus.getDefault().post(registration);
                    EventTracker.onEvent("24");
                }
                break;

            default:
                break;
        }
		
	}
	/**
	 * Created on the first code request and reused after that; cancelled and set to null in
	 * onDestroy.
	 */
	private VerifyCountDownTimer countDownTimer;

	/**
     * 开始计时
     */
    private void startCountDown() {
        if (null == countDownTimer) {
            // 60000 ms in total with a tick every 1000 ms gives about 60 label updates.
            countDownTimer = new VerifyCountDownTimer(60000, 1000);
        }
        // Calling start on a running or finished timer restarts it from the full 60 seconds.
        countDownTimer.start();
    }

    /**
     * 自定义CountDownTimer
     */
    class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows "59秒后重发".
            getVerifyView.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Undoes the getVerifyTv click's lock: enables the code button, restores its red
            // colour, clear button and label, and re-enables the phone field.
            getVerifyView.setEnabled(true);
            getVerifyView.setTextColor(getResources().getColor(R.color.redPrimary));
            clearButton.setVisibility(View.VISIBLE);
            getVerifyView.setText(getResources().getString(R.string.pub_get_verify));
            phoneInput.setEnabled(true);
        }
    }
    /**
     * 判断输入是否有效
     */
    private boolean isInputValid() {
        String phone = phoneInput.getText().toString().trim();
        String verify = verifyInput.getText().toString().trim();
        return !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(verify);
    }
	


}
