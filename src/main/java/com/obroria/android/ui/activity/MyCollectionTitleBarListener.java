/*
 * Handles title bar clicks for MyCollectionActivity: part 0 closes the activity, and every other
 * part is ignored.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.view.TitleBar;

class MyCollectionTitleBarListener implements TitleBar.OnPartClickListener {
    final MyCollectionActivity activity;

    MyCollectionTitleBarListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int part) {
        switch (part) {
            case 0: // back
                activity.finish();
                break;
            default:
                break;
        }
    }
}
