// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/thumbnail.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.thumbnail.view

import android.view.View
import android.widget.ImageView
import com.cyveren.app.R

val View.img_photo: ImageView get() = findViewById(R.id.img_photo)
