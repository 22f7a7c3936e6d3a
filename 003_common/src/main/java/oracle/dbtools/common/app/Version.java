package oracle.dbtools.common.app;

/**
 * The name and release of the product, as the manifest of its jar states them (the
 * Implementation-Title, -Vendor and -Version of the package of this class); a build without a
 * manifest reports a generic name and the release "development".
 */
public final class Version {

    public static final Version INSTANCE = new Version();

    private final String productName;

    private final String version;

    private Version() {
        Package pkg = Version.class.getPackage();
        String title = pkg == null ? null : pkg.getImplementationTitle();
        String release = pkg == null ? null : pkg.getImplementationVersion();
        this.productName = title == null ? "REST Data Server" : title;
        this.version = release == null ? "development" : release;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * The initials of the words of the product name.
     */
    public String getProductAbbreviation() {
        StringBuilder b = new StringBuilder();
        for (String word : productName.split("\\s+")) {
            if (!word.isEmpty()) {
                b.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return b.toString();
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return productName + " " + version;
    }
}
