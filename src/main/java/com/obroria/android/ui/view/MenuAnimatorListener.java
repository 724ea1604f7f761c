package com.obroria.android.ui.view;

/**
 * Called by the animator when the open animation ends; it then notifies the open listener.
 */
class MenuAnimatorListener extends com.b.a.b_2 {
    final SwipeShowMenuView menuView;

    MenuAnimatorListener(SwipeShowMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void b(com.b.a.a_2 animator) {
        if (menuView.openListener != null) {
            menuView.openListener.onOpen();
        }
    }
}
