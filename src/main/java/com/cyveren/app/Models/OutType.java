/*
 * Ways a batter is out, each with its JSON text; catch_ avoids the Java keyword and is read and
 * written as "catch".
 */
package com.cyveren.app.Models;

import com.squareup.moshi.Json;

public enum OutType {
    runout("runout"),
    stumped("stumped"),
    bowled("bowled"),
    @Json(name = "catch")
    catch_("catch"),
    lbw("lbw"),
    ret_hurt("ret_hurt");

    private final String value;

    OutType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
