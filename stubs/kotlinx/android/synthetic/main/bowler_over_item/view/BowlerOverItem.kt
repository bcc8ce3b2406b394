// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/bowler_over_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.bowler_over_item.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

/**
 * When a view is absent these non-null getters throw, while the plugin's synthetic properties,
 * typed as platform types, gave null.
 */
val View.txt_over_number: TextView get() = findViewById(R.id.txt_over_number)
val View.lyt_over_header: ConstraintLayout get() = findViewById(R.id.lyt_over_header)
val View.over_expand_indicator: TextView get() = findViewById(R.id.over_expand_indicator)
val View.lyt_bowler_overs_stats_info: LinearLayout get() = findViewById(R.id.lyt_bowler_overs_stats_info)
val View.previous_over_info_card: CardView get() = findViewById(R.id.previous_over_info_card)
val View.lyt_previous_over_info: LinearLayout get() = findViewById(R.id.lyt_previous_over_info)
val View.txt_over_no: TextView get() = findViewById(R.id.txt_over_no)
val View.txt_over_runs_and_wkts: TextView get() = findViewById(R.id.txt_over_runs_and_wkts)
val View.list_balls: RecyclerView get() = findViewById(R.id.list_balls)
val View.txt_runs_in_current_over: TextView get() = findViewById(R.id.txt_runs_in_current_over)
val View.lyt_this_over_info: LinearLayout get() = findViewById(R.id.lyt_this_over_info)
