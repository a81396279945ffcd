/*
 * Shows the app description once and records that it has been seen. The seen flag is read before
 * onCreate sets it to true, so only the first visit's button also launches category selection;
 * later visits just close the screen.
 */
package com.selvario.client.android.app.eboca.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.background.BackgroundTaskActivity;
import com.selvario.client.android.app.common.ui.TypeFaceButton;
import com.selvario.client.android.app.eboca.AppResources;
import com.selvario.client.android.app.eboca.R;

import java.util.HashMap;

public final class DescriptionActivity extends BackgroundTaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);

        Context context = (Context) this;

        SelvarioApplication selvarioApplication = SelvarioApplication.get(context);
        Intrinsics.checkExpressionValueIsNotNull(selvarioApplication, "SelvarioApplication.get(this)");
        // Read before the write at the end of onCreate; reversing the order would make every visit
        // count as already seen.
        boolean seen = selvarioApplication.isDescriptionSeen();

        // Until the description has been seen, the button also opens the category selection
        TypeFaceButton button = (TypeFaceButton) findViewCached(AppResources.Ids.desc_btn);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (!seen) {
                        CategorySelectionActivity.Companion.start((Context) DescriptionActivity.this, false);
                    }
                    finish();
                }
            });
        }
        SelvarioApplication selvarioApplication2 = SelvarioApplication.get(context);
        Intrinsics.checkExpressionValueIsNotNull(selvarioApplication2, "SelvarioApplication.get(this)");
        // Set during onCreate rather than on the button tap, so leaving by any route still marks
        // the description as seen.
        selvarioApplication2.setDescriptionSeen(true);
    }

    private HashMap viewCache;

    /**
     * Lazily creates the map and caches each view by id; a lookup that returns null is stored but
     * still misses on later calls, so findViewById runs again.
     */
    public View findViewCached(int key) {
        if (viewCache == null)
            viewCache = new HashMap();

        View cachedView = (View) viewCache.get(key);
        if (cachedView == null) {
            View view = findViewById(key);
            viewCache.put(key, view);
            return view;
        }
        return cachedView;
    }


    public static final class Companion {
        public final synchronized void start(Context context, boolean doContinue) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, DescriptionActivity.class);
            // The flag travels as a boolean extra under the key "doContinue".
            intent.putExtra("doContinue", doContinue);
            context.startActivity(intent);
        }

        /**
         * When bit 2 of flag is set, doContinue is replaced by true, so flag 2 with false starts
         * with true; thisObj is not read.
         */
        public static void start(Companion companion, Context context, boolean doContinue, int flag, Object thisObj) {
            companion.start(context, (flag & 2) != 0 ? true : doContinue);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
}
