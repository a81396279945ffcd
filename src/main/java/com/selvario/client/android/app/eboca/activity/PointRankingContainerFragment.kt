/*
 * Shows a set of point rankings in a swipeable pager with tabs, under a coloured header and a line
 * saying when the current ranking was last updated. The caller sets rankingData, color, title and
 * subtitle on the instance before its view is created, and newInstance supplies the category and
 * an optional game name as arguments. The host activity must be a PointRankingActivity: the pager
 * starts on that activity's selectedIndex and writes the index back on every page change, which
 * also refreshes the update time. The header shows the game name when one was given, otherwise the
 * title.
 */
package com.selvario.client.android.app.eboca.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.astuetz.PagerSlidingTabStrip
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.eboca.AppUtils
import com.selvario.client.android.app.eboca.R
import com.selvario.client.android.app.eboca.profile.CompleteRanking
import com.selvario.client.android.app.eboca.profile.PointRanking
import java.util.Date

class PointRankingContainerFragment : Fragment() {

    var subtitle : String = ""
    var color : Int = 0
    var title : String? = null
    /**
     * Read when the view is built; when null, no pager or tabs are set up and the update-time line
     * is not filled in, but the header is still shown.
     */
    var rankingData : CompleteRanking? = null

    private var gameName : String? = null
    private var category : String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_pointranking_cnt, container, false)
        // The category argument is required and the double-bang throws if it is missing, so create
        // this fragment through newInstance.
        category = arguments!!.getString("com.selvario.client.android.app.eboca.CATEGORY")!!
        // Absent when newInstance got a null game name, which makes showRankingTitle true.
        gameName = arguments!!.getString("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.GAME_NAME")
        // the ranking title is shown only when no game name was given
        val showRankingTitle = gameName.isNullOrEmpty()

        // A local copy lets the null check smart-cast, since the mutable property could change
        // between reads.
        val rankingdata = this.rankingData
        if (rankingdata != null) {
            val vp = view.findViewById<ViewPager>(R.id.frag_pointrankings_pager)!!

            vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {

                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                }

                // Stores the page in the activity so a rebuilt view reopens on it; this reads the
                // rankingData property, not the local copy.
                override fun onPageSelected(p0: Int) {
                    (activity as PointRankingActivity).selectedIndex = p0
                    updateTime(rankingData!!, p0, view)
                }

            })
            vp.adapter = RankingPagerAdapter(context!!, childFragmentManager, rankingData?.rankings!!, color, category, gameName, showRankingTitle, subtitle)

            val tabs = view.findViewById<PagerSlidingTabStrip>(R.id.frag_pointrankings_tabs)!!
            val activity = activity as PointRankingActivity
            // Restores the page remembered by the activity, which must be a valid index into the
            // rankings.
            vp.currentItem = activity.selectedIndex
            // With fewer than two rankings the tab strip is hidden, though it is still bound to
            // the pager below.
            if (rankingdata.rankings.size < 2) {
                tabs.visibility = View.GONE
            }
            tabs?.setViewPager(vp)
        }
            // The header is filled in whether or not ranking data exists.
            val titleText = view.findViewById<TypeFaceTextView>(R.id.ranking_title)!!
            val titleTextCnt = view.findViewById<LinearLayout>(R.id.ranking_title_cnt)!!
            val titleImage = view.findViewById<ImageView>(R.id.ranking_title_img)!!
            titleImage.setImageResource(AppUtils.getMipmapId("ranking_title_img", context!!))
            titleTextCnt.setBackgroundColor(color)

            val toSet: String
            // A game name is shown left-aligned; the ranking title keeps the layout's own gravity
            // and falls back to an empty string when title is null.
            if (!showRankingTitle) {
                toSet = gameName!!
                titleText.setGravity(Gravity.LEFT)
            } else {
                toSet = title ?: ""
            }
            titleText.text = toSet
            titleText.visibility = View.VISIBLE
        // Fills the update time for the starting page, since the listener only runs when the
        // selection changes.
        if (rankingdata != null) updateTime(rankingdata, view.findViewById<ViewPager>(R.id.frag_pointrankings_pager)!!.currentItem, view)
        return view
    }

    /**
     * Formats the ranking's lastUpdatedTime relative to now with minute resolution, giving a
     * phrase such as "5 minutes ago", and inserts it into the ranking_updated string. Every
     * ranking at index i must be a PointRanking or the cast throws.
     */
    fun updateTime(data : CompleteRanking, i: Int, view: View) {
        val timeSpanString = DateUtils.getRelativeTimeSpanString((data.rankings[i] as PointRanking).lastUpdatedTime, Date().time, DateUtils.MINUTE_IN_MILLIS)
        // Writes an empty string when the fragment has no context.
        view.findViewById<TypeFaceTextView>(R.id.ranking_update_time)!!.text = if(context == null) "" else String.format(context!!.getString(R.string.ranking_updated), timeSpanString)
    }

    companion object {
        /**
         * The game-name key is written only for a non-null name, so a null name leads onCreateView
         * to show the title instead.
         */
        fun newInstance(category: String, gameName : String?): PointRankingContainerFragment {
            val frag = PointRankingContainerFragment()
            val arguments = Bundle(2)
            arguments.putString("com.selvario.client.android.app.eboca.CATEGORY", category)
            if (gameName != null)
                arguments.putString("com.selvario.client.android.app.eboca.activity.GamesListActivity.Companion.GAME_NAME", gameName)
            frag.arguments = arguments
            return frag
        }
    }
}
