// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/event_main.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.event_main

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.cyveren.app.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Each property calls Activity.findViewById again on every read, so repeated reads repeat the view
 * lookup, while the plugin caches found views per Activity. Types are declared non-null here,
 * while the plugin's synthetic properties have platform types.
 */
val Activity.app_bar: AppBarLayout get() = findViewById(R.id.app_bar)
val Activity.btn_attendance_accept: Button get() = findViewById(R.id.btn_attendance_accept)
val Activity.btn_attendance_decline: Button get() = findViewById(R.id.btn_attendance_decline)
val Activity.btn_attendance_join: Button get() = findViewById(R.id.btn_attendance_join)
val Activity.btn_event_requests: Button get() = findViewById(R.id.btn_event_requests)
val Activity.btn_follow: Button get() = findViewById(R.id.btn_follow)
val Activity.btn_got_msg: Button get() = findViewById(R.id.btn_got_msg)
val Activity.btn_live_matches: Button get() = findViewById(R.id.btn_live_matches)
val Activity.btn_no: Button get() = findViewById(R.id.btn_no)
val Activity.btn_standings: Button get() = findViewById(R.id.btn_standings)
val Activity.btn_watch_live: Button get() = findViewById(R.id.btn_watch_live)
val Activity.btn_yes: Button get() = findViewById(R.id.btn_yes)
val Activity.complete_fab: FrameLayout get() = findViewById(R.id.complete_fab)
val Activity.event_time: ViewPager get() = findViewById(R.id.event_time)
val Activity.frm_fab_events: LinearLayout get() = findViewById(R.id.frm_fab_events)
val Activity.img_cheer: ImageView get() = findViewById(R.id.img_cheer)
val Activity.img_close: ImageView get() = findViewById(R.id.img_close)
val Activity.img_cover_pic: ImageView get() = findViewById(R.id.img_cover_pic)
val Activity.img_map: ImageView get() = findViewById(R.id.img_map)
val Activity.img_profile_image: CircleImageView get() = findViewById(R.id.img_profile_image)
val Activity.lbl_occurence: ImageView get() = findViewById(R.id.lbl_occurence)
val Activity.lbl_players_going_count: TextView get() = findViewById(R.id.lbl_players_going_count)
val Activity.lyt_comment: LinearLayout get() = findViewById(R.id.lyt_comment)
val Activity.lyt_confirm_custom_snackbar: LinearLayout get() = findViewById(R.id.lyt_confirm_custom_snackbar)
val Activity.lyt_fab_msg: LinearLayout get() = findViewById(R.id.lyt_fab_msg)
val Activity.lyt_less_text: LinearLayout get() = findViewById(R.id.lyt_less_text)
val Activity.lyt_more_text: LinearLayout get() = findViewById(R.id.lyt_more_text)
val Activity.lyt_series_likes_comments_bar: LinearLayout get() = findViewById(R.id.lyt_series_likes_comments_bar)
val Activity.lyt_series_social_actions: LinearLayout get() = findViewById(R.id.lyt_series_social_actions)
val Activity.lyt_share: LinearLayout get() = findViewById(R.id.lyt_share)
val Activity.lyt_upload_media: LinearLayout get() = findViewById(R.id.lyt_upload_media)
val Activity.lyt_win_prizes_card: LinearLayout get() = findViewById(R.id.lyt_win_prizes_card)
val Activity.more_options_series: ImageView get() = findViewById(R.id.more_options_series)
val Activity.series_title: TextView get() = findViewById(R.id.series_title)
val Activity.shadow_view: View get() = findViewById(R.id.shadow_view)
val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
val Activity.toolbar_home: Toolbar get() = findViewById(R.id.toolbar_home)
val Activity.txt_click_more: TextView get() = findViewById(R.id.txt_click_more)
val Activity.txt_comments_str: TextView get() = findViewById(R.id.txt_comments_str)
val Activity.txt_event_location: TextView get() = findViewById(R.id.txt_event_location)
val Activity.txt_event_noti: TextView get() = findViewById(R.id.txt_event_noti)
val Activity.txt_event_toolbar_title: TextView get() = findViewById(R.id.txt_event_toolbar_title)
val Activity.txt_occurance_type: TextView get() = findViewById(R.id.txt_occurance_type)
val Activity.txt_occurence: TextView get() = findViewById(R.id.txt_occurence)
val Activity.txt_prize_det: TextView get() = findViewById(R.id.txt_prize_det)
val Activity.txt_prize_details: TextView get() = findViewById(R.id.txt_prize_details)
val Activity.txt_terms_conditions: TextView get() = findViewById(R.id.txt_terms_conditions)
