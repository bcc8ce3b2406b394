/*
 * Holds the values of a serializable IEventBasic and adds a canChat flag.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * canChat defaults to false, and because it comes first, a caller that omits it must name the
 * later arguments.
 */
class SearchEventBasic(
    val canChat: Boolean = false,
    override val path: String?,
    override val id: Int,
    override val dateTime: DateTime,
    override val alink: String,
    override val location: Location?,
    override val going: List<ProfilePlayerLink>,
    override var series: SeriesBasic
): IEventBasic, Serializable
