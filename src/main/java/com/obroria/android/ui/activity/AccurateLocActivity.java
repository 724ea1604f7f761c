/*
 * Lets the user search for an address and pick from the suggestions. search posts a
 * SuggestionRequest with the typed text on the default EventBus. Results come back as
 * SuggestionsLoaded or SuggestionsFailed events, which reach the onEventMainThread methods on the
 * main thread because BaseActivity registers this activity. Editor, text-change and item-click
 * listeners are attached in initView. Leaving through back or the title bar hides the keyboard.
 */
package com.obroria.android.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.obroria.R;
import com.obroria.android.business.model.AddressSuggestEvents;
import com.obroria.android.ui.adapter.SuggestionListAdapter;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.android.ui.util.ToastUtil;

/**
 * ClassName: AccurateLocActivity
 *
 * @Description: 精确补全位置
 */
public class AccurateLocActivity extends BaseActivity implements TitleBar.OnPartClickListener {
    TitleBar titleBar;
    private EditText searchInput;
    private ListView resultList;
    private SuggestionListAdapter resultAdapter;

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setOnPartClickListener(this);
        searchInput = (EditText) findViewById(R.id.et);
        searchInput.setOnEditorActionListener(new AccurateLocEditorListener(this));
        searchInput.addTextChangedListener(new AccurateLocTextWatcher(this));
        resultList = (ListView) findViewById(R.id.lv);
        resultList.setOnItemClickListener(new AccurateLocItemClickListener(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_accurate_location;
    }

    @Override
    public void parseURI(Uri uri) {

    }

    /**
     * Package-private so that other classes in this package can trigger a search; surrounding
     * spaces are trimmed, and an empty query is still posted.
     */
    final void search() {
        AddressSuggestEvents.SuggestionRequest mAddressItem = new AddressSuggestEvents.SuggestionRequest();
        mAddressItem.address = searchInput.getText().toString().trim();
        de.greenrobot.event.EventBus.getDefault().post(mAddressItem);
    }

    public void onEventMainThread(AddressSuggestEvents.SuggestionsLoaded mItemList) {
        // An empty result list only shows a toast and leaves the previous results on screen.
        if (mItemList != null && mItemList.items != null && mItemList.items.size() <= 0) {
            ToastUtil.showToast(AccurateLocActivity.this, "未搜索到结果");
            return;
        }
        // Each result set gets a new adapter, which replaces whatever the list showed before.
        resultAdapter = new SuggestionListAdapter(AccurateLocActivity.this, mItemList.items);
        resultList.setAdapter(resultAdapter);
    }

    public void onEventMainThread(AddressSuggestEvents.SuggestionsFailed mEmptyItem) {
        ToastUtil.showToast(AccurateLocActivity.this, "未搜索到结果");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(titleBar.getWindowToken(), 0);
    }

    @Override
    public void onClick(int position) {
        // Only position 0, the back part of the title bar, is handled: it hides the keyboard and
        // closes the screen.
        switch (position) {
            //返回
            case 0:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(titleBar.getWindowToken(), 0);
                finish();
                break;
            default:
                break;
        }
    }
}
