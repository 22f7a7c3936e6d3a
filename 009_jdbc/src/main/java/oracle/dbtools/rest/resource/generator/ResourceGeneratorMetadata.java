/*
 * Immutable holder of the text a generator works from. Its Builder has a package-private
 * constructor, so code outside this package gets a builder from ResourceGenerators.builder().
 */
package oracle.dbtools.rest.resource.generator;

/**
 * What a resource is generated from: for a query generator, the text of the query.
 */
public final class ResourceGeneratorMetadata {

    private final String content;

    private ResourceGeneratorMetadata(String content) {
        this.content = content;
    }

    public String content() {
        return content;
    }

    @Override
    public String toString() {
        return "ResourceGeneratorMetadata [" + content + "]";
    }

    public static final class Builder {

        private String content;

        Builder() {
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current content. If content was never
         * set, that content is null.
         */
        public ResourceGeneratorMetadata build() {
            return new ResourceGeneratorMetadata(content);
        }
    }
}
