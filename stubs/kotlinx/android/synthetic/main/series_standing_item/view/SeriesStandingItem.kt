// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/series_standing_item.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.series_standing_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyveren.app.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Reads call View.findViewById as the plugin does; types are non-null, not platform types.
 */
val View.img_medal: ImageView get() = findViewById(R.id.img_medal)
val View.img_profile: CircleImageView get() = findViewById(R.id.img_profile)
val View.txt_mom_count: TextView get() = findViewById(R.id.txt_mom_count)
val View.txt_played_count: TextView get() = findViewById(R.id.txt_played_count)
val View.txt_position_prefix: TextView get() = findViewById(R.id.txt_position_prefix)
val View.txt_position_standing: TextView get() = findViewById(R.id.txt_position_standing)
val View.txt_profile_name: TextView get() = findViewById(R.id.txt_profile_name)
val View.txt_won_count: TextView get() = findViewById(R.id.txt_won_count)
