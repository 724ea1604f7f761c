/*
 * Pull-to-refresh handler for the chat list that asks the activity for another page of messages
 * unless a request is already in flight.
 */
package com.android.gmacs.activity;

import android.widget.ListView;

import com.android.gmacs.util.ToastUtils;
import com.android.gmacs.view.listview.XXListView;

class ChatRefreshListener implements XXListView.OnRefreshListener {
        final GmacsChatActivity activity;

        ChatRefreshListener(GmacsChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            // loading stays true until ChatEventListener receives the page. Meanwhile a toast is
            // shown and the header is reset, so requests do not overlap.
            if (activity.loading) {
                ToastUtils.showToast("数据正在请求，请耐心等待");
                if (activity.listView != null)
                    activity.refreshListView();
                return;
            }
            // Transcript mode is turned off first so the list does not jump to the bottom when
            // older messages arrive.
            activity.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            activity.requestMessageList();
        }
    }
