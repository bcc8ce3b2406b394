// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/like_cheer_high5_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.like_cheer_high5_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyveren.app.R
import de.hdodenhof.circleimageview.CircleImageView

val View.img_menu: ImageView get() = findViewById(R.id.img_menu)
val View.img_profile: CircleImageView get() = findViewById(R.id.img_profile)
val View.txt_post_time: TextView get() = findViewById(R.id.txt_post_time)
val View.txt_profile: TextView get() = findViewById(R.id.txt_profile)
