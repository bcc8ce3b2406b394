/*
 * Read-only series summary: host, title, type, sport, visibility and openness, follow state,
 * admins, schedule, media, links, view count and own attendance.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface ISeriesBasic extends Serializable {
    /**
     * Host is any IProfileLink, so its ProfileType may be player, guest or organiser.
     */
    IProfileLink getHost();

    String getTitle();

    SeriesType getType();

    Sport getSport();

    boolean getPublic();

    boolean getOpen();

    SeriesFollow getFollow();

    /**
     * Score type comes back as a String, not as the ScoreType enum.
     */
    String getScoreType();

    Location getLocation();

    DisplayPicture getDp();

    String getCover();

    List<ProfilePlayerLink> getAdmin();

    int getId();

    int getGender();

    boolean getCanReport();

    SeriesSchedule getSchedule();

    String getDetails();

    String getYtVideo();

    int getChatId();

    String getPath();

    String getAlink();

    String getSharePath();

    int getViewCnt();

    SeriesBasicMe getMe();

    Attendance getAttendance();
}
