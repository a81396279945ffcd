/*
 * Builds the list of game categories for display, each wrapped with a slug and a mode read from
 * the category's metadata. The categories can be narrowed to a single mode. When includeAll is
 * set, the published games are fetched and each is placed in the category whose URI matches the
 * game's pub_category metadata. Without includeAll, every returned category keeps the empty game
 * list it was created with.
 */
package com.selvario.client.android.app.common.requests

import android.content.Context
import com.selvario.client.android.app.common.model2.ItemBase
import com.selvario.client.android.app.common.remote.calls.CaseListLoader
import com.selvario.client.android.app.common.remote.calls.GameCategoryLoader
import com.selvario.client.android.app.common.task.BackgroundTask

class CategoriesTask(
    context: Context,
    taskId: String,
    private val includeAll: Boolean = false,
    private val categoryFilter: String? = null,
    private val includeGames: Boolean = false
) : BackgroundTask<Any?, Any?>(context, taskId) {

    override fun runInBackground(vararg params: Any?) : Any {
        return loadCategories(*params)
    }

    /**
     *
     * @param params: VarArg, params needed to perform the asynchronous operation in background, if any.
     * @return List<ExtendedGameCategory>
     */
    protected fun loadCategories(vararg params: Any?) : List<ExtendedGameCategory>{
        // Unchecked cast so the loaders, which take a BackgroundTask<Any, Any>, can run under this
        // task; generics are erased, so the cast itself does not fail at runtime.
        val apiTask = this as BackgroundTask<Any, Any>
        // load game categories
        val gameCategoryLoader = GameCategoryLoader(apiTask)
        var extendedCategories: MutableList<ExtendedGameCategory> = ArrayList<ExtendedGameCategory>()
        val gameCategories = gameCategoryLoader.getGameCategories()

        for (gameCategory in gameCategories) {
            // A missing slug becomes an empty string, while a missing mode stays null.
            val slug = gameCategory.metadata.find { it.name == "slug" }?.metadataValue ?: ""
            val mode = gameCategory.metadata.find { it.name == "mode" }?.metadataValue

            val x = ExtendedGameCategory(gameCategory, slug, mode, ArrayList<ItemBase>())
            extendedCategories.add(x)
        }

        // Filter by category if set
        if (categoryFilter != null) {
            // The mode must match exactly. With categoryFilter "quiz", a category whose mode is
            // "trivia" or absent (null) is dropped.
            extendedCategories  = extendedCategories.filter { c -> c.mode == categoryFilter }.toMutableList()
        }

        if (!includeAll) {
            return extendedCategories
        }

        val caseListLoader = CaseListLoader(apiTask).apply {
            setFetchStatus(includeGames)
        }
        val gameList = caseListLoader.getCasesFiltered(true)

        for (gameItem in gameList) {
            for (categoryItem in extendedCategories) {
                val published = gameItem.getMetadata("pub_category")
                // The game's pub_category value is compared as a string with the category URI, so
                // a game that matches no category ends up in no list.
                if (published.toString() == categoryItem.category.getURI()) {
                    if (extendedCategories.any { it.category.getURI() == categoryItem.category.getURI() }) {
                        // The game goes into the first category with that URI, which is found
                        // again by URI and written back at the same index.
                        val currentExt = extendedCategories.first { it.category.getURI() == categoryItem.category.getURI() }
                        val currentIndex : Int = extendedCategories.indexOf(currentExt)
                        val categoryItemList = currentExt.gameList
                        categoryItemList?.add(gameItem)
                        extendedCategories[currentIndex] = currentExt
                    }
                }
            }
        }

        return extendedCategories
    }
}
