package oracle.dmt.dataminer.property;

/**
 * Provides the property page for the consumers of one property type.
 */
public interface PropertyPageProvider {
    String getPropertyType();

    PropertyPage getPropertyPage();
}
