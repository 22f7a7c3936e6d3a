package oracle.dbtools.common;

/**
 * Names the resource bundle (DbCommonMessages.properties beside this class) of the messages of
 * the database access classes, for {@link TranslatableMessage}.
 */
public abstract class DbCommonMessages {

    private DbCommonMessages() {
    }
}
