package com.cyveren.app.Utils

/**
 * Quality a picked video is kept at: SD for ordinary series, HD for tournaments.
 */
enum class VideoQuality {
    SD,
    HD
}
