/*
 * Checks resources built by aapt as the Robolectric host loads them. Selected R.id values must
 * still equal the numbers the code keeps for them, and the three API base strings must share one
 * server address.
 */
package com.selvario.client.android.app.eboca;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources aapt builds, as the app reads them in its host. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    /** The numbers AppResources.Ids holds for the ids the screens look up through it. */
    @Test
    public void pinnedIdsKeepTheNumbersTheCodeHolds() {
        // Each pair is {generated id, number the code keeps}. Resources added or removed ahead of
        // these can shift the generated values and fail here.
        int[][] pinned = {
                {R.id.cat_bg, 0x7f0900c6}, {R.id.cat_name, 0x7f0900c7}, {R.id.cat_progress, 0x7f0900c8},
                {R.id.cat_progress_text, 0x7f0900ca}, {R.id.cat_selector, 0x7f0900cb}, {R.id.category_info, 0x7f0900cc},
                {R.id.category_info_cnt, 0x7f0900cd}, {R.id.category_list, 0x7f0900ce},
                {R.id.category_list_empty, 0x7f0900cf}, {R.id.desc_btn, 0x7f0900f0}, {R.id.frag_gamelist_cnt, 0x7f090130},
                {R.id.frag_gameslist_item_img, 0x7f090134}, {R.id.frag_gameslist_item_img_cnt, 0x7f090135}};
        for (int[] id : pinned) {
            // The hex form is the failure message, so a mismatch names the expected number.
            assertEquals(Integer.toHexString(id[1]), id[1], id[0]);
        }
        Context context = RuntimeEnvironment.getApplication();
        // Also resolves one kept number through the resource table to confirm it still names the
        // expected entry.
        assertEquals("cat_bg", context.getResources().getResourceEntryName(0x7f0900c6));
    }

    @Test
    public void everyEndpointPointsAtTheOneServerAddress() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("http://127.0.0.1:8080/", context.getString(R.string.api_auth_pro));
        assertEquals("http://127.0.0.1:8080/db/", context.getString(R.string.api_db_pro));
        assertEquals("http://127.0.0.1:8080/selvario", context.getString(R.string.api_selvario_pro));
    }
}
