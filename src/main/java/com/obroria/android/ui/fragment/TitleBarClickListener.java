/*
 * Handles title bar taps for HomeFragment: part 0 opens the city picker with the current label,
 * and part 2 opens the map screen with the current pager index. Other parts do nothing.
 */
package com.obroria.android.ui.fragment;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.view.TitleBar;

class TitleBarClickListener implements TitleBar.OnPartClickListener {
    final HomeFragment outer;

    TitleBarClickListener(HomeFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(int position) {
        switch (position) {
            case 0:
                // Both branches close an open filter panel on the current page before navigating.
                if(outer.currentFragment.getFilterLayout().getVisibility() == View.VISIBLE)
                    outer.currentFragment.getFilterLayout().hideCurrent();
                ContentValues args = new ContentValues();
                args.put("city", HomeFragment.cityTv.getText().toString().trim());
                Navigator.navigate(outer.getActivity(), "cityActivity", args, 1001);
                break;
            case 2:
                EventTracker.onEventNumber(41);
                if(outer.currentFragment.getFilterLayout().getVisibility() == View.VISIBLE)
                    outer.currentFragment.getFilterLayout().hideCurrent();
                ContentValues args1 = new ContentValues();
                // pageIndex tells the map screen which list, 0 or 1, is showing.
                args1.put("pageIndex", outer.pager.getCurrentItem());
                Navigator.navigate(outer.getActivity(), "homeMapActivity", args1, 107);
                break;
        }
    }
}
