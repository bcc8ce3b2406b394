/*
 * Full IEventOuting record: the basic event fields plus me, comments, rounds, an optional gallery
 * and likes, with comments, rounds, gallery and likes reassignable in place.
 */
package com.cyveren.app.Models

import java.io.Serializable

class EventOuting(
    override val path: String?,
    override val id: Int,
    override val dateTime: DateTime,
    override val alink: String,
    override val location: Location?,
    override val going: List<ProfilePlayerLink>,
    override var series: SeriesBasic,
    override val me: EventMe?,
    override var comments: Comments,
    override var rounds: List<OneRound>,
    override var gallery: List<GalleryItem>?,
    val specificMatchIndex: Int? = null,
    val specificRoundIndex: Int? = null,
    override var likes: Likes?,
    val needsLoad: Boolean
) : Serializable, IEventOuting
