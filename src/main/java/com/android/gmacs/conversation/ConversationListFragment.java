/*
 * Shows the user's conversations in a list, loading them by sending the get-talks action and
 * keeping them current through subscriptions to change, delete and remark actions, all delivered
 * to one TalkListCallback that refills the shared talks list. Taps open a chat with the chosen
 * contact; long presses open an action sheet to mark a conversation read or delete it, both sent
 * as actions to the same callback. Subclasses can turn on a disconnected banner, fed by a
 * broadcast receiver registered only while resumed, and can react to list changes through
 * onTalksUpdated.
 */
package com.android.gmacs.conversation;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.account.Actions;
import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.account.LoginManager;
import com.android.gmacs.adapter.ConversationAdapter;
import com.android.gmacs.chat.TalkHandler;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.MessageSender;
import com.android.gmacs.message.TalkItem;
import com.android.gmacs.util.ChatIntents;
import com.android.gmacs.view.ActionDialog;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	protected ListView listView;
	protected LinearLayout emptyPromptView;
	private LinearLayout hiddenView;
	/**
	 * Backing list shared with the adapter and refilled in place by TalkListCallback, so the
	 * adapter sees changes after notifyDataSetChanged.
	 */
	protected ArrayList<TalkItem> talks = new ArrayList<>();
	ConversationAdapter adapter;

	private LinearLayout headerView;
	private LinearLayout disconnectedHeader;

	private IntentFilter connectionFilter = new IntentFilter(
			Actions.ACTION_CONNECTION_STATE_CHANGED);
	private BroadcastReceiver connectionReceiver = new ConnectionReceiver(this);
	LinearLayout disconnectedHeaderContainer;

	final void updateConnectionStatus(int status) {
		// Called from the receiver and from loadData; does nothing when the banner was not built.
		// Statuses other than connected and disconnected leave the banner as it is.
		if (disconnectedHeaderContainer == null)
			return;
		switch (status) {
		case CommonPB.ConnectionStatus.STATUS_DISCONNECTED_VALUE:
			disconnectedHeader.setVisibility(View.VISIBLE);
			break;

		case CommonPB.ConnectionStatus.STATUS_CONNECTED_VALUE:
			disconnectedHeader.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private IntentCallback talkCallback = new TalkListCallback(this);

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Must be set before the base onCreateView, which inflates this id into the shared window
		// layout.
		setContentLayout(R.layout.gmacs_conversation_list);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected LinearLayout getHeaderView() {
		return headerView;
	}

	/**
	 * Returns false here, so the banner, its receiver and connection updates stay off unless a
	 * subclass overrides this.
	 */
	protected boolean shouldShowDisconnectedHeader() {
		return false;
	}

	@Override
	protected void initViews() {
		setTitle("微聊");
		titleBar.rightView.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.lv_conversation_list);
		emptyPromptView = (LinearLayout) findViewById(R.id.ll_conversation_list_empty_prompt);
		hiddenView = (LinearLayout) findViewById(R.id.ll_conversation_hiddenview);

		// Header for subclasses to fill through getHeaderView; it starts empty and is added above
		// the list rows.
		headerView = new LinearLayout(getActivity());
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		// The banner is wrapped in a container so the container can be a list header while the
		// banner inside is shown or hidden.
		if (shouldShowDisconnectedHeader()) {
			disconnectedHeaderContainer = new LinearLayout(getActivity());
			disconnectedHeaderContainer
					.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));

			disconnectedHeader = (LinearLayout) LayoutInflater
					.from(getActivity())
					.inflate(
							R.layout.gmacs_conversation_disconnected_header,
							disconnectedHeaderContainer, false);
			disconnectedHeaderContainer.addView(disconnectedHeader);
		}
	}

	@Override
	protected void loadData() {
		// The first status is read from LoginManager so the banner is right before any broadcast
		// arrives; this header is added before headerView so it sits on top.
		if (disconnectedHeaderContainer != null) {
			updateConnectionStatus(LoginManager.getInstance()
					.getConnectionStatus());
			listView.addHeaderView(disconnectedHeaderContainer);
		}

		listView.addHeaderView(headerView);
		adapter = new ConversationAdapter(getActivity(), talks);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// The first fetch and later change, delete and remark actions all reach talkCallback,
		// which replaces talks with the list it receives.
		startIntentWithCallback(new Intent(TalkHandler.getTalksAction), talkCallback);
		subscribe(talkCallback, TalkHandler.changeTalkAction,
				TalkHandler.deleteTalkAction, TalkHandler.remarkChangedAction);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 因为有headerView的存在，position数值需要相应的减去 headerView 的数量
		// 如果点击的是headerView ，下面的数值会是负数，此时不需要拉起聊天
		position -= this.listView.getHeaderViewsCount();
		// With two headers, tapping list row 2 gives position 0, the first talk; tapping a header
		// gives a negative number and is ignored.
		if (position < 0 || position >= talks.size())
			return;

		TalkItem talk = talks.get(position);
		ChatMessage.ContactInfo contact = new ChatMessage.ContactInfo(false);
		contact.userId = talk.otherUserId;
		contact.userName = talk.otherUserName;
		contact.source = talk.otherUserSource;
		contact.avatarUrl = talk.otherUserAvatar;
		Intent chatIntent = ChatIntents.createChatIntent(getActivity(), contact,
				talk.msgType);
		startActivity(new Intent(chatIntent));
		// The talk handler stops listening to MessageSender while a chat is open; onResume adds it
		// back when this screen returns.
		MessageSender.getInstance().removeListener(GmacsManager.getInstance().getTalkHandler());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean result = false;
		ActionDialog.ActionDialogBuilder actionSheet = new ActionDialog.ActionDialogBuilder(getActivity(),
				1);

		// 因为有headerView的存在，position数值需要相应的减去 headerView 的数量
		// 如果点击的是headerView ，下面的数值会是负数，此时需要防止越界
		position -= this.listView.getHeaderViewsCount();
		// Header rows return false, so the long press is reported as not handled.
		if (position >= 0 && position < talks.size()) {
			result = true;
			TalkItem talk = talks.get(position);
			
			if (talk.unreadCount > 0) {
				actionSheet.setItems(new String[] { "标为已读", "删除该聊天" });
			} else {
				actionSheet.setItems(new String[] { "删除该聊天" });
			}
			
			actionSheet.setItemClickListener(new ConversationActionListener(this,
					talk, actionSheet)).create().show();
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Register and unregister use the same condition, so the receiver is registered only
		// between onResume and onPause.
		if (shouldShowDisconnectedHeader()) {
			getActivity().unregisterReceiver(connectionReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MessageSender.getInstance().addListener(GmacsManager.getInstance().getTalkHandler());
		if (shouldShowDisconnectedHeader()) {
			getActivity().registerReceiver(connectionReceiver,
					connectionFilter);
		}
	}

	@Override
	public void onDestroy() {
		unsubscribe(TalkHandler.changeTalkAction,
				TalkHandler.deleteTalkAction, TalkHandler.remarkChangedAction);
		super.onDestroy();
	}

	/**
	 * With no talks the list takes only the height its content needs; otherwise it fills the
	 * parent.
	 */
	void updateList(List<TalkItem> items, boolean isEmpty) {
		if (isEmpty) {
			listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			listView.requestLayout();
		} else {
			listView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			listView.requestLayout();
		}
		onTalksUpdated(items, isEmpty);
	}

	/**
	 * Empty hook for subclasses; items is the talk listener's items, or null when there is no
	 * listener.
	 */
	protected void onTalksUpdated(List<TalkItem> items, boolean isEmpty) {

	}

	void deleteTalk(String otherId, int source) {
		// otherId and source travel as action arguments, and the result comes back to talkCallback
		// like the first load.
		startIntentWithCallback(new Intent(TalkHandler.deleteTalkAction), talkCallback,
				otherId, source);
	}

	void markTalkRead(String otherId, int source) {
		startIntentWithCallback(new Intent(TalkHandler.updateReadAction), talkCallback,
				otherId, source);
	}
}
