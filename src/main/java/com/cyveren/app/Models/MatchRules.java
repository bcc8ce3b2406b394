/*
 * Immutable rule set for a match: number of overs, run-for-wide and run-for-no-ball flags, first
 * batting side id and single batting flag, fixed at construction since every field is final and no
 * setter exists.
 */
package com.cyveren.app.Models;

public final class MatchRules {
    private final int noOfOvers;
    private final boolean isRunForWide;
    private final boolean isRunForNoBall;
    private final int firstBattingSideId;
    private final boolean isAllowSingleBatting;

    /**
     * Argument order is overs, wide flag, no-ball flag, first batting side id, single batting
     * flag; the two adjacent booleans can be swapped without any compile error.
     */
    public MatchRules(int noOfOvers, boolean isRunForWide, boolean isRunForNoBall, int firstBattingSideId, boolean isAllowSingleBatting) {
        this.noOfOvers = noOfOvers;
        this.isRunForWide = isRunForWide;
        this.isRunForNoBall = isRunForNoBall;
        this.firstBattingSideId = firstBattingSideId;
        this.isAllowSingleBatting = isAllowSingleBatting;
    }

    public final int getFirstBattingSideId() {
        return firstBattingSideId;
    }

    public final int getNoOfOvers() {
        return noOfOvers;
    }

    public final boolean isAllowSingleBatting() {
        return isAllowSingleBatting;
    }

    public final boolean isRunForNoBall() {
        return isRunForNoBall;
    }

    public final boolean isRunForWide() {
        return isRunForWide;
    }
}
