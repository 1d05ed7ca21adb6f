package standin;

/** Test support: reads the SMS code the stand-in printed instead of sending it. */
public final class Codes {
    private Codes() {
    }

    public static String last(StandInServer server, String account, int type) {
        synchronized (server.store) {
            return server.store.codes.get(account + "/" + type);
        }
    }
}
