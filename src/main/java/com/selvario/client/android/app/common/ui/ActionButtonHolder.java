/*
 * Wraps a two-part action button located by fromView: a left root view, whose direct children
 * supply a text view and an image view, and a right ViewSwitcher with two children. Callers flip
 * the switcher with showFirst and showSecond, enable or disable the root, and reach the parts
 * through getters that return the references captured at construction.
 */
package com.selvario.client.android.app.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selvario.client.android.app.common.R;

public class ActionButtonHolder
{
    private View rootView = null;
    private ViewSwitcher switcher = null;
    private TextView textView = null;
    private ImageView imageView = null;

    /**
     * The root must be a ViewGroup because it is cast before scanning. Only its direct children
     * are checked. When several children match, the last TextView and the last ImageView win,
     * since each match overwrites the field. A type with no matching child leaves its field null.
     */
    public ActionButtonHolder(View root, ViewSwitcher switcher)
    {
        rootView = root;
        this.switcher = switcher;

        ViewGroup parent = (ViewGroup)rootView;
        for (int i=0;i<parent.getChildCount();i++)
        {
            View child = parent.getChildAt(i);
            if(child instanceof TextView)
                textView = (TextView)child;
            else if(child instanceof ImageView)
                imageView = (ImageView)child;
        }
    }

    /**
     * Switching is skipped when child 0 is already displayed, so repeated calls leave the switcher
     * untouched.
     */
    public void showFirst()
    {
        if(switcher.getDisplayedChild() != 0)
            switcher.setDisplayedChild(0);
    }

    public void showSecond()
    {
        if(switcher.getDisplayedChild()!=1)
            switcher.setDisplayedChild(1);
    }

    public View getRootView()
    {
        return rootView;
    }

    public View getFirstView()
    {
        return switcher.getChildAt(0);
    }

    public View getSecondView()
    {
        return switcher.getChildAt(1);
    }

    /**
     * The lookup searches only inside the switcher's second child, so that child's layout must
     * contain this id.
     */
    public View getButtonTextView()
    {
        return switcher.getChildAt(1).findViewById(R.id.activity_challenge_action_button_text);
    }

    public TextView getTextView()
    {
        return textView;
    }

    public ImageView getImageView()
    {
        return imageView;
    }

    public void disableRoot()
    {
        rootView.setEnabled(false);
    }

    public void enableRoot()
    {
        rootView.setEnabled(true);
    }

    public void enableSwitcher()
    {
        switcher.setEnabled(true);
    }

    /**
     * The right-hand view must be a ViewSwitcher for the cast to succeed.
     */
    public static ActionButtonHolder fromView(View actionButtonContainer)
    {
        View root = actionButtonContainer.findViewById(R.id.activity_challenge_action_button_left);
        ViewSwitcher viewSwitcher = (ViewSwitcher) actionButtonContainer.findViewById(R.id.activity_challenge_action_button_right_switcher);

        return new ActionButtonHolder(root, viewSwitcher);
    }
}
