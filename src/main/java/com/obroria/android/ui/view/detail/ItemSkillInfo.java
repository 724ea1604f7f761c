/*
 * Custom view for one skill: a mode label from hasKeyword, an icon looked up by skill id, and an
 * introduction whose keyword segments are shown red. setSkillInfo gets segments from
 * splitSkillNames, which calls splitAroundKeyword on the text left after each match, then appends
 * them to one builder with a 14sp span each.
 */
package com.obroria.android.ui.view.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 技能详情Item
 */
public class ItemSkillInfo extends FrameLayout {
    private ImageView skillIv;
    private TextView skillModeTv, skillIntroTv;

    public ItemSkillInfo(Context context) {
        this(context, null);
    }

    public ItemSkillInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSkillInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_detail_skill, this);
        skillIv = (ImageView) findViewById(R.id.skillIv);
        skillModeTv = (TextView) findViewById(R.id.skillModeTv);
        skillIntroTv = (TextView) findViewById(R.id.skillIntroductionTv);
    }

    public void setSkillInfo(int skillId, boolean hasKeyword, String skillString, String KeywordSpan) {
        if (hasKeyword) {
            skillModeTv.setText("技能优惠");
        } else {
            skillModeTv.setText("技能展示");
        }

        skillIv.setImageResource(LocalOptions.getIconResource(String.valueOf(skillId)));
        // A null or empty KeywordSpan shows the text as is, with no spans.
        if (TextUtils.isEmpty(KeywordSpan)) {
            skillIntroTv.setText(skillString);
        } else {
            // 关键字片段标红，其余片段用普通文字颜色
            ArrayList<String> list = splitSkillNames(skillString, KeywordSpan.split(","));
            ColorStateList keywordColor = ColorStateList.valueOf(getResources().getColor(R.color.redPrimary));
            ColorStateList skillNameColor = ColorStateList.valueOf(getResources().getColor(R.color.textDark));
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // lastIndex is the running end of ssb, so each span covers exactly its own segment:
            // segments "a" and "bc" get spans 0 to 1 and 1 to 3.
            int lastIndex = 0;
            for (String item : list) {
                // Red applies to any segment that is a substring of the whole KeywordSpan string,
                // including plain text that occurs inside it and zero-length segments.
                ColorStateList colorState = KeywordSpan.contains(item) ? keywordColor : skillNameColor;
                ssb.append(item);
                ssb.setSpan(new TextAppearanceSpan(
                                null, Typeface.NORMAL, DensityUtil.spToPx(getContext(), 14.0F), colorState, null),
                        lastIndex, lastIndex + item.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastIndex += item.length();
            }
            skillIntroTv.setText(ssb);
        }
    }

    /**
     * 按关键字依次切分文本，关键字单独成段
     */
    public ArrayList<String> splitSkillNames(String skillString, String[] strArr) {
        // Keywords are matched in order, each only within the text after the previous match, and
        // strArr needs at least one entry. For "abcde" with "b","d" the result is
        // "a","b","c","d","e".
        ArrayList<String> splitRawList = splitAroundKeyword(skillString, strArr[0]);
        ArrayList<String> list = new ArrayList<>();
        // If the first keyword is absent, the whole text becomes one segment, even when later
        // keywords occur in it.
        if (splitRawList.isEmpty()) {
            list.add(skillString);
            return list;
        }
        list.add(splitRawList.get(0));
        list.add(splitRawList.get(1));
        for (int i = 1; i < strArr.length; i++) {
            if (splitRawList.size() != 3) {
                list.add(splitRawList.get(0));
                break;
            }
            ArrayList<String> nextRawList = splitAroundKeyword(splitRawList.get(2), strArr[i]);
            // A keyword missing from the remaining text ends the search, so later keywords are not
            // tried.
            if (nextRawList.isEmpty()) {
                break;
            }
            splitRawList = nextRawList;
            list.add(splitRawList.get(0));
            list.add(splitRawList.get(1));
        }
        // Appends the text after the last matched keyword, which is empty when a keyword ends the
        // string.
        list.add(splitRawList.get(splitRawList.size() - 1));
        return list;
    }

    /**
     * 以第一个关键字为界切成：前段、关键字、后段
     */
    private ArrayList<String> splitAroundKeyword(String input, String keyword) {
        // Only the first occurrence is split: "abcb" with "b" gives "a","b","cb"; an absent
        // keyword gives an empty list.
        ArrayList<String> res = new ArrayList<>();
        if (input.contains(keyword)) {

            // The keyword is quoted so it is matched literally; any "--" already in the
            // text also becomes a split point.
            String s = input.replaceFirst(Pattern.quote(keyword), "--");
            // The -1 limit keeps a trailing empty part, so a keyword at the very end still yields
            // an after-part and parts[1] exists.
            String[] parts = s.split("--", -1);

            res.add(parts[0]);
            res.add(keyword);

            if (parts.length > 0) {
                res.add(parts[1]);
            }
        }
        return res;
    }
}
