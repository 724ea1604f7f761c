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

    public static class ProfileUpdateRequest{
        public UserProfile2 point;
    }
    
    public static class CachedProfileRequest{
        
    }
    
    public static class FavoriteRemoved{
        
    }

    public static class FeedbackSent{
        
    }
    
    public static class FavoriteRemoveRequest{
        public String area;
        public int sortType;
    }

    public static class HomeTabSelect{
        public int order;
    }

    public static class ProfileFailed{
        
    }
    
    public static class ReportDone{
        
    }
    
    public static class FavoritesFailed{
        public String id;
    }

    public static class RentSwitched{
        public String note;
        public int status;
    }
    
    public static class LogoutRequest{
        
    }
    
    public static class RentSwitchRequest{
        public String rentId;
        public int flag;
    }
    
    public static class CachedProfileLoaded{
        public UserProfile2 position;
    }

    public static class FavoriteOpened{
        public int page;
    }
    
    public static class MyPostsRequest{


    }
    
    public static class ProfileRequest{
        public boolean visible;
    }

    public static class MainTabSelect{
        public int limit;
    }

    public static class ReportFailed{

    }

    public static class ProfileLoaded{
        public UserProfile2 point;
    }
    
    public static class ReportRequest{
        public String code;
    }

    public static class ProfileUpdated{
        public String phone;
        public String wechat;
    }
    
    public static class MyPostsFailed{
        public String text;
    }
    
    public static class EditInfoRequest{
        public String text;
    }
    
    public static class FeedbackRequest{
        public String value;
    }
    
    public static class FeedbackFailed{
        public String text;
    }
    
    /**
     * The page field is set on its own and does not track the size of rents.
     */
    public static class FavoritesLoaded{
        public int page;
        public List<FavoriteRentItem> rents;
    }
    
    public static class RentSwitchFailed{
        public String rentId;
    }
    
    public static class FavoriteRemoveFailed{
        public String url;
    }
    
    public static class EditInfoFailed{
        public String url;
    }
    
    public static class EditInfoLoaded{
        public String url;
    }
    
    public static class ProfileUpdateFailed{
        public String name;
    }
    
    public static class PageTitle{
        public String name;
    }
    
    public static class MyPostsLoaded{
        public List<UserSettings> comments;
    }
    
    public static class FavoritesRequest{
        public int minPrice;
        public int maxPrice;
    }
}
