// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/btn.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.btn.view

import android.view.View
import android.widget.Button
import com.cyveren.app.R

val View.btn_week: Button get() = findViewById(R.id.btn_week)
