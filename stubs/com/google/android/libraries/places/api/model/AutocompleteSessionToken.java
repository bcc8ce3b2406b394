// Stand-in for the Google Places SDK (com.google.android.libraries.places): the served 6.x
// releases lack TypeFilter / setTypeFilter. No places service is reached from here, so
// autocomplete requests complete with no predictions.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final String token;

    private AutocompleteSessionToken(String token) {
        this.token = token;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return token;
    }
}
