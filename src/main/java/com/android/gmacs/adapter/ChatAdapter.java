/*
 * Feeds a chat ListView. It keeps an ordered list of ChatMessage objects and maps each one to a
 * static view type from its content type and whether it came from self. Each row is built by
 * inflating a notice, right or left bubble layout. A BaseMessageHolder from the MessageViewFactory
 * draws the bubble interior and is kept as the tag of the content view, so recycled rows reuse it.
 * Around the bubble the adapter sets avatars, time headers, send progress and the resend icon;
 * tapping the resend icon opens a confirm dialog whose listeners call back into resendMessage.
 */
package com.android.gmacs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.account.UserInfo;
import com.android.gmacs.activity.GmacsChatActivity;
import com.android.gmacs.activity.GmacsContactDetialInfoActivity;
import com.android.gmacs.chat.MessageHandler;
import com.android.gmacs.chat.holder.BaseMessageHolder;
import com.android.gmacs.chat.holder.MessageViewFactory;
import com.android.gmacs.image.ImageLoader;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.ChatMessage.ContactInfo;
import com.android.gmacs.message.MessageContent;
import com.android.gmacs.message.MsgTypes;
import com.android.gmacs.message.TalkItem;
import com.android.gmacs.util.TimeUtils;
import com.android.gmacs.view.ActionDialog;
import com.android.gmacs.view.CustomizedImageView;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter implements OnClickListener{
	
	protected LayoutInflater inflater;																	// 布局加载器  
	/**
	 * Held oldest first: addMessages reverses descending batches and prependMessages puts older
	 * items at index 0. shouldShowTime scans the positions before the current one, so this order
	 * decides where time headers appear.
	 */
	protected ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();							//消息列表
	private GmacsChatActivity chatActivity;
	private MessageViewFactory viewFactory = new MessageViewFactory();
	private TalkItem conversation;
	private boolean enabled = true; 
	private ChatMessage.ContactInfo peerUser;

	/**
	 * Each TYPE_ constant takes the counter's current value and then increments it, so the types
	 * run 0 to 11 in declaration order and VIEW_TYPE_COUNT ends at 12. inflateItemView and
	 * bindViewByType compare types by range, so the order of these lines matters.
	 */
	public static int VIEW_TYPE_COUNT = 0;
	public static int TYPE_HIDDEN = VIEW_TYPE_COUNT++;
	public static int TYPE_TIP = VIEW_TYPE_COUNT++;
	public static int TYPE_RIGHT_TEXT = VIEW_TYPE_COUNT++;
	public static int TYPE_RIGHT_AUDIO = VIEW_TYPE_COUNT++;
	public static int TYPE_RIGHT_IMAGE = VIEW_TYPE_COUNT++;
	public static int TYPE_RIGHT_GIF = VIEW_TYPE_COUNT++;
	public static int TYPE_RIGHT_LOCATION = VIEW_TYPE_COUNT++;
	public static int TYPE_LEFT_TEXT = VIEW_TYPE_COUNT++;
	public static int TYPE_LEFT_AUDIO = VIEW_TYPE_COUNT++;
	public static int TYPE_LEFT_IMAGE = VIEW_TYPE_COUNT++;
	public static int TYPE_LEFT_GIF = VIEW_TYPE_COUNT++;
	public static int TYPE_LEFT_LOCATION = VIEW_TYPE_COUNT++;
	
	/**
	 * When set, these take the place of the adapter's own onClick for avatar taps; rows pick up a
	 * change on their next bind.
	 */
	private OnClickListener leftHeadClickListener;
	private OnClickListener rightHeadClickListener;
	
	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}
	
	public ChatAdapter(Context context, TalkItem conversation) {
		// The cast requires the context to be a GmacsChatActivity; any other Context throws
		// ClassCastException here.
		chatActivity = (GmacsChatActivity) context;
		this.conversation = conversation;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 初始化对端用户信息, 用于显示在消息上
		peerUser = new ContactInfo(false);
		// The peer fields are copied once, at construction; setConversation replaces only
		// conversation and leaves peerUser as it is.
		if (this.conversation != null) {
			peerUser.avatarUrl = this.conversation.otherUserAvatar;
			peerUser.userName = this.conversation.otherUserName;
			peerUser.userId = this.conversation.otherUserId;
			peerUser.source = this.conversation.otherUserSource;
		}
	}
	
	public void setConversation(TalkItem conversation) {
		this.conversation = conversation;
	}
	
	public void clearMessages() {
		messages.clear();
		notifyDataSetChanged();
	}
	
	public void setViewFactory(MessageViewFactory viewFactory) {
		this.viewFactory = viewFactory;
	}
	
	/**
	 * Compares only the first and last entries by detail.updateTime, treating a null message or
	 * detail as time 0. For example, times [300, 200, 100] give 300 > 100, so the list counts as
	 * descending. Lists of zero or one item, and lists whose end times are equal, count as not
	 * descending.
	 */
	private static boolean isDescending(List<ChatMessage> msgList) {
		if (msgList == null || msgList.size() <= 1) {
			return false;
		}
		
		ChatMessage firstMsg = msgList.get(0);
		long firstMsgTime = 0;
		if (firstMsg != null && firstMsg.detail != null) {
			firstMsgTime = firstMsg.detail.updateTime;
		}
		ChatMessage endMsg = msgList.get(msgList.size() - 1);
		long endMsgTime = 0;
		if (endMsg != null && endMsg.detail != null) {
			endMsgTime = endMsg.detail.updateTime;
		}
		if (firstMsgTime > endMsgTime) {
			return true;
		} else {
			return false;
		}
	}

	public void addMessage(ChatMessage msg) {
		if(msg != null) {
			messages.add(msg);
			notifyDataSetChanged();
		}
	}
	
	public void addMessages(List<ChatMessage> msgList) {
		if (msgList != null && msgList.size() > 0) {
			// Descending batches are walked from the end so they are appended oldest first; for
			// example, [t3, t2, t1] is added as t1, t2, t3.
			if (isDescending(msgList)) {
				for (int i = msgList.size() - 1; i >= 0; i--) {
					messages.add(msgList.get(i));
				}
			} else {
				messages.addAll(msgList);
			}
			notifyDataSetChanged();
		}
	}
	
	public void prependMessages(List<ChatMessage> messages) {
		if (messages != null && messages.size() > 0) {
			// Inserting each item at index 0 reverses the batch, so input is expected newest
			// first: [t5, t4] ends up as t4, t5 ahead of the existing items.
			for(ChatMessage msg: messages) {
				this.messages.add(0,msg);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return messages!=null?messages.size():0;
	}
	
	public ChatMessage getMessage(int index) {
		// An out-of-range index returns null instead of throwing.
		if( index >= 0  && index <= messages.size() - 1) {
			return this.messages.get(index);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Any content type other than tip, text, audio, image, location or gif stays TYPE_HIDDEN,
		// and getView renders it as a gone TextView. A tip uses one type for both sides; for other
		// types fromSelf picks the right-hand family for own messages and the left-hand family
		// otherwise.
		int itemType = TYPE_HIDDEN;
		ChatMessage msg = messages.get(position);

		String dataType = msg.detail.getContent().type;
		if("tip".equals(dataType)) {
			itemType = TYPE_TIP;
		} else if (msg.detail.fromSelf) {// 左或者右
			if ("text".equals(dataType)) {
				itemType = TYPE_RIGHT_TEXT;
			} else if ("audio".equals(dataType)){
				itemType = TYPE_RIGHT_AUDIO;
			} else if ("image".equals(dataType)){
				itemType = TYPE_RIGHT_IMAGE;
			} else if ("location".equals(dataType)){
				itemType = TYPE_RIGHT_LOCATION;
			} else if ("gif".equals(dataType)){
				itemType = TYPE_RIGHT_GIF;
			}
		} else {
			if ("text".equals(dataType)) {
				itemType = TYPE_LEFT_TEXT;
			} else if ("audio".equals(dataType)){
				itemType = TYPE_LEFT_AUDIO;
			} else if ("image".equals(dataType)){
				itemType = TYPE_LEFT_IMAGE;
			} else if ("location".equals(dataType)){
				itemType = TYPE_LEFT_LOCATION;
			} else if ("gif".equals(dataType)){
				itemType = TYPE_LEFT_GIF;
			}
		}
		return itemType;
	}
	
	/**
	 * 对于左右气泡类，如果想要定制气泡内容的UI，请在inflateItemView()<br> 
	 * 和bindViewByType()方法中进行操作，<br>
	 * 如果不满足需求，也可以直接重写这个方法。
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ChatMessage msg = messages.get(position);
		int viewType = getItemViewType(position);

		BaseMessageHolder messageViewHolder = null;
		// A new row is inflated, its child views are cached in a ViewHolder tag, and a factory
		// holder renders the bubble into contentView. A recycled row reuses both tags instead;
		// ListView returns views of the same type because getViewTypeCount reports every type.
		if (view == null) {
			viewHolder = new ViewHolder();
			// Hidden rows return before any ViewHolder is attached, so a recycled hidden view
			// carries no tag and has to be returned before the getTag call below.
			if (viewType == TYPE_HIDDEN) {
				TextView hiddenView = new TextView(chatActivity);
				hiddenView.setVisibility(View.GONE);
				return hiddenView;
			}
			view = inflateItemView(viewType);
			findViews(view, viewHolder);
			messageViewHolder = viewFactory.createHolder(msg.detail.getContent());
			View contentView = messageViewHolder.render(msg.detail.getContent(), viewHolder.contentView,
					inflater, position, this, chatActivity);
			// Runs after render because it looks for a send_progress bar inside the rendered
			// bubble, which then replaces the row-level bar.
			bindSendProgress(viewHolder, contentView);
			viewHolder.contentView.setTag(messageViewHolder);
		} else {
			if (viewType == TYPE_HIDDEN) {
				return view;
			}
			viewHolder = (ViewHolder) view.getTag();
			messageViewHolder = (BaseMessageHolder) viewHolder.contentView.getTag();
		}

		/** 初始化消息信息，绑定holder和消息 */
		messageViewHolder.init(position, this, chatActivity, msg.detail.getContent());
		// Runs on every bind, recycled rows included, so progress and resend visibility follow the
		// current message and not the one the view showed before.
		updateSendStatus(msg.detail.getContent(), viewHolder);
		messageViewHolder.refresh();
		bindViewByType(viewHolder, position, viewType);
		// System talks never show time headers; for other conversations shouldShowTime decides for
		// each position.
		if(!MsgTypes.isSystemTalk(conversation)){
			if(shouldShowTime(position)) {
				String timeString = TimeUtils.formatMessageTime(msg.detail.updateTime);
				viewHolder.timeText.setText(timeString);
				viewHolder.timeText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.timeText.setVisibility(View.GONE);
			}
		} else {
			viewHolder.timeText.setVisibility(View.GONE);
		}
		if (viewHolder.resendIcon != null) {
			// The message is stored on the icon so resendMessage can read it back once the dialog
			// is confirmed. A new listener is attached on each bind, so it holds this row's
			// holder.
			viewHolder.resendIcon.setTag(msg);
			viewHolder.resendIcon.setOnClickListener(new ResendDialogListener(viewHolder));
		}
		return view;
	}
	
	/**
	 * A view id missing from the inflated layout leaves its field null, which is why resendIcon
	 * and sendProgress are null-checked before use.
	 */
	private void findViews(View view, ViewHolder viewHolder) {
		viewHolder.timeText = (TextView) view.findViewById(R.id.time);
		viewHolder.contentView = (ViewGroup) view.findViewById(R.id.content_item);
		viewHolder.leftHead = (CustomizedImageView) view.findViewById(R.id.left_head);
		viewHolder.rightHead = (CustomizedImageView) view.findViewById(R.id.right_head);
		viewHolder.leftNameText = (TextView) view.findViewById(R.id.left_name);
		viewHolder.rightNameText = (TextView) view.findViewById(R.id.right_name);
		viewHolder.sendProgress = (ProgressBar) view.findViewById(R.id.send_progress);
		viewHolder.resendIcon = (ImageView) view.findViewById(R.id.right_failed_sendf);
		// getView reads this tag back when the row is recycled.
		view.setTag(viewHolder);
	}
	
	/**
	 * 按照不同的type，显示不同的气泡
	 * @param viewType
	 * @return
	 */
	protected View inflateItemView(int viewType) {
		View view = null;
		// The ranges follow the constant order: types 0-1 use the notice layout, 2-6 the right
		// layout and 7-11 the left layout; any higher type gets null.
		if (viewType < TYPE_RIGHT_TEXT) {
			view = inflater.inflate(R.layout.gmacs_adapter_chat_notice_item, null);
		} else if (viewType < TYPE_LEFT_TEXT) {
			view = inflater.inflate(R.layout.gmacs_adapter_chat_right_item, null);
		} else if (viewType <= TYPE_LEFT_LOCATION) {
			view = inflater.inflate(R.layout.gmacs_adapter_chat_left_item, null);
		}
		return view;
	}
	
	/**
	 * 按照不同的type，绑定不同的view
	 * @param viewHolder
	 * @param position
	 * @param viewType
	 * @return type超出内置类型范围时返回true，否则返回false
	 */
	protected boolean bindViewByType(ViewHolder viewHolder, int position, int viewType) {
		boolean isCustomizeView = false;
		// Hidden and tip types bind no avatar; types above TYPE_LEFT_LOCATION bind nothing and
		// return true.
		if (viewType < TYPE_RIGHT_TEXT) {
		} else if (viewType < TYPE_LEFT_TEXT) { // 右边头像
			bindRightHead(viewHolder, position);
		} else if (viewType <= TYPE_LEFT_LOCATION) {
			bindLeftHead(viewHolder, position);
		} else {
			isCustomizeView = true;
		}
		return isCustomizeView;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * 判断是否需要显示时间
	 * @param position
	 * @return
	 */
	public boolean shouldShowTime(int position) {
		// Replays the header decision over the earlier messages. minTime moves to a message's time
		// whenever that time is more than 300000 ms from the last shown time, so it ends as the
		// time of the last header before position. Example: times 1000000, 1100000, 1400000,
		// 1450000 give headers at indices 0 and 2. For index 2 the gap is 400000 from 1000000; for
		// index 3 the gap is only 50000 from 1400000.
		if (messages != null && messages.size() > 0 && position < messages.size()) {
			long minTime = 0;
			// 遍历当前消息之前的消息，记录最后一条显示时间的消息时间为minTime
			for (int i = 0 ; i < position; i++) {
				ChatMessage msg = messages.get(i);
				// Null messages and messages with no positive time are skipped and never move
				// minTime.
				if(msg == null || msg.detail.updateTime <= 0) { // 时间异常，没有时间
					continue;
				}
				long tempTime = msg.detail.updateTime;
				if (Math.abs(tempTime - minTime) > 300000L) {
					minTime = tempTime;
				}
			}
			// 与上次显示的时间相差超过阈值时显示
			ChatMessage msg = messages.get(position);
			if (msg != null && Math.abs(msg.detail.updateTime - minTime) > 300000L) {
				return true;
			}
		}
		return false;
	}
	
	public void removeMessage(int position) {
		// The message is removed locally first, and then its localId is sent through the activity
		// in a deleteMsgAction intent. An out-of-range position throws before anything is sent.
		ChatMessage msg = messages.remove(position);
		notifyDataSetChanged();
		final Intent intent = new Intent(MessageHandler.deleteMsgAction);
		final List<Long> list = new ArrayList<Long>();
		list.add(msg.localId);
		chatActivity.sendIntent(intent, list);
	}
	
	/**
	 * Overridable drawables passed to ImageLoader.displayAvatar as the default avatar; both sides
	 * default to the same resource.
	 */
	protected int getLeftDefaultAvatar() {
		return R.drawable.gmacs_ic_default_avatar;
	}
	
	protected int getRightDefaultAvatar() {
		return R.drawable.gmacs_ic_default_avatar;
	}

	public void bindLeftHead(ViewHolder view, int position) {
		// onClick reads the ContactInfo tag set here to open the detail page. A null info leaves
		// the tag null, and onClick then ignores the tap.
		ContactInfo info = getSenderInfo(position);
		if (info != null) {
			ImageLoader.getInstance().displayAvatar(info.avatarUrl, view.leftHead, getLeftDefaultAvatar());
		}
		view.leftNameText.setVisibility(View.GONE);
		view.leftHead.setTag(info);
		if (leftHeadClickListener != null) {
			view.leftHead.setOnClickListener(leftHeadClickListener);
		} else {
			view.leftHead.setOnClickListener(this);
		}
	}
	
	public void bindRightHead(ViewHolder view, int position) {
		// Always shows the signed-in user's avatar from UserInfo, whatever the message.
		ImageLoader.getInstance().displayAvatar(UserInfo.getInstance().getAvatar(), view.rightHead, getRightDefaultAvatar());
		view.rightNameText.setVisibility(View.GONE);
		if (rightHeadClickListener != null) {
			view.rightHead.setOnClickListener(rightHeadClickListener);
		} else {
			view.rightHead.setOnClickListener(this);
		}
	}
	
	protected ContactInfo getSenderInfo(int position) {
		// With a conversation, every incoming message shows the single peer; without one, each
		// message's own sender is used.
		return (conversation != null) ? peerUser : messages.get(position).sender;
	}

	@Override
	public void onClick(View v) {
		// The own avatar opens the detail page with the current user's data and the normal message
		// type. The peer avatar uses the ContactInfo tag from bindLeftHead together with the
		// conversation's msgType.
		if(v.getId() == R.id.right_head) { // 点击右边头像
			Intent intent = new Intent(chatActivity, GmacsContactDetialInfoActivity.class);
			intent.putExtra("userid", UserInfo.getInstance().getUserId());
			intent.putExtra("name", UserInfo.getInstance().getUserName());
			intent.putExtra("avatar", UserInfo.getInstance().getAvatar());
			intent.putExtra("usersource", UserInfo.getInstance().getSource());
			intent.putExtra("msgType", CommonPB.MsgType.MSGTYPE_NORMAL);
			chatActivity.startActivity(intent);
		} else if (v.getId() == R.id.left_head) { // 点击左边头像
			Object tag = v.getTag();
			if(tag == null) {
				return;
			}
			if(tag instanceof ContactInfo) {
				ContactInfo info = (ContactInfo) tag;
				Intent intent = new Intent(chatActivity, GmacsContactDetialInfoActivity.class);
				intent.putExtra("userid", info.userId);
				intent.putExtra("name", info.userName);
				intent.putExtra("avatar", info.avatarUrl);
				intent.putExtra("usersource", info.source);
				// Reads conversation directly and has no null check for it; in practice the
				// ContactInfo tag comes from peerUser only when a conversation exists.
				intent.putExtra("msgType", conversation.msgType);
				chatActivity.startActivity(intent);
			}
		}
	}
	
	/**
	 * Caches one row's child views so a recycled row skips the lookups; findViews stores it as the
	 * row's tag.
	 */
	public class ViewHolder {
		 public TextView timeText;
		 public TextView leftNameText;
		 public TextView rightNameText;
		 public CustomizedImageView leftHead;
		 public CustomizedImageView rightHead;
		 public ViewGroup contentView;
		 public ProgressBar sendProgress;
		 public ImageView resendIcon;
	}
	
	/**
	 * Derives three states from message.detail: while sending, only the progress bar shows; once
	 * finished and resendable, only the resend icon shows; once finished otherwise, both are
	 * hidden. A null message leaves the views untouched.
	 */
	public void updateSendStatus(MessageContent message, ViewHolder viewHolder) {
		
		if (message != null) {
			if (!message.detail.isSending()) {
				if (message.detail.isResendable()) { // 发送失败
					if (viewHolder.resendIcon != null) {
						viewHolder.resendIcon.setVisibility(View.VISIBLE);
					}
				} else { // 发送成功
					if (viewHolder.resendIcon != null) {
						viewHolder.resendIcon.setVisibility(View.GONE);
					}
				}
				if (viewHolder.sendProgress != null) {
					viewHolder.sendProgress.setVisibility(View.GONE);
				}
			} else { // 发送中
				if (viewHolder.resendIcon != null) {
					viewHolder.resendIcon.setVisibility(View.GONE);
				}
				if (viewHolder.sendProgress != null) {
					viewHolder.sendProgress.setVisibility(View.VISIBLE);
				}
			}	
		}
	}

	/**
	 * Created on each bind with that row's holder; the confirm and dismiss listeners reach the
	 * adapter and the holder back through this object.
	 */
	class ResendDialogListener implements OnClickListener {
		
		final ChatAdapter adapter = ChatAdapter.this;
		ViewHolder holder;
		public ResendDialogListener(ViewHolder holder) {
			this.holder = holder;
		}
		
		@Override
		public void onClick(View v) {
			final ActionDialog.ActionDialogBuilder dialog = new ActionDialog.ActionDialogBuilder(chatActivity, 3);
			dialog.setButtons("是否重新发送?", "重发", "取消",
					new ResendConfirmListener(this, dialog),
					new DismissListener(this, dialog)).create().show();
		}

	}

	/**
	 * The icon is hidden and progress shown before the activity is asked to resend, so the row
	 * shows the sending state until the next bind runs updateSendStatus.
	 */
	protected void resendMessage(ViewHolder holder) {
		if (chatActivity != null) {
			ChatMessage msg = (ChatMessage) holder.resendIcon.getTag();
			if (holder.resendIcon != null) {
				holder.resendIcon.setVisibility(View.GONE);
			}
			if (holder.sendProgress != null) {
				holder.sendProgress.setVisibility(View.VISIBLE);
			}
			chatActivity.resendMessage(msg);
		}
	}

	private void bindSendProgress(ViewHolder viewHolder, View contentView) {
		// Runs only when both the bubble's bar and the row's bar exist. The row's bar is hidden
		// and the holder then points at the bubble's bar, so later status updates drive that one.
		final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.send_progress);
		if (progressBar != null && viewHolder.sendProgress != null) {
			viewHolder.sendProgress.setVisibility(View.GONE);
			viewHolder.sendProgress = progressBar;
		}
	}
	
	public void setLeftHeadClickListener(OnClickListener listener) {
		this.leftHeadClickListener = listener;
	}

	public void setRightHeadClickListener(OnClickListener listener) {
		this.rightHeadClickListener = listener;
	}
	
}
