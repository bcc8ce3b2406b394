// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_post_preview.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_post_preview

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Every access here repeats the lookup, whereas the plugin's Activity properties serve views from
 * a per-activity cache.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.lyt_social_actions: LinearLayout get() = findViewById(R.id.lyt_social_actions)
val Activity.lyt_share: LinearLayout get() = findViewById(R.id.lyt_share)
val Activity.list_gallery: RecyclerView get() = findViewById(R.id.list_gallery)
val Activity.img_photo: ImageView get() = findViewById(R.id.img_photo)
val Activity.img_play: ImageView get() = findViewById(R.id.img_play)
val Activity.txt_profile_name: TextView get() = findViewById(R.id.txt_profile_name)
val Activity.img_profile: CircleImageView get() = findViewById(R.id.img_profile)
