/*
 * Opens the HTML5 screen for the user's activity URL with sharing hidden, then saves that URL to
 * preferences under "activity_url" and hides the activity indicator and image.
 */
package com.obroria.android.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obroria.android.common.util.Navigator;

class HtmlActivityClickListener implements View.OnClickListener {
        final PersonalCenterFragment fragment;

        HtmlActivityClickListener(PersonalCenterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The target is named by the intent's data URI, not by a component class, so it
            // resolves through intent filters.
            intent.setData(Uri.parse(Navigator.buildUri(
                    "html5Activity", null)));
            intent.putExtra("extra_url",
                    this.fragment.user.getActivityUrl());
            intent.putExtra("extra_is_hind_share", true);
            this.fragment.startActivity(intent);
            // commit writes the preference synchronously before returning, on the click's thread.
            this.fragment.preferences.edit().putString("activity_url",
                    this.fragment.user.getActivityUrl()).commit();
            this.fragment.activityIndicator.setVisibility(View.INVISIBLE);
            this.fragment.activityImage.setVisibility(View.INVISIBLE);
        }
    }
