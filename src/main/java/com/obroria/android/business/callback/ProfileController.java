/*
 * Turns profile and post-management request events into POST calls through UserSession and
 * RequestRunner, each with its own response callback class. The profile request first posts a copy
 * parsed from the current user's cached profile file, then asks the server anyway; the
 * cached-profile request reads that file alone. Parameters are added as strings, so int fields
 * such as page or status are concatenated onto an empty string first.
 */
package com.obroria.android.business.callback;

import de.greenrobot.event.EventBus;

import com.obroria.android.business.model.RentModels;
import com.obroria.android.business.parser.UserParser;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.cache.ProfileCache;
import com.obroria.android.model.UserProfile;
import com.obroria.core.request.RequestRunner;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileController extends BusSubscriber {
	
    private static ProfileController instance;

    public static ProfileController getInstance(){
        if(instance == null){
            instance = new ProfileController();
        }
        return instance;
    }

    private ProfileController(){
        
    }

    public void onEventBackgroundThread(RentModels.ProfileRequest event){
        // The cache is keyed by UserSession.userId, so it is the file of whoever is signed in when
        // the event is handled.
        String cache = new ProfileCache(UserSession.userId).readFile("profile");
        RentModels.ProfileLoaded point = new RentModels.ProfileLoaded();
        // An empty or missing cache skips the early event; a cache that fails to parse only prints
        // the trace.
        if(!StringUtils.isEmpty(cache)){
            try {
                JSONObject obj = new JSONObject(cache);
                UserProfile profile = UserParser.parseUser(obj);
                point.profile = profile;
                // Posted sticky, unlike the other handlers here.
                EventBus.getDefault().postSticky(point);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // The network request is sent whether or not the cached copy was posted; ProfileCallback
        // handles its result.
        UserSession s = new UserSession();
        s.setUrl(ApiUrls.userProfileUrl);
        s.setMethod("POST");
        s.setCallback(new ProfileCallback(this));
        RequestRunner.getInstance().enqueue(s);
    }

    public void onEventBackgroundThread(RentModels.ProfileUpdateRequest event){
    	UserSession s = new UserSession();
		s.setUrl(ApiUrls.updateProfileUrl);
		s.setMethod("POST");
		// avatar, nickname and sex are sent on every update, empty or not.
		s.addParam("avatar", event.profile.getAvatar());
		s.addParam("nickname", event.profile.getNickname());
		s.addParam("sex", event.profile.getSex());
		// Optional fields are left out when empty.
		if(!StringUtils.isEmpty(event.profile.getBirthdate())){
			s.addParam("birthdate", event.profile.getBirthdate());
		}
		if(!StringUtils.isEmpty(event.profile.getIndustry())){
			s.addParam("industry", event.profile.getIndustry());
		}
		if(!StringUtils.isEmpty(event.profile.getConstellation())){
			s.addParam("xingzuo", event.profile.getConstellation());
		}
		// The original request event is handed to the callback along with this controller.
		s.setCallback(new ProfileUpdateCallback(this, event));
		RequestRunner.getInstance().enqueue(s);
    }

    public void onEventBackgroundThread(RentModels.FeedbackRequest event){
    	UserSession s = new UserSession();
		s.setUrl(ApiUrls.feedbackUrl);
		s.setMethod("POST");
		// The feedback text is sent under the key info.
		s.addParam("info", event.text);
		s.setCallback(new FeedbackCallback(this));
		RequestRunner.getInstance().enqueue(s);
    }

    /**
     * Runs on the posting thread, so the request takes the session's token before the settings
     * screen clears it; the call itself is still sent off the main thread.
     */
    public void onEvent(RentModels.LogoutRequest event){
    	UserSession s = new UserSession();
		s.setUrl(ApiUrls.logoutUrl);
		s.setMethod("POST");
		s.setCallback(new NoopCallback(this));
		RequestRunner.getInstance().enqueue(s);
    }

    /**
     * 读取缓存的用户资料
    */
    public void onEventBackgroundThread(RentModels.CachedProfileRequest event){
		// Same file read as the profile request, but with no network call and a plain post;
		// nothing is posted when the cache is empty or fails to parse.
		String cache = new ProfileCache(UserSession.userId).readFile("profile");
		RentModels.CachedProfileLoaded anchor = new RentModels.CachedProfileLoaded();
		if(!StringUtils.isEmpty(cache)){
			try {
				JSONObject obj = new JSONObject(cache);
				UserProfile profile = UserParser.parseUser(obj);
				anchor.profile = profile;
				EventBus.getDefault().post(anchor);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
    }

    public void onEventBackgroundThread(RentModels.MyPostsRequest event){
		UserSession s = new UserSession();
		s.setUrl(ApiUrls.userListUrl);
		s.setMethod("POST");
		s.setCallback(new MyPostsCallback(this));
		RequestRunner.getInstance().enqueue(s);
    }

    public void onEventBackgroundThread(RentModels.EditInfoRequest event){
		UserSession s = new UserSession();
		s.setUrl(ApiUrls.editInfoUrl);
		s.setMethod("POST");
		// Only rent_id is sent; EditInfoCallback handles the result.
		s.addParam("rent_id", event.rentId);
		s.setCallback(new EditInfoCallback(this));
		RequestRunner.getInstance().enqueue(s);
    }

    public void onEventBackgroundThread(RentModels.RentSwitchRequest event){
		UserSession s = new UserSession();
		s.setUrl(ApiUrls.rentSwitchUrl);
		s.setMethod("POST");
		s.addParam("rent_id", event.rentId);
		// The int status becomes a decimal string, for example 1 becomes "1".
		s.addParam("type", "" + event.status);
		s.setCallback(new RentSwitchCallback(this, event));
		RequestRunner.getInstance().enqueue(s);
    }

	public void onEventBackgroundThread(RentModels.ReportRequest event){
		UserSession s = new UserSession();
		s.setUrl(ApiUrls.reportUrl);
		s.setMethod("POST");
		s.addParam("rent_id", event.rentId);
		s.setCallback(new ReportCallback(this));
		RequestRunner.getInstance().enqueue(s);
	}
	
	public void onEventBackgroundThread(RentModels.FavoritesRequest event){
		UserSession s = new UserSession();
		s.setUrl(ApiUrls.rentCollectListUrl);
		s.setMethod("POST");
		// page and rentType are ints turned into strings, e.g. page 2 and rentType 1 send "2" and
		// "1".
		s.addParam("page", "" + event.page);
		s.addParam("rent_type", "" + event.rentType);
		s.setCallback(new FavoritesCallback(this, event));
		RequestRunner.getInstance().enqueue(s);
	}
	
	public void onEventBackgroundThread(RentModels.FavoriteRemoveRequest event){
		UserSession s = new UserSession();
		s.setUrl(ApiUrls.rentRemoveCollectUrl);
		s.setMethod("POST");
		// Only rent_id goes to the server; the event's position field is not sent.
		s.addParam("rent_id", event.rentId);
		s.setCallback(new FavoriteRemoveCallback(this));
		RequestRunner.getInstance().enqueue(s);
	}
}
