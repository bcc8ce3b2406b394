// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/players_guests_options_list.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.players_guests_options_list

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

/**
 * Each read calls Activity.findViewById again, while the plugin caches found views per Activity.
 */
val Activity.guests_list_items: RecyclerView get() = findViewById(R.id.guests_list_items)
val Activity.img_invite_players_menu: ImageView get() = findViewById(R.id.img_invite_players_menu)
val Activity.players_list_items: RecyclerView get() = findViewById(R.id.players_list_items)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.txt_guest_title: TextView get() = findViewById(R.id.txt_guest_title)
val Activity.txt_title: TextView get() = findViewById(R.id.txt_title)
