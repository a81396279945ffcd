/*
 * Adapts a list of ExtendedUser to rows showing each user's display name, points and profile
 * picture. Rows are recycled: getView inflates a layout only when no old view is given and stores
 * its child views in a UserHolder tag for reuse. A picture value starting with "http" is loaded as
 * is, another value is resolved through the app clients, and a missing one falls back to a bundled
 * image.
 */
package com.selvario.client.android.app.common.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.util.getDisplayName
import com.selvario.client.android.app.common.util.getPoints
import com.selvario.client.android.app.common.util.getProfilePicture
import es.bellalia.citius.hmb.model.ExtendedUser

class UserVSUserUserListAdapter(context: Context, private var users: List<ExtendedUser>) :
        ArrayAdapter<ExtendedUser>(context, android.R.layout.simple_list_item_single_choice, users) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val cntx: Context = context

    /**
     * Caches the row's child views so a recycled row skips repeated findViewById lookups.
     */
    class UserHolder {
        var container: View? = null
        var nameView: TextView? = null
        var pointsView: TextView? = null
        var imageView: DynamicLoadingImageView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            // Inflating with a null parent happens only for a new row; recycled rows keep their
            // holder from the tag.
            view = inflater.inflate(R.layout.fragment_uvuc_user_list_item, null)
            val holder = UserHolder()
            holder.container = view.findViewById(R.id.frag_uvu_user_list_item)
            holder.nameView = view.findViewById(R.id.frag_challenge_history_name)
            holder.pointsView = view.findViewById(R.id.frag_challenge_history_points)
            holder.imageView = view.findViewById(R.id.frag_challenge_history_img)

            view.tag = holder
        }
        val holder = view.tag as UserHolder
        // Reads the constructor list directly, the same list the superclass received for its
        // count.
        val user = this.users[position]

        holder.nameView?.text = user.getDisplayName(cntx)
        val points = user.getPoints()
        holder.pointsView?.let {
            // The user's points fill the placeholder of the challenge_titlebar_points_N string.
            it.text = java.lang.String.format(context.getString(R.string.challenge_titlebar_points_N), points)
        }
        val img = user.getProfilePicture()
        // Both null and empty values fall through to the default picture.
        if (img != null && !img.isNullOrEmpty()) {
            if (img.startsWith("http")) {
                holder.imageView?.setImageURL(img)
            } else {
                holder.imageView?.setImageURL(SelvarioApplication.get(cntx).clients.getImageUrl(img))
            }
        } else {
            // Setting the default explicitly keeps a recycled row from showing the previous user's
            // picture.
            holder.imageView?.setImageResource(R.mipmap.user_profile_pic)
        }

        return view
    }
}
