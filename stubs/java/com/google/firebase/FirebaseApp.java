package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase (not served here): the app only asks it to start. It keeps the context
 * and reports itself started; no Firebase service runs.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        // Unlike Firebase, this never returns null.
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }
}
