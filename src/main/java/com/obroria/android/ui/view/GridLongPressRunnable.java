/*
 * Starts a drag on the grid: it marks the grid as dragging, vibrates, hides the pressed item and
 * shows its bitmap at the press point.
 */
package com.obroria.android.ui.view;

import android.view.View;

class GridLongPressRunnable implements Runnable {
    final MyGridView grid;

    GridLongPressRunnable(MyGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        grid.isDragging = true;
        grid.vibrator.vibrate(50L); // 震动50毫秒
        grid.downView.setVisibility(View.INVISIBLE); // 隐藏选中item
        grid.showDragImage(grid.dragBitmap, grid.downX, grid.downY);
    }
}
