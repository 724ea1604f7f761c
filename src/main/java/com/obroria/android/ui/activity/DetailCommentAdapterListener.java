/*
 * Supplies the comment rows of DetailActivity's list to a BaseListAdapter. createView makes a
 * DetailCommentItem, and bindView fills it with a Comment and wires it to the activity's shared
 * comment dialog and report popup.
 */
package com.obroria.android.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obroria.android.model.Comment;
import com.obroria.android.ui.view.BaseListAdapter;
import com.obroria.android.ui.view.detail.DetailCommentItem;

class DetailCommentAdapterListener implements BaseListAdapter.ListItemCreator {
    final DetailActivity detailActivity;

    DetailCommentAdapterListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public View createView(int position, ViewGroup parentView, LayoutInflater layoutInflater) {
        // The second argument is true unless the detail page was opened from the personal page.
        return new DetailCommentItem(detailActivity, !detailActivity.fromPersonalPage);
    }

    @Override
    public void bindView(int position, Object dataObject, View view) {
        // Data or views of any other type are left unbound.
        if (dataObject instanceof Comment && view instanceof DetailCommentItem) {
            ((DetailCommentItem) view).setCommentInfo((Comment) dataObject);
            ((DetailCommentItem) view).setCommentTarget(detailActivity.commentDialog);
            ((DetailCommentItem) view).setPopupWindow(detailActivity.reportPopup);
        }
    }
}
