// Stand-in for firebase-common's FirebaseApp: keeps the application context for the stand-in
// FirebaseInstanceId; there is no Firebase project and no network.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    /** The app made by the latest initializeApp. */
    public static FirebaseApp getInstance() {
        // Null before initializeApp; Firebase throws IllegalStateException instead.
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
