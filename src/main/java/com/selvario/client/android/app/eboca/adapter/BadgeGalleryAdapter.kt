package com.selvario.client.android.app.eboca.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.util.getTranslatedImageUrl
import com.selvario.client.android.app.common.util.getTranslatedName
import com.selvario.client.android.app.eboca.AppUtils
import com.selvario.client.android.app.eboca.R
import com.selvario.imagamesrestclients.auxmodel.UserCareerItem

/**
 * Adapter for a list of user career items, one badge row per item.
 */
class BadgeGalleryAdapter(
    context: Context,
    gallBadge: List<UserCareerItem>
) : BaseAdapter() {

    private var gallBadge: List<UserCareerItem> = gallBadge
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val cntx: Context = context


    override fun getCount() = gallBadge.size

    override fun getItem(position: Int): Any {
        return gallBadge[position]
    }


    override fun getItemId(position: Int): Long {
        // Uses the item's caseId as the row id.
        val badgeId = gallBadge[position].caseId
        return badgeId.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder : BadgeViewHolder

        val itemInstanceView: View
        // Inflates and tags a new holder only when no recycled view is given; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            itemInstanceView =
                inflater.inflate(R.layout.fragment_badge_item, parent, false)
            holder = BadgeViewHolder(itemInstanceView)
            itemInstanceView.tag = holder

        } else {
            itemInstanceView = convertView
            holder = itemInstanceView.tag as BadgeViewHolder
        }
        holder.badgeName.text =
            gallBadge[position].workflow.getTranslatedName(cntx)
        val imageUrl: String? = gallBadge[position].workflow.getTranslatedImageUrl(cntx)
        if (imageUrl != null) {
            holder.badgeImage.visibility = View.VISIBLE
            // A value starting with "http" is used as given. A relative path such as
            // "badges/a.png" is first turned into a full URL by the application's clients.
            if (imageUrl.startsWith("http")) {
                holder.badgeImage.setImageURL(imageUrl)
            } else { // relative path, resolved through the configured clients
                val image_url = SelvarioApplication.get(cntx).clients.getImageUrl(imageUrl)
                holder.badgeImage.setImageURL(image_url)
            }
        } else {
            // With no translated image URL the image view is hidden, so a recycled row does not
            // keep a previous badge's picture.
            holder.badgeImage.visibility = View.GONE
        }


        // Falls back to the career item's timestamp when there is no expiry date
        val expirationTime: Long = gallBadge[position].workflow.expiryDate ?: 0
        val badgeTimeStamp = if (expirationTime == 0L) {
            gallBadge[position].timestamp
        } else {
            expirationTime
        }
        // If the fallback timestamp is also null, the !! throws.
        holder.badgeDate.text = AppUtils.formatDate(badgeTimeStamp!!)
        holder.badgeDate.visibility = View.VISIBLE

        // The item's position is inserted into the localized format string.
        holder.badgePosition.text =
            String.format(cntx.getString(R.string.frag_gallery_badgeposition), gallBadge[position].position)
        holder.badgePosition.visibility = View.VISIBLE

        // Clears any click listener left on a recycled row.
        itemInstanceView.setOnClickListener(null)

        return itemInstanceView
    }


}
