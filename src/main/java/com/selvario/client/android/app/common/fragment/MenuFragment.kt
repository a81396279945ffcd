package com.selvario.client.android.app.common.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MenuItem

/**
 * Fragment without a view that closes its activity when the up button of the toolbar is pressed.
 */
class MenuFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onOptionsItemSelected is never called, so the up button
        // would not finish the activity.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
