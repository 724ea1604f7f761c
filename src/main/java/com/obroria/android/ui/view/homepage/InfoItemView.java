/*
 * Renders one rental listing in a list row, choosing between two row layouts by the item's
 * rentType. setData stores the item. initViews then drops any previous children, inflates the
 * layout for type 1 or 2 and looks up its views. bindData fills those views through the setter
 * methods. The shared views are bound for either type, while the room image, room info and
 * discount views are bound only for type 1, and the age and label views only for type 2. Row
 * clicks go to InfoItemClickListener, which reads itemData, mode and context from this view.
 */
package com.obroria.android.ui.view.homepage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.model.RentItem;
import com.obroria.android.ui.view.LabelFlowLayout;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;

import java.util.ArrayList;

public class InfoItemView extends FrameLayout {
    public RentItem itemData;
    protected ImageView headIcon;
    protected TextView nickNameText;
    protected ImageView genderIcon;
    protected ImageView authIcon;
    protected TextView jobText;
    protected TextView priceText;
    protected TextView addressText;
    protected TextView discountText;
    protected LabelFlowLayout labelFlowLayout;
    protected ImageView roomImage;
    protected TextView distanceText;
    protected TextView photoCountText;
    protected TextView readCountText;
    protected TextView commentCountText;
    protected TextView ageText;
    protected TextView roomInfoText;
    protected Context context;
    /**
     * InfoItemClickListener compares this with "map" on every click, so it must be set before the
     * row can be clicked.
     */
    public String mode;

