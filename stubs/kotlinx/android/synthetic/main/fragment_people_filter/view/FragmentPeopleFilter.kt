// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/fragment_people_filter.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.fragment_people_filter.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar

/**
 * Each read calls View.findViewById, as the plugin does, though types here are non-null where the
 * plugin's are platform types.
 */
val View.chbx_all_sport: CheckBox get() = findViewById(R.id.chbx_all_sport)
val View.seekBar_distance: DiscreteSeekBar get() = findViewById(R.id.seekBar_distance)
val View.btn_reset: Button get() = findViewById(R.id.btn_reset)
val View.btn_apply: Button get() = findViewById(R.id.btn_apply)
val View.lyt_nearby_seekbar: ConstraintLayout get() = findViewById(R.id.lyt_nearby_seekbar)
val View.radio_name: RadioButton get() = findViewById(R.id.radio_name)
val View.radio_location: RadioButton get() = findViewById(R.id.radio_location)
val View.list_sports: RecyclerView get() = findViewById(R.id.list_sports)
val View.radio_group: RadioGroup get() = findViewById(R.id.radio_group)
val View.nearby_within_txt: TextView get() = findViewById(R.id.nearby_within_txt)
