/*
 * When the user taps a place in the suggestion list, this hides the soft keyboard and reads the
 * PlaceSuggestion stored as the tapped row's tag. It then finishes AccurateLocActivity with
 * RESULT_OK and an Intent that carries the place's lat, lng and name extras for the calling
 * activity.
 */
package com.obroria.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.model.PlaceSuggestion;
import com.obroria.core.util.Logger;

class AccurateLocItemClickListener implements AdapterView.OnItemClickListener {
  final AccurateLocActivity activity;

  AccurateLocItemClickListener(AccurateLocActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    // The title bar's window token identifies the activity's window, so the keyboard shown for any
    // field in it is closed before the screen goes away.
    imm.hideSoftInputFromWindow(activity.titleBar.getWindowToken(), 0);
    Intent intent = new Intent();
    // Each row keeps its PlaceSuggestion as the tag on its R.id.tv view.
    PlaceSuggestion info = (PlaceSuggestion) ((TextView) view.findViewById(R.id.tv)).getTag();
    intent.putExtra("lat", info.lat);
    intent.putExtra("lng", info.lng);
    intent.putExtra("name", info.name);
    Logger.error("---------------", "latitude:" + info.lat + "====longitude:" + info.lng + "name:" + info.name);
    // The result has to be set before finish(), or the caller would not receive these extras.
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
