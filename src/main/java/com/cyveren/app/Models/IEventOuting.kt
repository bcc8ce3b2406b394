package com.cyveren.app.Models

import java.io.Serializable

/**
 * Read view of an outing event; series is its only mutable member.
 */
interface IEventOuting : Serializable, IEventBasic {
    val likes: Likes?

    val comments: Comments

    override val going: List<ProfilePlayerLink>

    val gallery: List<GalleryItem>?

    val rounds: List<OneRound>

    val me: EventMe?

    override var series: SeriesBasic
}
