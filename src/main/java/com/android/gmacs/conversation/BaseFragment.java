/*
 * Base for fragments that place their content layout inside a shared window layout with a title
 * bar, then run the subclass's initViews and loadData once the host activity exists. A subclass
 * must call setContentLayout before onCreateView runs, since that id is inflated into the base
 * layout. Intent requests, action subscriptions and incoming actions go to the host when it is a
 * BaseActivity, and otherwise to a private IntentHandler on the main looper, with the fragment
 * registered as a GmacsManager observer.
 */
package com.android.gmacs.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.gmacs.R;
import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.event.ActionCallback;
import com.android.gmacs.view.TitleBar;

public abstract class BaseFragment extends Fragment implements ActionCallback {

    protected String logTag = getClass().getSimpleName();

    protected BaseActivity activity;
    private BaseActivity.IntentHandler handler;

    protected abstract void initViews();
    protected abstract void loadData();

    private int contentLayoutId;
    protected TitleBar titleBar;
    private boolean titleBarHidden;

    protected View findViewById(int viewId) {
        // Looks inside the fragment's root view, so it works only after onCreateView has returned
        // a view; before that getView() is null.
        return getView().findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Exactly one of activity and handler is set here; the routing methods below test activity
        // first and fall back to handler.
        if (getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
        } else {
            handler = new BaseActivity.IntentHandler(getActivity().getMainLooper());
            GmacsManager.getInstance().addObserver(this);
        }
        titleBar = (TitleBar) findViewById(R.id.layout_widget_title_bar);
        titleBar.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        titleBar.setBackListener(new BackClickListener(this));
        // Both hooks run after the title bar is wired, so initViews can use titleBar and setTitle,
        // and views found in initViews are ready when loadData starts.
        initViews();
        loadData();
    }

    /**
     * 创建子Fragment的根View，需要包含默认View，所以使用这种方法separate。
     */
    private View createBaseView(LayoutInflater inflater, ViewGroup container, int contentLayoutId) {
        // The base layout is inflated without a parent and the content layout is attached to its
        // linearlayout_base container; the container argument is not used.
        View view = inflater.inflate(R.layout.gmacs_window_base, null);
        inflater.inflate(contentLayoutId,
            (ViewGroup) view.findViewById(R.id.linearlayout_base));
        return view;
    }

    protected void setContentLayout(int layoutId) {
    	contentLayoutId = layoutId;
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // contentLayoutId is 0 unless setContentLayout was called first, as
        // ConversationListFragment does in its own onCreateView.
        View view = createBaseView(inflater, container, contentLayoutId);
        return view;
    }

    protected void setTitle(String title) {
        // titleBar is null until onActivityCreated, so titles set before that are ignored.
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void startIntentWithCallback(Intent intent, IntentCallback callback, Object... args) {
        // If neither activity nor handler is set yet, before onActivityCreated, the request is
        // dropped.
        if (this.activity != null) {
            this.activity.sendIntentForResult(intent, callback, args);
        } else  if (handler != null) {
            handler.registerActionListener(intent, callback, args);
        }
    }

    public void subscribe(IntentCallback callback, String... actions) {
        // 注册为action的监听器
        if (this.activity != null) {
            activity.registerGlobalListener(callback, actions);
        } else if (handler != null) {
            handler.registerGlobalListener(callback, actions);
        }
    }

    public void unsubscribe(String... actions) {
        // 注销action的监听器
        if (this.activity != null) {
            activity.unregisterGlobalListener(actions);
        } else if (handler != null) {
            handler.unregisterGlobalListener(actions);
        }
    }

    @Override
    public void onAction(Intent intent, Object... args) {
        if (this.activity != null) {
            activity.onAction(intent, args);
        } else if (handler != null) {
            handler.dispatchIntent(intent, args);
        }
    }

    @Override
    public void onDestroy() {
        // handler exists only for hosts that are not a BaseActivity; its listeners are cleared
        // before the fragment is destroyed.
        if (handler != null)  {
            handler.clearListeners();
        }
        GmacsManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

}
