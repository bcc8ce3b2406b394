// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/knockout_premier_league.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.knockout_premier_league.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyveren.app.R

/**
 * Reads call View.findViewById; these types are non-null, the plugin's platform types.
 */
val View.img_team_profile: ImageView get() = findViewById(R.id.img_team_profile)
val View.txt_nrr: TextView get() = findViewById(R.id.txt_nrr)
val View.txt_played_count: TextView get() = findViewById(R.id.txt_played_count)
val View.txt_pts: TextView get() = findViewById(R.id.txt_pts)
val View.txt_rank_no: TextView get() = findViewById(R.id.txt_rank_no)
val View.txt_team_name: TextView get() = findViewById(R.id.txt_team_name)
val View.txt_won_count: TextView get() = findViewById(R.id.txt_won_count)
