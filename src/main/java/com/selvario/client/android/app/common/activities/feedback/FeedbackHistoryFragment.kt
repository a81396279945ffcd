/*
 * Shows a tabbed pager with one page per FeedbackPage group and keeps the host FeedbackActivity's
 * userIndex in step with the selected page. The groups are kept in the fragment arguments as an
 * ArrayList. onCreateView builds a FeedbackPagerAdapter from them, opens the page at userIndex and
 * writes each later selection back. The host must be a FeedbackActivity.
 */
package com.selvario.client.android.app.common.activities.feedback

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.astuetz.PagerSlidingTabStrip
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.requests.FeedbackPage

class FeedbackHistoryFragment : Fragment() {
  // kept in the arguments, which the framework restores with the fragment
  var groups: List<FeedbackPage>?
    get() = arguments?.getSerializable("groups") as List<FeedbackPage>?
    set(value) { arguments = Bundle().apply { putSerializable("groups", value?.let { ArrayList(it) }) } }

  /**
   * Without groups, the inflated layout is returned with no pager adapter or tabs set up.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_feedback_history_cnt, container, false)
    val groups = this.groups
    if (groups != null) {
      val pager = view.findViewById<ViewPager>(R.id.feedback_history_pager)!!
      if (pager != null) {
        pager.adapter = FeedbackPagerAdapter(context!!, childFragmentManager, groups)
      }
      pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(position: Int) {
          // do nothing
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
          // do nothing
        }

        override fun onPageSelected(position: Int) {
          (activity as FeedbackActivity).userIndex = position
        }
      })
      val tabs = view.findViewById<PagerSlidingTabStrip>(R.id.feedback_history_tabs)!!
      // The page is restored from the host's userIndex, and the tab strip is hidden when the
      // host's isShowSelf is false.
      pager.currentItem = (activity as FeedbackActivity).userIndex
      tabs?.setViewPager(pager)
      if (!(activity as FeedbackActivity).isShowSelf) {
        tabs.visibility = View.GONE
      }
    }
    return view
  }

  companion object {
    fun newInstance(): FeedbackHistoryFragment {
      return FeedbackHistoryFragment()
    }
  }
}
