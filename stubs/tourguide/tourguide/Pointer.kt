// Stand-in for TourGuide's Pointer (see TourGuide.kt): the stand-in draws no pointer, so its
// gravity goes unused.
package tourguide.tourguide

class Pointer {
    fun gravity(block: () -> Int) {
    }
}
