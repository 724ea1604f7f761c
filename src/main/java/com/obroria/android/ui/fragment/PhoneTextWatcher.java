/*
 * Re-checks the login form whenever the phone field changes. It shows the clear button while the
 * trimmed number is non-empty, and enables the code button and code field only for an 11-character
 * number. It also keeps the login button in step with both fields and empties the code field when
 * the number is cleared.
 */
package com.obroria.android.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obroria.R;

class PhoneTextWatcher implements TextWatcher {
	
	/**
	 * Reads and toggles the fragment's package-private views directly.
	 */
	final PhoneLoginFragment loginFragment;
	
	PhoneTextWatcher(PhoneLoginFragment loginFragment){
		this.loginFragment = loginFragment;
	}
	

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(loginFragment.phoneInput.getText().toString().trim())) {
            loginFragment.clearButton.setVisibility(View.VISIBLE);
        } else {
        	loginFragment.clearButton.setVisibility(View.GONE);
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	@Override
	public void afterTextChanged(Editable s) {
		// A partial number, for example 10 characters, greys the code button and disables the code
		// field and the login button.
		if (!TextUtils.isEmpty(loginFragment.phoneInput.getText().toString().trim())
                && loginFragment.phoneInput.getText().toString().trim().length() != 11) {
        	loginFragment.getVerifyView.setEnabled(false);
        	loginFragment.getVerifyView.setTextColor(loginFragment.getResources().getColor(R.color.grayPrimary));
        	loginFragment.verifyInput.setEnabled(false);
        	loginFragment.loginButton.setEnabled(false);
        } else {
        	// Exactly 11 characters after trimming, for example " 12345678901 ", enables the code
        	// button and code field; an empty number falls to the else and only greys the code
        	// button.
        	if (!TextUtils.isEmpty(loginFragment.phoneInput.getText().toString().trim())
                    && loginFragment.phoneInput.getText().toString().trim().length() == 11) {
        		loginFragment.getVerifyView.setEnabled(true);
        		loginFragment.verifyInput.setEnabled(true);
        		loginFragment.getVerifyView.setTextColor(loginFragment.getResources().getColor(R.color.redPrimary));
        	} else {
        		loginFragment.getVerifyView.setTextColor(loginFragment.getResources().getColor(R.color.grayPrimary));
        		loginFragment.getVerifyView.setEnabled(false);
        	}
        	// Login depends only on both fields being non-empty, matching isInputValid.
        	if (!TextUtils.isEmpty(loginFragment.verifyInput.getText().toString().trim())&&!TextUtils.isEmpty(loginFragment.phoneInput.getText().toString().trim()) ) {
        		loginFragment.loginButton.setEnabled(true);
        	} else {
        		loginFragment.loginButton.setEnabled(false);
        	}
        	if (TextUtils.isEmpty(loginFragment.phoneInput.getText().toString().trim())) {
        		// Clearing the code field fires VerifyTextWatcher, which then disables the login
        		// button.
        		loginFragment.verifyInput.setText("");
        	}
        }
	}

}
