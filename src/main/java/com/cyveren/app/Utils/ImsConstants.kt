package com.cyveren.app.Utils

object ImsConstants {

    /**
     * Which picture of a profile an image is picked for.
     */
    enum class ProfileImages(val id: Int) {
        PROFILE_IMAGE_PATH(1)
    }
}
