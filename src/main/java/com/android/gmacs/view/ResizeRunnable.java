/*
 * Compares an old and a new bottom value and tells the layout's soft-input listener to start or
 * stop when the bottom moves by more than 80.
 */
package com.android.gmacs.view;

class ResizeRunnable implements Runnable {
    final ResizeLayout layout;

    final int oldBottom;
    final int newBottom;

    ResizeRunnable(ResizeLayout layout, int oldBottom, int newBottom) {
        this.layout = layout;
        this.oldBottom = oldBottom;
        this.newBottom = newBottom;
    }

    @Override
    public void run() {
        // Example: 1200 to 700 is a drop of 500, so onStart is called; a change of 80 or less in
        // either direction calls nothing.
        if (oldBottom - newBottom > 80) {
            if (null != layout.inputSoftListener) {
                layout.inputSoftListener.onStart();
            }
        } else if (newBottom - oldBottom > 80) {
            if (null != layout.inputSoftListener) {
                layout.inputSoftListener.onStop();
            }
        }
    }
}
