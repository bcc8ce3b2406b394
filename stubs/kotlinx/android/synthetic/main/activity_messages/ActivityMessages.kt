// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_messages.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_messages

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

val Activity.empty_msg_blk: View get() = findViewById(R.id.empty_msg_blk)
val Activity.fab_message: FloatingActionButton get() = findViewById(R.id.fab_message)
val Activity.list_messages: RecyclerView get() = findViewById(R.id.list_messages)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
