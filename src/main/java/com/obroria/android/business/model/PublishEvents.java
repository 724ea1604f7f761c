/*
 * Groups the event types for publishing and editing rent posts: the rent-out and rent-in requests
 * with their posted and failed replies, two draft shapes, tag list requests and results, and
 * loading a post for editing.
 */
package com.obroria.android.business.model;

import com.obroria.android.model.LocationItem;
import com.obroria.android.model.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the publish forms' event types; most values are kept as raw strings.
 */
public class PublishEvents {

    /**
     * Unlike the publish requests, tags here are Label lists and locations a LocationItem list.
     */
    public static class FindRoomEditLoaded{
        public List<Label> roommateTags;
        public String type;
        public String price;
        public String industry;
        public String xingzuo;
        public List<Label> myTags;
        public String birthday;
        public List<LocationItem> locations;
        public String stayTime;
        public String requireSex;
        public String sex;
        public String images;
        public String state;
        public String skill;
        public String userId;
        public String myDesc;
    }

    /**
     * Tag sets here are single strings, while the loaded and draft classes hold them as Label
     * lists.
     */
    public static class RentOutRequest{
        public String city;
        public String requireSex;
        public String sex;
        public String roommateTags;
        public String xingzuo;
        public String myDesc;
        public String birthday;
        public String userId;
        public String skill;
        public String industry;
        public String myTags;
        public String preferMoney;
    }

    /**
     * NoHouseDraft keeps locations, price and checkInTime, none of which HasHouseDraft has.
     */
    public static class NoHouseDraft{
        public String imgUrls;
        public String skill;
        public String price;
        public List<LocationItem> locations;
        public String checkInTime;
        public List<Label> myTags;
        public String roommateSex;
        public List<Label> roommateTags;
        public String userId;
        public String myDesc;
    }

    /**
     * reduceRent appears only in this draft.
     */
    public static class HasHouseDraft{
        public String myDesc;
        public List<Label> myTags;
        public String imgUrls;
        public String reduceRent;
        public String roommateSex;
        public List<Label> roommateTags;
        public String userId;
        public String skill;
    }

    /**
     * type, exclude and num are all strings, so a count is held as text; RoommateTagsRequest has
     * the same three fields.
     */
    public static class MyTagsRequest{
        public String type;
        public String exclude;
        public String num;
    }

    /**
     * releaseType and noticeNum are kept as strings.
     */
    public static class Published{
        public String releaseType;
        public String noticeNum;
    }

    /**
     * The classes from here to PhotosChanged carry no fields and act only as type markers.
     */
    public static class MyTagsFailed{}

    public static class DraftFailed{}

    public static class RoommateTagsFailed{}

    public static class PostsChanged{}

    public static class PhotosChanged{}

    /**
     * RentOutPosted and RentInPosted carry the same two fields, the post id and noticeNum.
     */
    public static class RentOutPosted{
        public String id;
        public String noticeNum;
    }

    public static class RoommateTagsRequest{
        public String type;
        public String exclude;
        public String num;
    }

    /**
     * total is a string while items is a concrete ArrayList, as in RoommateTagsLoaded.
     */
    public static class MyTagsLoaded{
        public String total;
        public ArrayList<Label> items;
    }

    public static class RoommateTagsLoaded{
        public String total;
        public ArrayList<Label> items;
    }

    /**
     * Both publish failures keep a code and a message side by side.
     */
    public static class RentOutFailed{
        public String code;
        public String message;
    }

    public static class RentInFailed{
        public String code;
        public String message;
    }

    public static class RentInPosted{
        public String noticeNum;
        public String id;
    }

    public static class FindRoomEditRequest{
        public String rentId;
    }

    /**
     * FindRoomEditFailed and DraftSaved have no fields either.
     */
    public static class FindRoomEditFailed{}

    public static class DraftSaved{}

    /**
     * The only publish request with a list: locations are a LocationItem list, while imgUrls and
     * the tag fields are strings.
     */
    public static class RentInRequest{
        public String userId;
        public String skill;
        public String roommateTags;
        public String price;
        public String xingzuo;
        public String myTags;
        public String myDesc;
        public String requireSex;
        public List<LocationItem> locations;
        public String birthday;
        public String sex;
        public String industry;
        public String imgUrls;
        public String stayTime;
    }
}
