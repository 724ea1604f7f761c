/*
 * Click handler for a listing card, passing its type and content to the chat listener with no url
 * or extra.
 */
package com.android.gmacs.wumi.assist.holder;

import android.view.View;

class RentHouseClickListener implements View.OnClickListener {
    final RentHouseViewHolder holder;

    RentHouseClickListener(RentHouseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.chatActivity.getListener().onResult(holder.content.type, holder.content, null, null);
    }
}
