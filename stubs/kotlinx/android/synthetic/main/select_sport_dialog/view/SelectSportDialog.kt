// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/select_sport_dialog.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.select_sport_dialog.view

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

val View.chtxt_all_sports: CheckedTextView get() = findViewById(R.id.chtxt_all_sports)
val View.list_sports_custom: RecyclerView get() = findViewById(R.id.list_sports_custom)
val View.txt_title: TextView get() = findViewById(R.id.txt_title)
