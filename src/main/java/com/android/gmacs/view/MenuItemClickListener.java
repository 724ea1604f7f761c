/*
 * Handles a tap on a submenu row: it closes the menu popup, then opens the web activity whose
 * class name ChatIntents supplies, passing a title and a URL. Both values come from menuData by
 * mapping the anchor view's tag and the row position to an index into the child title and URL
 * lists.
 */
package com.android.gmacs.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.gmacs.util.ChatIntents;

// menu-item-click listener
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final PublicAccountMenu menu;
    final View anchorView;

    MenuItemClickListener(PublicAccountMenu menu, View anchorView) {
        this.menu = menu;
        this.anchorView = anchorView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // dismiss the menu popup first
        try {
            menu.popupWindow.dismiss();
            // The activity class is loaded by name at runtime; if it cannot be found, the
            // exception is printed and nothing opens, though the popup has already closed.
            Intent intent = new Intent(menu.context, Class.forName(ChatIntents.getWebActivityClassName()));
            // For example, if the tag's index list is [4, 7] and row 1 is tapped, the title and
            // URL at index 7 are sent.
            intent.putExtra("extra_title",
                    menu.menuData.getChildTitles().get(menu.menuData.getChildIndexes().get(anchorView.getTag()).get(position)));
            intent.putExtra("extra_url",
                    menu.menuData.getChildUrls().get(menu.menuData.getChildIndexes().get(anchorView.getTag()).get(position)));
            menu.context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
