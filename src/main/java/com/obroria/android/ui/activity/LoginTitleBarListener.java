/*
 * Finishes the login activity when title bar part 0 is clicked; clicks on other parts do nothing.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.view.TitleBar;

class LoginTitleBarListener implements TitleBar.OnPartClickListener {

    final LoginActivity activity;
    @Override
    public void onClick(int index) {
        if (index == 0) {  
            activity.finish();
        }
    }
    LoginTitleBarListener(LoginActivity activity) {
        this.activity = activity;
    } 
}
