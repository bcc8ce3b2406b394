// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/batsman_one_ball_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.batsman_one_ball_item.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyveren.app.R

/**
 * Each getter throws when its view is absent because the declared types are non-null, while the
 * plugin's synthetic properties had platform types and gave null.
 */
val View.lbl_ball: TextView get() = findViewById(R.id.lbl_ball)
val View.lyt_extras: ConstraintLayout get() = findViewById(R.id.lyt_extras)
val View.lyt_no_ball_runs: ConstraintLayout get() = findViewById(R.id.lyt_no_ball_runs)
val View.lyt_non_striker_info: LinearLayout get() = findViewById(R.id.lyt_non_striker_info)
val View.lyt_out: ConstraintLayout get() = findViewById(R.id.lyt_out)
val View.lyt_runs_scored: ConstraintLayout get() = findViewById(R.id.lyt_runs_scored)
val View.lyt_wide_runs: ConstraintLayout get() = findViewById(R.id.lyt_wide_runs)
val View.txt_bowler_name: TextView get() = findViewById(R.id.txt_bowler_name)
val View.txt_extras_cnt: TextView get() = findViewById(R.id.txt_extras_cnt)
val View.txt_how_out: TextView get() = findViewById(R.id.txt_how_out)
val View.txt_no_balls_runs_cnt: TextView get() = findViewById(R.id.txt_no_balls_runs_cnt)
val View.txt_runs_scored_cnt: TextView get() = findViewById(R.id.txt_runs_scored_cnt)
val View.txt_striker_name: TextView get() = findViewById(R.id.txt_striker_name)
val View.txt_striker_scores: TextView get() = findViewById(R.id.txt_striker_scores)
val View.txt_wide_runs_cnt: TextView get() = findViewById(R.id.txt_wide_runs_cnt)
