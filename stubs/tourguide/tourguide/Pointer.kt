// Stand-in for TourGuide's Pointer (see TourGuide.kt): the pointer's gravity and colour.
package tourguide.tourguide

import android.graphics.Color
import android.view.Gravity

class Pointer(var gravity: Int = Gravity.CENTER, var color: Int = Color.parseColor("#FFFFFF")) {
    fun gravity(block: () -> Int) {
        gravity = block()
    }
}
