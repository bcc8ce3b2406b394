// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_add_edit_match.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_add_edit_match

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.cyveren.app.R
import com.cyveren.app.Utils.CustomViewPager
import com.google.android.material.tabs.TabLayout

val Activity.addmatch_tabs: TabLayout get() = findViewById(R.id.addmatch_tabs)
val Activity.addmatch_viewpager: CustomViewPager get() = findViewById(R.id.addmatch_viewpager)
val Activity.toolbar_add_edit_match: Toolbar get() = findViewById(R.id.toolbar_add_edit_match)
