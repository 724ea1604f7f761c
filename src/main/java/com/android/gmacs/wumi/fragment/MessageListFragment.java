/*
 * Extends the base conversation list so that the talks passed to onTalksUpdated appear as fixed
 * rows in the list's header instead of in the list. Each row opens its own chat through
 * PinnedTalkClickListener. initViews removes the back action. setUpListener is a hook for
 * subclasses and runs after loadData. pinnedTalks and pinnedAdapter live across updates, and the
 * adapter reads the same list object that each update refills.
 */
package com.android.gmacs.wumi.fragment;

import android.widget.LinearLayout;

import com.android.gmacs.adapter.ConversationAdapter;
import com.android.gmacs.conversation.ConversationListFragment;
import com.android.gmacs.message.TalkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab: the conversation list with the disconnected header, and the talks a session
 * keeps apart (the assistant) pinned above the list.
 */
public class MessageListFragment extends ConversationListFragment {
    /**
     * Refilled in place and never replaced, because pinnedAdapter was built on this exact list.
     */
    private final List<TalkItem> pinnedTalks = new ArrayList<>();
    private ConversationAdapter pinnedAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        setUpView();
    }

    @Override
    protected void loadData() {
        super.loadData();
        setUpListener();
    }

    /**
     * A tab has nothing to go back to.
     */
    protected void setUpView() {
        titleBar.setBackListener(null);
    }

    protected void setUpListener() {
    }

    @Override
    protected boolean shouldShowDisconnectedHeader() {
        return true;
    }

    @Override
    protected void onTalksUpdated(List<TalkItem> items, boolean isEmpty) {
        // A null items clears the list, so the loop below leaves the header empty.
        pinnedTalks.clear();
        if (items != null) {
            pinnedTalks.addAll(items);
        }
        if (pinnedAdapter == null) {
            pinnedAdapter = new ConversationAdapter(getActivity(), pinnedTalks);
        }
        LinearLayout header = getHeaderView();
        // The header is rebuilt from scratch on every update, so child i always matches
        // pinnedTalks.get(i).
        header.removeAllViews();
        for (int i = 0; i < pinnedTalks.size(); i++) {
            header.addView(pinnedAdapter.getView(i, null, header));
            header.getChildAt(i).setOnClickListener(new PinnedTalkClickListener(this, pinnedTalks.get(i)));
        }
    }
}
