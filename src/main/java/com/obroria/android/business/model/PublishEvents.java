package com.obroria.android.business.model;

import com.obroria.android.model.Album;
import com.obroria.android.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the publish forms' event types; most values are kept as raw strings.
 */
public class PublishEvents {

    public static class FindRoomEditLoaded{
        public List<Region> reviews;
        public String subtitle;
        public String owner;
        public String tags;
        public String features;
        public List<Region> nearby;
        public String lat;
        public List<Album> images;
        public String address;
        public String description;
        public String lng;
        public String layout;
        public String title;
        public String contact;
        public String price;
        public String area;
    }

    public static class RentOutRequest{
        public String subtitle;
        public String floor;
        public String price;
        public String orientation;
        public String images;
        public String notes;
        public String cover;
        public String title;
        public String deposit;
        public String area;
        public String layout;
        public String rules;
    }

    public static class NoHouseDraft{
        public String subtitle;
        public String date;
        public String summary;
        public List<Album> gallery;
        public String content;
        public List<Region> notes;
        public String pdf;
        public List<Region> attachments;
        public String title;
        public String author;
    }

    public static class HasHouseDraft{
        public String status;
        public List<Region> comments;
        public String avatar;
        public String createdAt;
        public String content;
        public List<Region> replies;
        public String author;
        public String rating;
    }

    public static class MyTagsRequest{
        public String start;
        public String repeat;
        public String end;
    }

    public static class Published{
        public String roomNo;
        public String floor;
    }

    /**
     * The classes from here to PhotosChanged carry no fields and act only as type markers.
     */
    public static class MyTagsFailed{}

    public static class DraftFailed{}

    public static class RoommateTagsFailed{}

    public static class PostsChanged{}

    public static class PhotosChanged{}

    public static class RentOutPosted{
        public String name;
        public String value;
    }

    public static class RoommateTagsRequest{
        public String code;
        public String expire;
        public String value;
    }

    public static class MyTagsLoaded{
        public String label;
        public ArrayList<Region> items;
    }

    public static class RoommateTagsLoaded{
        public String title;
        public ArrayList<Region> items;
    }

    public static class RentOutFailed{
        public String key;
        public String value;
    }

    public static class RentInFailed{
        public String up;
        public String down;
    }

    public static class RentInPosted{
        public String lng;
        public String lat;
    }

    public static class FindRoomEditRequest{
        public String state;
    }

    /**
     * Payload-free marker event.
     */
    public static class FindRoomEditFailed{}

    /**
     * Payload-free marker event.
     */
    public static class DraftSaved{}

    public static class RentInRequest{
        public String name;
        public String religion;
        public String industry;
        public String intro;
        public String wechat;
        public String hobby;
        public String remark;
        public String school;
        public List<Album> certificates;
        public String email;
        public String address;
        public String company;
        public String phone;
        public String birthday;
    }
}
