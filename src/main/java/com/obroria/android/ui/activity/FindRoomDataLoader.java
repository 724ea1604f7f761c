/*
 * Fills the activity's lookup tables from LocalOptions. Industries go into industryMap from name
 * to value. Constellations go both into constellationNames, in list order, and into
 * constellationMap from id to name.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.model.NamedValue;
import com.obroria.android.model.ConstellationOption;

import java.util.ArrayList;
import java.util.List;

class FindRoomDataLoader implements Runnable {

    final FindRoomActivity activity;

    FindRoomDataLoader(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<NamedValue> industries = LocalOptions.getIndustries();
        // A null or empty list leaves the map untouched. When two entries share a name, the later
        // put replaces the earlier value, so the last one wins.
        if (industries != null && industries.size() > 0) {
            for (int i = 0; i < industries.size(); i++) {
                activity.industryMap.put(industries.get(i).name, industries.get(i).value);
            }
        }

        ArrayList<ConstellationOption> constellations = LocalOptions.getConstellations();
        if (constellations != null && constellations.size() > 0) {
            // The array is replaced only when constellations exist. It holds the shown names, while
            // the map goes from id to name.
            activity.constellationNames = new String[constellations.size()];
            // Index i of the array always holds the name of list item i, so the array order
            // follows the order LocalOptions returns.
            for (int i = 0; i < constellations.size(); i++) {
                activity.constellationNames[i] = constellations.get(i).name;
                activity.constellationMap.put(constellations.get(i).id, constellations.get(i).name);
            }
        }
    }
}
