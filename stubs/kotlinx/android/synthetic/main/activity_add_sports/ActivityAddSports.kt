// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_add_sports.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_add_sports

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

/**
 * Every access here searches the view tree anew, unlike the plugin, which caches each found view
 * per activity.
 */
val Activity.btn_save: Button get() = findViewById(R.id.btn_save)
val Activity.lyt_skill: View get() = findViewById(R.id.lyt_skill)
val Activity.list_skills: RecyclerView get() = findViewById(R.id.list_skills)
val Activity.lyt_skill_body: ConstraintLayout get() = findViewById(R.id.lyt_skill_body)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.txt_no_sport_added: TextView get() = findViewById(R.id.txt_no_sport_added)
val Activity.txt_skip: TextView get() = findViewById(R.id.txt_skip)
