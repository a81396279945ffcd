/*
 * Shows a single user feedback entry in a modal dialog, with a close button, the author's display
 * name, the feedback text and a star rating. show() builds a new Dialog on each call, fills its
 * views from the feedback object and displays it, and the close button's listener dismisses that
 * same dialog.
 */
package com.selvario.client.android.app.common.activities.feedback

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.RatingBar
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.ui.TypeFaceButton
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.platform.model.ExtendedUserFeedback

class FeedbackDialog constructor() {

    fun show(activity: Activity, feed: ExtendedUserFeedback) {

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)

        dialog.setContentView(R.layout.feedback_view_dialog)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.findViewById<TypeFaceButton>(R.id.feedback_view_close)!!.
                setOnClickListener(DismissClickListener(dialog))

        val score = feed.score.toFloat()
        // The person shown is the creator if present, otherwise the evaluated user; with neither,
        // the raw createdBy value is used, and a null or empty completeName falls back to name.
        val user = if (feed.createdByUser != null) feed.createdByUser else feed.evaluatedUser
        val name = when(user) {
            null -> feed.createdBy
            else -> when (user.completeName) {
                    null -> user.name
                    else ->
                        if (user.completeName.isEmpty()) user.name
                        else user.completeName
                }
            }

        dialog.findViewById<TypeFaceTextView>(R.id.feedback_view_name)!!.setText(name)
        dialog.findViewById<TypeFaceTextView>(R.id.feedback_view_content)!!.setText(feed.text)

        // The star value is clamped to 1..4, so a score of 0 shows one star, 7 shows four, and 3
        // shows three.
        dialog.findViewById<RatingBar>(R.id.feedback_view_rate_stars)!!.setRating(
            (if (score < 1) 1.0f else if (score > 4) 4.0f else feed.score.toFloat()))
        dialog.show()
    }

    private class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }
}
