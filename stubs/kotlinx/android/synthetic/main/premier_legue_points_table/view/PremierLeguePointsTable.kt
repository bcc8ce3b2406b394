// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/premier_legue_points_table.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.premier_legue_points_table.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

val View.blk_knockout_league: ConstraintLayout get() = findViewById(R.id.blk_knockout_league)
val View.blk_premier_league: ConstraintLayout get() = findViewById(R.id.blk_premier_league)
val View.list_team_points_info: RecyclerView get() = findViewById(R.id.list_team_points_info)
val View.txt_title: TextView get() = findViewById(R.id.txt_title)
