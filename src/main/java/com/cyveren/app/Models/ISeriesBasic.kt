/*
 * Read-only summary of a series: its host, sport, type, open and public flags, schedule, media,
 * links, admins, and the viewer's me and attendance data. It declares no mutable member.
 */
package com.cyveren.app.Models

import java.io.Serializable

interface ISeriesBasic : Serializable {
    val host: IProfileLink

    val title: String

    val type: SeriesType

    val sport: Sport

    val public: Boolean

    val open: Boolean

    val follow: SeriesFollow

    /**
     * A plain String here, unlike the ScoreType enum in IAddEditMatch.
     */
    val scoreType: String

    val location: Location?

    val dp: DisplayPicture

    val cover: String

    val admin: List<ProfilePlayerLink>

    val id: Int

    /**
     * Gender is a plain Int; this interface defines no set of allowed values.
     */
    val gender: Int

    val canReport: Boolean

    val schedule: SeriesSchedule

    val details: String

    val ytVideo: String?

    val chatId: Int

    val path: String?

    val alink: String

    val sharePath: String

    val viewCnt: Int

    val me: SeriesBasicMe

    val attendance: Attendance
}
