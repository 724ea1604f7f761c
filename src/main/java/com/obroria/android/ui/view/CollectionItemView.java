/*
 * Greys out a favourited listing row built by InfoItemView. refreshView recolours every TextView
 * inside it to the light text colour, swaps the label background to grey when the item's
 * collectStatus is 2, and replaces the gender icon with its disabled form.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.model.FavoriteRentItem;
import com.obroria.android.ui.view.homepage.InfoItemView;

public class CollectionItemView extends InfoItemView {

    Context context2;

    public CollectionItemView(Context context) {
        super(context);
        this.context2 = context;
    }

    public CollectionItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context2 = context;
    }

    public CollectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs);
        this.context2 = context;
    }

    
    public void refreshView(){
        // Nothing was inflated for a rentType other than 1 or 2, so there are no views to grey.
        if (getChildCount() == 0) {
            return;
        }
        // Starts from this item, so only the TextViews inside it are recoloured.
        setTextColorRecursive((ViewGroup) this);
        // itemData must be a FavoriteRentItem here, or the cast throws.
        if (((FavoriteRentItem) itemData).collectStatus == 2) {
        	Drawable drawable = context2.getResources().getDrawable(R.drawable.bg_label_gray1_nor);
            labelFlowLayout.setLabelBackground(drawable);
        }

        setDisableSexIcon(itemData.sex);
	}

    /**
     * 1 maps to the disabled boy icon and 2 to the disabled girl icon; any other value sets a null
     * drawable, which clears the icon.
     */
    public void setDisableSexIcon(int gender) {
        Drawable drawable = null;
        if (gender == 1) {
            drawable = getResources().getDrawable(R.mipmap.ic_boy_disable);
        } else if (gender == 2) {
            drawable = getResources().getDrawable(R.mipmap.ic_girl_disable);
        }
        genderIcon.setImageDrawable(drawable);
    }
    
    //灰化文字
    private void setTextColorRecursive(ViewGroup parent){
    	  // Walks the tree depth first. Leaves that are not TextViews fail the cast and are
    	  // skipped, while TextView subclasses such as Button are recoloured too.
    	  int psz =  parent.getChildCount();
          for(int i = 0; i < psz; i ++)
          {
              View child = parent.getChildAt(i);
              if(child instanceof ViewGroup)
                  setTextColorRecursive( (ViewGroup)child);
              else
              {
                  try
                  {
                      TextView tv = (TextView)child;
                      tv.setTextColor(context2.getResources().getColor(R.color.textLight));
                  }
                  catch(ClassCastException e) {}
              }
          }
    }
}
