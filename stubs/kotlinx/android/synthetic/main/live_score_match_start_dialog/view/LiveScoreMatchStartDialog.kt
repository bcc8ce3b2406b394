// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/live_score_match_start_dialog.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.live_score_match_start_dialog.view

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.cyveren.app.R

/**
 * Each read calls View.findViewById; the declared types are non-null, the plugin's platform types.
 */
val View.btn_teamA: RadioButton get() = findViewById(R.id.btn_teamA)
val View.btn_teamB: RadioButton get() = findViewById(R.id.btn_teamB)
val View.edit_text_overs: EditText get() = findViewById(R.id.edit_text_overs)
val View.radio_group_run_for_wide: RadioGroup get() = findViewById(R.id.radio_group_run_for_wide)
val View.radio_group_run_for_no_ball: RadioGroup get() = findViewById(R.id.radio_group_run_for_no_ball)
val View.radio_group_single_batting: RadioGroup get() = findViewById(R.id.radio_group_single_batting)
val View.radio_group_first_batting: RadioGroup get() = findViewById(R.id.radio_group_first_batting)
