/*
 * A bottom sheet that shares a listing to several social targets or reports it. Any click handled
 * by onClick first makes sure a bitmap exists. If there is none, shareWithImage loads one, and
 * ShareImageCallback later repeats the same click on the UI thread with shareBitmap set, so the
 * share runs then. The report button posts through ReportClickListener, and the dialog listens on
 * the event bus for ReportDone or ReportFailed. It is registered from construction or onStart
 * until onStop or a successful report.
 */
package com.obroria.android.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.socialize.SocialShare;
import com.obroria.android.business.model.RentModels;
import com.obroria.android.model.RentDetail;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.BottomDialog;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShareDialog extends BottomDialog implements View.OnClickListener
{

    View.OnClickListener reportListener;
    Activity activity;
    /**
     * Null until the image callback sets it; once it is set, later clicks share at once without
     * loading again.
     */
    Bitmap shareBitmap;
    /**
     * Read by ReportClickListener when the host is a DetailActivity; filled from the share info's
     * type field.
     */
    String detailId;
    private TextView qqButton;
    private TextView sinaButton;
    private TextView reportButton;
    private android.view.View shareLine;
    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public ShareDialog(Activity activity, RentDetail.ShareInfo shareInfo)
    {
        super(activity);
        reportListener = new ReportClickListener(this);

        // As assigned, imageUrl takes shareInfo.url and url takes shareInfo.images; url is the one
        // shareWithImage loads and the QQ targets receive.
        detailId = shareInfo.type;
        title = shareInfo.title;
        content = shareInfo.content;
        imageUrl = shareInfo.url;
        url = shareInfo.images;
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_share_dialog, null);
        setContentView(contentView);
        contentView.findViewById(R.id.tv_time_line).setOnClickListener(this);
        contentView.findViewById(R.id.tv_friend).setOnClickListener(this);
        qqButton = (TextView) contentView.findViewById(R.id.tv_qq);
        qqButton.setOnClickListener(this);
        sinaButton = (TextView) contentView.findViewById(R.id.tv_sina);
        sinaButton.setOnClickListener(this);
        // Looked up on the dialog rather than contentView, which works because setContentView has
        // already attached the layout.
        qqZoneButton = (TextView) findViewById(R.id.tv_qq_zone);
        qqZoneButton.setOnClickListener(this);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
        reportButton = (TextView) contentView.findViewById(R.id.tv_report);
        // Report has its own listener rather than this onClick, so it never waits for a bitmap.
        reportButton.setOnClickListener(reportListener);
        shareLine = contentView.findViewById(R.id.v_share_line2);
        // Registration lasts until a ReportDone event arrives or the dialog stops; onStart registers
        // again when the dialog is shown anew.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Checked first because the constructor already registered, and registering the same
        // subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Unregisters only if still registered, since a ReportDone event may already have
        // unregistered it.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A ReportDone event means the report succeeded. The dialog closes and unregisters so no further
     * events reach it.
     */
    public void onEventMainThread(RentModels.ReportDone event)
    {
        dismiss();
        ToastUtil.showToast(activity, "举报成功！");
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows a failure toast and leaves the dialog open and still registered for a later result.
     */
    public void onEventMainThread(RentModels.ReportFailed event)
    {
        ToastUtil.showToast(activity, "举报失败！");
    }

    /**
     * Hides the tv_qq, tv_sina and tv_report buttons and one divider; other buttons are untouched.
     */
    public void hideShareButtons()
    {
        qqButton.setVisibility(View.GONE);
        sinaButton.setVisibility(View.GONE);
        reportButton.setVisibility(View.GONE);
        shareLine.setVisibility(View.GONE);
    }

    /**
     * The view passed in is kept by the callback, which posts the repeated click back to it.
     */
    public void shareWithImage(final View view)
    {
        ImageRequest request = new ImageRequest();
        request.imageUrl = url;
        request.callback = new ShareImageCallback(this, view);
        ImageManager.getInstance().loadOrEnqueue(request);
    }

    /**
     * tv_ok also passes the bitmap check, so its first click may wait for the image load before
     * the dialog closes.
     */
    @Override
    public void onClick(View view)
    {
        // Without a bitmap, load it first; the callback repeats this click.
        if(shareBitmap == null){
            shareWithImage(view);
        }else{
        // Dismissing first means onStop unregisters from the event bus before the share starts.
        dismiss();
        if (view.getId() == R.id.tv_time_line)
        {
            SocialShare.shareToWeixinTimeline(activity, new TimelineShareCallback(this), title, content, shareBitmap, imageUrl);
        } else if (view.getId() == R.id.tv_friend)
        {
            SocialShare.shareToWeixinSession(activity, new FriendShareCallback(this), title, content, shareBitmap, imageUrl);
        } else if (view.getId() == R.id.tv_qq)
        {
            // The QQ and zone shares pass url rather than shareBitmap.
            SocialShare.shareToQQ(activity, new QqShareCallback(this), title, content, url, imageUrl);
        } else if (view.getId() == R.id.tv_sina)
        {
            SocialShare.shareToWeibo(activity, new SinaShareCallback(this), title, content, shareBitmap, imageUrl);
        } else if (view.getId() == R.id.tv_qq_zone)
        {
            ArrayList<String> arr = new ArrayList<String>();
            arr.add(url);
            SocialShare.shareToQzone(activity, new QqZoneShareCallback(this), title, content, arr, imageUrl);
        } else if(view.getId() == R.id.tv_ok)
        {
            dismiss();
        }
      }
    }
    private TextView qqZoneButton;
}
