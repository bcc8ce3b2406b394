// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/team_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.team_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyveren.app.R

val View.img_team_dp: ImageView get() = findViewById(R.id.img_team_dp)
val View.txt_team_name: TextView get() = findViewById(R.id.txt_team_name)
