/*
 * Immutable value naming a connection pool target, made through its nested Builder and changed
 * only by copying it into a new Builder with modify(). The constructor gives defaults to the two
 * enum fields, so poolType() and schemaType() never return null, while the string fields may stay
 * null. equals and hashCode cover all six fields, so equal identifiers can key the same map entry.
 * label() derives a pooled connection's labels from the container and schema alone.
 */
package oracle.dbtools.common.config.db;

import java.io.Serializable;
import java.util.Objects;
import java.util.Properties;

import oracle.dbtools.common.pools.PoolType;
import oracle.dbtools.common.pools.SchemaType;
import oracle.dbtools.common.ucp.ConnectionLabelingCallbacks;

/**
 * Identifies a database connection pool: the configured pool, the user its connections are made
 * as, and optionally the container (pluggable database) and schema they are moved to, which become
 * the labels of a pooled connection.
 */
public final class DataSourceIdentifier implements Serializable {

    private final String pool;
    private final PoolType poolType;
    private final String schema;
    private final SchemaType schemaType;
    private final String service;
    private final String container;

    private static final long serialVersionUID = 1L;

    private DataSourceIdentifier(Builder b) {
        this.pool = b.pool;
        // For example, new Builder().pool("p").build() gets APEX_PUBLIC_USER and UNKNOWN, and
        // equals an identifier built with those two values set explicitly.
        this.poolType = b.poolType == null ? PoolType.APEX_PUBLIC_USER : b.poolType;
        this.schema = b.schema;
        this.schemaType = b.schemaType == null ? SchemaType.UNKNOWN : b.schemaType;
        this.service = b.service;
        this.container = b.container;
    }

    public String pool() {
        return pool;
    }

    public PoolType poolType() {
        return poolType;
    }

    public String schema() {
        return schema;
    }

    public SchemaType schemaType() {
        return schemaType;
    }

    public String service() {
        return service;
    }

    public String container() {
        return container;
    }

    /**
     * The labels a pooled connection must carry to serve this identifier.
     */
    public Properties label() {
        // Pool, pool type, schema type and service do not affect the label, so identifiers
        // differing only in those ask for the same labels.
        return ConnectionLabelingCallbacks.getInstance().label(container, schema);
    }

    /**
     * The defaults are already applied, so the copy carries non-null types, and building it
     * unchanged gives an identifier equal to this one.
     */
    public Builder modify() {
        return new Builder().pool(pool).poolType(poolType).schema(schema).schemaType(schemaType).service(service)
                .container(container);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof and yields false. The class is final, so no subclass
        // can break symmetry.
        if (!(obj instanceof DataSourceIdentifier)) {
            return false;
        }
        DataSourceIdentifier o = (DataSourceIdentifier) obj;
        return Objects.equals(pool, o.pool) && poolType == o.poolType && Objects.equals(schema, o.schema)
                && schemaType == o.schemaType && Objects.equals(service, o.service)
                && Objects.equals(container, o.container);
    }

    @Override
    public int hashCode() {
        // This hashes the same six fields that equals compares, keeping the two consistent.
        return Objects.hash(pool, poolType, schema, schemaType, service, container);
    }

    @Override
    public String toString() {
        // Null schema, service and container are left out, and schemaType is printed only with a
        // schema; pool "p" alone renders as DataSourceIdentifier [pool=p,
        // poolType=APEX_PUBLIC_USER].
        StringBuilder b = new StringBuilder("DataSourceIdentifier [pool=").append(pool);
        b.append(", poolType=").append(poolType);
        if (schema != null) {
            b.append(", schema=").append(schema).append(", schemaType=").append(schemaType);
        }
        if (service != null) {
            b.append(", service=").append(service);
        }
        if (container != null) {
            b.append(", container=").append(container);
        }
        return b.append(']').toString();
    }

    /**
     * A mutable, chainable builder. build() copies its fields into the new identifier, so changing
     * the builder afterwards leaves identifiers already built untouched, and each build() gives a
     * separate instance.
     */
    public static final class Builder {
        private String pool;
        private PoolType poolType;
        private String schema;
        private SchemaType schemaType;
        private String service;
        private String container;

        public Builder pool(String pool) {
            this.pool = pool;
            return this;
        }

        public Builder poolType(PoolType poolType) {
            this.poolType = poolType;
            return this;
        }

        public Builder schema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder schemaType(SchemaType schemaType) {
            this.schemaType = schemaType;
            return this;
        }

        public Builder service(String service) {
            this.service = service;
            return this;
        }

        public Builder container(String container) {
            this.container = container;
            return this;
        }

        public DataSourceIdentifier build() {
            return new DataSourceIdentifier(this);
        }
    }
}
