/*
 * Builds a list of Label objects from the data array of a label response and posts it with the
 * total in a LabelsLoadedEvent; a failed request posts LabelsFailedEvent.
 */
package com.obroria.android.business.callback;

import de.greenrobot.event.EventBus;

import com.obroria.android.business.model.BusinessEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.Label;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class LabelListCallback implements ResponseCallback {

	final HouseEventHandler owner;

	LabelListCallback(HouseEventHandler owner){
		this.owner = owner;
	}

	@Override
	public void onProgress(boolean abort, long downloaded, long max) {

	}

	@Override
	public void onSuccess(HttpRequest request, DownloadResult downloadResult, JSONObject response) {
		try {
			BusinessEvents.LabelsLoadedEvent event = new BusinessEvents.LabelsLoadedEvent();
			// total stays a string, as read.
			event.total = response.optString("total");
            
            JSONArray data = response.optJSONArray("data");
            
            // When data is absent, optJSONArray gives null and this line throws; the catch only
            // prints the trace, so neither event is posted.
            int size = data.length();
            
            ArrayList<Label> list = new ArrayList<Label>();
            
            for(int i = 0; i < size; i++){
            	// A non-object entry yields null here and the reads below throw, dropping the
            	// whole list rather than one entry.
            	JSONObject obj = data.optJSONObject(i);
            	
            	Label info = new Label();
            	
            	// Missing id, name or type become empty strings, since optString falls back to an
            	// empty string.
            	info.id = obj.optString("id");
            	info.name = obj.optString("name");
            	info.type = obj.optString("type");
            	
            	list.add(info);
            }
            
            event.list = list;
            
            EventBus.getDefault().post(event);
        }catch (Exception ex){
            ex.printStackTrace();
        }
	}

	@Override
	public void onFailure(HttpRequest request, DownloadResult downloadResult, String code, String message) {
		BusinessEvents.LabelsFailedEvent event = new BusinessEvents.LabelsFailedEvent();
		// On failure a LabelsFailedEvent is posted instead of LabelsLoadedEvent, so listeners can tell
		// the two outcomes apart.
		EventBus.getDefault().post(event);
	}
}
