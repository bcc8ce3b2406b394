/*
 * Side member profile that narrows IProfileLink's Object getDp to DisplayPicture.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface ISideMember extends Serializable, IProfileLink {
    int getId();

    String getName();

    ProfileType getType();

    DisplayPicture getDp();
}
