/*
 * Carries one user's profile as a mutable bean whose accessors only store and return. The avatar
 * and uploaded-avatar accessor pairs share one field, and GmacsHelper reads the id, nickname and
 * avatar to build chat contacts.
 */
package com.obroria.android.model;

import java.util.List;

public class UserProfile extends BaseBean {

	/**
	 * GmacsHelper passes this as the chat contact's user id, and that helper treats it as the IM
	 * id of a WUMI-source user.
	 */
	private String userId;

	/**
	 * Backs both the avatar and the uploaded-avatar accessors, so setting it through either pair
	 * changes what both getters return.
	 */
	private String avatar;

	private String constellation;// 星座

	/**
	 * Becomes the chat contact's name. When the greeting owner's nickname is null or empty,
	 * sendGreeting falls back to its nameless text.
	 */
	private String nickname;

	private String sex;

	private String birthdate;

	private String industry;

	private String activityImage;

	private String address;
	private String mobile;
	private String school;

	/**
	 * Like online and hasActivity, this boolean reads false until it is set, whereas the string
	 * fields read null.
	 */
	private boolean verified;

	private boolean online;

	private String city;

	private String hometown;

	private String workplace;

	/**
	 * Set and returned as the same list object, so changes made through a caller's reference show
	 * up in this profile, and an unset list stays null.
	 */
	private List<String> photos;

	private String signature;

	/**
	 * Held by reference like photos; a profile never given interests returns null, not an empty
	 * list.
	 */
	private List<String> interests;

	private String company;

	private String job;

	private boolean hasActivity;

	private String activityUrl;

	public String getActivityImage() {
		return activityImage;
	}

	public void setActivityImage(String activityImage) {
		this.activityImage = activityImage;
	}

	/** The uploaded avatar address (AvatarUploadCallback, ProfileTitleBarListener): the avatar itself. */
	public String getUploadedAvatar() {
		return avatar;
	}

	public void setUploadedAvatar(String uploadedAvatar) {
		this.avatar = uploadedAvatar;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public void setWorkplace(String workplace) {
		this.workplace = workplace;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public List<String> getInterests() {
		return interests;
	}

	public void setInterests(List<String> interests) {
		this.interests = interests;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	/**
	 * Returns the stored flag only; it does not look at activityUrl or activityImage.
	 */
	public boolean hasActivity() {
		return hasActivity;
	}

	public void setHasActivity(boolean hasActivity) {
		this.hasActivity = hasActivity;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
