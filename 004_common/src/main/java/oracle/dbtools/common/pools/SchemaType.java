package oracle.dbtools.common.pools;

/**
 * What a schema that requests are mapped to is.
 */
public enum SchemaType {
    /** A workspace schema: its services and sessions belong to a workspace. */
    APEX(true, true, true, true),
    /** A schema enabled for RESTful services. */
    REST(true, false, true, false),
    /** Not known (yet) to be either. */
    UNKNOWN(false, false, false, true);

    private final boolean cryptoKeys;
    private final boolean tenantIdentifier;
    private final boolean injectsConnection;
    private final boolean plsqlGateway;

    SchemaType(boolean cryptoKeys, boolean tenantIdentifier, boolean injectsConnection, boolean plsqlGateway) {
        this.cryptoKeys = cryptoKeys;
        this.tenantIdentifier = tenantIdentifier;
        this.injectsConnection = injectsConnection;
        this.plsqlGateway = plsqlGateway;
    }

    /** Does the schema hold keys to encrypt its session tokens with? */
    public boolean hasCryptoKeys() {
        return cryptoKeys;
    }

    /** Is the schema identified by a tenant (workspace) id? */
    public boolean hasTenantIdentifier() {
        return tenantIdentifier;
    }

    /** Are requests mapped to the schema given a connection to it? */
    public boolean injectsConnection() {
        return injectsConnection;
    }

    /** May requests mapped to the schema call procedures through the PL/SQL gateway? */
    public boolean hasPLSQLGateway() {
        return plsqlGateway;
    }

    /**
     * The type named by the text, in any case; null or unknown text gives {@link #UNKNOWN}.
     */
    public static SchemaType value(String text) {
        if (text != null) {
            for (SchemaType type : values()) {
                if (type.name().equalsIgnoreCase(text.trim())) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
