package oracle.dbtools.adhocsql;

/**
 * Names the message bundle of the ad hoc SQL service: the texts are in the bundle of the same
 * name.
 */
public final class AdhocSQLMessages {
    private AdhocSQLMessages() {
    }
}
