// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/event_day_fragment.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.event_day_fragment.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

/**
 * Each read calls View.findViewById, as the plugin does, but these types are non-null where the
 * plugin's are platform types.
 */
val View.btn_add_gallery_item: Button get() = findViewById(R.id.btn_add_gallery_item)
val View.btn_add_match: Button get() = findViewById(R.id.btn_add_match)
val View.img_context_menu: ImageView get() = findViewById(R.id.img_context_menu)
val View.list_gallery: RecyclerView get() = findViewById(R.id.list_gallery)
val View.list_rounds: RecyclerView get() = findViewById(R.id.list_rounds)
val View.lyt_body: ConstraintLayout get() = findViewById(R.id.lyt_body)
val View.lyt_comment: LinearLayout get() = findViewById(R.id.lyt_comment)
val View.lyt_gallery: LinearLayout get() = findViewById(R.id.lyt_gallery)
val View.lyt_header: LinearLayout get() = findViewById(R.id.lyt_header)
val View.lyt_share: LinearLayout get() = findViewById(R.id.lyt_share)
val View.lyt_upload_media: ImageView get() = findViewById(R.id.lyt_upload_media)
val View.txt_comments_count: TextView get() = findViewById(R.id.txt_comments_count)
val View.txt_date: TextView get() = findViewById(R.id.txt_date)
val View.txt_time: TextView get() = findViewById(R.id.txt_time)
