/*
 * Application subclass that adds no behavior beyond the platform default.
 */
package com.belrinex.oneclickclean;

import android.app.Application;

public class MyApplication extends Application {
}
