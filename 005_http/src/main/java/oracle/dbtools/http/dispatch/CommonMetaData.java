/*
 * Holds the settings shared by servlet, path template and handler metadata. A Builder subclass
 * writes the package-private fields in place, and the subclass constructor then copies them. The
 * setters turn empty input into null, so an unset setting reads the same however it was declared.
 * The array getters hand out copies, and an empty array instead of null.
 */
package oracle.dbtools.http.dispatch;

import java.util.Arrays;

import javax.servlet.annotation.ServletSecurity.TransportGuarantee;

import oracle.dbtools.plugin.api.http.annotations.CrossOriginSharingPolicy;

/**
 * The settings of {@link HasCommonBuilder}, as declared (unset values are null, or
 * {@link CrossOriginSharingPolicy#INHERIT}).
 */
public class CommonMetaData {

    String[] accepts;
    String[] allowedOrigins;
    /**
     * INHERIT marks this setting as unset, and the builder's cors(null) sets it back to INHERIT.
     */
    CrossOriginSharingPolicy cors = CrossOriginSharingPolicy.INHERIT;
    String documentation;
    String frameOptions;
    /**
     * Unlike the other settings, the page size is stored exactly as given, and its unset value is
     * zero.
     */
    int pageSize;
    String requiresPrivilege;
    TransportGuarantee transport;

    CommonMetaData() {
    }

    /**
     * Copies each field, but the two arrays are shared with the source rather than cloned; outside
     * callers see only clones through the getters.
     */
    CommonMetaData(CommonMetaData other) {
        this.accepts = other.accepts;
        this.allowedOrigins = other.allowedOrigins;
        this.cors = other.cors;
        this.documentation = other.documentation;
        this.frameOptions = other.frameOptions;
        this.pageSize = other.pageSize;
        this.requiresPrivilege = other.requiresPrivilege;
        this.transport = other.transport;
    }

    public String[] accepts() {
        // Cloning keeps callers from changing the stored array, and an unset (null) value reads as
        // an empty array.
        return accepts == null ? new String[0] : accepts.clone();
    }

    public String[] allowedOrigins() {
        return allowedOrigins == null ? new String[0] : allowedOrigins.clone();
    }

    public CrossOriginSharingPolicy cors() {
        return cors;
    }

    public String documentation() {
        return documentation;
    }

    public String frameOptions() {
        return frameOptions;
    }

    public int pageSize() {
        return pageSize;
    }

    public String requiresPrivilege() {
        return requiresPrivilege;
    }

    public TransportGuarantee transport() {
        return transport;
    }

    /**
     * Both null and empty become null, so accepts(new String[0]) and accepts(null) both leave the
     * setting unset; a non-empty array is cloned, so later changes to the caller's array do not
     * reach the metadata.
     */
    static String[] orNull(String[] values) {
        return values == null || values.length == 0 ? null : values.clone();
    }

    static String orNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    @Override
    public String toString() {
        return "cors=" + cors + (allowedOrigins == null ? "" : ", origins=" + Arrays.toString(allowedOrigins))
                + (requiresPrivilege == null ? "" : ", privilege=" + requiresPrivilege);
    }

    /**
     * Builds the settings; each builder of metadata extends it.
     */
    @SuppressWarnings("unchecked")
    abstract static class Builder<B extends HasCommonBuilder<B, T>, T> implements HasCommonBuilder<B, T> {

        /**
         * Every setter writes straight into this object, so calls may come in any order and the
         * last call for a setting wins.
         */
        final CommonMetaData values;

        Builder(CommonMetaData values) {
            this.values = values;
        }

        @Override
        public B accepts(String[] mediaTypes) {
            values.accepts = orNull(mediaTypes);
            // The unchecked cast keeps chained calls typed as the subclass B, so
            // DispatchMetaData.builder().accepts(types).pathTemplate(t) compiles.
            return (B) this;
        }

        @Override
        public B allowedOrigins(String[] origins) {
            values.allowedOrigins = orNull(origins);
            return (B) this;
        }

        @Override
        public B cors(CrossOriginSharingPolicy policy) {
            values.cors = policy == null ? CrossOriginSharingPolicy.INHERIT : policy;
            return (B) this;
        }

        @Override
        public B documentation(String documentation) {
            values.documentation = orNull(documentation);
            return (B) this;
        }

        @Override
        public B frameOptions(String frameOptions) {
            values.frameOptions = orNull(frameOptions);
            return (B) this;
        }

        @Override
        public B pageSize(int pageSize) {
            values.pageSize = pageSize;
            return (B) this;
        }

        @Override
        public B requiresPrivilege(String privilege) {
            values.requiresPrivilege = orNull(privilege);
            return (B) this;
        }

        @Override
        public B transport(TransportGuarantee transport) {
            values.transport = transport;
            return (B) this;
        }
    }
}
