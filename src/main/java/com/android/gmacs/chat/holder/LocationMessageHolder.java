/*
 * Shows a location message row. bindMessage keeps the message only if it is a LocationMessage.
 * createView inflates the left or right map layout and makes the location container open the map
 * on a tap. refresh writes the address text.
 */
package com.android.gmacs.chat.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.message.MessageContent;
import com.android.gmacs.message.content.LocationMessage;

public class LocationMessageHolder extends BaseMessageHolder {
    TextView addressView;
    com.android.gmacs.message.content.LocationMessage locationMessage;
    private RelativeLayout locationView;

    @Override
    protected View createView(LayoutInflater inflater) {
        // fromSelf (sent by the local user) selects the right-hand layout.
        if (locationMessage.detail.fromSelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_talk_item_content_right_map, null);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_talk_item_content_left_map, null);
        }
        locationView = (RelativeLayout) rootView.findViewById(R.id.rl_location);
        addressView = (TextView) rootView.findViewById(R.id.tv_location);
        // The whole rl_location container takes the tap, not only the address text.
        locationView.setOnClickListener(new LocationClickListener(this));
        super.createView(inflater);
        return rootView;
    }

    @Override
    public void refresh() {
        super.refresh();

        if (locationMessage != null) {
            // Skipped when no LocationMessage was bound, which leaves the address view's inflated
            // text in place.
            addressView.setText(locationMessage.address);
        }
    }

    @Override
    protected void bindMessage(MessageContent message) {
        if (message instanceof com.android.gmacs.message.content.LocationMessage)
            locationMessage = (LocationMessage) message;
    }
}