    public InfoItemView(Context context) {
        super(context);
        this.context = context;
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public InfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The views are rebuilt on every call, so the same view can be given an item of a different
     * rentType later.
     */
    public void setData(RentItem itemData) {
        this.itemData = itemData;
        initViews();
        bindData();
    }

    /**
     * removeAllViews runs first so that layouts from earlier setData calls don't pile up in this
     * frame. For a rentType other than 1 or 2 nothing is inflated, and every findViewById below
     * returns null. Each call replaces the click listener.
     */
    protected void initViews() {
        removeAllViews();
        if (itemData.rentType == 1) {
            LayoutInflater.from(context).inflate(R.layout.item_info_find_room, this);
            roomImage = (ImageView) findViewById(R.id.img_room);
            roomInfoText = (TextView) findViewById(R.id.txt_room_info);
            discountText = (TextView) findViewById(R.id.txt_discount);
        } else if (itemData.rentType == 2) {
            LayoutInflater.from(context).inflate(R.layout.item_info_find_roomate, this);
            labelFlowLayout = (LabelFlowLayout) findViewById(R.id.labelContainer);
            ageText = (TextView) findViewById(R.id.txt_age);
        }
        authIcon = (ImageView) findViewById(R.id.img_list_authentication);
        nickNameText = (TextView) findViewById(R.id.nicknameTv);
        genderIcon = (ImageView) findViewById(R.id.img_gender);
        jobText = (TextView) findViewById(R.id.txt_job);
        distanceText = (TextView) findViewById(R.id.distanceAndTimeTv);
        priceText = (TextView) findViewById(R.id.priceTv);
        headIcon = (ImageView) findViewById(R.id.headIconIV);
        addressText = (TextView) findViewById(R.id.addressTv);
        photoCountText = (TextView) findViewById(R.id.photoCountTv);
        readCountText = (TextView) findViewById(R.id.readCountTv);
        commentCountText = (TextView) findViewById(R.id.commentCountTv);
        setOnClickListener(new InfoItemClickListener(this));
    }

    protected void bindData() {
        // Nothing was inflated for a rentType other than 1 or 2, so there are no views to bind.
        if (getChildCount() == 0) {
            return;
        }
        setHeadIcon(itemData.avatar);
        setNickName(itemData.nickname);
        setSexIcon(itemData.sex);
        setJob(itemData.industry);
        setPrice(itemData.price);
        setAddress(itemData.address);
        // Null or empty counts are shown as "0".
        setPhotoCount(TextUtils.isEmpty(itemData.imgNum) ? "0" : itemData.imgNum);
        setReadCount(TextUtils.isEmpty(itemData.lookNum) ? "0" : itemData.lookNum);
        setCommentCount(TextUtils.isEmpty(itemData.commentNum) ? "0" : itemData.commentNum);
        setDistance(itemData.distance, itemData.updatedTime);

        if (itemData.rentType == 1) {
            setRoomImage(itemData.imgUrls);
            setRoomInfo();
            setDiscount();
        } else if (itemData.rentType == 2) {
            setAge(itemData.birthday);
            // myTags must be non-null here. The skill comes first, then each non-empty tag. For
            // example, skill "cooking" with myTags "quiet,,tidy" yields [cooking, quiet, tidy].
            String[] tags = itemData.myTags.split(",");
            ArrayList<String> labels = new ArrayList<>();
            if (!StringUtils.isEmpty(itemData.skill)) {
                labels.add(itemData.skill);
            }
            for (String tag : tags) {
                if (!StringUtils.isEmpty(tag)) {
                    labels.add(tag);
                }
            }
            setLabels(labels);
        }
        if (itemData.authenticated) {
            authIcon.setVisibility(View.VISIBLE);
        } else {
            authIcon.setVisibility(View.GONE);
        }
    }

    protected void setNickName(String s) {
        nickNameText.setText(s);
    }

    /**
     * Code 1 shows the boy icon and 2 the girl icon; any other value passes a null drawable, which
     * clears the image.
     */
    protected void setSexIcon(int s) {
        Drawable drawable = null;
        if (s == 1) {
            drawable = getResources().getDrawable(R.mipmap.icon_boy);
        } else if (s == 2) {
            drawable = getResources().getDrawable(R.mipmap.icon_girl);
        }
        genderIcon.setImageDrawable(drawable);
    }

    protected void setRoomImage(String url) {
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.imageUrl = url;
        ImageManager.getInstance()
                .display(imageRequest, roomImage, R.mipmap.img_room_empty, R.mipmap.img_room_empty);
    }

    protected void setHeadIcon(String url) {
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.imageUrl = url;
        ImageManager.getInstance()
                .display(imageRequest, headIcon, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }

    /**
     * A null or empty birthday hides the age view; otherwise the string is shown unchanged.
     */
    private void setAge(String age) {
        if (TextUtils.isEmpty(age)) {
            ageText.setVisibility(View.GONE);
        } else {
            ageText.setText(age);
            ageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The job line follows the same rule as setAge: it is hidden when the industry is empty.
     */
    protected void setJob(String job) {
        if(TextUtils.isEmpty(job)){
            jobText.setVisibility(View.GONE);
        }else{
            jobText.setText(job);
            jobText.setVisibility(View.VISIBLE);
        }
    }

    protected void setPrice(String price) {
        priceText.setText(price);
    }

    protected void setAddress(String address) {
        addressText.setText(address);
    }

    /**
     * An empty list hides the label layout without touching its labels. Otherwise the labels are
     * set, and the skill text is passed with the skill drawable through setLabelIcon.
     */
    protected void setLabels(ArrayList<String> labels) {
        if (labels.size() == 0) {
            labelFlowLayout.setVisibility(View.GONE);
        } else {
            labelFlowLayout.setLabels(labels);
            labelFlowLayout.setLabelIcon(itemData.skill, this.getResources().getDrawable(R.drawable.selector_skill));
            labelFlowLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When distance is empty, the time is shown alone. For rentType 1 a distance is prefixed,
     * joined with " | " if a time exists: "500m" and "today" give "500m | today", while "500m"
     * alone gives "500m". For rentType 2 only the time is shown, and any other type with a
     * distance gets empty text.
     */
    protected void setDistance(String distance, String time) {
        if (!TextUtils.isEmpty(distance)) {
            if (itemData.rentType == 1) {
                time = distance + (TextUtils.isEmpty(time) ? "" : " | " + time);
            } else if (itemData.rentType != 2) {
                time = "";
            }
        }
        distanceText.setText(time);
    }

    protected void setPhotoCount(String count) {
        photoCountText.setText(count);
    }

    protected void setReadCount(String count) {
        readCountText.setText(count);
    }

    protected void setCommentCount(String count) {
        commentCountText.setText(count);
    }

    /**
     * Empty parts are skipped. The first two parts are joined with no separator, and the last
     * three each get a leading space. For example, shi "2", ting "1", wo "1", orientation "S" and
     * area "80" give "21 1 S 80".
     */
    protected void setRoomInfo() {
        String roomInfo = "";
        roomInfo = joinNonEmpty(roomInfo, itemData.shi, "");
        roomInfo = joinNonEmpty(roomInfo, itemData.ting, "");
        roomInfo = joinNonEmpty(roomInfo, itemData.wo, " ");
        roomInfo = joinNonEmpty(roomInfo, itemData.orientation, " ");
        roomInfo = joinNonEmpty(roomInfo, itemData.area, " ");
        roomInfoText.setText(roomInfo);
    }

    /**
     * For rentType 1 the discount view shows the item's skill text, and it is hidden when
     * StringUtils.isEmpty reports the skill as empty.
     */
    protected void setDiscount() {
        if (!StringUtils.isEmpty(itemData.skill)) {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(itemData.skill);
        } else {
            discountText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns builder with separator and value appended, only when StringUtils.isEmpty says the
     * value is non-empty. Strings are immutable, so the caller must use the returned value.
     */
    private String joinNonEmpty(String builder, String value, String separator) {
        if (!StringUtils.isEmpty(value)) {
            builder += separator + value;
        }
        return builder;
    }
}
