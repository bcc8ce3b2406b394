// Stand-in for TourGuide's ToolTip (see TourGuide.kt): description, gravity, width, shadow and a
// custom view.
package tourguide.tourguide

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup

class ToolTip {
    var description: String = ""
        private set
    var mBackgroundColor: Int = Color.parseColor("#3498db")
    var mTextColor: Int = Color.parseColor("#FFFFFF")
    var mShadow: Boolean = true
    var mGravity: Int = Gravity.CENTER
    var mWidth: Int = -1
    private var mCustomView: ViewGroup? = null

    fun description(block: () -> String) {
        description = block()
    }

    fun gravity(block: () -> Int) {
        mGravity = block()
    }

    fun setShadow(shadow: Boolean): ToolTip {
        mShadow = shadow
        return this
    }

    fun setWidth(px: Int): ToolTip {
        if (px >= 0) mWidth = px
        return this
    }

    fun getCustomView(): ViewGroup? = mCustomView

    fun setCustomView(view: ViewGroup): ToolTip {
        mCustomView = view
        return this
    }
}
