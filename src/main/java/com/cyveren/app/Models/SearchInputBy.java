/*
 * What a search matches on, location or name; Moshi and getValue both use the same lowercase text.
 */
package com.cyveren.app.Models;

import com.squareup.moshi.Json;

public enum SearchInputBy {
    @Json(name = "location")
    Location("location"),
    @Json(name = "name")
    Name("name");

    private final String value;

    SearchInputBy(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
