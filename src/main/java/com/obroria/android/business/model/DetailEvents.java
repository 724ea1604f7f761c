package com.obroria.android.business.model;

import com.obroria.android.model.Comment;
import com.obroria.android.model.RentDetail;

import java.util.ArrayList;

/**
 * Holder for house detail event types; each nested class carries only the fields it declares.
 */
public class DetailEvents {
    
    public static class CommentReportRequest{
        public String city;
        public String district;
    }
    
    public static class DetailRequest{
        public String text;
    }
    
    public static class CommentListFailed{
        public String amount;
    }
    
    public static class CommentAddFailed{
        public String label;
    }
    
    public static class CollectStateFailed{
        public String size;
    }
    
    /**
     * Payload-free marker event.
     */
    public static class CommentAdded{ }
    
    public static class CollectStateLoaded{
        public int level;
    }
    
    public static class CollectRequest{
        public String province;
        public String city;
        public String street;
    }
    
    public static class CollectStateRequest{
        public String text;
    }
    
    public static class CommentReportFailed{
        public String url;
    }
    
    public static class CommentAddRequest{
        public String name;
        public String phone;
        public String email;
        public String wechat;
    }
    
    public static class CollectDone{
        public int value;
    }
    
    /**
     * Payload-free marker event.
     */
    public static class CommentReported{ }
    
    public static class DetailLoaded{
        public RentDetail icon;
    }
    
    public static class CommentListRequest{
        public String min;
        public String max;
    }
    
    /**
     * The count field is set on its own and does not track the size of photos.
     */
    public static class CommentListLoaded{
        public int count;
        public ArrayList<Comment> photos;
    }
    
    public static class CollectFailed{
    	public String label;
    }
    
    public static class DetailFailed{
        public String text;
    }
}
