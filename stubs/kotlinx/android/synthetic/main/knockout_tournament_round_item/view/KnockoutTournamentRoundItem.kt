// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/knockout_tournament_round_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.knockout_tournament_round_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyveren.app.R

val View.img_loser_team_profile: ImageView get() = findViewById(R.id.img_loser_team_profile)
val View.img_winner_team_profile: ImageView get() = findViewById(R.id.img_winner_team_profile)
val View.txt_loser_team_name: TextView get() = findViewById(R.id.txt_loser_team_name)
val View.txt_winner_team_name: TextView get() = findViewById(R.id.txt_winner_team_name)
val View.slNo: TextView get() = findViewById(R.id.slNo)
