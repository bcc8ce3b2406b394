// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/edit_profile_details.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.edit_profile_details

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.cyveren.app.R

val Activity.edit_profile_details_toolbar: Toolbar get() = findViewById(R.id.edit_profile_details_toolbar)
val Activity.txt_edit_bio: EditText get() = findViewById(R.id.txt_edit_bio)
val Activity.txt_edit_location: EditText get() = findViewById(R.id.txt_edit_location)
val Activity.txt_edit_name: EditText get() = findViewById(R.id.txt_edit_name)
