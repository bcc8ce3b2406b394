/*
 * Holds one series' shared details together with the viewer-specific state in me and the follower
 * data in follow, as a read-only value exposed through ISeriesBasic.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * Every property overrides ISeriesBasic, so code typed to that interface accepts this class or
 * SeriesOpenedStory; here location is non-null, while path and ytVideo may be null. Java
 * serialization of an instance also needs each non-null field's runtime type to be Serializable.
 */
class SeriesBasic(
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
    override val location: Location,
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
