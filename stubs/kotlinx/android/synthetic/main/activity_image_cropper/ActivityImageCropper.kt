// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_image_cropper.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_image_cropper

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.cyveren.app.R
import com.theartofdev.edmodo.cropper.CropImageView

/**
 * Each read calls findViewById again, whereas the plugin caches found views per activity.
 */
val Activity.img_back: AppCompatImageView get() = findViewById(R.id.img_back)
val Activity.img_cropped: CropImageView get() = findViewById(R.id.img_cropped)
val Activity.img_rotate: ImageView get() = findViewById(R.id.img_rotate)
val Activity.lbl_cancel: TextView get() = findViewById(R.id.lbl_cancel)
val Activity.lbl_save: TextView get() = findViewById(R.id.lbl_save)
