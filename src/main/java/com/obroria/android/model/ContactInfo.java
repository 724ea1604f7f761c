package com.obroria.android.model;

/**
 * Holds a nickname plus phone, WeChat and QQ contact strings; the nickname field is public while
 * the other three are only reachable through accessors.
 */
public class ContactInfo extends BaseBean {

	public String nickname;
	private String phone;
	private String wechat;
	private String qq;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}


	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}
}
