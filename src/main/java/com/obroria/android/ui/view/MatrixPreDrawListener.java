/*
 * Runs the image view's matrix setup once, just before its first draw, then unregisters itself;
 * returning true lets that draw go ahead.
 */
package com.obroria.android.ui.view;

import android.view.ViewTreeObserver;

class MatrixPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    final MatrixImageView view;

    MatrixPreDrawListener(MatrixImageView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.initMatrix();
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.removeOnPreDrawListener(this);
        return true;
    }
}
