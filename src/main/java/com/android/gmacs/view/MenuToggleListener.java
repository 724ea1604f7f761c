package com.android.gmacs.view;

import android.view.View;

// 切换activity中视图与菜单的显示状态
 class MenuToggleListener implements View.OnClickListener {
    /**
     * Swaps visibility between the activity's input bar and the menu; exactly one of the
     * two is shown after each click.
     */
    final PublicAccountMenu menu;

    MenuToggleListener(PublicAccountMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // isShown() also requires visible ancestors, so a hidden parent makes this branch show the
        // popup view.
        if (menu.activity.sendMsgLayout.isShown()) {
            menu.activity.sendMsgLayout.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);
        } else {
            menu.activity.sendMsgLayout.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
        }
    }
}
