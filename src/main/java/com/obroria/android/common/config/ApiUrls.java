/*
 * Holds every API address as a mutable static string, all rebuilt from one base by setBase. The
 * static initializer calls setBase once when the class loads, so the fields are filled before
 * first use. A later setBase call overwrites all of them, ConstellationMap.agreementUrl included.
 */
package com.obroria.android.common.config;

/**
 * The addresses of the app's API. Each is the base address plus a path; the base is a setting
 * (setBase), read at start from the system property "obroria.api.base".
 */
public class ApiUrls {
    public static String base;

    public static String configUrl;
    public static String generateIdUrl;
    public static String startImageUrl;
    public static String mapSuggestionUrl;
    public static String tagListUrl;
    public static String rentDetailUrl;
    public static String rentListUrl;
    public static String regionUrl;
    public static String wechatRegisterUrl;
    public static String authCodeUrl;
    public static String wechatLoginUrl;
    public static String userProfileUrl;
    public static String updateProfileUrl;
    public static String feedbackUrl;
    public static String logoutUrl;
    public static String userListUrl;
    public static String editInfoUrl;
    public static String rentSwitchUrl;
    public static String reportUrl;
    public static String rentCollectListUrl;
    public static String rentRemoveCollectUrl;
    public static String geocodingUrl;
    /** The user id is appended to this one. */
    public static String userInfoUrl;
    public static String rentCollectStateUrl;
    public static String rentInCollectUrl;
    public static String commentListUrl;
    public static String commentReportUrl;
    public static String commentAddUrl;
    public static String rentOutsaveUrl;
    public static String rentInsaveUrl;
    public static String hiNumUrl;
    /** Replaced by the server's upload_server option once the config has loaded. */
    public static String uploadImagesUrl;

    static {
        // Without this call every field would stay null until some code called setBase. The
        // property is read only here, so changing it afterwards has no effect unless setBase is
        // called again.
        setBase(System.getProperty("obroria.api.base", "http://127.0.0.1:8080/"));
    }

    /** Points every address at a new base, e.g. "http://127.0.0.1:8080/". */
    public static void setBase(String value) {
        base = value.endsWith("/") ? value : value + "/";
        configUrl = base + "config";
        generateIdUrl = base + "generateId";
        startImageUrl = base + "startImage";
        mapSuggestionUrl = base + "mapSuggestion";
        tagListUrl = base + "tagList";
        rentDetailUrl = base + "rentDetail";
        rentListUrl = base + "rentList";
        regionUrl = base + "region";
        wechatRegisterUrl = base + "wechatRegister";
        authCodeUrl = base + "authCode";
        wechatLoginUrl = base + "wechatLogin";
        userProfileUrl = base + "userProfile";
        updateProfileUrl = base + "updateProfile";
        feedbackUrl = base + "feedback";
        logoutUrl = base + "logout";
        userListUrl = base + "userList";
        editInfoUrl = base + "editInfo";
        rentSwitchUrl = base + "rentSwitch";
        reportUrl = base + "report";
        rentCollectListUrl = base + "rentCollectList";
        rentRemoveCollectUrl = base + "rentRemoveCollect";
        geocodingUrl = base + "geocoding";
        // Ends with a slash so that appending a user id such as "42" gives base + "userInfo/42".
        userInfoUrl = base + "userInfo/";
        rentCollectStateUrl = base + "rentCollectState";
        rentInCollectUrl = base + "rentInCollect";
        commentListUrl = base + "commentList";
        commentReportUrl = base + "commentReport";
        commentAddUrl = base + "commentAdd";
        rentOutsaveUrl = base + "rentOutsave";
        rentInsaveUrl = base + "rentInsave";
        hiNumUrl = base + "hiNum";
        // Reset to the base-derived address, so a setBase call after the config has loaded also
        // replaces any upload address the server supplied.
        uploadImagesUrl = base + "uploadImages";
        // agreementUrl is a field of ConstellationMap, but it is derived here so it follows the
        // same base as the other addresses.
        ConstellationMap.agreementUrl = base + "agreement";
    }
}
