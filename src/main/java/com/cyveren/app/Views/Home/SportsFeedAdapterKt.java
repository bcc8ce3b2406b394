/*
 * Defines two int orientation constants, portrait as 0 and landscape as 1, for the sports feed.
 */
package com.cyveren.app.Views.Home;

public final class SportsFeedAdapterKt {
    public static final int ORIENTATION_PORTRIAT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

}
