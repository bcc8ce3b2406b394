// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/activity_privacy_policy_view.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.activity_privacy_policy_view

import android.app.Activity
import android.webkit.WebView
import android.widget.ProgressBar
import com.cyveren.app.R

val Activity.privacy_policy_webview: WebView get() = findViewById(R.id.privacy_policy_webview)
val Activity.privacy_policy_progress_bar: ProgressBar get() = findViewById(R.id.privacy_policy_progress_bar)
