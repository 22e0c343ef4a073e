/*
 * Declares an empty helper class with no fields or methods.
 */
package com.symeria.athena.preferences;

public class UpdatesPreferenceHelper {

}
