/*
 * Carries the same ISeriesBasic fields as SeriesBasic plus nullable comments and likes, so one
 * object holds a series' details and its discussion.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * comments and likes are var and can be replaced after construction. Because this class overrides
 * location as Location? while SeriesBasic narrows it to Location, the interface's location must be
 * nullable, so reads through ISeriesBasic must handle null.
 */
class SeriesOpenedStory(
    var comments: Comments?,
    var likes: Likes?,
    override val id: Int,
    override val type: SeriesType,
    override val `public` : Boolean,
    override val title: String,
    override val alink: String,
    override val gender: Int,
    override val details: String,
    override val schedule: SeriesSchedule,
    override val admin: List<ProfilePlayerLink>,
    override val dp: DisplayPicture,
    override val cover: String,
    override val scoreType: String,
    override val attendance: Attendance,
    override val sport: Sport,
    override val host: IProfileLink,
    override val location: Location?,
    override val chatId: Int,
    override val me: SeriesBasicMe,
    override val path: String?,
    override val sharePath: String,
    override val open: Boolean,
    override val canReport: Boolean,
    override val viewCnt: Int,
    override val ytVideo: String?,
    override val follow: SeriesFollow
) : ISeriesBasic, Serializable {}
