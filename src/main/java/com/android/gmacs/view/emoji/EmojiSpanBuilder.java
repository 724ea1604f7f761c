/*
 * Holds the input panel's pages in a static list built once by init from EmojiParser's code and
 * picture arrays. build hands message text to EmojiParser at a fixed 20 dp.
 */
package com.android.gmacs.view.emoji;

import android.content.Context;
import android.text.SpannableString;

import com.android.gmacs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the emoji codes of a message text, and lays the emoji out in pages for the input panel:
 * 20 emoji and a delete cell on each page.
 */
public class EmojiSpanBuilder {
    private static final int PAGE_SIZE = 20;
    private static final int EMOJI_SIZE_DP = 20;
    /**
     * Stays null until init runs, so readers must call init first.
     */
    public static List<List<EmojiItem>> emojiPages;
    private static EmojiSpanBuilder instance;

    public static synchronized EmojiSpanBuilder getInstance() {
        if (instance == null) {
            instance = new EmojiSpanBuilder();
        }
        return instance;
    }

    /**
     * Builds the pages once.
     */
    public static synchronized void init() {
        if (emojiPages != null) {
            return;
        }
        List<List<EmojiItem>> pages = new ArrayList<List<EmojiItem>>();
        // Steps through the codes PAGE_SIZE at a time. The 8 codes give one page of 8 emoji plus
        // delete; 45 codes would give pages of 20, 20 and 5, each followed by a delete cell.
        for (int start = 0; start < EmojiParser.CODES.length; start += PAGE_SIZE) {
            List<EmojiItem> page = new ArrayList<EmojiItem>();
            for (int i = start; i < Math.min(start + PAGE_SIZE, EmojiParser.CODES.length); i++) {
                EmojiItem item = new EmojiItem();
                item.setCode(EmojiParser.CODES[i]);
                item.setResId(EmojiParser.PICTURES[i]);
                page.add(item);
            }
            // The delete cell has a picture but no code.
            EmojiItem delete = new EmojiItem();
            delete.setResId(R.drawable.gmacs_btn_del_emoji);
            page.add(delete);
            pages.add(page);
        }
        // Assigned only once complete; init is synchronized, so a later call sees the finished
        // list and returns at once.
        emojiPages = pages;
    }

    public SpannableString build(Context context, String text) {
        return EmojiParser.getInstance().parseEmoji(context, text, EMOJI_SIZE_DP);
    }
}
