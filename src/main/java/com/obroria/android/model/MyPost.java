/*
 * Holds one post's values as private fields behind accessors that only store and return; the
 * caller fills it field by field through setters, and nothing is checked or converted.
 */
package com.obroria.android.model;

/**
 * One of the signed-in user's own posts, as UserParser.parseRents reads it.
 */
public class MyPost {
	private String rentId;
	private String rentType;
	private String address;
	/**
	 * Counts and price are kept as the strings that were set, so a reader must parse them before
	 * doing arithmetic and must handle null or non-numeric text itself.
	 */
	private String imageCount;
	private String viewCount;
	private String commentCount;
	private String price;
	/**
	 * The only int field, so an unset status reads 0, while every string field reads null until
	 * set.
	 */
	private int status;
	private String nickname;
	private String roomKind;
	private String layout;

	public String getRentId() {
		return rentId;
	}

	public void setRentId(String rentId) {
		this.rentId = rentId;
	}

	public String getRentType() {
		return rentType;
	}

	public void setRentType(String rentType) {
		this.rentType = rentType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImageCount() {
		return imageCount;
	}

	public void setImageCount(String imageCount) {
		this.imageCount = imageCount;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRoomKind() {
		return roomKind;
	}

	public void setRoomKind(String roomKind) {
		this.roomKind = roomKind;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

}
