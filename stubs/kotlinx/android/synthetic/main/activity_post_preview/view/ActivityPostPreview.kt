// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/activity_post_preview.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_post_preview.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyveren.app.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * A missing view throws here because the types are non-null, while the plugin's synthetic property
 * gave null.
 */
val View.img_profile: CircleImageView get() = findViewById(R.id.img_profile)
val View.txt_profile_name: TextView get() = findViewById(R.id.txt_profile_name)
val View.location_blk: LinearLayout get() = findViewById(R.id.location_blk)
val View.edit_location: TextView get() = findViewById(R.id.edit_location)
val View.txt_post_body: TextView get() = findViewById(R.id.txt_post_body)
val View.count_comments: TextView get() = findViewById(R.id.count_comments)
val View.img_comment_count: ImageView get() = findViewById(R.id.img_comment_count)
