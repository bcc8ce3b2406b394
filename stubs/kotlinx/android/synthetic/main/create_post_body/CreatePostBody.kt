// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/create_post_body.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.create_post_body

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R
import com.google.android.material.textfield.TextInputEditText
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Each read calls Activity.findViewById again and keeps no cache, unlike the plugin, which caches
 * found views per Activity.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.img_profile: CircleImageView get() = findViewById(R.id.img_profile)
val Activity.txt_profile_name: TextView get() = findViewById(R.id.txt_profile_name)
val Activity.txt_location: TextView get() = findViewById(R.id.txt_location)
val Activity.btn_upload: Button get() = findViewById(R.id.btn_upload)
val Activity.btn_add_media: Button get() = findViewById(R.id.btn_add_media)
val Activity.edit_location: TextInputEditText get() = findViewById(R.id.edit_location)
val Activity.list_gallery: RecyclerView get() = findViewById(R.id.list_gallery)
val Activity.img_photo: ImageView get() = findViewById(R.id.img_photo)
val Activity.img_play: ImageView get() = findViewById(R.id.img_play)
val Activity.txt_post_body: EditText get() = findViewById(R.id.txt_post_body)
val Activity.switch_public: SwitchCompat get() = findViewById(R.id.switch_public)
