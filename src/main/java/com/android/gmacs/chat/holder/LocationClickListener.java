/*
 * When a location row is tapped, opens GmacsMapActivity with the message's longitude, latitude and
 * address as extras, started from the address view's context.
 */
package com.android.gmacs.chat.holder;

import android.content.Intent;
import android.view.View;

import com.android.gmacs.activity.GmacsMapActivity;

class LocationClickListener implements View.OnClickListener {

    final LocationMessageHolder holder;

    LocationClickListener(LocationMessageHolder locationMessageHolder) {
        this.holder = locationMessageHolder;
    }


    public void onClick(View v) {
        Intent intent = new Intent(holder.addressView.getContext(), GmacsMapActivity.class);
        intent.putExtra("longitude", holder.locationMessage.longitude);
        intent.putExtra("latitude", holder.locationMessage.latitude);
        intent.putExtra("address", holder.locationMessage.address);
        holder.addressView.getContext().startActivity(intent);
    }
}
