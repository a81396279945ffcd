/*
 * Binds a RecyclerView of game categories. Each row shows the translated name, a background image,
 * the percentage of the category's games that are selected, and an info button that opens a dialog
 * with the translated description. onCreateViewHolder inflates the row and looks up its child
 * views once in the holder. onBindViewHolder then fills them from items by position. Tapping the
 * row's selector passes the category and its position to the clickListener given at construction.
 */
package com.selvario.client.android.app.eboca.activity

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.requests.ExtendedGameCategory
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView
import com.selvario.client.android.app.common.ui.TypeFaceTextView
import com.selvario.client.android.app.common.util.getTranslation
import com.selvario.client.android.app.eboca.AppResources
import com.selvario.client.android.app.eboca.R
import com.selvario.client.android.app.eboca.gameslist.CategoryInfoDialog
import kotlin.math.roundToInt

class CategoryAdapter internal constructor(val context: Context, val items: List<ExtendedGameCategory>, val clickListener: (ExtendedGameCategory, Int) -> Unit) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) = bindCategory(holder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder = inflateItem(parent)

    /**
     * Every child view is looked up once per created row; `!!` makes a missing id fail here
     * instead of at bind time.
     */
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val selector: LinearLayout = itemView.findViewById(AppResources.Ids.cat_selector)!!
        internal val backgroundImage: DynamicLoadingImageView = itemView.findViewById(AppResources.Ids.cat_bg)!!
        internal val name: TypeFaceTextView = itemView.findViewById(AppResources.Ids.cat_name)!!
        internal val progress: ProgressBar = itemView.findViewById(AppResources.Ids.cat_progress)!!
        internal val progressText: TypeFaceTextView = itemView.findViewById(AppResources.Ids.cat_progress_text)!!
        internal val infoButton: ImageButton = itemView.findViewById(AppResources.Ids.category_info)!!
        private val infoContainer: FrameLayout = itemView.findViewById(AppResources.Ids.category_info_cnt)!!
        // Holds the same view as itemView, assigned in init.
        var row: View? = null

        init {
            row = itemView
        }
    }

    private fun inflateItem(parent: ViewGroup) : CategoryViewHolder {
        val chapterTitleRows = LayoutInflater.from(parent.context).inflate(R.layout.fragment_category_selection_item, parent, false)
        return CategoryViewHolder(chapterTitleRows)
    }

    private fun bindCategory(holder: CategoryViewHolder, position: Int) {
        val category = items[position]
        holder.name.text = category.category.getTranslation(context)?.name
        // Either a missing translation or a missing imageUrl becomes "", which hides the selector.
        var bgImage = category.category.getTranslation(context)?.imageUrl ?: ""
        if (bgImage == "") {
            // The row click listener sits on the selector, so a hidden selector also leaves
            // nothing to tap.
            holder.selector.visibility = View.GONE
        } else {
            holder.selector.visibility = View.VISIBLE
            val imageLocation = bgImage
            // Same rule as for badges: a path without an "http" prefix is resolved into a full URL
            // through the application's clients.
            if (!bgImage.startsWith("http")) {
                bgImage = SelvarioApplication.get(context).clients.getImageUrl(imageLocation)
            }
            holder.backgroundImage.setImageURL(bgImage)
        }
        var catProgress = 0f
        if (!category.gameList.isEmpty()) {
            // Three of four games selected gives 75.0, and one of three gives 33.33, shown as 33.
            // With an empty list the division would give NaN, which roundToInt rejects with an
            // exception, so progress stays 0.
            catProgress = category.gameList.count { it.isSelected }.toFloat() / category.gameList.size * 100
        }
        holder.progress.progress = catProgress.roundToInt()
        holder.progressText.text = "" + catProgress.roundToInt() + "%"
        val catTranslation = category.category.getTranslation(context)
        val srcResources = context.resources
        val noInfo = srcResources.getString(R.string.no_category_info_avail)
        // A null translation, a null description or an empty description all fall back to the "no
        // info" string.
        val infoText = if (catTranslation?.description == null || catTranslation.description.isEmpty()) noInfo else catTranslation.description
        holder.infoButton.setOnClickListener {
            val infoDialog = CategoryInfoDialog()
            // The dialog needs an Activity, so the adapter must be built with an Activity context
            // or this cast throws on click.
            infoDialog.showCategoryInfo(context as Activity, catTranslation?.name ?: "", infoText)
        }
        holder.selector.setOnClickListener {
            // The position used here is the one captured when the row was bound.
            clickListener(items[position], position)
        }
    }
}
