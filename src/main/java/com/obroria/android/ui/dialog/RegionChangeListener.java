/*
 * When a wheel it listens to stops scrolling, refills the RangePicker's street wheel to match the
 * selected district. A fixed sentinel district turns streets into one empty entry. Any other
 * district is looked up in cached region JSON, and the street names of the matching entry are
 * copied.
 */
package com.obroria.android.ui.dialog;

import com.obroria.android.ui.view.wheelview.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obroria.android.cache.FileCache;
import com.obroria.android.ui.adapter.ArrayWheelAdapter;
import com.obroria.android.ui.view.wheelview.OnWheelChangedListener;

class RegionChangeListener implements OnWheelChangedListener {

	final RangePicker owner;

	RegionChangeListener(RangePicker rangepicker) {
		owner = rangepicker;
	}

	@Override
	public void onScrollingStarted(WheelView wheelview) {

	}

	@Override
	public void onScrollingFinished(WheelView wheelview) {
		try {
			if (owner.districts[owner.districtWheel.getCurrentItem()]
					.equals("\u4E0D\u9650")) {
				owner.streets = new String[] { "" };
			} else {
				// Region data is read from a file cache under regionForFilter; any read or parse
				// exception falls to the catch below and leaves the street wheel as it was.
				FileCache taxcache = new FileCache("");
				String regionJson = taxcache.readFile("regionForFilter");
				JSONObject jsonobject = new JSONObject(regionJson);
				JSONArray jsonarray = jsonobject.optJSONArray("data");
				int i = jsonarray.length();
				int j = 0;
				// Linear search over data by compare_name. With no match, streets keeps its old
				// contents, which are then set on the wheel again.
				do {
					if (j >= i) {
						break;
					}
					if (owner.districts[owner.districtWheel
							.getCurrentItem()].equals(jsonarray
							.optJSONObject(j).optString("compare_name"))) {
						JSONArray streetArray = jsonarray.optJSONObject(j)
								.optJSONArray("street");
						int k = streetArray.length();
						owner.streets = new String[k];
						for (int l = 0; l < k; l++) {
							owner.streets[l] = streetArray
									.optJSONObject(l).optString("name");
						}

						break;
					}
					j++;
				} while (true);
			}
			owner.streetWheel.setAdapter(
					new ArrayWheelAdapter<String>(owner.streets));
			// Resets to the first street so the previous district's position is not reused against
			// the new array.
			owner.streetWheel.setCurrentItem(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChanged(WheelView wheelview) {

	}
}
