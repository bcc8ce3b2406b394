// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/points_table.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.points_table.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

val View.list_standings_info: RecyclerView get() = findViewById(R.id.list_standings_info)
val View.list_team_points_info: RecyclerView get() = findViewById(R.id.list_team_points_info)
