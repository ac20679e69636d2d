// Stand-in for Firebase's FirebaseApp (firebase-common): the one default app the other Firebase stand-ins hang on.
package com.google.firebase;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    /**
     * Never throws, unlike Firebase, which throws when the default app was not initialised.
     */
    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
