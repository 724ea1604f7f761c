/*
 * Turns home-list search requests into POSTs to the rent list endpoint. Location parameters come
 * from the first source available, in this order: explicit coordinates, a district and street
 * looked up in the cached region file, the city shown on the home screen, then the device's stored
 * position. The region file read here has the same name RegionCallback writes after a region list
 * request. parseHouses turns the reply's recommend array into RentItem objects for
 * HouseSearchCallback, which posts the result back tagged with the request's list key.
 */
package com.obroria.android.business.callback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obroria.android.business.model.ListSearchEvents;
import com.obroria.android.business.model.Settings2;
import com.obroria.android.cache.FileCache;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.config.HomeListConfig;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.model.RegionListRequest;
import com.obroria.android.model.RentItem;
import com.obroria.android.model.SearchParams;
import com.obroria.android.ui.fragment.HomeFragment;
import com.obroria.core.request.RequestRunner;

public class HouseService extends BusSubscriber {
    private HouseService() {
    }

    private static HouseService instance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static HouseService getInstance() {
        if (null == instance) {
            instance = new HouseService();
        }
        return instance;
    }

    /**
     * A null event.params is replaced by a default SearchParams only while the request is built.
     * The event itself is handed on unchanged to the callback.
     */
    public void onEventBackgroundThread(ListSearchEvents.ListSearchRequest event) {
        //房源搜索
        UserSession session = new UserSession();
        session.setUrl(ApiUrls.rentListUrl);
        session.setMethod("POST");

        SearchParams params = event.params;
        if (null == params) {
            params = new SearchParams();
        }

        if (!params.from.equals("")) {
            session.addParam("from", params.from);
        }

        // page is sent on every request, converted to a string, for example 2 becomes "2".
        session.addParam("page", "" + params.page);
        if (!TextUtils.isEmpty(params.age)) {
            session.addParam("age", params.age);
        }
        if (!TextUtils.isEmpty(params.sex)) {
            session.addParam("sex", params.sex);
        }
        // A rentType of 0 counts as no filter and is left out.
        if (0 != params.rentType) {
            session.addParam("rent_type", "" + params.rentType);
        }

        // Only the first branch whose test passes adds a location. A non-empty params.lat wins
        // outright, and params.lng is sent with it without its own check.
        if (!TextUtils.isEmpty(params.lat)) {
            session.addParam("lat", params.lat);
            session.addParam("lng", params.lng);
        } else if (!TextUtils.isEmpty(params.district) && !params.district.equals("不限")) {
            String[] coords = findRegionCoords(params.district, params.street);
            // coords is null only when the lookup threw. When no district matched it holds four
            // nulls, so lat and lng are passed as null.
            if (coords != null) {
                session.addParam("lat", coords[0]);
                session.addParam("lng", coords[1]);
            }
            // District and street ids are sent only when the matched entry had a non-empty
            // district_id. coords[3] is then sent as found, even if it is empty.
            if (coords != null && !TextUtils.isEmpty(coords[2]))  {
                session.addParam("district", coords[2]);
                session.addParam("street", coords[3]);
            }
        } else if (!TextUtils.isEmpty(HomeFragment.cityName)) {
            // A null or empty currentCity counts as a different city. Otherwise the last character
            // is dropped before comparing, e.g. "北京市" becomes "北京".
            if (!TextUtils.isEmpty(LocalOptions.currentCity)
                    && HomeFragment.cityName.equals(LocalOptions.currentCity.substring(0, LocalOptions.currentCity.length() - 1))) {
                session.addParam("lat", LocalOptions.currentLat);
                session.addParam("lng", LocalOptions.currentLng);
            } else {
                // Outside the device's own city, the lat and lng params are taken from
                // HomeFragment.cityLat and cityLng as they stand.
                session.addParam("lat", HomeFragment.cityLat);
                session.addParam("lng", HomeFragment.cityLng);
            }
        } else if (!TextUtils.isEmpty(LocalOptions.currentLat)) {
            session.addParam("lat", LocalOptions.currentLat);
            session.addParam("lng", LocalOptions.currentLng);
        }

        // The token is attached only when HomeListConfig holds a non-empty one.
        if (!TextUtils.isEmpty(HomeListConfig.token)) {
            session.setToken(HomeListConfig.token);
        }
        if (!TextUtils.isEmpty(params.price)) {
            session.addParam("price", params.price);
        }
        if (!TextUtils.isEmpty(params.industry)) {
            session.addParam("industry", params.industry);
        }
        if (!TextUtils.isEmpty(params.shi)) {
            session.addParam("shi", params.shi);
        }

        // The extra header is added only when both city names are known and they differ. If either
        // name is empty, no header is sent.
        if (!TextUtils.isEmpty(LocalOptions.currentCity) && !TextUtils.isEmpty(HomeListConfig.cityName)) {
            if (!LocalOptions.currentCity.equals(HomeListConfig.cityName)) {
                session.addHeader(HomeListConfig.headerName, HomeListConfig.headerValue);
            }
        }
        // The callback keeps the event so the result can be matched back to the request through
        // its listKey.
        session.setCallback(new HouseSearchCallback(this, event));

        RequestRunner.getInstance().enqueue(session);
    }

