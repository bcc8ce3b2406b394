// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_add_guest.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_add_guest

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cyveren.app.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Each read calls findViewById again, whereas the plugin's Activity properties keep found views in
 * a per-activity cache.
 */
val Activity.btn_pick_contact: Button get() = findViewById(R.id.btn_pick_contact)
val Activity.btn_save: Button get() = findViewById(R.id.btn_save)
val Activity.img_guest_profile: CircleImageView get() = findViewById(R.id.img_guest_profile)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.txt_guest_name: EditText get() = findViewById(R.id.txt_guest_name)
val Activity.txt_guest_phone: EditText get() = findViewById(R.id.txt_guest_phone)
val Activity.txt_guest_phone_cc: TextView get() = findViewById(R.id.txt_guest_phone_cc)
