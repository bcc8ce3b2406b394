/*
 * Shared profile link contract; getDp returns Object, so ISideMember and IOrganiserBasic narrow it
 * to DisplayPicture.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface IProfileLink extends Serializable {

    ProfileType getType();

    int getId();

    String getName();

    Object getDp();

    String getCover();

    boolean isClickable();

    String getPath();
}
