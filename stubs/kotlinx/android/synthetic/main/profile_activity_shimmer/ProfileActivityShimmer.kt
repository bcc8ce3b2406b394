// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/profile_activity_shimmer.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.profile_activity_shimmer

import android.app.Activity
import com.cyveren.app.R
import com.facebook.shimmer.ShimmerFrameLayout

val Activity.lyt_shimmer: ShimmerFrameLayout get() = findViewById(R.id.lyt_shimmer)
