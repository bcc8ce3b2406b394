// Stand-in for the Google Places SDK (com.google.android.libraries.places): the served 6.x
// releases lack TypeFilter / setTypeFilter. No places service is reached from here, so
// autocomplete requests complete with no predictions.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public abstract class AutocompletePrediction {
    public abstract String getPlaceId();

    public abstract SpannableString getFullText(CharacterStyle matchStyle);
}
