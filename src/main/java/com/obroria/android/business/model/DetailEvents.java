package com.obroria.android.business.model;

import com.obroria.android.model.Comment;
import com.obroria.android.model.RentDetail;

import java.util.ArrayList;

/**
 * Holder for house detail event types; each nested class carries only the fields it declares.
 */
public class DetailEvents {
    
    public static class Location{
        public String city;
        public String district;
    }
    
    public static class Badge{
        public String text;
    }
    
    public static class Price{
        public String amount;
    }
    
    public static class Tag{
        public String label;
    }
    
    public static class Area{
        public String size;
    }
    
    /**
     * Payload-free marker event.
     */
    public static class Spacer{ }
    
    public static class Floor{
        public int level;
    }
    
    public static class Address{
        public String province;
        public String city;
        public String street;
    }
    
    public static class Heading{
        public String text;
    }
    
    public static class Photo{
        public String url;
    }
    
    public static class Contact{
        public String name;
        public String phone;
        public String email;
        public String wechat;
    }
    
    public static class Quantity{
        public int value;
    }
    
    /**
     * Payload-free marker event.
     */
    public static class Divider{ }
    
    public static class Feature{
        public RentDetail icon;
    }
    
    public static class Range{
        public String min;
        public String max;
    }
    
    /**
     * The count field is set on its own and does not track the size of photos.
     */
    public static class PhotoList{
        public int count;
        public ArrayList<Comment> photos;
    }
    
    public static class Pricing{
    	public String label;
    }
    
    public static class Description{
        public String text;
    }
}
