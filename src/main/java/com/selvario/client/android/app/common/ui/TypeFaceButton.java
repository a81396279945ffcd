/*
 * An AppCompatButton that reads the integer atypeface attribute from XML and, when it is 0 or
 * more, applies the typeface that TypeFaceTextView.loadTypeface returns for that index.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.selvario.client.android.app.common.R;

public class TypeFaceButton extends AppCompatButton
{
    public TypeFaceButton(Context context)
    {
        super(context);
    }

    public TypeFaceButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public TypeFaceButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * The layout editor preview skips the lookup, and the context-only constructor never calls
     * this. The attribute defaults to -1, meaning unset, and the array is recycled once the value
     * has been read.
     */
    private final void applyAttributes(Context context, AttributeSet attrs)
    {
        if (isInEditMode())
            return;

        TypedArray a = context.obtainStyledAttributes(attrs,
              R.styleable.TypeFaceButton, 0, 0);

        int tfi = a.getInteger(R.styleable.TypeFaceButton_atypeface, -1);

        a.recycle();

        if(tfi>=0)
        {
            Typeface tf =  TypeFaceTextView.loadTypeface(getContext(), tfi);
            if(tf!=null)
                this.setTypeface(tf);
        }

    }
}
