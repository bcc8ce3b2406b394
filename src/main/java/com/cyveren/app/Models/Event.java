/*
 * Groups the event-related nested types: the TimeStr and DayStr enums with public string fields,
 * plain public-field data classes for extendable series and pre-create options, and CreateEvent
 * with its subclass EditEvent. CreateEventBuilder fills CreateEvent through its nine-argument
 * constructor. EditEvent's added fields have no setters or constructor, so in this code they keep
 * their defaults.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public class Event implements Serializable {
    /**
     * Time-of-day choices; the string is read through the public time field, as there is no
     * getter.
     */
    public enum TimeStr {
        morning("morning"),
        evening("evening"),
        custom("custom");


        public final String time;

        TimeStr(String time) {
            this.time = time;
        }
    }

    /**
     * Day choices for an event; each constant's day string equals its name.
     */
    public enum DayStr {
        daily("daily"),
        today("today"),
        tomorrow("tomorrow"),
        weekend("weekend"),
        sunday("sunday"),
        custom("custom");

        public final String day;

        DayStr(String day) {
            this.day = day;
        }
    }

    public static class ExtendableSeriesInfo {
        public int seriesId;
        public String title;
        public String dp;
        public String cover;
        public String description;
        public String sportName;
        public int sportId;
        public Location location;
        public List<GoingInvitedPlayerInfo> goingInvited;
    }

    /**
     * Selected and disabled flags shared by EventDay and EventTime. Both are boxed Booleans, so a
     * new instance holds null for each, not false.
     */
    public static class isFields {
        public Boolean isSelected;
        public Boolean isDisable;
    }

    public static class EventDay extends isFields {
        public DayStr dayStr;
    }

    public static class EventTime extends isFields {
        public TimeStr timeStr;
    }

    public static class PreCreateExtendEvent {
        public PreCreateEvent createInfo;
        public List<ExtendableSeriesInfo> seriesList;
    }

    /**
     * Option lists offered when creating an event: candidate days and times, each carrying its own
     * selected and disabled flags.
     */
    public static class PreCreateEvent {
        public List<EventDay> days;
        public List<EventTime> times;
    }

    public static class CreateEvent {
        int sportId;
        int sportIndex;

        public int getSportId() {
            return sportId;
        }

        public int getSportIndex() {
            return sportIndex;
        }

        public String getTitle() {
            return title;
        }

        private String title;

        public String getDetails() {
            return details;
        }

        private String details;

        public int isPublic() {
            return isPublic;
        }

        int isPublic;

        public String getPlaceId() {
            return placeId;
        }

        private String placeId;

        private String address;

        public ScheduleInput getScheduleInput() {
            return scheduleInput;
        }

        private ScheduleInput scheduleInput;

        Tournament tournament;

        /**
         * Stores each argument unchecked; CreateEventBuilder.build calls it with arguments in this
         * same order.
         */
        public CreateEvent(int sportId, int sportIndex, String title, String details, int isPublic, String placeId, String address, ScheduleInput scheduleInput, Tournament tournament) {
            this.sportId = sportId;
            this.sportIndex = sportIndex;
            this.title = title;
            this.details = details;
            this.isPublic = isPublic;
            this.placeId = placeId;
            this.address = address;
            this.scheduleInput = scheduleInput;
            this.tournament = tournament;
        }

        /**
         * Leaves the ints at 0 and the references at null; EditEvent's implicit constructor calls
         * this one.
         */
        public CreateEvent()  {

        }
    }

    /**
     * Extends CreateEvent with edit-only data that is read through final getters.
     */
    public static class EditEvent extends CreateEvent implements Serializable {
        private SeriesSchedule schedule;

        public final SeriesSchedule getSchedule() {
            return schedule;
        }

        private Location location;

        public final Location getLocation() {
            return location;
        }

        private String dp;

        public final String getDp() {
            return dp;
        }

        private String cover;

        public final String getCover() {
            return cover;
        }

        /**
         * Initialised to false, so a fresh EditEvent reports false here instead of null.
         */
        private Boolean canEditCoverAndDp = false;

        public final Boolean getCanEditCoverAndDp() {
            return canEditCoverAndDp;
        }

        private boolean disableSport;

        public final boolean getDisableSport() {
            return disableSport;
        }
    }
}
