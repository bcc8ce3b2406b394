// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/story_title_fragment.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.story_title_fragment.view

import android.view.View
import android.widget.TextView
import com.cyveren.app.R

val View.txt_fragment: TextView get() = findViewById(R.id.txt_fragment)
