/*
 * Immutable, Serializable pair of a list of players asking to join and a social invite code. The
 * constructor stores the caller's list reference as it is and the getter returns that same
 * reference, so changes made through it show here.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public final class AdminAttendance implements Serializable {
    private final List<ProfilePlayerLink> joinRequests;

    public final List<ProfilePlayerLink> getJoinRequests() {
        return this.joinRequests;
    }

    private final String socialInviteCode;

    public final String getSocialInviteCode() {
        return this.socialInviteCode;
    }

    public AdminAttendance(List<ProfilePlayerLink> joinRequests,
                           String socialInviteCode) {
        super();
        this.joinRequests = joinRequests;
        this.socialInviteCode = socialInviteCode;
    }
}
