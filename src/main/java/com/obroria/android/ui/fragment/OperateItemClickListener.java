package com.obroria.android.ui.fragment;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.model.RentItem;

/**
 * Opens the detail screen for a tapped operate item. The RentItem is read from the tag on the
 * operateTv1 view, so the adapter must have set that tag.
 */
class OperateItemClickListener implements AdapterView.OnItemClickListener {

    final FragmentHomeList fragment;

    OperateItemClickListener(FragmentHomeList fragmentHomeList) {
        fragment = fragmentHomeList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TextView textView = (TextView) view.findViewById(R.id.operateTv1);
        RentItem item = (RentItem) textView.getTag();

        ContentValues values = new ContentValues();
        values.put("rentId", item.rentId);
        Navigator.navigate(fragment.getActivity(), "detailActivity", values);
    }
}
