package com.cyveren.app.Models

import java.io.Serializable

interface IEventBasic : Serializable {
    val id: Int
    val dateTime: DateTime
    /**
     * series is the only mutable member; every other member is read-only.
     */
    var series: SeriesBasic
    val going: List<ProfilePlayerLink>
    val location: Location?
    val alink: String
    val path: String?
}
