/*
 * One shared instance maps each entry of CODES to the drawable at the same index of PICTURES.
 * parseEmoji finds every bracketed run in the text and puts an image span over each run that is in
 * the map, sized in pixels from the dp value.
 */
package com.android.gmacs.view.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.android.gmacs.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws the bracketed emoji codes of a text ("[微笑]") as their pictures, at a size given in dp;
 * codes it does not know stay as text.
 */
public class EmojiParser {
    /**
     * A '[' then one or more characters that are not brackets, then ']'. So "[[微笑]" matches only
     * the inner "[微笑]", and "[]" matches nothing.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    /**
     * CODES and PICTURES pair by index and must stay the same length; EmojiSpanBuilder reads both
     * arrays as well.
     */
    static final String[] CODES = {"[微笑]", "[大笑]", "[难过]", "[生气]", "[惊讶]", "[爱心]", "[赞]", "[再见]"};
    static final int[] PICTURES = {R.drawable.smiley_001, R.drawable.smiley_002, R.drawable.smiley_003,
            R.drawable.smiley_004, R.drawable.smiley_005, R.drawable.smiley_006, R.drawable.smiley_007,
            R.drawable.smiley_008};
    private static EmojiParser instance;

    private final Map<String, Integer> pictures = new HashMap<String, Integer>();

    public static synchronized EmojiParser getInstance() {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    private EmojiParser() {
        for (int i = 0; i < CODES.length; i++) {
            pictures.put(CODES[i], PICTURES[i]);
        }
    }

    public SpannableString parseEmoji(Context context, String text, int sizeDp) {
        // Null text becomes empty, giving an empty result with no spans.
        SpannableString spanned = new SpannableString(text == null ? "" : text);
        // dp to pixels, rounded: 20 dp at density 3 gives 60 px, and at density 1.5 gives 30 px.
        int size = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        Matcher m = CODE.matcher(spanned);
        while (m.find()) {
            Integer picture = pictures.get(m.group());
            // Bracketed text that is not a known code, such as "[abc]", stays as plain text.
            if (picture == null) continue;
            Drawable d = context.getResources().getDrawable(picture);
            // Square bounds of size pixels fix the drawn size, and ALIGN_BOTTOM lines the picture
            // up with the text's bottom.
            d.setBounds(0, 0, size, size);
            spanned.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanned;
    }
}
