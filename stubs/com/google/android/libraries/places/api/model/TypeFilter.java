// Stand-in for the Google Places SDK (com.google.android.libraries.places): the served 6.x
// releases lack TypeFilter / setTypeFilter. No places service is reached from here, so
// autocomplete requests complete with no predictions.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    REGIONS
}
