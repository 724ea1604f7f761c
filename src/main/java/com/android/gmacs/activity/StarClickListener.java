package com.android.gmacs.activity;

import android.content.Intent;
import android.view.View;

import com.android.gmacs.chat.ContactsHandler;
import com.obroria.core.util.Logger;

/**
 * 标星点击事件
 */
class StarClickListener implements View.OnClickListener {
    final GmacsContactDetialInfoActivity activity;

    StarClickListener(GmacsContactDetialInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(activity.tag, "starclick------" + activity.starred);
        // starred holds the star state, so this sends the opposite action. The icon and flag
        // change only when loadListener reports success.
        if (activity.starred) {
            // 取消星标
            Intent intent = new Intent(ContactsHandler.actionUnstar);
            activity.sendIntentForResult(intent, activity.loadListener, activity.userId, activity.userSource);
        } else {
            // 标星
            Intent intent = new Intent(ContactsHandler.actionStar);
            activity.sendIntentForResult(intent, activity.loadListener, activity.userId, activity.userSource);
        }
    }
}
