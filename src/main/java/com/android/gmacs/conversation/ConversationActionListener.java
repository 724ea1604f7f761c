/*
 * Carries out the choice a user picks from a conversation's long-press action sheet, then closes
 * the sheet.
 */
package com.android.gmacs.conversation;

import android.view.View;
import android.widget.AdapterView;

import com.android.gmacs.message.TalkItem;
import com.android.gmacs.view.ActionDialog;

class ConversationActionListener implements AdapterView.OnItemClickListener {
    final ConversationListFragment fragment;
    final TalkItem talk;
    final ActionDialog.ActionDialogBuilder actionSheet;

    ConversationActionListener(ConversationListFragment fragment, TalkItem talk,
                               ActionDialog.ActionDialogBuilder actionSheet) {
        this.fragment = fragment;
        this.talk = talk;
        this.actionSheet = actionSheet;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item order matches the sheet built in onItemLongClick: with unread messages it is
        // mark-read then delete, otherwise delete only, so position 0 means different actions in
        // the two cases.
        if (talk.unreadCount > 0) {
            if (position == 0) {
            	// 置为已读
                fragment.markTalkRead(talk.otherUserId, talk.otherUserSource);
            } else if (position == 1) {
                // 删除聊天
                fragment.deleteTalk(talk.otherUserId, talk.otherUserSource);
            }
        } else {
            if (position == 0) {
                // 删除聊天
                fragment.deleteTalk(talk.otherUserId, talk.otherUserSource);
            }
        }
       
        // The sheet is dismissed for every position, including ones that map to no action.
        actionSheet.dismiss();
    }
}
