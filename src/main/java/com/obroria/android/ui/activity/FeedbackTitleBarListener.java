/*
 * Drives the feedback screen's title bar: part 0 closes the activity and part 2 submits the typed
 * feedback. Submitting first checks the network, then checks that the text is not empty, and only
 * then posts a FeedbackRequest on the default EventBus and shows a sending dialog.
 */
package com.obroria.android.ui.activity;

import com.obroria.R;
import com.obroria.android.business.model.RentModels.FeedbackRequest;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.ui.dialog.DialogUtils;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.NetworkUtils;

import de.greenrobot.event.EventBus;

class FeedbackTitleBarListener implements TitleBar.OnPartClickListener {
    final FeedbackActivity feedbackActivity;

    FeedbackTitleBarListener(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case 0:
                feedbackActivity.finish();
                break;
            case 2:
                // With no network, the no-network dialog is shown and the text is neither checked
                // nor sent.
                if (!NetworkUtils.isNetworkConnected()) {
                    DialogUtils.showNoNetworkDialog(feedbackActivity);
                } else {
                    String value = feedbackActivity.contentEdit.getText().toString();
                    // Empty text shows the feedback_notice1 toast and posts nothing.
                    // StringUtils.isEmpty decides what counts as empty.
                    if (StringUtils.isEmpty(value)) {
                        ToastUtil.showToast(feedbackActivity, feedbackActivity.getString(R.string.feedback_notice1));
                    } else {
                        // The text is posted as a FeedbackRequest event, then a loading dialog is kept on
                        // the activity so it can be dismissed when the send finishes.
                        FeedbackRequest eventObject = new FeedbackRequest();
                        eventObject.text = value;
                        EventBus.getDefault().post(eventObject);
                        // The new dialog replaces whatever dialog reference loadingDialog held
                        // before.
                        feedbackActivity.loadingDialog = DialogUtils.createLoadingDialog(feedbackActivity, feedbackActivity.getString(R.string.sending));
                        feedbackActivity.loadingDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
