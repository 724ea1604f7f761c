/*
 * Gives subclass fragments a shared lifecycle. The layout from getContentView is inflated once and
 * cached, then initView and initData run in that order, and the cached view is returned on every
 * later onCreateView. When needEventBus is true, the fragment registers with the default EventBus
 * on view creation and unregisters in onDestroy. Every instance reports page start and end to the
 * analytics agent under one fixed page name.
 */
package com.obroria.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Cached inflated layout; null until the first onCreateView, then kept across view recreation
     * so the subclass's view fields stay bound to it.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a later call, such as returning from the back stack, the cached view is returned
        // without inflating or running initView and initData again.
        if (null == getRootView()) {
            // With a null parent, the root element's layout params from XML are not applied.
            rootView = inflater.inflate(getContentView(), null);
            // initView runs before initData, so data setup can use the views it binds.
            initView();
            initData();
        }
        if (needEventBus()) {
            // Registration is attempted on each onCreateView; an exception, for example from
            // registering the same instance again when the view is recreated, is printed and
            // swallowed.
            try {
                // 注册EventBus
                EventBus.getDefault().register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getRootView();
    }

    /**
     * Works only once rootView is set, that is from initView onwards; before that it throws
     * NullPointerException.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 获取rootview
     *
     * @return
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every subclass reports under the same page name, and onPageEnd in onPause closes the
        // span opened here.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView keeps the fragment subscribed while
        // its view is torn down and rebuilt.
        if (needEventBus()) {
            try {
                // 反注册EventBus
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only requests a collection; the VM may ignore it.
        System.gc();
    }

    /**
     * 是否需要EventBus
     *
     * @return 是否注册EventBus
     */
    public boolean needEventBus() {
        // Subclasses return false to skip both registration and unregistration.
        return true;
    }

    /**
     * 布局文件id
     *
     * @return
     */
    public abstract int getContentView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化View
     */
    public abstract void initView();
}
