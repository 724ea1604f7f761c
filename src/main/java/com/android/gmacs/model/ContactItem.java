/*
 * Client-side copy of a contact built from a CommonPB.ContactInfo message. User fields come from
 * its nested user info, the star and contact flags from the contact itself, and the remark JSON is
 * loaded into RemarkInfo. fromList and fromProto build new items, and updateFrom refreshes an
 * existing one in place.
 */
package com.android.gmacs.model;

import com.android.gmacs.message.RemarkInfo;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;
import java.util.List;

public class ContactItem {
    private String userId, userName, avatar, nameSpell;
    private boolean isStarred, isStar, isContact;
    private int userType;
    private int gender;
    private int userSource;
    /**
     * Created up front so that updateFrom loads each remark into this same object rather than
     * replacing it.
     */
    public RemarkInfo remark = new RemarkInfo();

    public boolean isContact() {
        return isContact;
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

    public String getUserName() {
        return userName;
    }

    public boolean isStar() {
        return isStar;
    }

    public int getUserType() {
        return userType;
    }

    public int getUserSource() {
        return userSource;
    }

    public void setUserSource(int userSource) {
        this.userSource = userSource;
    }

    public void updateFrom(CommonPB.ContactInfo proto) {
        userId = proto.getUserInfo().getUserId();
        userName = proto.getUserInfo().getUserName();
        avatar = proto.getUserInfo().getAvatar();
        nameSpell = proto.getUserInfo().getNameSpell();
        // isStar and isStarred are both taken from the same proto flag.
        isStar = proto.getIsStar();
        isStarred = proto.getIsStar();
        userType = proto.getUserInfo().getUserType();
        userSource = proto.getUserInfo().getUserSource();
        isContact = proto.getIsContact();
        gender = proto.getUserInfo().getGender();
        setRemark(proto.getRemark());
    }

    private void setRemark(String remarkJson) {
        remark.loadFromJson(remarkJson);
    }

    public static List<ContactItem> fromList(List<CommonPB.ContactInfo> list) {
        List<ContactItem> result = new ArrayList<ContactItem>();
        if (list != null) {
            for (CommonPB.ContactInfo proto : list) {
                // A null entry becomes a null item, since fromProto returns null for it, and a
                // null list gives an empty result.
                result.add(fromProto(proto));
            }
        }
        return result;
    }

    public static ContactItem fromProto(CommonPB.ContactInfo proto) {
        ContactItem result = null;
        if (proto != null) {
            result = new ContactItem();
            result.updateFrom(proto);
        }
        return result;
    }
}
