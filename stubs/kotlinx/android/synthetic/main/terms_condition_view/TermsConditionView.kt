// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/terms_condition_view.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.terms_condition_view

import android.app.Activity
import android.webkit.WebView
import android.widget.ProgressBar
import com.cyveren.app.R

val Activity.terms_webview: WebView get() = findViewById(R.id.terms_webview)
val Activity.terms_conditions_progress_bar: ProgressBar get() = findViewById(R.id.terms_conditions_progress_bar)
