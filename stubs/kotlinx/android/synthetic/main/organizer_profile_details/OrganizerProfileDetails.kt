// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/organizer_profile_details.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.organizer_profile_details

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.cyveren.app.R
import com.google.android.material.tabs.TabLayout
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Each read calls Activity.findViewById again; the plugin caches views per Activity and gives
 * platform types.
 */
val Activity.img_org_cover_pic: ImageView get() = findViewById(R.id.img_org_cover_pic)
val Activity.img_org_profile_pic: CircleImageView get() = findViewById(R.id.img_org_profile_pic)
val Activity.lyt_org_tab: TabLayout get() = findViewById(R.id.lyt_org_tab)
val Activity.lyt_viewer: ViewPager get() = findViewById(R.id.lyt_viewer)
val Activity.org_toolbar: Toolbar get() = findViewById(R.id.org_toolbar)
val Activity.txt_org_description: TextView get() = findViewById(R.id.txt_org_description)
val Activity.txt_org_location: TextView get() = findViewById(R.id.txt_org_location)
val Activity.txt_org_name: TextView get() = findViewById(R.id.txt_org_name)
