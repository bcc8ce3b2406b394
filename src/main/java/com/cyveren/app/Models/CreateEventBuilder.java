/*
 * Mutable builder that gathers new-event fields through setters and turns them into an
 * Event.CreateEvent with build(). Fields start at defaults: sportId and sportIndex are 1, isPublic
 * is -1, and every object field is null. build() passes the current values on without any check,
 * so unset fields reach the CreateEvent as null. build() can be called any number of times, and
 * each call makes a fresh CreateEvent from the builder's state at that moment.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class CreateEventBuilder implements Serializable {
    private int sportId = 1;

    public final int getSportId() {
        return this.sportId;
    }

    public final void setSportId(int sportId) {
        this.sportId = sportId;
    }

    private int sportIndex = 1;

    public final int getSportIndex() {
        return this.sportIndex;
    }

    public final void setSportIndex(int sportIndex) {
        this.sportIndex = sportIndex;
    }

    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    private String details;

    public final String getDetails() {
        return this.details;
    }

    public final void setDetails(String details) {
        this.details = details;
    }

    /**
     * This is an int, not a boolean, and it starts at -1, so isPublic() reports -1 until setPublic
     * is called.
     */
    private int isPublic = -1;

    public final int isPublic() {
        return this.isPublic;
    }

    public final void setPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    private String placeId;

    public final String getPlaceId() {
        return this.placeId;
    }

    public final void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    private String address;

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    private ScheduleInput scheduleInput;

    public final ScheduleInput getScheduleInput() {
        return this.scheduleInput;
    }

    public final void setScheduleInput(ScheduleInput scheduleInput) {
        this.scheduleInput = scheduleInput;
    }

    private Tournament tournament;

    public final Tournament getTournament() {
        return this.tournament;
    }

    public final void setTournament(Tournament tournament) {
        this.tournament = tournament;
    }

    /**
     * The arguments follow the CreateEvent constructor's parameter order. placeId and address are
     * adjacent String parameters, so swapping them would still compile.
     */
    public final Event.CreateEvent build() {
        return new Event.CreateEvent(sportId, sportIndex, title, details, isPublic, placeId, address, scheduleInput, tournament);
    }
}
