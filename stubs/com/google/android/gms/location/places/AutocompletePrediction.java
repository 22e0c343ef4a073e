package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/** Stand-in for a Places autocomplete prediction (see Places). */
public interface AutocompletePrediction {

    String getPlaceId();

    CharSequence getFullText(CharacterStyle matchStyle);
}
