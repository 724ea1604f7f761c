/*
 * Enables the login button only while both the trimmed code and the trimmed phone fields are
 * non-empty, re-checking on every change to the code field, including when other code clears it.
 */
package com.obroria.android.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class VerifyTextWatcher implements TextWatcher {
	
	final PhoneLoginFragment fragment;
	
	VerifyTextWatcher(PhoneLoginFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	
	@Override
	public void afterTextChanged(Editable s) {
		// Same rule as PhoneLoginFragment.isInputValid, so the button state matches what a login
		// tap would accept.
		if (!TextUtils.isEmpty(fragment.verifyInput.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.phoneInput.getText().toString().trim())) {
        	fragment.loginButton.setEnabled(true);
        } else {
        	fragment.loginButton.setEnabled(false);
        }

	}
}
