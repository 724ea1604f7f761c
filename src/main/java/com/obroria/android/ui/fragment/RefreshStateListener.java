package com.obroria.android.ui.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Tracks the refresh header's offset so the floating filter bar stays hidden while the header is
 * pulled.
 */
class RefreshStateListener implements in.srain.cube.views.ptr.e {

    final FragmentHomeList fragment;

    RefreshStateListener(FragmentHomeList stateListener) {
        fragment = stateListener;
    }

    @Override
    public void a(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void b(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void c(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void d(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void a(PtrFrameLayout frameLayout, boolean isUnderTouch, byte status, in.srain.cube.views.ptr.a.a_2 ptrIndicator) {
        // Any positive offset hides the bar and clears headerAtTop, which ListScrollListener
        // reads.
        if (ptrIndicator.k() > 0) {
            fragment.filterLayout.setVisibility(View.GONE);
            fragment.headerAtTop = false;
        } else {
            fragment.headerAtTop = true;
        }
    }
}
