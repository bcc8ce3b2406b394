/*
 * Holds a full serializable series. It implements ISeriesBasic for the shared fields and adds
 * standings, tournament, recent gallery, the today, upcoming and past event lists, tab info, likes
 * and comments. Most fields are fixed at construction. However, me, ytVideo, follow, likes and
 * comments are var and can be replaced in place.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * canCheerAndWin is nullable but defaults to false, so readers must treat null and false as
 * separate cases.
 */
class Series(
        override val id: Int,
        override val type: SeriesType,
        override val public: Boolean,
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
        override var me: SeriesBasicMe,
        override val path: String?,
        override val sharePath: String,
        override val open: Boolean,

        val standings: Standings?,
        val tournament: Tournament?,
        val recentGallery: List<GalleryItem>,
        val today: List<EventOuting>,
        val upcoming: List<EventOuting>,
        val past: List<EventOuting>,
        val tabInfo: TabInfo,
        var likes: Likes,
        var comments: Comments,
        override val canReport: Boolean,
        val isGuestInvited : Boolean,
        val contextType : SeriesContextType?,

        override val viewCnt: Int,
        override var ytVideo: String?,
        val canCheerAndWin : Boolean? = false,
        override var follow: SeriesFollow): ISeriesBasic , Serializable
