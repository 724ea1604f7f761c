package com.obroria.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.model.NamedValue;

import java.util.List;

/**
 * One row of the server's skills, of which one (or none) is picked; a second tap on the picked one
 * clears it. getSelectId gives the picked skill's id, or "".
 */
public class SkillView extends LinearLayout implements View.OnClickListener {
    private List<NamedValue> skills;
    private int index = -1;

    public SkillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The list is read once; child i and skills.get(i) stay paired through the tag set below,
        // so the row does not follow later changes to the options.
        skills = LocalOptions.getSkills();
        for (int i = 0; i < skills.size(); i++) {
            TextView item = new TextView(context);
            item.setText(skills.get(i).value);
            item.setGravity(Gravity.CENTER);
            item.setPadding(8, 12, 8, 12);
            // The tag holds the child's position, so a tap maps straight to its skill.
            item.setTag(i);
            item.setOnClickListener(this);
            // Width 0 with weight 1 gives every skill an equal share of the row.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Paints every item in the unpicked style.
        setIndex(-1);
    }

    /** Picks the skill at index (from 0); an index out of range picks none. */
    public void setIndex(int index) {
        this.index = index >= 0 && index < skills.size() ? index : -1;
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setBackgroundResource(i == this.index ? R.drawable.bg_label_red_act : R.drawable.bg_label_red_nor);
            item.setTextColor(i == this.index ? Color.WHITE : Color.parseColor("#FF5A60"));
        }
    }

    public String getSelectId() {
        return index >= 0 ? skills.get(index).name : "";
    }

    @Override
    public void onClick(View v) {
        // Tapping the picked skill again passes -1, which clears the pick.
        int tapped = (Integer) v.getTag();
        setIndex(tapped == index ? -1 : tapped);
    }
}
