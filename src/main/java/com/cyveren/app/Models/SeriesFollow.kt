/*
 * Follower count, listed followers and the viewer's follow state.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * Only isFollowing is mutable; cnt and list do not change with it.
 */
class SeriesFollow(
    val cnt: Int,
    val list : List<ProfilePlayerLink>,
    var isFollowing: Boolean

) : Serializable {}
