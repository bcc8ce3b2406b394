// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/knockout_tournament_standings_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.knockout_tournament_standings_item.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

val View.list_rounds_info: RecyclerView get() = findViewById(R.id.list_rounds_info)
val View.txt_round_title: TextView get() = findViewById(R.id.txt_round_title)
