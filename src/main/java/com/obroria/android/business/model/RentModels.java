package com.obroria.android.business.model;

import com.obroria.android.model.FavoriteRentItem;
import com.obroria.android.model.UserProfile2;
import com.obroria.android.model.UserSettings;

import java.util.List;

/**
 * Holder for rent event types; a subscriber picks a handler by the class posted, so each class
 * names one action.
 */
public class RentModels {

    public static class MapPoint{
        public UserProfile2 point;
    }
    
    public static class Tick{
        
    }
    
    public static class Ping{
        
    }

    public static class Pause{
        
    }
    
    public static class RentFilter{
        public String area;
        public int sortType;
    }

    public static class SortOrder{
        public int order;
    }

    public static class Flag{
        
    }
    
    public static class Cancel{
        
    }
    
    public static class RentId{
        public String id;
    }

    public static class Booking{
        public String note;
        public int status;
    }
    
    public static class Reserve{
        
    }
    
    public static class Toggle{
        public String rentId;
        public int flag;
    }
    
    public static class Anchor{
        public UserProfile2 position;
    }

    public static class PageIndex{
        public int page;
    }
    
    public static class Ack{


    }
    
    public static class Visibility{
        public boolean visible;
    }

    public static class Limit{
        public int limit;
    }

    public static class Refresh{

    }

    public static class RoutePoint{
        public UserProfile2 point;
    }
    
    public static class RentCode{
        public String code;
    }

    public static class ContactInfo{
        public String phone;
        public String wechat;
    }
    
    public static class Note{
        public String text;
    }
    
    public static class Tip{
        public String text;
    }
    
    public static class Score{
        public String value;
    }
    
    public static class Summary{
        public String text;
    }
    
    /**
     * The page field is set on its own and does not track the size of rents.
     */
    public static class RentListPage{
        public int page;
        public List<FavoriteRentItem> rents;
    }
    
    public static class Detail{
        public String rentId;
    }
    
    public static class Cover{
        public String url;
    }
    
    public static class Image{
        public String url;
    }
    
    public static class Video{
        public String url;
    }
    
    public static class Tenant{
        public String name;
    }
    
    public static class Owner{
        public String name;
    }
    
    public static class Comments{
        public List<UserSettings> comments;
    }
    
    public static class RentRange{
        public int minPrice;
        public int maxPrice;
    }
}
