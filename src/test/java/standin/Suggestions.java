package standin;

import java.util.List;

/** Test support: reads the feedback the stand-in received (there is no call that lists it). */
public final class Suggestions {
    private Suggestions() {
    }

    /**
     * The last feedback as the stand-in logged it ("time user id: content | image hash | contact c"), or null.
     * server: a StandInServer, possibly loaded by another Robolectric sandbox's class loader.
     */
    public static String last(Object server) {
        Object store = Codes.field(server, "store");
        synchronized (store) {
            List<?> suggestions = (List<?>) Codes.field(store, "suggestions");
            return suggestions.isEmpty() ? null : (String) suggestions.get(suggestions.size() - 1);
        }
    }
}
