// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/comment_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.comment_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiAppCompatTextView
import com.cyveren.app.R
import de.hdodenhof.circleimageview.CircleImageView

val View.img_menu: ImageView get() = findViewById(R.id.img_menu)
val View.img_profile: CircleImageView get() = findViewById(R.id.img_profile)
val View.txt_comment_body: EmojiAppCompatTextView get() = findViewById(R.id.txt_comment_body)
val View.txt_post_time: TextView get() = findViewById(R.id.txt_post_time)
val View.txt_profile: TextView get() = findViewById(R.id.txt_profile)
