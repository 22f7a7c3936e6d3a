package oracle.dbtools.plugin.nosql;

/**
 * Names the resource bundle (NoSQLMessages.properties beside this class) of the messages about
 * key-value store targets, for {@link oracle.dbtools.common.TranslatableMessage}.
 */
public abstract class NoSQLMessages {

    private NoSQLMessages() {
    }
}
