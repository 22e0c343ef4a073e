package com.google.android.gms.location.places;

/** Stand-in for the Places autocomplete filter (see Places); the code passes none. */
public class AutocompleteFilter {
}
