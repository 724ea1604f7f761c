/*
 * Adapts the library's message list screen: it sets the title and colours after the base setup,
 * adds a scroll listener ahead of the base listeners, and attaches an animation listener to each
 * fragment transition animation it can load.
 */
package com.obroria.android.ui.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.gmacs.wumi.fragment.MessageListFragment;
import com.obroria.R;

public class MessageFragment extends MessageListFragment
{
    @Override
    protected void setUpView()
    {
        super.setUpView();

        // Runs after super.setUpView, so these title and colour settings replace any the base
        // applied.
        titleBar.setTitle("消息");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        if(getView()!=null)
        {
            getView().setBackgroundColor(getResources().getColor(R.color.background));
        }

    }

    @Override
    protected void setUpListener() {
        // A ListView keeps a single scroll listener, so this one stays in place only if
        // super.setUpListener sets none.
        listView.setOnScrollListener(new MessageScrollListener(this));
        super.setUpListener();

    }

    @Override
    public Animation onCreateAnimation ( int transit, boolean enter, int nextAnim )
    {
        Animation anim = null;
        // When no transition animation is given, nextAnim is 0 and loadAnimation throws; the catch
        // leaves anim null, so null is returned and the framework's default handling applies.
        try {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new MessageAnimationListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return anim;
    }

}
