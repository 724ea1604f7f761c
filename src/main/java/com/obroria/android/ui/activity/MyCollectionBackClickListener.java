package com.obroria.android.ui.activity;

import android.view.View;

import com.obroria.android.business.model.RentModels.MainTabSelect;
import com.obroria.android.business.model.RentModels.HomeTabSelect;
import de.greenrobot.event.EventBus;

/**
 * Back button that closes the activity and then posts two events through the bus.
 */
class MyCollectionBackClickListener implements View.OnClickListener {
    final MyCollectionActivity activity;

    MyCollectionBackClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        MainTabSelect mainTab = new MainTabSelect();
        mainTab.tab = 0;
        EventBus.getDefault().post(mainTab);
        HomeTabSelect sortOrder = new HomeTabSelect();
        // The tab constant minus one becomes the tab value, so the first tab maps to tab 0 if
        // the constants start at 1.
        sortOrder.tab = activity.tabState - 1;
        EventBus.getDefault().post(sortOrder);
    }
}
