/*
 * Click handler for the notice text, passing the content's type, content and its url to the chat
 * listener.
 */
package com.android.gmacs.wumi.assist.holder;

import android.view.View;

class AssistLinkClickListener implements View.OnClickListener{
    final AssistViewHolder holder;

    AssistLinkClickListener(AssistViewHolder holder){this.holder = holder;}

    @Override
    public void onClick(View v) {
        holder.chatActivity.getListener().onResult(holder.content.type, holder.content, holder.content.url, null);
    }
}
