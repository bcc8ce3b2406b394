// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_search.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.cyveren.app.R
import com.google.android.material.tabs.TabLayout

/**
 * Every access searches the view tree anew, unlike the plugin, which caches found views per
 * activity.
 */
val Activity.search_actvt_toolbar: Toolbar get() = findViewById(R.id.search_actvt_toolbar)
val Activity.search_viewpager: ViewPager get() = findViewById(R.id.search_viewpager)
val Activity.lyt_search_tabs: TabLayout get() = findViewById(R.id.lyt_search_tabs)
val Activity.img_cancel_menu: ImageView get() = findViewById(R.id.img_cancel_menu)
val Activity.img_filter_menu: ImageView get() = findViewById(R.id.img_filter_menu)
val Activity.txt_search_menu_name: EditText get() = findViewById(R.id.txt_search_menu_name)
val Activity.txt_search_menu_location: TextView get() = findViewById(R.id.txt_search_menu_location)
