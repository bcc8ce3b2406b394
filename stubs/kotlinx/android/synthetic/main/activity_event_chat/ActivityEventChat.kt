// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_event_chat.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_event_chat

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiAppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Every access searches the view tree again, unlike the plugin's Activity properties, which keep
 * found views in a per-activity cache until it is cleared.
 */
val Activity.img_cancel: ImageView get() = findViewById(R.id.img_cancel)
val Activity.img_down_arrow: ImageView get() = findViewById(R.id.img_down_arrow)
val Activity.img_profile_pic: CircleImageView get() = findViewById(R.id.img_profile_pic)
val Activity.img_send: ImageView get() = findViewById(R.id.img_send)
val Activity.list_chat: RecyclerView get() = findViewById(R.id.list_chat)
val Activity.lyt_replied_blk: ConstraintLayout get() = findViewById(R.id.lyt_replied_blk)
val Activity.lyt_send_message: View get() = findViewById(R.id.lyt_send_message)
val Activity.progressbar: ProgressBar get() = findViewById(R.id.progressbar)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.txt_allow_msg: TextView get() = findViewById(R.id.txt_allow_msg)
val Activity.txt_chat_title: TextView get() = findViewById(R.id.txt_chat_title)
val Activity.txt_msg_sender_name: TextView get() = findViewById(R.id.txt_msg_sender_name)
val Activity.txt_sent_msg: TextView get() = findViewById(R.id.txt_sent_msg)
val Activity.txt_share_message: EmojiAppCompatEditText get() = findViewById(R.id.txt_share_message)
val Activity.txt_typing_status: TextView get() = findViewById(R.id.txt_typing_status)
