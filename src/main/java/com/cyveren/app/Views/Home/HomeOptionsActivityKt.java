/*
 * Defines one string constant, "home_options", naming the home options page.
 */
package com.cyveren.app.Views.Home;

public final class HomeOptionsActivityKt {

    public static final String page = "home_options";

}
