/*
 * Tracks whether the pull-to-refresh header is open. ListScrollListener reads the result to decide
 * whether the floating filter bar may show.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class RefreshStateListener implements in.srain.cube.views.ptr.PtrUIHandler {

    final FragmentHomeList fragment;

    RefreshStateListener(FragmentHomeList stateListener) {
        fragment = stateListener;
    }

    /**
     * The reset, prepare, begin and complete callbacks need no action, because only the header's
     * position matters here.
     */
    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frameLayout, boolean isUnderTouch, byte status, in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
        // Any downward offset hides the floating filter bar at once and marks the header as open.
        // Offset 0 marks it closed again.
        if (ptrIndicator.getCurrentPosY() > 0) {
            fragment.filterLayout.setVisibility(View.GONE);
            fragment.headerAtTop = false;
        } else {
            fragment.headerAtTop = true;
        }
    }
}
