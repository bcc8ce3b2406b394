/*
 * Holds one public int constant of 10 for scrolling in steps.
 */
package com.cyveren.app.Views.AddMatch;

public final class MakeTeamFragmentKt {

    public static final int SCROLL_STEP_SIZE = 10;
}
