// Stand-in for the Google Places SDK (com.google.android.libraries.places): the served 6.x
// releases lack TypeFilter / setTypeFilter. No places service is reached: a query predicts the
// place of that name (its id made from the name), and fetching that id gives the place back.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

/** The stand-in's place has only its coordinates, so the fields asked for change nothing. */
public final class FetchPlaceRequest {
    final String placeId;

    private FetchPlaceRequest(String placeId) {
        this.placeId = placeId;
    }

    public static FetchPlaceRequest newInstance(String placeId, List<Place.Field> placeFields) {
        return new FetchPlaceRequest(placeId);
    }
}
