/*
 * Shows one rental list, either houses or roommates, with an operate grid and a filter header
 * above the rows, pull-to-refresh, and paging when the user scrolls to the end. loadData first
 * makes sure a location exists, asking LocationCallback for one if needed, then calls loadPage,
 * which posts a search request on EventBus. The matching result or failure event comes back to
 * onEventMainThread and is applied by showResult. The helper listener classes in this package read
 * and write the fields page, loadable, headerAtTop, scrollToFilter, filterLayout and filterHeader
 * directly, so those fields are package-private.
 */
package com.obroria.android.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.ListSearchEvents;
import com.obroria.android.common.config.HomeListConfig;
import com.obroria.android.common.location.LocationManager;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.model.RegionListRequest;
import com.obroria.android.model.SearchParams;
import com.obroria.android.ui.activity.MainActivity;
import com.obroria.android.ui.adapter.OperateGridAdapter;
import com.obroria.android.ui.util.DensityUtil;
import com.obroria.android.ui.view.BaseListAdapter;
import com.obroria.android.ui.view.ErrorPage;
import com.obroria.android.ui.view.FilterLayout;
import com.obroria.android.ui.view.OperateGridView;
import com.obroria.android.ui.view.loading.LoadingPage;
import com.obroria.android.ui.view.refresh.PtrHomeRefreshHeaderView;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.Logger;
import com.obroria.core.util.NetworkUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FragmentHomeList extends BaseFragment {

    /**
     * The ordinal becomes the list key through newInstance: NoLimit gives 0_list, HasHouse gives
     * 1_list and NOHouse gives 2_list. The number before the underscore is sent as rentType.
     */
    public enum ListType {
        NoLimit, HasHouse, NOHouse
    }

    ListView listView;
    PtrFrameLayout refreshLayout;

    FilterLayout filterLayout;

    private ImageView operateTitleIv;
    private OperateGridView operateGridView;
    private OperateGridAdapter operateAdapter;
    TextView filterShamTv;

    private ErrorPage errorPage;
    private ErrorPage.OnReloadListener noNetworkListener;
    private ErrorPage.OnReloadListener noDataListener;

    private BaseListAdapter adapter;


    /**
     * Page that was last requested or received. ListScrollListener pre-increments it, and
     * showResult steps it back when a later page is empty.
     */
    int page;
    boolean loadable;
    /**
     * Kept by RefreshStateListener: false while the pull-to-refresh header is pulled open.
     * ListScrollListener shows the floating filter bar only while this is true.
     */
    boolean headerAtTop = true;
    boolean scrollToFilter = false;
    /**
     * Default used when the fragment has no arguments. It also matches results posted for other
     * lists of the same type.
     */
    private String listType = "1_list";
    View filterHeader;
    private View operateHeader;

    private LoadingPage loadingPage;

    private View footerView;
    private LinearLayout footerLayout;

    public FragmentHomeList() {
        // Touches the shared HomeListConfig singleton before any list code reads its static filter
        // and city fields.
        HomeListConfig.getInstance();
    }

    /**
     * Example: HasHouse has ordinal 1, so the argument type is 1_list, which initView adopts as
     * listType and loadPage turns into rentType 1.
     */
    public static FragmentHomeList newInstance(ListType type) {
        Logger.debug("homeListFragment", "type.ordinal(): " + type.ordinal());
        Bundle args = new Bundle();
        args.putString("type", type.ordinal() + "_list");
        FragmentHomeList fragment = new FragmentHomeList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Each view build restarts paging at page one and allows loading again.
        page = 1;
        loadable = true;
        Bundle args = getArguments();
        // Without arguments listType keeps its field default of 1_list.
        if (args != null) {
            listType = args.getString("type");
        }
        Logger.debug("homeListFragment", "initView: "+listType);

        listView = (ListView) findViewById(R.id.list_);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        PtrHomeRefreshHeaderView header = new PtrHomeRefreshHeaderView(getActivity());
        header.setBaseHeight(DensityUtil.dpToPx(getActivity(), 88.0f));
        header.setMaxHeight(DensityUtil.dpToPx(getActivity(), 128.0f));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setUp(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // A ratio of 1 makes a refresh start once the pull reaches the full header height. A
        // resistance of 2 makes the header move half as far as the finger.
        refreshLayout.setRatioOfHeaderHeightToRefresh(1f);
        refreshLayout.setResistance(2f);
        refreshLayout.setPtrHandler(new RefreshListener(this));
        refreshLayout.addPtrUIHandler(new RefreshStateListener(this));

        errorPage = (ErrorPage) findViewById(R.id.errorPage);
        // Only these two reload handlers exist. showErrorPage passes null for every other error
        // type.
        noNetworkListener = new NetworkReloadListener(this);
        noDataListener = new CityReloadListener(this);

        operateHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head1, null);
        operateTitleIv = (ImageView) operateHeader.findViewById(R.id.operateTitleIv);
        operateGridView = (OperateGridView) operateHeader.findViewById(R.id.operateGv);
        operateAdapter = new OperateGridAdapter(getActivity());
        operateGridView.setAdapter(operateAdapter);
        operateGridView.setOnItemClickListener(new OperateItemClickListener(this));

        filterHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head2, null);
        filterShamTv = (TextView) filterHeader.findViewById(R.id.filterShamTv);
        filterShamTv.setOnClickListener(new ScrollToFilterListener(this));
        // The order matters: operate header first, then filter header. Elsewhere, a header count
        // of 1 is taken to mean that only the filter header is left.
        listView.addHeaderView(operateHeader);
        listView.addHeaderView(filterHeader);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_footer, null);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.footerLlyt);

        adapter = new BaseListAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setCreator(new InfoAdapterListener(this));

        filterLayout = (FilterLayout) findViewById(R.id.filterLyt);

        // 0_list matches neither branch, so the title image and the selected filter and grid
        // indexes keep their layout defaults.
        if (listType.equals("1_list")) {
            operateTitleIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.superior_house));
            filterLayout.setIndex(0);
            operateAdapter.setSelectedIndex(0);
        } else if (listType.equals("2_list")) {
            operateTitleIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.superior_roommate));
            filterLayout.setIndex(1);
            operateAdapter.setSelectedIndex(1);
        }
        // FilterLayout reports clicks, panel open and close, and confirmed filters to these three
        // package listeners, which act back on this fragment.
        filterLayout.setOnClickListener(new FilterClickListener(this));
        filterLayout.setOnHiddenMainTabListener(new FilterTabListener(this));
        filterLayout.setOnGetFilterResultListener(new FilterResultListener(this));

        loadingPage = (LoadingPage) findViewById(R.id.loadingPage);
    }

    public FilterLayout getFilterLayout() {
        return filterLayout;
    }

    @Override
    public void initData() {
        // The scroll listener is attached in initData, after initView has created every view it
        // touches.
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_home_list;
    }

    /**
     * Applies one page response. recommended feeds the operate header and items the list rows.
     */
    private void showResult(ListSearchEvents.ListSearchResult map) {
        // Nothing came back at all. On page one the list is replaced by an error page chosen from
        // the list-type prefix. On later pages only the page counter is rolled back.
        if (map.recommended.size() <= 0 && map.items.size() <= 0) {
            if (page == 1) {
                listView.setVisibility(View.GONE);
                CityCodeUtil.showToast("暂无符合要求的信息");
                if (getArguments().getString("type").startsWith("1")) {
                    showErrorPage(ErrorPage.ErrorType.NO_HOUSE);
                } else if (getArguments().getString("type").startsWith("2")) {
                    showErrorPage(ErrorPage.ErrorType.NO_ROOMMATE);
                } else {
                    showErrorPage(ErrorPage.ErrorType.NO_DATA);
                }
                // The floating filter bar is shown 20 ms later, after the error page, so the user
                // can still change the filter.
                new Handler().postDelayed(new ShowFilterTask(this), 20);
            } else {
                // Example: a scroll asks for page 3 and it is empty, so page goes back to 2 and
                // the next scroll asks for page 3 again.
                page--;
                CityCodeUtil.showToast("没有更多数据");
            }
        } else {
            hideErrorPage();
            listView.setVisibility(View.VISIBLE);
            // Recommendations exist but the operate header was removed earlier, so the filter
            // header is taken out and both are re-added in order.
            if (map.recommended.size() > 0 && listView.getHeaderViewsCount() == 1) {
                listView.removeHeaderView(filterHeader);
                listView.addHeaderView(operateHeader);
                listView.addHeaderView(filterHeader);
            }
            if (map.items.size() > 0) {
                if (page == 1) {
                    // Page one replaces the rows and later pages append to them.
                    adapter.setData(map.items);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.addData(map.items);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (page == 1) {
                    adapter.clearData();
                    adapter.notifyDataSetChanged();
                } else {
                    page--;
                    CityCodeUtil.showToast("没有更多数据");
                }
            }

            // Measured before any footer is added. It is 0 when there are no rows or the first
            // row's child view is missing.
            int firstItemHeight = getFirstItemHeight();
            if (filterHeader.getTop() >= 0) { // 列表过短时用footer补足高度，使筛选栏能滚动到顶部
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (adapter.getCount() == 0) {
                    params.height = AppContext.screenHeight - filterHeader.getHeight() - CityCodeUtil.dipToPx(getActivity(), 48);
                    footerView.setLayoutParams(params);
                    footerLayout.setVisibility(View.VISIBLE);
                    listView.addFooterView(footerView);
                } else if (adapter.getCount() < 4 ) {
                    // Example with a 1920 px screen, 48 dp = 144 px, an 8 dp gap = 24 px, a 120 px
                    // filter header and two rows of 300 px: 1920 - 144 - 120 - 600 - 24 = 1032 px
                    // of footer.
                    params.height = AppContext.screenHeight - CityCodeUtil.dipToPx(getActivity(), 48) - filterHeader.getHeight() - firstItemHeight * adapter.getCount() - (adapter.getCount() - 1) * CityCodeUtil.dipToPx(getActivity(), 8);
                    footerView.setLayoutParams(params);
                    footerLayout.setVisibility(View.INVISIBLE);
                    listView.addFooterView(footerView);
                }
            }
            // A filter change scrolls the filter header to the top of the list. Otherwise a fresh
            // page one jumps back to the first position, and later pages keep the user's scroll
            // position.
            if (scrollToFilter) {
                listView.smoothScrollBy(filterHeader.getTop(), 0);
                scrollToFilter = false;
            } else if (page == 1) {
                listView.setSelection(0);
            }
        }
    }

    /**
     * Measures the first data row, which is the child just after the header views, with
     * unspecified measure specs. Any exception, such as a missing child, falls through to 0.
     */
    private int getFirstItemHeight() {
        int i = 0;
        try {
            if (i < adapter.getCount()) {
                View item = listView.getChildAt(i + listView.getHeaderViewsCount());
                item.measure(0, 0);
                return item.getMeasuredHeight();
            }
        } catch (Exception e) {
            // do nothing.
        }
        return 0;
    }

    /**
     * Restores the house filter inside FilterLayout and mirrors its current text onto the in-list
     * filter header.
     */
    public void refreshFilterText() {
        filterLayout.restoreHouseFilter();
        filterShamTv.setText(filterLayout.getFilterValue());
    }

    /**
     * Closes the open filter panel and mirrors the current filter text onto the in-list filter
     * header.
     */
    public void hideFilterText() {
        filterLayout.hideCurrent();
        filterShamTv.setText(filterLayout.getFilterValue());
    }

    /**
     * Entry point for refresh, reload and filter changes. Without a location fix, LocationCallback
     * loads page one when the location arrives. With a fix, page one is loaded at once. Any
     * exception is printed and swallowed.
     */
    public void loadData() {
        try {
            if (LocationManager.getInstance().getLastLocation() == null) { // 还没有定位结果时先定位
                if (!NetworkUtils.isNetworkConnected()) {
                    showErrorPage(ErrorPage.ErrorType.NO_NETWORK);
                    listView.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.VISIBLE);
                } else {
                    // The locating toast is shown at most once while MainActivity.isActive stays
                    // false.
                    if (MainActivity.isActive) {
                        CityCodeUtil.showToast("正在定位...");
                        MainActivity.isActive = false;
                    }
                    LocationManager.getInstance().requestLocation(new LocationCallback(this));
                }
            } else {
                // The old filler footer is removed so that showResult can add one sized for the
                // new rows.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                loadPage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 shows the loading page and any other value hides it.
     */
    private void setLoadingState(int type) {
        if (type == 0) {
            loadingPage.show();
        } else {
            loadingPage.hide();
        }
    }


    /**
     * Posts a RegionListRequest carrying the city id on the default EventBus for whatever
     * subscriber loads that city's regions.
     */
    void postCityEvent(String cityId) {
        RegionListRequest setting = new RegionListRequest();
        setting.cityId = cityId;
        de.greenrobot.event.EventBus.getDefault().post(setting);
    }

    /**
     * Fallback city values, the same as LocationCallback stores.
     */
    final void setDefaultCity() {
        HomeFragment.cityName = "北京";
        HomeFragment.compareName = "北京市";
        HomeFragment.cityId = "12";
        HomeFragment.cityLat = "39.929986";
        HomeFragment.cityLng = "116.395645";
        // Only HomeFragment's static city fields and its city label change here. HomeListConfig is
        // set by the caller when needed.
        HomeFragment.getCityTv().setText("北京");
    }

    /**
     * Picks the reload handler for the error type and shows the page. Exceptions from the error
     * page are printed and swallowed.
     */
    void showErrorPage(ErrorPage.ErrorType type) {
        try {
            ErrorPage.OnReloadListener listener = null;
            switch (type) {
                case NO_NETWORK:
                    listener = noNetworkListener;
                    break;
                case NO_DATA:
                    listener = noDataListener;
                    break;
                default:
                    break;
            }
            errorPage.showError(type, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getLoadable() {
        return loadable;
    }

    public void setLoadable(boolean able) {
        this.loadable = able;
    }

    private void hideErrorPage() {
        errorPage.hide();
    }

    /**
     * Posts a search request for page p, or shows the no-network page when offline. The loading
     * spinner appears only when both the operate grid and the list are still empty, so paging and
     * refreshing over existing rows show no spinner.
     */
    public void loadPage(int p) {
        if (NetworkUtils.isNetworkConnected()) {
            if (operateAdapter != null) {
                if (adapter != null) {
                    if (operateAdapter.getCount() <= 0 && adapter.getCount() <= 0) {
                        setLoadingState(0);
                    }
                }
            }
        }
        if (!NetworkUtils.isNetworkConnected()) {
            showErrorPage(ErrorPage.ErrorType.NO_NETWORK);
            listView.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            // Loading stays blocked until a filter result sets loadable back to true.
            loadable = false;
            page = p;
            ListSearchEvents.ListSearchRequest session = new ListSearchEvents.ListSearchRequest();
            // The list key travels as listKey and comes back as the response's listKey (or the
            // failure's), which lets the matching fragment pick it out.
            session.listKey = String.valueOf(listType);
            session.cityName = HomeListConfig.cityName;
            session.params = new SearchParams();
            session.params.page = p;
            // The prefix of the list key picks the filter set: 1_list sends the house filters,
            // 2_list the roommate filters, and 0_list sends rentType 0 with no filter fields.
            session.params.rentType = Integer.valueOf(listType.split("_")[0]);
            if (session.params.rentType == 1) { // 房源筛选条件: the values FilterLayout stored
                session.params.district = HomeListConfig.houseRegion;
                session.params.street = HomeListConfig.houseSubRegion;
                session.params.price = HomeListConfig.houseRent;
                session.params.shi = HomeListConfig.houseRoomType;
                session.params.sex = HomeListConfig.houseSex;
            } else if (session.params.rentType == 2) {
                session.params.district = HomeListConfig.roommateRegion;
                session.params.street = HomeListConfig.roommateSubRegion;
                session.params.price = HomeListConfig.roommateRent;
                session.params.sex = HomeListConfig.roommateSex;
                session.params.age = HomeListConfig.roommateAge;
                session.params.industry = HomeListConfig.roommateIndustry;
            }
            de.greenrobot.event.EventBus.getDefault().post(session);
        }
    }

    /**
     * Every list fragment gets every result, so the spinner is hidden first and then anything not
     * matching this listType is ignored. The page number is taken from the response.
     */
    public void onEventMainThread(ListSearchEvents.ListSearchResult resp) {
        setLoadingState(1);
        if (resp.listKey.equals(listType)) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            page = resp.page;
            if (page == 1 && !scrollToFilter) {
                // The operate header is hidden when nothing is recommended and added back before
                // filterHeader when it is missing.
                if (resp.recommended.size() <= 0) {
                    listView.removeHeaderView(operateHeader);
                } else if (listView.getHeaderViewsCount() == 1) {
                    listView.removeHeaderView(filterHeader);
                    listView.addHeaderView(operateHeader);
                    listView.addHeaderView(filterHeader);
                }
                if (resp.recommended != null) {
                    operateAdapter.setItems(resp.recommended);
                }
            }
            showResult(resp);
        }
    }

    /**
     * Failure event: ends the pull-to-refresh for the matching list.
     */
    public void onEventMainThread(ListSearchEvents.ListSearchFailed login) {
        // As with results, the spinner is hidden even when the failure belongs to another list.
        setLoadingState(1);
        if (login.listKey.equals(listType)) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            // A failed first page shows the error page, whose reload tries again.
            if (page == 1) {
                showErrorPage(ErrorPage.ErrorType.NO_NETWORK);
            }
        }
    }

    /**
     * Sets the in-list filter header back to its unlimited text and resets the house filter.
     */
    public void resetFilter() {
        filterShamTv.setText("不限");
        filterLayout.resetHouseFilter();
    }

    /**
     * Sets the in-list filter header back to its unlimited text and resets the roommate filter.
     */
    public void resetFilterQuietly() {
        filterShamTv.setText("不限");
        filterLayout.resetRoommateFilter();
    }
}
