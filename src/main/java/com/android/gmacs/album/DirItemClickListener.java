/*
 * Handles a tap on a directory in the picker. It returns the directory's path to the caller as an
 * OK result with func "update" and closes the picker with a left-push animation.
 */
package com.android.gmacs.album;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.gmacs.R;

class DirItemClickListener implements AdapterView.OnItemClickListener {
    final GmacsImgDirsActivity activity;

    DirItemClickListener(GmacsImgDirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String dirPath = activity.dirs.get(position).path;
        // A directory with no path ignores the tap, and the picker stays open.
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("func", "update");
        intent.putExtra("dirPath", dirPath);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // The transition is set right after finish, so it applies to this screen's exit.
        activity.overridePendingTransition(R.anim.gmacs_push_left_in,
                R.anim.gmacs_push_left_out);
    }
}
