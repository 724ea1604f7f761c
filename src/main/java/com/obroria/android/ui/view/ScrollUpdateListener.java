package com.obroria.android.ui.view;

class ScrollUpdateListener implements com.b.a.j.b_2 {
    final SwipeShowMenuView menuView;

    ScrollUpdateListener(SwipeShowMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void a(com.b.a.j animator) {
        // The animated int value becomes the content layer's scroll offset.
        int value = ((Integer) animator.e()).intValue();
        menuView.contentLayout.scrollTo(value, 0);
    }
}
