/*
 * Shows one rent post with its comments, owner menu bar, comment dialog and report popup, driven
 * by request and reply events on the default EventBus. parseURI reads the rentId and flags.
 * onResume posts the detail and collect-state requests while the network is up. The DetailLoaded
 * handler fills the page, records the owner id and only then requests comments. Other main-thread
 * handlers update the menu bar or comment list, open a chat after greeting results, or show
 * toasts. If the screen was opened with a "from" parameter, onDestroy navigates to the main
 * screen.
 */
package com.obroria.android.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import com.obroria.R;
import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.business.model.RentModels;
import com.obroria.android.business.model.GreetEvents;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.cache.ProfileCache;
import com.obroria.android.model.RentDetail.ShareInfo;
import com.obroria.android.model.UserProfile;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.android.ui.dialog.CommentDialog;
import com.obroria.android.ui.util.DensityUtil;
import com.obroria.android.ui.view.BaseListAdapter;
import com.obroria.android.ui.view.ErrorPage;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.android.ui.view.detail.DetailMenuBar;
import com.obroria.android.ui.view.detail.DetailPage;
import com.obroria.android.ui.view.loading.LoadingPage;
import com.obroria.android.ui.view.refresh.RefreshListView;
import com.obroria.core.util.Logger;
import com.obroria.core.util.NetworkUtils;

import de.greenrobot.event.EventBus;

public class DetailActivity extends BaseActivity {

    TitleBar titleBar;
    DetailPage detailPage;

    PopupWindow reportPopup;
    CommentDialog commentDialog;

    private BaseListAdapter detailAdapter;
    private RefreshListView listView;
    private LoadingPage loadingPage;
    private ErrorPage errorPage;
    private DetailMenuBar menuBar;

    /**
     * When empty or null, loadDetail posts nothing and parseURI shows the data error page.
     */
    private String rentId;
    private String ownerId;
    /**
     * Any non-empty "from" query value makes onDestroy navigate to the main screen.
     */
    private String fromSource;
    /**
     * Read from "from_personal_page" with a default of false, and handed to detailPage.
     */
    boolean fromPersonalPage;

    String ownerName;
    ShareInfo shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        listView = (RefreshListView) findViewById(R.id.list);
        menuBar = (DetailMenuBar) findViewById(R.id.detailMenuBar);
        errorPage = (ErrorPage) findViewById(R.id.errorPage);
        loadingPage = (LoadingPage) findViewById(R.id.loadingPage);
        // The loading page stays visible until DetailLoaded hides it; a failed load leaves
        // it showing.
        loadingPage.show();

        // Created before parseURI, which calls commentDialog.setRentId.
        commentDialog = new CommentDialog(this);
        initReportPopup();

        titleBar.setOnPartClickListener(new DetailTitleBarListener(this));

