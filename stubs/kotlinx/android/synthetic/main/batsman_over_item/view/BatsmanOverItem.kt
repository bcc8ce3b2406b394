// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/batsman_over_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.batsman_over_item.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

val View.balls_list: RecyclerView get() = findViewById(R.id.balls_list)
val View.lyt_balls_info: LinearLayout get() = findViewById(R.id.lyt_balls_info)
val View.txt_over_number: TextView get() = findViewById(R.id.txt_over_number)
