/*
 * Serializable basic event record for IEventBasic; it is open to subclassing, path and location
 * may be null, and only series can be reassigned.
 */
package com.cyveren.app.Models

import java.io.Serializable

open class EventBasic(
    override val path: String?,
    override val id: Int,
    override val dateTime: DateTime,
    override val alink: String,
    override val location: Location?,
    override val going: List<ProfilePlayerLink>,
    override var series: SeriesBasic
) : IEventBasic, Serializable
