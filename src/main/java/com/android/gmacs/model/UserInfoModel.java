/*
 * Client-side copy of a CommonPB.UserInfo message. updateFrom copies its identity, naming and type
 * fields, and fromProto and fromList build instances from one message or from a list.
 */
package com.android.gmacs.model;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModel {
	private String userId, userName, avatar, nameSpell;
	private int userType, userSource;
	public String getUserId() {
		return userId;
	}

	public int getUserSource() {
		return userSource;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void updateFrom(com.dalsarix.gmacs.proto.CommonPB.UserInfo proto) {
		userId = proto.getUserId();
		avatar = proto.getAvatar();
		userName = proto.getUserName();
		nameSpell = proto.getNameSpell();
		userType = proto.getUserType();
		userSource = proto.getUserSource();
	}

	public static List<UserInfoModel> fromList(
			List<com.dalsarix.gmacs.proto.CommonPB.UserInfo> list) {
		List<UserInfoModel> result = new ArrayList<UserInfoModel>();
		if (list != null) {
			for (com.dalsarix.gmacs.proto.CommonPB.UserInfo proto : list) {
				// A null list gives an empty list, and a null entry gives a null item.
				result.add(fromProto(proto));
			}
		}
		return result;
	}

	public static UserInfoModel fromProto(
			com.dalsarix.gmacs.proto.CommonPB.UserInfo proto) {
		UserInfoModel result = null;
		if (proto != null) {
			result = new UserInfoModel();
			result.updateFrom(proto);
		}
		return result;
	}

}