        // A non-clickable white spacer, 95dp converted to pixels for the device, used as the
        // list's refresh footer.
        View footer = new View(DetailActivity.this);
        footer.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(DetailActivity.this, 95.0F)));
        footer.setBackgroundColor(getResources().getColor(R.color.white));
        footer.setClickable(false);
        listView.setRefreshFooterView(footer);

        // Like commentDialog, detailPage must exist before parseURI calls setIsFromPersonalPage on
        // it.
        detailPage = new DetailPage(this);
        detailAdapter = new BaseListAdapter(this);
        detailAdapter.setCreator(new DetailCommentAdapterListener(this));
        listView.setAdapter(detailAdapter);
        // The detail content is the list header, so it scrolls together with the comment rows the
        // adapter supplies.
        listView.addHeaderView(detailPage);
    }

    @Override
    public void initData() {
        errorPage.setOnReloadListener(new DetailReloadListener(this));
        listView.setOnScrollListener(new DetailScrollListener(this));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_detail;
    }

    @Override
    public void parseURI(Uri data) {
        if (data != null) {
            fromPersonalPage = data.getBooleanQueryParameter("from_personal_page", false);
            rentId = data.getQueryParameter("rentId");
            fromSource = data.getQueryParameter("from");

            commentDialog.setRentId(rentId);
            detailPage.setIsFromPersonalPage(fromPersonalPage);
        }

        // Also covers a null URI: rentId then stays null and the data error page shows.
        if (TextUtils.isEmpty(rentId)) {
            errorPage.showError(ErrorPage.ErrorType.ERROR_DATA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to the screen reloads the detail
        // and collect state. Without a network only the error page is shown.
        if (NetworkUtils.isNetworkConnected()) {
            loadDetail();
        } else {
            errorPage.showError(ErrorPage.ErrorType.NO_NETWORK);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(fromSource)) {
            Navigator.navigate(this, "mainActivity", null);
        }
    }

    private void initReportPopup() {
        reportPopup = new PopupWindow(this);
        // Wrap-content size, outside touches, a transparent background and focus together let a
        // tap outside the popup close it.
        reportPopup.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        reportPopup.setOutsideTouchable(true);
        reportPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reportPopup.setFocusable(true);

        View view = LayoutInflater.from(this).inflate(
                R.layout.pop_report_comment, null);
        reportPopup.setContentView(view);
    }

    final void loadDetail() {
        if (!TextUtils.isEmpty(rentId)) {
            // Two independent requests are posted. Replies return as DetailLoaded or DetailFailed,
            // and as CollectStateLoaded or CollectStateFailed.
            DetailEvents.DetailRequest event = new DetailEvents.DetailRequest();
            event.rentId = rentId;
            EventBus.getDefault().post(event);

            DetailEvents.CollectStateRequest collectStateEvent = new DetailEvents.CollectStateRequest();
            collectStateEvent.rentId = rentId;
            EventBus.getDefault().post(collectStateEvent);
        }
    }

    private void loadComments() {
        DetailEvents.CommentListRequest event = new DetailEvents.CommentListRequest();
        event.rentId = rentId;
        // ownerId is null until DetailLoaded sets it, so comments are only requested from
        // that handler or after a new comment.
        event.userId = ownerId;
        EventBus.getDefault().post(event);
    }

    public void onEventMainThread(DetailEvents.DetailLoaded event) {
        loadingPage.hide();
        // Converted to a String so it can be compared with UserSession.userId. For example, userId
        // 42 and a session id of "42" make bindState receive true, marking the viewer as owner.
        ownerId = String.valueOf(event.detail.userId);
        ownerName = event.detail.nickname;

        detailPage.bindDetail(event.detail);
        menuBar.bindState(ownerId.equals(UserSession.userId), event.detail.rentType, event.detail.rentId);
        menuBar.setOwnerInfo(event.detail.nickname, event.detail.avatar, ownerId);
        menuBar.setSwitchState(event.detail.status);
        commentDialog.setUserId(ownerId);
        detailPage.setCommentTarget(commentDialog, ownerId);

        shareInfo = event.detail.shareInfo;
        // The share info's type is overwritten with the rent id as text.
        shareInfo.type = String.valueOf(event.detail.rentId);

        // Requested only now, because the comment request needs the ownerId set above.
        loadComments();
        errorPage.hide();
    }

    public void onEventMainThread(DetailEvents.DetailFailed event) {
    }

    public void onEventMainThread(GreetEvents.GreetSent event) {
        Logger.info("Hi", "Hi, " + event.rentId + " id:" + event.postId + " from:" + event.from);
        // The sender profile comes from the ProfileCache for the logged-in user, while the
        // receiver profile is built only from the event's fields.
        String userId = UserSession.userId;
        ProfileCache cache = new ProfileCache(userId);
        UserProfile myProfile = cache.loadProfile();
        UserProfile receiverProfile = new UserProfile();
        receiverProfile.setUserId(event.toUserId);
        receiverProfile.setAvatar(event.toAvatar);
        receiverProfile.setNickname(event.toNickname);
        // The greeting is sent first, then the chat with the receiver opens.
        GmacsHelper.sendGreeting(myProfile, receiverProfile);
        GmacsHelper.openChat(this, receiverProfile);
    }

    public void onEventMainThread(GreetEvents.GreetFailed event) {
        // event.code must be non-null, since equals is called on it. "2007" opens the chat without
        // sending a greeting. "2009" closes this screen and posts MainTabSelect with tab 2. Any
        // unrecognised code is shown in the toast text.
        if (event.code.equals("2006")) {
            CityCodeUtil.showToast("不能对自己求合租哦");
        } else if (event.code.equals("2007")) {
            UserProfile receiverProfile = new UserProfile();
            receiverProfile.setUserId(event.toUserId);
            receiverProfile.setAvatar(event.toAvatar);
            receiverProfile.setNickname(event.toNickname);
            GmacsHelper.openChat(this, receiverProfile);
        } else if (event.code.equals("2008")) {
            CityCodeUtil.showToast("网络似乎有点问题，请检查网络");
        } else if (event.code.equals("2009")) {
            CityCodeUtil.showToast("发布需求后才能发送求合租意向");
            // finish only schedules the close, so the tab-select event below is still posted.
            finish();

            RentModels.MainTabSelect mainTab = new RentModels.MainTabSelect();
            mainTab.tab = 2;
            EventBus.getDefault().post(mainTab);
        } else {
            CityCodeUtil.showToast("未知错误：" + event.code);
        }
    }

    public void onEventMainThread(DetailEvents.CollectStateLoaded event) {
        menuBar.setCollectState(event.state);
    }

    public void onEventMainThread(DetailEvents.CollectStateFailed event) {

    }

    public void onEventMainThread(DetailEvents.CollectDone event) {
        menuBar.setCollectState(event.state);
        // State 1 is reported as collected; any other value is reported as removed.
        if (event.state == 1) {
            CityCodeUtil.showToast("收藏成功");
        } else {
            CityCodeUtil.showToast("取消收藏成功");
        }
    }

    public void onEventMainThread(DetailEvents.CollectFailed event) {
        CityCodeUtil.showToast("收藏失败 " + event.message);
    }

    public void onEventMainThread(RentModels.RentSwitched event) {
        menuBar.setSwitchState(event.status);
    }

    public void onEventMainThread(RentModels.RentSwitchFailed event) {
        CityCodeUtil.showToast("关闭帖子失败 " + event.message);
    }

    public void onEventMainThread(DetailEvents.CommentListLoaded event) {
        // The count and the rows update together, and notifyDataSetChanged redraws the list.
        detailPage.setCommentCount(event.count);
        detailAdapter.setData(event.comments);
        detailAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(DetailEvents.CommentListFailed event) {
    }

    public void onEventMainThread(DetailEvents.CommentAdded event) {
        // A new comment reloads the whole list, which also refreshes the count in the header.
        loadComments();
    }

    public void onEventMainThread(DetailEvents.CommentAddFailed event) {
        CityCodeUtil.showToast("评论失败 " + event.message);
    }

    public void onEventMainThread(DetailEvents.CommentReported event) {
        CityCodeUtil.showToast("举报成功！我们会人工审核并做相应处理");
        // The popup is dismissed only on success; after a failure it stays open.
        reportPopup.dismiss();
    }

    public void onEventMainThread(DetailEvents.CommentReportFailed event) {
        CityCodeUtil.showToast("举报失败 " + event.message);
    }
}
