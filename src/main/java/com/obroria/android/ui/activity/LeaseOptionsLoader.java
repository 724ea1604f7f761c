/*
 * Fills the activity's house type and towards option arrays from LocalOptions, keeping each
 * entry's display value in list order. A failure, such as a null list, is caught and printed, and
 * arrays not yet replaced stay unchanged.
 */
package com.obroria.android.ui.activity;

import java.util.ArrayList;

import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.model.KeyValue;
import com.obroria.android.model.OrientationOption;

class LeaseOptionsLoader implements Runnable {
    final LeaseActivity activity;

    @Override
    public void run() {
        try {
            ArrayList<KeyValue> woList = LocalOptions.getWoList();
            int woListSize = woList.size();
            // Each array is sized to its list, so an empty list gives an empty array.
            activity.houseTypeOptions = new String[woListSize];
            for (int i = 0; i < woListSize; i++) {
                KeyValue keyValue = woList.get(i);
                activity.houseTypeOptions[i] = keyValue.value;
            }

            ArrayList<OrientationOption> chaoxiangLinks = LocalOptions.getChaoxiangs();
            int chaoxiangsSize = chaoxiangLinks.size();
            activity.towardsOptions = new String[chaoxiangsSize];
            for (int i = 0; i < chaoxiangsSize; i++) {
                 OrientationOption link = chaoxiangLinks.get(i);
                 activity.towardsOptions[i] = link.text;
             }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LeaseOptionsLoader(LeaseActivity activity) {
        this.activity = activity;
    }
}
