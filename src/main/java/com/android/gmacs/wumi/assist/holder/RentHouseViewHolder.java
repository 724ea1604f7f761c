/*
 * Shows a rental listing card on the left or right side depending on whether the message was sent
 * by the user. createView picks the layout and looks up the views, bindMessage keeps a
 * RentHouseContent, and refresh copies the content fields into the views and builds tag views. Tag
 * views are created lazily, kept in tagViews and reused by later refreshes, so the list only
 * grows.
 */
package com.android.gmacs.wumi.assist.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.activity.GmacsChatActivity;
import com.android.gmacs.adapter.ChatAdapter;
import com.android.gmacs.message.MessageContent;
import com.android.gmacs.chat.holder.BaseMessageHolder;
import com.android.gmacs.wumi.ResourceIds;
import com.android.gmacs.wumi.assist.content.RentHouseContent;
import com.android.gmacs.wumi.view.TagsLayout;

import java.util.ArrayList;

public class RentHouseViewHolder extends BaseMessageHolder {
    RentHouseContent content;


    /**
     * root holds the card's click listener. container is looked up but not used in the code here.
     */
    private LinearLayout root, container;

    private TextView nickname;
    private TextView job;
    private TextView age;
    private TextView location;
    private TextView price;
    private TextView text;
    private ImageView gender;
    private TagsLayout tagsLayout;
    private LinearLayout.LayoutParams tagParams;
    private int tagCount;

    /**
     * This list matches the children of tagsLayout one to one, by index.
     */
    ArrayList<TextView> tagViews = new ArrayList<TextView>();

    @Override
    protected View createView(LayoutInflater inflater) {
        // Content must already be bound before this runs, since the layout depends on
        // content.detail.fromSelf.
        if (content.detail.fromSelf) {
            rootView = inflater.inflate(ResourceIds.LayoutIds.wumi_renthouse_msg_right, null);
        } else {
            rootView = inflater.inflate(ResourceIds.LayoutIds.wumi_renthouse_msg_left, null);
        }
        text = (TextView) rootView.findViewById(ResourceIds.ViewIds.tv_rent_house_text);
        nickname = (TextView) rootView.findViewById(ResourceIds.ViewIds.tv_rent_house_nickname);
        job = (TextView) rootView.findViewById(ResourceIds.ViewIds.tv_rent_house_job);
        age = (TextView) rootView.findViewById(ResourceIds.ViewIds.tv_rent_house_age);
        price = (TextView) rootView.findViewById(ResourceIds.ViewIds.tv_rent_house_price);
        location = (TextView) rootView.findViewById(ResourceIds.ViewIds.tv_rent_house_location);
        tagsLayout = (TagsLayout) rootView.findViewById(ResourceIds.ViewIds.ll_rent_house_tags);
        gender = (ImageView) rootView.findViewById(ResourceIds.ViewIds.iv_rent_house_gender);
        container = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.ll_rent_house);
        root = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.ll_rent_house_all);
        root.setOnClickListener(new RentHouseEmptyClickListener(this));
        // A single params object is reused for every tag view added in refresh.
        tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.createView(inflater);
        return rootView;
    }

    @Override
    protected void bindMessage(MessageContent content) {
        if (content instanceof RentHouseContent) {
            this.content = (RentHouseContent) content;
        }
    }

    @Override
    public View render(MessageContent content, ViewGroup parent, LayoutInflater inflater, int position, ChatAdapter adapter, GmacsChatActivity chatActivity) {
        // Only delegates to the base class.
        return super.render(content, parent, inflater, position, adapter, chatActivity);
    }

    @Override
    public void refresh() {
        if (content != null) {
            text.setText(content.text);
            nickname.setText(content.nickName);
            age.setText(content.age);
            location.setText(content.location);
            job.setText(content.industry);
            price.setText(content.price);
            // Only "0" picks the male icon; any other value, including an empty string, picks the
            // female icon.
            if ("0".equals(content.gender)) {
                gender.setImageResource(content.detail.fromSelf ? ResourceIds.DrawableIds.wumi_ic_gender_male : ResourceIds.DrawableIds.wumi_ic_gender_male_left);
            } else {
                gender.setImageResource(content.detail.fromSelf ? ResourceIds.DrawableIds.wumi_ic_gender_female : ResourceIds.DrawableIds.wumi_ic_gender_female_left);
            }
            if (content.tags != null && content.tags.size() > 0) {
                tagCount = Math.min(content.tags.size(), 4);
                tagsLayout.setVisibility(View.VISIBLE);
                // Hiding every cached view first keeps tags from an earlier message with more tags
                // from showing.
                for (TextView tagView : tagViews) {
                    tagView.setVisibility(View.GONE);
                }
                // Only the missing views are inflated. With 2 cached views and 5 tags, indices 2
                // to 4 are created and 0 and 1 are reused.
                for (int i = tagViews.size(); i < content.tags.size(); i++) {
                    LinearLayout view = (LinearLayout) LayoutInflater.from(this.getView().getContext()).inflate(ResourceIds.LayoutIds.wumi_renthouse_msg_mytags, null);
                    tagParams.setMargins(2, 10, 8, 0);
                    tagsLayout.addView(view, tagParams);

                    // getChildAt(i) works only while tagsLayout holds nothing but the tag views
                    // added here, in order.
                    TextView textView = (TextView) tagsLayout.getChildAt(i).findViewById(ResourceIds.ViewIds.tv_rent_house_tag);
                    // This styling is applied only when a view is created. That is enough because
                    // fromSelf also fixed the layout in createView.
                    if (content.detail.fromSelf) {
                        textView.setTextColor(getView().getResources().getColor(ResourceIds.ColorIds.white));
                        textView.setBackgroundResource(ResourceIds.DrawableIds.tags_text_border_right);
                    }
                    tagViews.add(textView);
                }
                // The first tags.size() views are shown and filled. Any beyond that stay hidden
                // from the loop above.
                for (int i = 0; i < content.tags.size(); i++) {
                    tagViews.get(i).setVisibility(View.VISIBLE);
                    tagViews.get(i).setText(content.tags.get(i));
                }
            } else {
                // With no tags the whole layout is hidden; a later message with tags shows it again.
                tagsLayout.setVisibility(View.GONE);
            }
            // This replaces the placeholder listener from createView, so only cards with content
            // respond to clicks.
            root.setOnClickListener(new RentHouseClickListener(this));
        }
        // The base refresh runs after the card fields are filled.
        super.refresh();
    }
}
