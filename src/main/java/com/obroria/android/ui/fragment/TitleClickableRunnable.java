/*
 * Posted from initView with a 1000 ms delay to make the fragment's title bar clickable.
 */
package com.obroria.android.ui.fragment;

class TitleClickableRunnable implements Runnable{
    final HomeFragment outer;

    TitleClickableRunnable(HomeFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.titleBar.setClickable(true);
    }
}
