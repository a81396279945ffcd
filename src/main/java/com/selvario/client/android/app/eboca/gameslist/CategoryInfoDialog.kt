/*
 * Shows a titleless dialog with a category's name and description; it closes on its button, on
 * back or on a touch outside it.
 */
package com.selvario.client.android.app.eboca.gameslist

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.eboca.R

class CategoryInfoDialog {
    fun showCategoryInfo(activity: Activity, name: String, desc: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        dialog.setContentView(R.layout.dialog_category_info)

        // A transparent window background leaves only the drawing of the dialog_category_info
        // layout visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val btnDialog = dialog.findViewById<TypeFaceTextView>(R.id.button_dialog)!!
        btnDialog.setOnClickListener(DismissListener(dialog))

        dialog.findViewById<TypeFaceTextView>(R.id.dialog_title)!!.text = name
        dialog.findViewById<TypeFaceTextView>(R.id.dialog_desc)!!.text = desc

        dialog.show()
    }

    /**
     * Keeps the dialog it was created for so a click can dismiss it.
     */
    private class DismissListener internal constructor(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
}
