// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_profile.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_profile

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.cyveren.app.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Each read calls findViewById again, while the plugin's synthetic Activity properties keep found
 * views in a per-activity cache, so repeated reads on a hot path cost more here.
 */
val Activity.app_bar: AppBarLayout get() = findViewById(R.id.app_bar)
val Activity.btn_edit_profile: TextView get() = findViewById(R.id.btn_edit_profile)
val Activity.btn_message: View get() = findViewById(R.id.btn_message)
val Activity.edit_location: TextView get() = findViewById(R.id.edit_location)
val Activity.event_time: ViewPager get() = findViewById(R.id.event_time)
val Activity.img_cover_pic: ImageView get() = findViewById(R.id.img_cover_pic)
val Activity.img_profile_photo: CircleImageView get() = findViewById(R.id.img_profile_photo)
val Activity.layout_achvmnts: View get() = findViewById(R.id.layout_achvmnts)
val Activity.layout_followers: View get() = findViewById(R.id.layout_followers)
val Activity.layout_following: View get() = findViewById(R.id.layout_following)
val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.txt_achvmnts_nums: TextView get() = findViewById(R.id.txt_achvmnts_nums)
val Activity.txt_followers_nums: TextView get() = findViewById(R.id.txt_followers_nums)
val Activity.txt_following_nums: TextView get() = findViewById(R.id.txt_following_nums)
val Activity.txt_profile_description: TextView get() = findViewById(R.id.txt_profile_description)
val Activity.txt_profile_name: TextView get() = findViewById(R.id.txt_profile_name)
