// Stand-in for TourGuide's Overlay (see TourGuide.kt): the tint colour and whether clicks on it
// (and through its hole) are blocked.
package tourguide.tourguide

import android.graphics.Color

class Overlay(var mDisableClick: Boolean = true, var backgroundColor: Int = Color.parseColor("#55000000")) {
    var mDisableClickThroughHole: Boolean = false

    fun backgroundColor(block: () -> Int) {
        backgroundColor = block()
    }

    fun disableClick(block: () -> Boolean) {
        mDisableClick = block()
    }

    fun disableClickThroughHole(block: () -> Boolean) {
        mDisableClickThroughHole = block()
    }
}
