/*
 * Fills a list with point-ranking entries, one row each, showing name, points and rank. First
 * place gets a visible crown view and different paddings. The logged-in user's row gets a yellow
 * rounded border. Rows are reused through a RankingItemViewHolder stored in the view's tag, so
 * padding, crown visibility and background are set in both branches to clear state left by a
 * recycled row. When showButtons is true, the action button posts the entry's id and name as an
 * IdNamePair on the default EventBus.
 */
package com.selvario.client.android.app.eboca.activity

import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.util.StringUtils
import com.selvario.client.android.app.eboca.AppUtils
import com.selvario.client.android.app.eboca.R
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem
import org.greenrobot.eventbus.EventBus

class PointRankingAdapter(context: Context, resource: Int, objects: List<PointRankingItem>, private val layoutType: LayoutType, private val rankCount: Int,
                          private val catName: String, private val editable: Boolean, private val showButtons: Boolean, private val selfUserGroup: String) :
        ArrayAdapter<PointRankingItem>(context, resource, objects) {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val currentUser: String

    init {
        // Read once at construction, so later rows are compared against the user logged in at that
        // time.
        currentUser = SelvarioApplication.get(context).loginUser
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Inflates a row and finds its views only when there is no recycled view; later calls
        // reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pointranking, parent, false)
            val holder = RankingItemViewHolder()
            holder.titleView = convertView!!.findViewById<TextView>(R.id.frag_pointranking_item_name)
            holder.subtitleView = convertView.findViewById<TextView>(R.id.frag_pointranking_item_points)
            holder.scoreView = convertView.findViewById<TextView>(R.id.frag_pointranking_item_position)
            holder.rootView = convertView
            holder.avatarView = convertView.findViewById<ImageView>(R.id.item_ranking_crown)
            holder.badgeView = convertView.findViewById<ImageView>(R.id.item_ranking_user_img)
            holder.actionButton = convertView.findViewById<ImageButton>(R.id.item_ranking_action_btn)
            convertView.tag = holder
        }
        // A safe cast; if the tag is not a holder, every `?.` setter below is skipped and the row
        // is returned unfilled.
        val holder = convertView!!.tag as? RankingItemViewHolder
        val i = getItem(position)!!
        context.getString(R.string.ranking_points_N)
        holder?.subtitleView?.text = i.points.toString()
        if (!StringUtils.isEmpty(i.completeName)) {
            // Trims the name and collapses runs of whitespace, so "  A   B " becomes "A B". An
            // empty name falls back to the user id.
            holder?.titleView?.text = i.completeName.trim().replace("\\s+".toRegex(), " ")
        } else {
            holder?.titleView?.text = i.user
        }
        if (!showButtons) {
            holder?.actionButton?.visibility = View.GONE
        } else {
            // Captures this item's id and name; rebinding a recycled row replaces the listener.
            holder?.actionButton?.setOnClickListener { postSelection(i.entityId, i.completeName) }
        }
        // A position of -1 is shown as "?"; any other position is shown as the number followed by
        // a suffix character.
        if (i.position == -1) {
            holder?.scoreView?.text = "?"
        } else {
            holder?.scoreView?.text = i.position.toString() + "\u00ba"
        }
        // The top entry shows the crown view with extra top and right padding on the image. Other
        // rows reset these so a recycled first-place row does not keep them.
        if (i.position == 1) {
            holder?.badgeView?.setPadding(0, AppUtils.dpToPx(17), AppUtils.dpToPx(10), 0)
            holder?.rootView?.setPadding(AppUtils.dpToPx(8), 0, AppUtils.dpToPx(8), 0)
            holder?.avatarView?.visibility = View.VISIBLE
        } else {
            holder?.badgeView?.setPadding(0, 0, 0, 0)
            holder?.rootView?.setPadding(AppUtils.dpToPx(8), AppUtils.dpToPx(8), AppUtils.dpToPx(8), AppUtils.dpToPx(8))
            holder?.avatarView?.visibility = View.GONE
        }
        // The current user is matched by comparing the entry's user string with the login user.
        val isCurrentUser = i.user == currentUser
        if (layoutType == LayoutType.FIRST || layoutType == LayoutType.REST) {

        }
        if (isCurrentUser) {
            // The cast needs the adapter's context to be an Activity. Setting null in the other
            // branch removes a highlight left on a recycled row.
            holder?.rootView?.background = ContextCompat.getDrawable(context as Activity, R.drawable.rounded_borders_yellow)
        } else {
            holder?.rootView?.background = null
        }
        return convertView
    }

    /**
     * Delivered to whatever subscribers for IdNamePair are registered on the default EventBus.
     */
    private fun postSelection(entityId: String, completeName: String) {
        EventBus.getDefault().post(IdNamePair(entityId, completeName))
    }

    companion object {

        enum class LayoutType {
            FIRST, REST
        }
    }
}
