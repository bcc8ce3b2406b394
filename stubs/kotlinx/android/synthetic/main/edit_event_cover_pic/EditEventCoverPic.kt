// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/edit_event_cover_pic.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.edit_event_cover_pic

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cyveren.app.R

val Activity.edit_event_cover_pic_toolbar: Toolbar get() = findViewById(R.id.edit_event_cover_pic_toolbar)
val Activity.img_edit_event_cover_and_profile: ImageView get() = findViewById(R.id.img_edit_event_cover_and_profile)
val Activity.txt_message_about_pic: TextView get() = findViewById(R.id.txt_message_about_pic)
