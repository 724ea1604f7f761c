/*
 * Holds one emoji cell's drawable resource id and the text code inserted for it.
 */
package com.android.gmacs.view.emoji;

public class EmojiItem {

	/** 表情图片资源 */
	private int resId;

	/** 表情码 */
	private String code;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
