package com.obroria.android.model;

import java.util.List;

/**
 * Profile bean; several fields have setters but no getter, so once set they cannot be read back
 * through this class.
 */
public class UserProfile extends BaseBean {

	private String nickname;

	private String avatar;

	private String constellation;// 星座

	private String birthday;

	private String sex;

	private String hobby;

	private String industry;

	// 个人简介
	private String bio;

	private String address;
	private String mobile;
	private String school;

	private boolean verified;

	private boolean online;

	private String city;

	private String hometown;

	private String workplace;

	private List<String> photos;

	private String signature;

	private List<String> interests;

	private String company;

	private String job;

	private boolean vip;

	private String location;

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	/** The uploaded avatar address (AvatarUploadCallback, ProfileTitleBarListener): the avatar itself. */
	public String getEmail() {
		return avatar;
	}

	public void setEmail(String email) {
		this.avatar = email;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	/**
	 * school has no getter, so a value set here cannot be read back through this class.
	 */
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

	/**
	 * This setter writes hometown, not city; setCity2 is the one that writes the city field.
	 */
	public void setCity(String city) {
		this.hometown = city;
	}

	/**
	 * workplace has no getter and can only be written.
	 */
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

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * mobile has no getter and can only be written.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCity2(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
