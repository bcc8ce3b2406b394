// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/item_sport.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.item_sport.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.cyveren.app.R

val View.txtv_sportname: TextView get() = findViewById(R.id.txtv_sportname)
val View.chbx_single_sport: CheckBox get() = findViewById(R.id.chbx_single_sport)
