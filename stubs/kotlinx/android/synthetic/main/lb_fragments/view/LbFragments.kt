// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/lb_fragments.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.lb_fragments.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

/**
 * Each read calls View.findViewById; types are non-null here, platform types in the plugin.
 */
val View.batting_or_bowling_options_list: RecyclerView get() = findViewById(R.id.batting_or_bowling_options_list)
val View.list_not_out_in_batting: RecyclerView get() = findViewById(R.id.list_not_out_in_batting)
val View.lyt_headings: LinearLayout get() = findViewById(R.id.lyt_headings)
val View.txt_first_item: TextView get() = findViewById(R.id.txt_first_item)
val View.txt_not_out: TextView get() = findViewById(R.id.txt_not_out)
val View.txt_second_item: TextView get() = findViewById(R.id.txt_second_item)
val View.txt_third_item: TextView get() = findViewById(R.id.txt_third_item)
