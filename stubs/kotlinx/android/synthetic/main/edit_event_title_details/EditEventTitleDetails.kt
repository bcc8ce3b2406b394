// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/edit_event_title_details.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.edit_event_title_details

import android.app.Activity
import android.widget.EditText
import com.cyveren.app.R

val Activity.txt_edit_event_details: EditText get() = findViewById(R.id.txt_edit_event_details)
val Activity.txt_edit_event_location: EditText get() = findViewById(R.id.txt_edit_event_location)
val Activity.txt_edit_event_title: EditText get() = findViewById(R.id.txt_edit_event_title)
