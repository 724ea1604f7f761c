/*
 * Shows an error placeholder inflated from layout_error_page. showError sets the image, message
 * and reload button for an ErrorType, attaches a reload click handler built from the chosen
 * listener, and makes the page visible. hide, or setHidden(true), takes it out of layout with
 * GONE. The stored OnReloadListener is the default for the one-argument showError.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obroria.R;

public class ErrorPage extends RelativeLayout implements android.view.View.OnClickListener {

    private ImageView errorImage;
    private TextView errorMessage;
    /**
     * Public, so callers can reach the button directly; showError still overwrites its visibility,
     * text and click listener.
     */
    public Button reloadButton;

    public enum ErrorType {
        NO_NETWORK, //网络错误
        NO_DATA,    //数据为空
        NO_HOUSE,   //无房源
        NO_ROOMMATE, //无小伙伴
        ERROR_DATA,    //数据异常
        ;
    }

    public interface OnReloadListener {
        void onReload();
    }

    public OnReloadListener reloadListener;

    public ErrorPage(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ErrorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ErrorPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_error_page, this);

        errorImage = (ImageView) findViewById(R.id.errorIv);
        errorMessage = (TextView) findViewById(R.id.errorMsgTv);
        reloadButton = (Button) findViewById(R.id.reloadBtn);
        // This handler lasts only until the first showError, which replaces the button's click
        // listener with an ErrorPageReloadClickListener.
        reloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reloadBtn:
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
                break;
        }
    }

    public void hide() {
        setHidden(true);
    }


    public void setHidden(boolean isHidden) {
		int newVisibility = isHidden ? View.GONE : View.VISIBLE;
		if (getVisibility() != newVisibility) {
			setVisibility(newVisibility);
		}
	}

    public void showError(ErrorType errorType) {

        // Uses whatever reloadListener holds at the time of the call, which may be null.
        showError(errorType, reloadListener);
    }

    public void showError(ErrorType errorType, OnReloadListener listener) {

        try {
            // A null errorType makes this switch throw NullPointerException. The catch below
            // prints it, leaving the page's image, text and visibility unchanged.
            switch (errorType) {
                case NO_NETWORK:
                    errorImage.setImageResource(R.mipmap.error_no_network);
                    errorMessage.setText(R.string.error_no_network);
                    reloadButton.setVisibility(VISIBLE);
                    reloadButton.setText("重新加载");
                    break;
                case NO_DATA:
                    errorImage.setImageResource(R.mipmap.error_no_data);
                    errorMessage.setText(R.string.error_no_data);
                    reloadButton.setVisibility(VISIBLE);
                    reloadButton.setText("换地儿看看");
                    break;
                // NO_HOUSE, NO_ROOMMATE and ERROR_DATA reuse the no-data image and hide the reload
                // button, so only NO_NETWORK and NO_DATA offer a retry.
                case NO_HOUSE:
                    errorImage.setImageResource(R.mipmap.error_no_data);
                    errorMessage.setText("没有符合条件的房源～");
                    reloadButton.setVisibility(GONE);
                    break;
                case NO_ROOMMATE:
                    errorImage.setImageResource(R.mipmap.error_no_data);
                    errorMessage.setText("没有符合条件的小伙伴～");
                    reloadButton.setVisibility(GONE);
                    break;
                case ERROR_DATA:
                    errorImage.setImageResource(R.mipmap.error_no_data);
                    errorMessage.setText("数据异常T T");
                    reloadButton.setVisibility(GONE);
                    break;
            }

            // Installed for every type, including those that hide the button.
            reloadButton.setOnClickListener(new ErrorPageReloadClickListener(this, listener));
            this.setVisibility(VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public OnReloadListener getOnReloadListener() {
        return reloadListener;
    }

    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }
}
