// Stand-in for Ogury's consent manager (OguryChoiceManager). No consent form is shown here: ask() counts
// the request in `asked` and answers NO_ANSWER at once.
package com.ogury.cm;

import android.app.Activity;

public final class OguryChoiceManager {
    public static volatile int asked;

    public static void ask(Activity activity, OguryConsentListener listener) {
        asked++;
        listener.onComplete(Answer.NO_ANSWER);
    }

    public enum Answer {
        NO_ANSWER
    }
}
