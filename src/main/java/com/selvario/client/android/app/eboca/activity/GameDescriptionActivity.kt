/*
 * Shows the title, translated description and category background image of one game item, and
 * closes at once when no item can be found. onCreate sets up the toolbar and navigation menu, then
 * looks the item up in the application's dataStore by a key read from the intent or, failing that,
 * from the saved state. onSaveInstanceState puts the item back into the dataStore and saves the
 * returned key under the same extra name, so a recreated activity can find it again. The toolbar
 * home button just finishes the activity.
 */
package com.selvario.client.android.app.eboca.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.background.BackgroundTaskActivity
import com.selvario.client.android.app.common.model2.ItemBase
import com.selvario.client.android.app.common.ui.CustomCropImageView
import com.selvario.client.android.app.common.util.StringUtils
import com.selvario.client.android.app.common.util.getTranslatedDescription
import com.selvario.client.android.app.common.util.getTranslatedName
import com.selvario.client.android.app.eboca.R
import com.selvario.client.android.app.eboca.fragment.NavigationMenuFragment

class GameDescriptionActivity : BackgroundTaskActivity() {

    private var item: ItemBase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_description)
        setupToolbar(true, true)

        // The navigation menu gets the badges and logout entries and no category name.
        val toShow = arrayListOf<Int>()
        toShow+=(R.id.menu_main_badges)
        toShow+=(R.id.menu_main_logout)
        addFragment(NavigationMenuFragment.Factory.newInstance(toShow, null))

        // get the item either from the savedInstance or from the intent
        if (intent.hasExtra(K)) {
            // The intent extra holds a dataStore key, not the item itself; it is checked first, so
            // it wins over any saved state.
            item = SelvarioApplication.get(this).dataStore.take<ItemBase>(intent.getStringExtra(K))
        }
        if (item == null && savedInstanceState != null && savedInstanceState.containsKey(K)) {
            item = SelvarioApplication.get(this).dataStore.take<ItemBase>(savedInstanceState.getString(K))
        }

        if (item != null) {
            showGameItem(item!!)
        } else {
            //cannot show the game with no item, go back to parent
            finish()
        }

    }

    //shows Game item
    @SuppressLint("DefaultLocale")
    private fun showGameItem(gameItem: ItemBase) {
        // The category suffix is the text after the last underscore of pub_category, so a value
        // such as a_b gives b, and a value with no underscore is used whole.
        val cat = item!!.getMetadata("pub_category").toString().split("_").last()
        findViewById<TextView>(R.id.game_name)!!.text = gameItem.workflow.getTranslatedName(this)

        val description = findViewById<TextView>(R.id.game_description)!!
        // When the translated description is empty, the description view keeps its layout text.
        if (!StringUtils.isEmpty(gameItem.workflow.getTranslatedDescription(this))) {
            description.text = gameItem.workflow.getTranslatedDescription(this)
        }

        val bg = findViewById<CustomCropImageView>(R.id.game_description_bg)!!
        val bgName = "descripcion_juegos_bg_$cat"
        // The background is found by name at run time among the mipmap resources, e.g. suffix b
        // gives descripcion_juegos_bg_b.
        bg.setImageResource(resources.getIdentifier(bgName, "mipmap", packageName))

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(K, SelvarioApplication.get(this).dataStore.put(item))
    }

    companion object {
        private const val K = "com.selvario.client.android.app.eboca.TLITEM"
    }

}
