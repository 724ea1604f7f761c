/*
 * Header above the comments on a listing detail page: it inflates its layout and shows an avatar,
 * a comment count and a hint on the edit button that depends on whether the listing offers a
 * house. The edit button's click handler is a CommentHeaderClickListener given this view, which
 * can read the package-private targetId and commentTarget stored by setCommentTarget.
 */
package com.obroria.android.ui.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.ui.dialog.CommentDialog;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;

/**
 * 房源详情页的 评论区的 header
 */
public class DetailCommentHeader extends FrameLayout {

	private ImageView avatarIv;
	private TextView commentCountTv;
	private TextView editCommentBtn;

	String targetId;
	CommentDialog commentTarget;

	public DetailCommentHeader(Context context) {
		this(context, null, 0);
	}

	public DetailCommentHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailCommentHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.detail_comment_header, this);
		avatarIv = (ImageView) findViewById(R.id.userAvatarIv);
		commentCountTv = (TextView) findViewById(R.id.commentCountTv);
		editCommentBtn = (TextView) findViewById(R.id.editCommentBtn);
		editCommentBtn.setOnClickListener(new CommentHeaderClickListener(this));
	}

	public void setCommentTarget(CommentDialog commentTarget, String id) {
		this.targetId = id;
		this.commentTarget = commentTarget;
	}

	/**
	 * A count of 0 shows the label alone with its trailing space; a count of 5 shows the label
	 * followed by "5".
	 */
	public void setCommentCount(int count) {
		commentCountTv.setText(new StringBuilder("留言 ").append((count == 0) ? "" : count).toString());
	}

	public void setIsHasHouse(boolean isOwner) {
		if (isOwner) {
			editCommentBtn.setHint("我来和房东聊聊~");
		} else {
			editCommentBtn.setHint("我来和TA聊聊~");
		}
	}

	public void setAvatarUrl(String url) {
		ImageRequest imageRequest = new ImageRequest();
		imageRequest.imageUrl = url;
		ImageManager.getInstance().display(imageRequest, avatarIv,
				R.mipmap.default_head_icon, R.mipmap.default_head_icon);
	}

	/**
	 * Reads the button's text, not its hint, so it returns an empty string while only the hint is
	 * showing.
	 */
	public String getComment() {
		return editCommentBtn.getText().toString();
	}

}
