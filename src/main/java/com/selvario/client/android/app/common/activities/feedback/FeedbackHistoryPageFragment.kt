/*
 * Shows one FeedbackPage group as a list of feedback items, or a no-feedback message when the
 * group is missing or has no items. Tapping an item opens a FeedbackDialog for that feedback. The
 * group is kept in the fragment arguments, and a flag stops the divider decoration from being
 * added more than once for the same view.
 */
package com.selvario.client.android.app.common.activities.feedback

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.requests.FeedbackPage
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.platform.model.ExtendedUserFeedback

class FeedbackHistoryPageFragment : Fragment() {
  // kept in the arguments, which the framework restores with the fragment
  var group: FeedbackPage?
    get() = arguments?.getSerializable("group") as FeedbackPage?
    set(value) { arguments = Bundle().apply { putSerializable("group", value) } }
  private var decorationAdded: Boolean = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_feedback_history_page, container, false)
    val noFeedback = view.findViewById<TypeFaceTextView>(R.id.no_feedback_history)!!
    val feedbackList = view.findViewById<RecyclerView>(R.id.feedback_history)!!
    // A null group or a null feedback list counts as empty.
    val isEmpty = group?.feedbacks?.isEmpty() ?: true
    if (isEmpty) {
      noFeedback.visibility = View.VISIBLE
      feedbackList.visibility = View.GONE
    } else {
      noFeedback.visibility = View.GONE
      feedbackList.visibility = View.VISIBLE
      feedbackList.layoutManager = LinearLayoutManager(context)
      // The item callback opens the dialog for the clicked feedback only, and needs the fragment's
      // context to be an Activity.
      feedbackList.adapter = FeedbackHistoryAdapter(context!!, group!!.feedbacks,
          { feedback: ExtendedUserFeedback, _: Int, view: TypeFaceTextView ->
            val dialog = FeedbackDialog()
            dialog.show(context as Activity, feedback) })

      // The flag is reset in onDestroyView because each onCreateView inflates a new list with no
      // decoration yet; without the reset, a recreated view would have no dividers.
      if (!decorationAdded) {
        val dividerItemDecoration = DividerItemDecoration(feedbackList.context, (feedbackList.layoutManager as LinearLayoutManager).orientation)
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.recycler_item_decorator)
        dividerItemDecoration.setDrawable(drawable!!)
        feedbackList.addItemDecoration(dividerItemDecoration)
        decorationAdded = true
      }
    }
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
    decorationAdded = false
  }
}
