// Stand-in for firebase-iid's FirebaseInstanceId: the instance id is a UUID made once and kept in
// the app's private preferences, and the token is derived from it locally (no network).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final String PREFS_NAME = "com.google.firebase.iid";
    private static final String KEY_ID = "id";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** FirebaseApp.initializeApp must have been called first. */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        // Already complete; the library's task completes later, after reaching the Firebase
        // servers.
        return Tasks.forResult(new InstanceIdResult(id + ":" + context.getPackageName()));
    }
}
