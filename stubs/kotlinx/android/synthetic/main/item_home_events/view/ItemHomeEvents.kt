// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/item_home_events.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.item_home_events.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyveren.app.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Each read calls View.findViewById with no cache, as the plugin does for a plain View; types here
 * are non-null, while the plugin's are platform types.
 */
val View.btn_join_request: Button get() = findViewById(R.id.btn_join_request)
val View.btn_manofmatch: TextView get() = findViewById(R.id.btn_manofmatch)
val View.card_attendance: View get() = findViewById(R.id.card_attendance)
val View.card_attendance_state: TextView get() = findViewById(R.id.card_attendance_state)
val View.img_bookmark_icon: ImageView get() = findViewById(R.id.img_bookmark_icon)
val View.img_event_cover_pic: ImageView get() = findViewById(R.id.img_event_cover_pic)
val View.img_event_pic: CircleImageView get() = findViewById(R.id.img_event_pic)
val View.lbl_Mom: TextView get() = findViewById(R.id.lbl_Mom)
val View.lbl_games_won: TextView get() = findViewById(R.id.lbl_games_won)
val View.lyt_match_details: View get() = findViewById(R.id.lyt_match_details)
val View.lyt_players_count: View get() = findViewById(R.id.lyt_players_count)
val View.mom_blk: View get() = findViewById(R.id.mom_blk)
val View.txt_event_date: TextView get() = findViewById(R.id.txt_event_date)
val View.txt_event_time: TextView get() = findViewById(R.id.txt_event_time)
val View.txt_event_title: TextView get() = findViewById(R.id.txt_event_title)
val View.txt_event_type: TextView get() = findViewById(R.id.txt_event_type)
val View.txt_games_won: TextView get() = findViewById(R.id.txt_games_won)
val View.txt_players_count: TextView get() = findViewById(R.id.txt_players_count)
val View.txt_team_name_left: TextView get() = findViewById(R.id.txt_team_name_left)
val View.txt_team_name_right: TextView get() = findViewById(R.id.txt_team_name_right)
