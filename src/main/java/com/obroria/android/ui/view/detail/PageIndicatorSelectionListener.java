/*
 * Keeps the detail page's image indicator text in step with the gallery's selected position.
 */
package com.obroria.android.ui.view.detail;

import android.view.View;
import android.widget.AdapterView;

class PageIndicatorSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    final DetailPage page;

    PageIndicatorSelectionListener(DetailPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The zero-based position becomes one-based: selecting position 2 of 5 images shows 3/5.
        page.imgIndicatorTv.setText((i + 1) + "/" + page.imageAdapter.getCount());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
