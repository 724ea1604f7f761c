/*
 * Inflates a loading layout into this RelativeLayout and offers show and hide, which switch the
 * page's visibility together with the spinning state of the LoadingView inside it.
 */
package com.obroria.android.ui.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obroria.R;

public class LoadingPage extends RelativeLayout {

    private LoadingView loadingView;

    public LoadingPage(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading_page, this);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    /**
     * Stopping the LoadingView first ends its redraw loop before the page goes away.
     */
    public void hide(){
        loadingView.setRunning(false);
        setVisibility(View.GONE);
    }

    /**
     * The page is made visible before the spinner starts, so the first redraw that
     * setRunning(true) asks for lands on a shown view.
     */
    public void show(){
        setVisibility(View.VISIBLE);
        loadingView.setRunning(true);
    }
}
