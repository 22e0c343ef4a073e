/*
 * Declares an empty public class in the preferences package, without members.
 */
package com.symeria.hermes.base.utils.preferences;

public class PreferenceHelper {

}
