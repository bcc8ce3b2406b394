/*
 * Repeats the IEventBasic fields of EventBasic and adds a reassignable gallery list; it implements
 * the interface directly, so it is not an EventBasic.
 */
package com.cyveren.app.Models

import java.io.Serializable

class EventBasicGalleryList(
        override val path: String?,
        override val id: Int,
        override val dateTime: DateTime,
        override val alink: String,
        override val location: Location?,
        override val going: List<ProfilePlayerLink>,
        override var series: SeriesBasic,
        var gallery: List<GalleryItem>) : IEventBasic, Serializable
