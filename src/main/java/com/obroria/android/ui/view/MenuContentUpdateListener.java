package com.obroria.android.ui.view;

class MenuContentUpdateListener implements com.b.a.j.b_2 {
    final SwipeShowMenuView menuView;

    MenuContentUpdateListener(SwipeShowMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void a(com.b.a.j animator) {
        // The animated value becomes the scroll offset of the inner content view.
        int value = ((Integer) animator.e()).intValue();
        menuView.contentView.scrollTo(value, 0);
    }
}
