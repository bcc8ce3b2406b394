// Stand-in for the Google Places SDK (com.google.android.libraries.places): the served 6.x
// releases lack TypeFilter / setTypeFilter. No places service is reached: a query predicts the
// place of that name (its id made from the name), and fetching that id gives the place back.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {
    /** The typed text is the one place predicted; an empty query predicts none. */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String name = request.query.trim();
        String id = placeId(name);
        if (!id.isEmpty()) predictions.add(new AutocompletePrediction(id, name));
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    /**
     * The place of an id that a prediction made; its coordinates are a fixed point worked out from
     * the id (no map data here), the same for every fetch of that place.
     */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        String id = request.placeId == null ? "" : request.placeId;
        if (id.isEmpty() || !id.equals(placeId(id))) {
            return Tasks.forException(new IllegalArgumentException("No place has the id " + id));
        }
        int h = id.hashCode();
        LatLng latLng = new LatLng((Math.floorMod(h, 12001) - 6000) / 100.0, (Math.floorMod(h / 12001, 36001) - 18000) / 100.0);
        return Tasks.forResult(new FetchPlaceResponse(new Place(latLng)));
    }

    /** A place's id: its name in lower case, each run of other characters than letters and digits one '-'. */
    static String placeId(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "-").replaceAll("^-|-$", "");
    }
}
