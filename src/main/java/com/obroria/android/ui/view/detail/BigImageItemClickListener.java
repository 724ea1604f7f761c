/*
 * Opens the big image viewer when an image in the detail page's list is tapped, sending the
 * listing's big image URLs, its rent type as the source, and the tapped position.
 */
package com.obroria.android.ui.view.detail;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

import com.obroria.android.model.RentDetail;
import com.obroria.android.common.util.Navigator;

class BigImageItemClickListener implements AdapterView.OnItemClickListener {
    final DetailPage page;
    final RentDetail info;

    BigImageItemClickListener(DetailPage page, RentDetail info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ContentValues values = new ContentValues();
        values.put("urls", info.bigImageUrls);
        values.put("from", info.rentType);
        // The adapter position i is passed unchanged as startpos, so tapping the third image sends
        // 2.
        values.put("startpos", i);
        Navigator.navigate(page.getContext(), "bigImgActivity", values);
    }
}
