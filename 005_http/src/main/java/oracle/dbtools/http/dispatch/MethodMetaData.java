package oracle.dbtools.http.dispatch;

import java.lang.reflect.Method;

/**
 * An HTTP method a path template handles, and the servlet method that handles it.
 */
public final class MethodMetaData extends CommonMetaData {

    private final Method handle;

    private final String name;

    private MethodMetaData(String name, Method handle, CommonMetaData values) {
        super(values);
        this.name = name;
        this.handle = handle;
    }

    /**
     * The HTTP method's name, in upper case.
     */
    public String name() {
        return name;
    }

    /**
     * The servlet method handling it ({@code doGet}, {@code service}, ...), or null when not known
     * yet.
     */
    public Method handle() {
        return handle;
    }

    public static Builder builder(String name) {
        return new Builder(name, null, new CommonMetaData());
    }

    /**
     * A builder seeded with an existing method's values.
     */
    public static Builder builder(MethodMetaData existing) {
        return new Builder(existing.name, existing.handle, new CommonMetaData(existing));
    }

    @Override
    public String toString() {
        return name + (handle == null ? "" : " -> " + handle.getName());
    }

    public static final class Builder extends CommonMetaData.Builder<Builder, MethodMetaData> {
        private final String name;
        private Method handle;

        private Builder(String name, Method handle, CommonMetaData values) {
            super(values);
            this.name = name;
            this.handle = handle;
        }

        public Builder handle(Method handle) {
            this.handle = handle;
            return this;
        }

        @Override
        public MethodMetaData build() {
            return new MethodMetaData(name, handle, new CommonMetaData(values));
        }
    }
}
