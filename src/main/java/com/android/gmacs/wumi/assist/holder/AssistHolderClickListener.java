/*
 * Click handler for a whole assist notice row, passing the content's type and content to the chat
 * listener with no url.
 */
package com.android.gmacs.wumi.assist.holder;

import android.view.View;

class AssistHolderClickListener implements View.OnClickListener {
    final AssistViewHolder holder;

    AssistHolderClickListener(AssistViewHolder holder) {
        this.holder = holder;}

    @Override
    public void onClick(View view) {
        holder.chatActivity.getListener().onResult(holder.content.type, holder.content, null, null);
    }
}
