/*
 * One comment row: setCommentInfo fills the avatar, nickname, time and content from a Comment and
 * keeps it for postReply, which posts a CommentReportRequest carrying its rent and comment ids on
 * the EventBus. Clicks, long clicks and avatar clicks are handled by listener objects given this
 * view. showPopup displays a PopupWindow, supplied beforehand through setPopupWindow, just above
 * the content text and grays that text's background.
 */
package com.obroria.android.ui.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.DetailEvents.CommentReportRequest;
import com.obroria.android.model.Comment;
import com.obroria.android.ui.dialog.CommentDialog;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.Logger;

public class DetailCommentItem extends FrameLayout {

	private ImageView avatarIv;
	private TextView nickTv;
	private TextView publishTimeTv;
	TextView contentTv;

	private PopupWindow popupWindow;
	CommentDialog commentTarget;

	/**
	 * Assigned in the two-argument constructor only after init has run, so init always sees false.
	 */
	boolean highlighted;
	Comment commentInfo;

	public DetailCommentItem(Context context, boolean highlighted) {
		this(context, null, 0);
		this.highlighted = highlighted;
	}

	public DetailCommentItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailCommentItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.detail_comment_item, this);

		avatarIv = (ImageView) findViewById(R.id.userAvatarIv);
		nickTv = (TextView) findViewById(R.id.commentNickTv);
		publishTimeTv = (TextView) findViewById(R.id.commentPublishTimeTv);
		contentTv = (TextView) findViewById(R.id.commentContentTv);

		setOnClickListener(new CommentItemMoreClickListener(this));
		setOnLongClickListener(new CommentItemLongClickListener(this));
		avatarIv.setOnClickListener(new CommentItemAvatarClickListener(this));
	}


	/**
	 * Does nothing until setPopupWindow has supplied a window. The dismiss listener and the
	 * content-click listener are reinstalled on every call, each built with this item.
	 */
	final void showPopup() {
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(new CommentItemDismissListener(this));
			View view = popupWindow.getContentView();
			if (view != null) {
				view.setOnClickListener(new CommentItemClickListener(this));
			}

			int[] local = new int[2];

			contentTv.getLocationOnScreen(local);
			// With BOTTOM gravity the y offset is measured up from the bottom edge, so when
			// screenHeight matches the window height the popup's bottom edge sits at the top of
			// the content text. For example, screenHeight 1920 and a text top at 800 give y 1120.
			int y = AppContext.screenHeight - local[1];

			popupWindow.showAtLocation(contentTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, y);
			contentTv.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		}
	}

	/**
	 * Needs setCommentInfo to have run first, otherwise commentInfo is null and this throws.
	 */
	final void postReply() {
		CommentReportRequest location = new CommentReportRequest();
		location.rentId = commentInfo.rentId;
		location.commentId = commentInfo.id;
		Logger.debug("comment", "comment_id: " + commentInfo.id);

		de.greenrobot.event.EventBus.getDefault().post(location);
	}

	public void setAvatarUrl(String url) {
		ImageRequest imageRequest = new ImageRequest();
		imageRequest.imageUrl = url;
		ImageManager.getInstance().display(imageRequest, avatarIv,
				R.mipmap.default_head_icon, R.mipmap.default_head_icon);
	}

	public void setNick(String nick) {
		nickTv.setText(nick);
	}

	public void setCommentPublishTime(String time) {
		publishTimeTv.setText(time);
	}

	public void setCommentContent(String content) {
		contentTv.setText(content);
	}

	public String getCommentContent() {
		return contentTv.getText().toString();
	}

	public void setCommentTarget(CommentDialog commentTarget) {
		this.commentTarget = commentTarget;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public void setCommentInfo(Comment info) {
		this.commentInfo = info;
		setNick(info.nickname);
		setCommentPublishTime(info.displayDay);
		setCommentContent(
				(TextUtils.isEmpty(info.toNickname) ? "" : ("@" + info.toNickname + ": ")) + info.content);
		setAvatarUrl(info.avatar);
	}
}
