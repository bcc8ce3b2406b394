// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/not_out_player_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.not_out_player_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyveren.app.R

val View.img_player_profile: ImageView get() = findViewById(R.id.img_player_profile)
val View.txt_bsr_cnt: TextView get() = findViewById(R.id.txt_bsr_cnt)
val View.txt_mr_cnt: TextView get() = findViewById(R.id.txt_mr_cnt)
val View.txt_player_name: TextView get() = findViewById(R.id.txt_player_name)
