package com.obroria.android.business.model;

import com.obroria.android.model.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the rent-out (lease) event types: the label list, the house-info draft and loading a
 * post for editing. Tags are Labels {id, name, type}.
 */
public class BusinessEvents {

    /** Asks for up to num labels of a type, leaving out the ids in exclude ("1,2,3"). */
    public static class LabelRequestEvent {
        public String type;
        /**
         * num is a count carried as text.
         */
        public String num;
        public String exclude;
    }

    /** The labels the server offered; total is its count as text. */
    public static class LabelsLoadedEvent {
        /**
         * total is text set on its own, so it need not match list.size().
         */
        public String total;
        public ArrayList<Label> list;
    }

    /** The label request failed. */
    public static class LabelsFailedEvent {
    }

    /** The house-info draft to keep under cacheKey (the user id). */
    public static class HouseInfoEvent {
        public String cacheKey;
        public String imgUrls;
        public String communityId;
        public String lng;
        public String lat;
        public String address;
        public String rooms;
        public String halls;
        public String bedrooms;
        public String orientation;
        public String area;
        public String price;
        public String checkInTime;
        /**
         * Tags are whole Label objects here, not id strings.
         */
        public List<Label> tags;
    }

    /** Loads the post rentId for editing. */
    public static class LoadHouseInfoEvent {
        public String rentId;
    }

    /** A loaded post: json is the whole reply, the rest its data.info values. */
    public static class HouseInfoLoadedEvent {
        public String json;
        public String state;
        public String type;
        public String direction;
        public String preferMoney;
        public String stayTime;
        public String requireSex;
        public String skill;
        public String communityId;
        public String area;
        public String userId;
        public String myDesc;
        public String images;
        public String rooms;
        public String halls;
        public String roomKind;
        /**
         * houseTags is a parsed list, while myTags and roommateTags stay raw strings.
         */
        public List<Label> houseTags;
        public String lat;
        public String lng;
        public String address;
        public String price;
        public String birthday;
        public String sex;
        public String industry;
        public String zodiac;
        public String myTags;
        public String roommateTags;
    }

    /** Loading the post failed. */
    public static class HouseInfoLoadFailedEvent {
    }
}
