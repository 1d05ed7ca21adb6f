package standin;

/** Test support: reads the feedback the stand-in received (there is no call that lists it). */
public final class Suggestions {
    private Suggestions() {
    }

    /** The last feedback as the stand-in logged it ("time user id: content | image hash | contact c"), or null. */
    public static String last(StandInServer server) {
        synchronized (server.store) {
            return server.store.suggestions.isEmpty() ? null
                    : server.store.suggestions.get(server.store.suggestions.size() - 1);
        }
    }
}
