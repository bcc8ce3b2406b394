// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/player_item_in_lb.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.player_item_in_lb.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyveren.app.R

/**
 * Reads call View.findViewById, as the plugin does, but types here are non-null.
 */
val View.img_player_dp: ImageView get() = findViewById(R.id.img_player_dp)
val View.lyt_player_item: LinearLayout get() = findViewById(R.id.lyt_player_item)
val View.txt_ba_or_be_cnt: TextView get() = findViewById(R.id.txt_ba_or_be_cnt)
val View.txt_bsr_or_ba_cnt: TextView get() = findViewById(R.id.txt_bsr_or_ba_cnt)
val View.txt_mr_or_mw_cnt: TextView get() = findViewById(R.id.txt_mr_or_mw_cnt)
val View.txt_player_name: TextView get() = findViewById(R.id.txt_player_name)
val View.txt_team_name: TextView get() = findViewById(R.id.txt_team_name)
