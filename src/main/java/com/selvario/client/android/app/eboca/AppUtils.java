/*
 * Stateless static helpers for density conversion, date display and mipmap lookup by name.
 */
package com.selvario.client.android.app.eboca;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Generic application utils methods
 */
public final class AppUtils {
    public static final AppUtils INSTANCE = new AppUtils();

    private AppUtils() {
    }

    /**
     * Scales by the system display density and truncates toward zero, so 3 dp at density 1.5 gives
     * 4, not 5.
     */
    public static int dpToPx(int dp) {
        Resources r = Resources.getSystem();
        return (int) (dp * r.getDisplayMetrics().density);
    }

    /**
     * Zero means no date and yields the dashed placeholder; any other value is epoch milliseconds
     * shown in the default time zone.
     */
    public static String formatDate(long date) {
        if (date == 0L)
            return "--/--/----";

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date netDate = new Date();
        try {
            netDate = new Date(date);
        } catch (Exception e) {
            e.toString();
        }
        return sdf.format(netDate);
    }

    public static int getMipmapId(String id, Context cntx) {
        // Replace the dashes with underscores in the ID for valid resource IDs
        String value = StringsKt.replace(id, "-", "_", false);
        // Returns 0 when no such mipmap exists
        return cntx.getResources().getIdentifier(value, "mipmap", cntx.getPackageName());
    }
}
