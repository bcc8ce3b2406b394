// Stand-in for TourGuide (worker8/TourGuide, package tourguide.tourguide; no registry serves it):
// its Kotlin DSL (create { pointer; toolTip; overlay }), playOn and cleanUp. It tints the screen
// with the overlay colour and shows the tool tip (its custom view, or its description) beside the
// target view; clicks on the overlay are swallowed when the overlay disables them.
package tourguide.tourguide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class TourGuide(private val activity: Activity) {
    var toolTip: ToolTip? = null
        private set
    private var overlay: Overlay? = null
    private var overlayView: FrameLayout? = null

    fun pointer(block: Pointer.() -> Unit) {
        Pointer().block()
    }

    fun toolTip(block: ToolTip.() -> Unit) {
        toolTip = ToolTip().apply { block() }
    }

    fun overlay(block: Overlay.() -> Unit) {
        overlay = Overlay().apply { block() }
    }

    infix fun playOn(targetView: View): TourGuide {
        cleanUp()
        val decor = activity.window.decorView as ViewGroup
        val frame = FrameLayout(activity)
        overlay?.let { _overlay ->
            frame.setBackgroundColor(_overlay.backgroundColor)
            if (_overlay.mDisableClick) frame.setOnClickListener { }
        }
        toolTip?.let { _toolTip ->
            val toolTipView: View = _toolTip.getCustomView() ?: TextView(activity).apply {
                text = _toolTip.description
                setTextColor(_toolTip.mTextColor)
                setBackgroundColor(_toolTip.mBackgroundColor)
            }
            val pos = IntArray(2)
            targetView.getLocationOnScreen(pos)
            val params = FrameLayout.LayoutParams(
                if (_toolTip.mWidth != -1) _toolTip.mWidth else FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(pos[0], pos[1] + targetView.height, 0, 0)
            frame.addView(toolTipView, params)
        }
        decor.addView(frame, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        overlayView = frame
        return this
    }

    fun cleanUp() {
        overlayView?.let { (activity.window.decorView as ViewGroup).removeView(it) }
        overlayView = null
    }

    companion object {
        fun create(activity: Activity, block: TourGuide.() -> Unit): TourGuide {
            return TourGuide(activity).apply { block() }
        }
    }
}
