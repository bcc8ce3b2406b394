// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/premier_legue_points_table_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.premier_legue_points_table_item.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

/**
 * Each read calls View.findViewById, as the plugin does, but types here are non-null, not platform
 * types.
 */
val View.blk_premier_legue: LinearLayout get() = findViewById(R.id.blk_premier_legue)
val View.img_down_arrow: ImageView get() = findViewById(R.id.img_down_arrow)
val View.img_team_profile: ImageView get() = findViewById(R.id.img_team_profile)
val View.img_up_arrow: ImageView get() = findViewById(R.id.img_up_arrow)
val View.list_players: RecyclerView get() = findViewById(R.id.list_players)
val View.txt_played_count: TextView get() = findViewById(R.id.txt_played_count)
val View.txt_rank_no: TextView get() = findViewById(R.id.txt_rank_no)
val View.txt_team_name: TextView get() = findViewById(R.id.txt_team_name)
val View.txt_won_count: TextView get() = findViewById(R.id.txt_won_count)
val View.divider1: View get() = findViewById(R.id.divider1)
