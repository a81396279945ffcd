/*
 * Shows one ViewPager page per badge, with the badge image, title and description, and darkens
 * badges the user has not obtained. instantiateItem inflates the page, adds it to the container
 * and returns the same view as the page key. isViewFromObject and destroyItem then cast that key
 * back to LinearLayout, so the root of badge_pager_item must be a LinearLayout or those casts
 * throw.
 */
package com.selvario.client.android.app.eboca.activity

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.eboca.R
import com.selvario.client.android.app.eboca.profile.BadgeGotInfo

internal class BadgePagerAdapter(private var mContext: Context, private val badges: List<BadgeGotInfo>) : PagerAdapter() {

    /**
     * Obtained once from the construction context and reused for every page.
     */
    private var inflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = this.badges.size

    /**
     * The key is the page's root view itself, so the match is plain equality between the two.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object` as LinearLayout

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val b = this.badges[position]

        // attachToRoot is false because the view is added to the container explicitly below.
        val itemView = inflater.inflate(R.layout.badge_pager_item, container, false)

        val badgeImg = itemView.findViewById<View>(R.id.badge_pager_img) as DynamicLoadingImageView
        val badgeImgInner = itemView.findViewById<View>(R.id.badge_pager_img_inner) as ImageView
        val badgeTitle = itemView.findViewById<View>(R.id.badge_pager_title) as TypeFaceTextView
        val badgeDesc = itemView.findViewById<View>(R.id.badge_pager_desc) as TypeFaceTextView
        var imageUrl = b.badge.imageUrl
        if (imageUrl != null && !imageUrl.startsWith("http")) {
            imageUrl = SelvarioApplication.get(this.mContext).clients.getImageUrl(imageUrl)
        }
        badgeImg.setImageURL(imageUrl)
        badgeTitle.text = b.badge.title
        badgeDesc.text = b.badge.description

        container.addView(itemView)

        if (!b.isGot) {
            // darken badges that have not been obtained yet
            badgeImgInner.setColorFilter(ContextCompat.getColor(mContext, R.color.black), PorterDuff.Mode.MULTIPLY)
        }

        // This view is the object the pager later hands back to isViewFromObject and destroyItem.
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as LinearLayout)
    }
}
