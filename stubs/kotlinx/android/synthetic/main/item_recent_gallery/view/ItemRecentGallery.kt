// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/item_recent_gallery.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.item_recent_gallery.view

import android.view.View
import android.widget.ImageView
import com.cyveren.app.R

val View.img_photo: ImageView get() = findViewById(R.id.img_photo)
val View.img_play: ImageView get() = findViewById(R.id.img_play)
