/*
 * On a tap, logs an event and, when the network is up, posts a RentSwitchRequest with the target
 * status and records the row in the adapter; with no network it shows a dialog and posts nothing.
 */
package com.obroria.android.ui.adapter;

import android.view.View;

import com.obroria.android.business.model.RentModels.RentSwitchRequest;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.ui.dialog.DialogUtils;
import com.obroria.core.util.NetworkUtils;

import de.greenrobot.event.EventBus;

class ShelveClickListener implements View.OnClickListener {
    final String rentId;
    final int status;
    final PublishAdapter adapter;
    final int position;

    ShelveClickListener(PublishAdapter adapter, String rentId, int status, int i) {
        this.adapter = adapter;
        this.rentId = rentId;
        this.status = status;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent("mypost_show");

        // The check runs before the request is built, so offline taps leave selectedPosition
        // unchanged.
        boolean net = NetworkUtils.isNetworkConnected();
        if (net) {
            RentSwitchRequest toggle = new RentSwitchRequest();
            toggle.rentId = rentId;
            toggle.status = status;
            EventBus.getDefault().post(toggle);
            // Stored so PublishAdapter's RentSwitched handler knows which row to flip; a later tap
            // on another row overwrites it.
            adapter.selectedPosition = position;
        } else {

            DialogUtils.showNoNetworkDialog(adapter.activity);
        }
    }
}
