/*
 * Declares an empty model class with no fields or methods.
 */
package com.symeria.athena.fcm.model;

public class FcmModel {
}
