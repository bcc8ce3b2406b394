// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/rank_image.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.rank_image.view

import android.view.View
import android.widget.TextView
import com.cyveren.app.R
import de.hdodenhof.circleimageview.CircleImageView

val View.btn_rank: TextView get() = findViewById(R.id.btn_rank)
val View.img_photo: CircleImageView get() = findViewById(R.id.img_photo)
val View.text_number: TextView get() = findViewById(R.id.text_number)
val View.txt_name: TextView get() = findViewById(R.id.txt_name)
val View.txt_position_prefix: TextView get() = findViewById(R.id.txt_position_prefix)
val View.txt_position_standing: TextView get() = findViewById(R.id.txt_position_standing)
