/*
 * A text view that sets its typeface from the atypeface index attribute, and also hosts the loader
 * that the button and edit-text variants call. The loader resolves an index to an asset path
 * through the typefaces string array, then creates or reuses a Typeface for that path. A static
 * map caches both the array and the typefaces through weak references, so entries can be reclaimed
 * and are rebuilt on the next request.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selvario.client.android.app.common.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TypeFaceTextView extends AppCompatTextView
{
    /**
     * A single map holds the name array under a fixed key and each Typeface under its asset path.
     * The raw WeakReference type means callers must cast what they read.
     */
    private static final HashMap<String, WeakReference> typefaceCache = new HashMap<String, WeakReference>();

    public TypeFaceTextView(Context context)
    {
        super(context);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private final void applyAttributes(Context context, AttributeSet attrs)
    {
        if (isInEditMode())
            return;
        TypedArray a = context.obtainStyledAttributes(attrs,
              R.styleable.TypeFaceTextView, 0, 0);

        int tfi = a.getInteger(R.styleable.TypeFaceTextView_atypeface, -1);

        a.recycle();

        if(tfi>=0)
        {
            Typeface tf =  loadTypeface(getContext(), tfi);
            if(tf!=null)
            {
                super.setTypeface(tf);
            }
        }

    }

    /**
     * Loads the typeface at the given index of the typefaces array. Typeface instances are shared across classes
     *
     * @param context A context for loading the Typeface
     * @param index The index into the typefaces array
     * @return The cached or newly created Typeface
     */
    public static Typeface loadTypeface(Context context, int index)
    {
        String[] typefaces = null;

        // Fixed key under which the names array shares the map with typefaces keyed by asset path.
        final String collectionsKey = "...";
        WeakReference<String[]> ref = typefaceCache.get(collectionsKey);
        if (ref != null)
            typefaces = ref.get();

        // The array is reloaded from resources when it was never cached or has been reclaimed.
        if(typefaces==null)
        {
            typefaces = context.getResources().getStringArray(R.array.typefaces);
            typefaceCache.put(collectionsKey, new WeakReference<String[]>(typefaces));
        }

        // The index must be within the array, or an ArrayIndexOutOfBoundsException is thrown.
        String typefaceName = typefaces[index];

        Typeface typeface = null;
        WeakReference tyRef = typefaceCache.get(typefaceName);
        if(tyRef!=null)
        {
            typeface = (Typeface) tyRef.get();
        }
        // A Typeface is created from assets only when none is cached or the cached one has been
        // reclaimed; otherwise the same instance is returned to every caller.
        if (typeface == null)
        {
            typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
            typefaceCache.put(typefaceName, new WeakReference<Typeface>(typeface));
        }

        return typeface;
    }
}
