package com.selvario.client.android.app.eboca;

import a.i.l;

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

    public final int dpToPx(int dp) {
        Resources r = Resources.getSystem();
        return (int) (dp * r.getDisplayMetrics().density);
    }

    public final String formatDate(long date) {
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

    public final int getMipmapId(String id, Context cntx) {
        // Replace the dashes with underscores in the ID for valid resource IDs
        String value = l.a(id, "-", "_", false, 4, null);
        // Returns 0 when no such mipmap exists
        return cntx.getResources().getIdentifier(value, "mipmap", cntx.getPackageName());
    }
}
