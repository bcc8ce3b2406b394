// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/player_admin_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.player_admin_item.view

import android.view.View
import android.widget.TextView
import com.cyveren.app.R
import de.hdodenhof.circleimageview.CircleImageView

val View.img_profile: CircleImageView get() = findViewById(R.id.img_profile)
val View.is_admin_indicator: View get() = findViewById(R.id.is_admin_indicator)
val View.txt_games_played: TextView get() = findViewById(R.id.txt_games_played)
val View.txt_player_place: TextView get() = findViewById(R.id.txt_player_place)
val View.txt_profile_name: TextView get() = findViewById(R.id.txt_profile_name)
val View.txt_sport_more_count: TextView get() = findViewById(R.id.txt_sport_more_count)
