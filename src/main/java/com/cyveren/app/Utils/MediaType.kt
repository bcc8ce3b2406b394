package com.cyveren.app.Utils

/**
 * Kind of media file that createMediaFile makes.
 */
enum class MediaType {
    IMAGE,
    VIDEO
}