    //解析房源数据
    List<RentItem> parseHouses(JSONArray array) {
        // Each element becomes one RentItem, and absent keys give "" or 0 through the opt getters.
        // The array must be non-null and hold objects, because its length and optJSONObject
        // results are used without checks. authenticated is true only when authentication is
        // exactly 1.
        List<RentItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {

            RentItem item = new RentItem();
            JSONObject tmp = array.optJSONObject(i);
            item.id = tmp.optString("id");
            item.nickname = tmp.optString("nickname");
            item.avatar = tmp.optString("avatar");
            item.userId = tmp.optString("user_id");
            item.distance = tmp.optString("distance");
            item.rentId = tmp.optString("rent_id");
            item.address = tmp.optString("address");
            item.birthday = tmp.optString("birthday");
            item.rentType = tmp.optInt("rent_type");
            item.sex = tmp.optInt("sex");
            item.lng = tmp.optString("lng");
            item.lat = tmp.optString("lat");
            item.myTags = tmp.optString("my_tags");
            item.industry = tmp.optString("industry");
            item.price = tmp.optString("price");
            item.detailUrl = tmp.optString("detail_url");
            item.hiNum = tmp.optInt("hi_num");
            item.hiType = tmp.optInt("hi_type");
            item.updatedTime = tmp.optString("updated_time");
            item.imgNum = tmp.optString("img_num");
            item.commentNum = tmp.optString("comment_num");
            item.lookNum = tmp.optString("look_num");
            item.shi = tmp.optString("shi");
            item.ting = tmp.optString("ting");
            item.wo = tmp.optString("wo");
            item.area = tmp.optString("area");
            item.orientation = tmp.optString("chaoxiang");
            item.imgUrls = tmp.optString("img_urls");
            item.recommend = tmp.optString("recommend");
            item.recommendContent = tmp.optString("recommend_content");
            item.authenticated = tmp.optInt("authentication") == 1;

            items.add(item);
        }

        return items;
    }

    //根据区域名称 街道名称 查出区域id 街道id 经纬度
    private String[] findRegionCoords(String district, String street) {
        // The four slots hold lat, lng, district_id and street_id. They are filled from the
        // matching street when a street is chosen, or from the district entry itself otherwise.
        String[] coords = new String[4];
        try {
            String result;
            // A district of "不限" returns null before the cache file is read.
            if (!district.equals("不限")) {
                result = new FileCache("").readFile("regionForFilter");
            } else {
                return null;
            }
            JSONObject tmp = new JSONObject(result);
            JSONArray array = tmp.optJSONArray("data");
            for (int i = 0, size = array.length(); i < size; i++) {
                // Districts are matched on compare_name. With a specific street, the first
                // district match ends the search whether or not a street matched. With "不限" the
                // loop keeps going, so a later entry with the same compare_name overwrites the
                // earlier values.
                if ((district).equals(array.optJSONObject(i).optString("compare_name"))) {

                    if (!street.equals("不限")) {
                        JSONArray streets = array.optJSONObject(i).optJSONArray("street");
                        for (int k = 0, s = streets.length(); k < s; k++) {
                            // Streets are matched on name, and the first hit fills all four slots.
                            if ((street).equals(streets.optJSONObject(k).optString("name"))) {
                                coords[0] = streets.optJSONObject(k).optString("lat");
                                coords[1] = streets.optJSONObject(k).optString("lng");
                                coords[2] = streets.optJSONObject(k).optString("district_id");
                                coords[3] = streets.optJSONObject(k).optString("street_id");
                                break;
                            }
                        }
                        break;
                    } else {
                        coords[0] = array.optJSONObject(i).optString("lat");
                        coords[1] = array.optJSONObject(i).optString("lng");
                        coords[2] = array.optJSONObject(i).optString("district_id");
                        coords[3] = array.optJSONObject(i).optString("street_id");
                    }
                }
            }


        } catch (Exception e) {
            // An unreadable or malformed cache file, a missing data or street array, or a null
            // street all end here and make the result null.
            coords = null;
            e.printStackTrace();
        }

        return coords;
    }

    /**
     * Asks for the region list of event.cityId. RegionCallback stores the reply under the file
     * name findRegionCoords reads.
     */
    public void onEventBackgroundThread(RegionListRequest event) {
        //加载区域列表
        UserSession session = new UserSession();
        session.setUrl(ApiUrls.regionUrl);
        session.addParam("city_id", event.cityId);
        session.setMethod("POST");
        session.setCallback(new RegionCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }


    public void onEventBackgroundThread(Settings2 event) {
    }
}
