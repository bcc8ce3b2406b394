// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_edit_profile.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_edit_profile

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R
import com.google.android.material.textfield.TextInputEditText
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Each read repeats findViewById, while the plugin's synthetic Activity properties look a view up
 * once and then serve it from a per-activity cache.
 */
val Activity.btn_save: Button get() = findViewById(R.id.btn_save)
val Activity.edit_location: TextInputEditText get() = findViewById(R.id.edit_location)
val Activity.ic_camera_coverpic: View get() = findViewById(R.id.ic_camera_coverpic)
val Activity.ic_camera_profile: View get() = findViewById(R.id.ic_camera_profile)
val Activity.img_cover_pic: ImageView get() = findViewById(R.id.img_cover_pic)
val Activity.img_profile: CircleImageView get() = findViewById(R.id.img_profile)
val Activity.list_skills: RecyclerView get() = findViewById(R.id.list_skills)
val Activity.lyt_skill: View get() = findViewById(R.id.lyt_skill)
val Activity.lyt_skill_body: ConstraintLayout get() = findViewById(R.id.lyt_skill_body)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.txt_bio: TextInputEditText get() = findViewById(R.id.txt_bio)
val Activity.txt_name: TextInputEditText get() = findViewById(R.id.txt_name)
val Activity.txt_no_sport_added: TextView get() = findViewById(R.id.txt_no_sport_added)
