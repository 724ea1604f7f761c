/*
 * Groups the nested event types for the profile, feedback, favorites, own posts, rent switch,
 * report and tab screens. ProfileController has a handler for every request class here and builds
 * POST parameters from its fields.
 */
package com.obroria.android.business.model;

import com.obroria.android.model.FavoriteRentItem;
import com.obroria.android.model.UserProfile;
import com.obroria.android.model.MyPost;

import java.util.List;

public class RentModels {

    /**
     * ProfileController always sends avatar, nickname and sex from this profile, and birthdate,
     * industry and constellation only when non-empty.
     */
    public static class ProfileUpdateRequest{
        public UserProfile profile;
    }
    
    public static class CachedProfileRequest{
        
    }
    
    public static class FavoriteRemoved{
        
    }

    public static class FeedbackSent{
        
    }
    
    public static class FavoriteRemoveRequest{
        /**
         * Only rentId is sent by ProfileController; position stays with the event.
         */
        public String rentId;
        public int position;
    }

    public static class HomeTabSelect{
        public int tab;
    }

    public static class ProfileFailed{
        
    }
    
    public static class ReportDone{
        
    }
    
    public static class FavoritesFailed{
        public String message;
    }

    public static class RentSwitched{
        public String json;
        public int status;
    }
    
    /**
     * Carries nothing; ProfileController sends the logout call with no parameters of its own.
     */
    public static class LogoutRequest{
        
    }
    
    public static class RentSwitchRequest{
        public String rentId;
        /**
         * The int status is sent as the type parameter, e.g. 0 becomes "0".
         */
        public int status;
    }
    
    /**
     * Posted only from the cache, with a plain post rather than a sticky one.
     */
    public static class CachedProfileLoaded{
        public UserProfile profile;
    }

    public static class FavoriteOpened{
        public int position;
    }
    
    public static class MyPostsRequest{


    }
    
    public static class ProfileRequest{
        public boolean visible;
    }

    public static class MainTabSelect{
        public int tab;
    }

    public static class ReportFailed{

    }

    /**
     * ProfileController posts this sticky from the cache, so a subscriber registering for sticky
     * events afterwards still gets the last one.
     */
    public static class ProfileLoaded{
        public UserProfile profile;
    }
    
    public static class ReportRequest{
        public String rentId;
    }

    public static class ProfileUpdated{
        public String avatar;
        public String nickname;
    }
    
    public static class MyPostsFailed{
        public String message;
    }
    
    public static class EditInfoRequest{
        public String rentId;
    }
    
    public static class FeedbackRequest{
        public String text;
    }
    
    public static class FeedbackFailed{
        public String message;
    }
    
    public static class FavoritesLoaded{
        public int page;
        public List<FavoriteRentItem> rents;
    }
    
    public static class RentSwitchFailed{
        public String message;
    }
    
    public static class FavoriteRemoveFailed{
        public String message;
    }
    
    public static class EditInfoFailed{
        public String message;
    }
    
    public static class EditInfoLoaded{
        public String json;
    }
    
    public static class ProfileUpdateFailed{
        public String message;
    }
    
    public static class PageTitle{
        public String title;
    }
    
    public static class MyPostsLoaded{
        public List<MyPost> posts;
    }
    
    public static class FavoritesRequest{
        public int page;
        /**
         * Both page and rentType are sent as decimal strings under page and rent_type.
         */
        public int rentType;
    }
}
