// Stand-in for TourGuide's Overlay (see TourGuide.kt): the tint colour and whether clicks on it
// are blocked.
package tourguide.tourguide

import android.graphics.Color

class Overlay {
    var mDisableClick: Boolean = true
    var backgroundColor: Int = Color.parseColor("#55000000")

    fun backgroundColor(block: () -> Int) {
        backgroundColor = block()
    }

    fun disableClick(block: () -> Boolean) {
        mDisableClick = block()
    }

    // The stand-in's overlay has no hole to click through.
    fun disableClickThroughHole(block: () -> Boolean) {
    }
}
