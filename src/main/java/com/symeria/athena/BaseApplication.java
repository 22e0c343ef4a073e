/*
 * Application subclass that adds no behaviour of its own.
 */
package com.symeria.athena;

import android.app.Application;

public class BaseApplication extends Application {
}
