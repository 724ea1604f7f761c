package com.obroria.android.model;

/**
 * Another user's page: the profile and the user's posts, rentInfo for the room on offer and
 * rentInfoAlt for the room wanted.
 */
public class UserPage {
    public String userId;
    public String avatar;
    public String nickname;
    public String sex;
    public String birthdate;
    public String displayIndustry;
    public String displayXingzuo;
    public RentInfo rentInfo;
    /**
     * Both posts start as null and either one may be left unset.
     */
    public RentInfo rentInfoAlt;
}
