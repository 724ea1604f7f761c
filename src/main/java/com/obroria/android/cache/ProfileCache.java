package com.obroria.android.cache;

import com.obroria.android.business.parser.UserParser;
import com.obroria.android.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's last profile reply, kept as the file "profile" under the user's id.
 */
public class ProfileCache extends FileCache {

    public ProfileCache(String key) {
        super(key);
    }

    /** The cached profile, or null when none was saved or it does not parse. */
    public UserProfile loadProfile() {
        String text = readFile("profile");
        // An empty file counts the same as no file.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            // Only JSONException is turned into null here. Any other exception from parsing
            // reaches the caller.
            return UserParser.parseUser(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }
}
