/*
 * Pull-to-refresh handler for the list frame. A released pull reloads page one through loadData,
 * and onEventMainThread or LocationCallback later completes the refresh.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class RefreshListener implements in.srain.cube.views.ptr.PtrHandler {

    final FragmentHomeList fragment;

    RefreshListener(FragmentHomeList refreshListener) {
        fragment = refreshListener;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        fragment.loadData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        // Uses the library's default rule, so a pull starts a refresh only when the list content
        // cannot scroll up any further.
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);
    }

}
