package com.obroria.android.ui.view.refresh;

import com.b.a.j;

class HeightAnimatorUpdateListener implements j.b_2 {

    final RefreshListView listView;

    HeightAnimatorUpdateListener(RefreshListView listView) {
        this.listView = listView;
    }

    /**
     * The value is unboxed as Integer; any other value type throws ClassCastException.
     */
    @Override
    public void a(j animation) {
        int height = (Integer) animation.e();
        listView.headerView.setCurrentHeight(height);
    }
}
