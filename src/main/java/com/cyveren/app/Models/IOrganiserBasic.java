/*
 * Organiser profile adding description, location and mobile number; getDp narrows IProfileLink's
 * Object return to DisplayPicture.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface IOrganiserBasic extends Serializable, IProfileLink {

    String getDescription();
    Location getLocation();
    int getMobileNumber();

    DisplayPicture getDp();

    int getId();

    String getName();

    String getCover();

    boolean isClickable();
}
