/*
 * Shows the user's favorite rentals under two tabs, with-house and without-house, whose state
 * value 1 or 2 is sent as rentType in a FavoritesRequest posted on every onResume. Results arrive
 * as main-thread EventBus events: FavoritesLoaded fills a fresh adapter or shows the empty view,
 * and FavoritesFailed shows a toast and the empty view. Removal takes two events in order:
 * FavoriteRemoveRequest records the position, then FavoriteRemoved deletes that entry, while
 * FavoriteRemoveFailed drops the pending position. FavoriteOpened records a position that the next
 * load scrolls back to.
 */
package com.obroria.android.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.RentModels.FavoriteRemoveFailed;
import com.obroria.android.business.model.RentModels.FavoriteOpened;
import com.obroria.android.business.model.RentModels.FavoriteRemoved;
import com.obroria.android.business.model.RentModels.FavoriteRemoveRequest;
import com.obroria.android.business.model.RentModels.FavoritesFailed;
import com.obroria.android.business.model.RentModels.FavoritesLoaded;
import com.obroria.android.business.model.RentModels.FavoritesRequest;
import com.obroria.android.model.FavoriteRentItem;
import com.obroria.android.ui.adapter.CollectionAdapter;
import com.obroria.android.ui.util.DensityUtil;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.android.ui.view.refresh.HomeListRefreshHeader;
import com.obroria.android.ui.view.refresh.RefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyCollectionActivity extends BaseActivity {
    public static String TAG = "myCollectionActivity";
    /**
     * These tab constants are also the rentType values sent in FavoritesRequest.
     */
    static int TAB_HAS_HOUSE = 1;
    static int TAB_NO_HOUSE = 2;

    TitleBar titleBar;
    RefreshListView listView;
    View hasHouseTab, noHouseTab;
    View hasHouseRedLine, noHouseRedLine;
    View emptyView;
    TextView hasHouseText, noHouseText, findHouseText;

    /**
     * Holds the same list that was passed to the adapter's constructor.
     */
    List<FavoriteRentItem> collections;
    CollectionAdapter adapter;
    /**
     * removeIndex is set by a FavoriteRemoveRequest event and used by the following FavoriteRemoved. It is -1 when
     * nothing is pending.
     */
    int removeIndex = -1;

    /**
     * Position recorded by FavoriteOpened; the next successful load scrolls to it and resets it to
     * -1.
     */
    int scrollToIndex = -1;
    /**
     * Either TAB_HAS_HOUSE or TAB_NO_HOUSE; it picks which favorites are requested and which tab
     * is styled as active.
     */
    int tabState;

    View.OnClickListener tabClickListener = new MyCollectionTabClickListener(this);
    View.OnClickListener findClickListener = new MyCollectionBackClickListener(this);
    TitleBar.OnPartClickListener titleBarListener = new MyCollectionTitleBarListener(this);
    /**
     * Set to false after each successful load.
     */
    boolean loading;
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void parseURI(Uri uri) {
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnPartClickListener(titleBarListener);
        hasHouseTab = findViewById(R.id.v_has_house);
        hasHouseTab.setOnClickListener(tabClickListener);
        noHouseTab = findViewById(R.id.v_no_house);
        noHouseTab.setOnClickListener(tabClickListener);
        hasHouseRedLine = findViewById(R.id.v_has_house_red_line);
        noHouseRedLine = findViewById(R.id.v_no_house_red_line);
        hasHouseText = (TextView) findViewById(R.id.txt_has_house);
        noHouseText = (TextView) findViewById(R.id.txt_no_house);
        emptyView = findViewById(R.id.v_collection_no_data);
        findHouseText = (TextView) findViewById(R.id.txt_collection_find);
        findHouseText.setOnClickListener(findClickListener);
        listView = (RefreshListView) findViewById(R.id.lv_collections);
        HomeListRefreshHeader header = new HomeListRefreshHeader(this);
        // The refresh header rests at 88 dp and can be pulled to 128 dp.
        header.setBaseHeight(DensityUtil.dpToPx(this, 88.0F));
        header.setMaxHeight(DensityUtil.dpToPx(this, 128.0F));
        listView.setRefreshHeaderView(header);
        footerView = new View(this);
        // Zero-height, white, non-clickable footer.
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerView.setBackgroundColor(getResources().getColor(R.color.white));
        footerView.setClickable(false);
        listView.setRefreshFooterView(footerView);
        listView.setOnRefreshListener(new MyCollectionRefreshListener(this));
        // Starts on the with-house tab, so the first request asks for rentType 1.
        tabState = TAB_HAS_HOUSE;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns; that reload is when a position recorded by
        // FavoriteOpened is applied.
        requestCollections();
    }

    @Override
    public void initData() {
    }

    /**
     * 按当前类别获取收藏列表
     */
    final void requestCollections() {
        FavoritesRequest rentRange = new FavoritesRequest();
        // The tab state travels as rentType: 1 for with-house and 2 for without.
        rentRange.rentType = tabState;
        EventBus.getDefault().post(rentRange);
    }

    /**
     * A tabState other than the two constants leaves the styles unchanged.
     */
    public void updateTabStyles() {
        if (tabState == TAB_HAS_HOUSE) {
            hasHouseText.setTextColor(getResources().getColor(R.color.redPrimary));
            noHouseText.setTextColor(getResources().getColor(R.color.grayPrimary));
            hasHouseRedLine.setVisibility(View.VISIBLE);
            noHouseRedLine.setVisibility(View.GONE);
        } else if (tabState == TAB_NO_HOUSE) {
            hasHouseText.setTextColor(getResources().getColor(R.color.grayPrimary));
            noHouseText.setTextColor(getResources().getColor(R.color.redPrimary));
            hasHouseRedLine.setVisibility(View.GONE);
            noHouseRedLine.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyState() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(FavoritesLoaded wrapper) {
        // A null or empty result counts as no data.
        if (wrapper.rents != null && wrapper.rents.size() > 0) {
            collections = wrapper.rents;
            // Each load builds a new adapter, replacing the previous one and its list.
            adapter = new CollectionAdapter(this, wrapper.rents);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Only positions above 0 are restored; a position equal to the item count, e.g. 10
            // with 10 items, moves to 9, the last row.
            if (scrollToIndex > 0) {
                if (scrollToIndex == adapter.getCount()) scrollToIndex--;
                listView.setSelection(scrollToIndex);
                scrollToIndex = -1;
            }
        } else { //没有数据
            showEmptyState();
        }
        updateTabStyles();
        loading = false;
        // Ends a pull-to-refresh only when one is running.
        if (listView.isRefreshing()) {
            listView.refreshComplete();
        }
    }

    public void onEventMainThread(FavoritesFailed wrapper) {
        ToastUtil.showToast(this, wrapper.message);
        if (listView.isRefreshing()) {
            listView.refreshComplete();
        }
        // A failure hides the list even if it held earlier data.
        showEmptyState();
    }

    /**
     * Relies on a prior FavoriteRemoveRequest event; with removeIndex still -1, or a null list, remove
     * throws.
     */
    public void onEventMainThread(FavoriteRemoved rentPing) {
        // Removes the entry from collections, the list passed to the adapter, then asks the
        // adapter to redraw.
        collections.remove(removeIndex);
        adapter.notifyDataSetChanged();
        removeIndex = -1;
        // Removing the last item switches to the empty view.
        if (adapter.getCount() == 0) {
            showEmptyState();
        }
    }

    public void onEventMainThread(FavoriteRemoveRequest rentFilter) {
        // Only stores the position; the list changes when FavoriteRemoved arrives.
        removeIndex = rentFilter.position;
    }

    /**
     * A failed removal shows the message and drops the pending index so a later FavoriteRemoved cannot remove
     * the wrong item.
     */
    public void onEventMainThread(FavoriteRemoveFailed cover) {
        ToastUtil.showToast(this, cover.message);
        removeIndex = -1;
    }

    public void onEventMainThread(FavoriteOpened pageIndex) {
        // Used on the next FavoritesLoaded.
        scrollToIndex = pageIndex.position;
    }
}
