// Stand-in for TourGuide's ToolTip (see TourGuide.kt): description, width and a custom view; the
// stand-in places it below the target and draws no shadow, so gravity and shadow go unused.
package tourguide.tourguide

import android.graphics.Color
import android.view.ViewGroup

class ToolTip {
    var description: String = ""
        private set
    val mBackgroundColor: Int = Color.parseColor("#3498db")
    val mTextColor: Int = Color.parseColor("#FFFFFF")
    var mWidth: Int = -1
    private var mCustomView: ViewGroup? = null

    fun description(block: () -> String) {
        description = block()
    }

    fun gravity(block: () -> Int) {
    }

    fun setShadow(shadow: Boolean): ToolTip {
        return this
    }

    fun setWidth(px: Int): ToolTip {
        mWidth = px
        return this
    }

    fun getCustomView(): ViewGroup? = mCustomView

    fun setCustomView(view: ViewGroup): ToolTip {
        mCustomView = view
        return this
    }
}
