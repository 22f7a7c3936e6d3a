/*
 * Gives static access to the "oracle.dmt.dataminer.workflow.model.LinkLrb" resource bundle. Every
 * static method delegates to one eagerly created instance, whose MessagesBase superclass does the
 * lookups.
 */
package oracle.dmt.dataminer.workflow.model;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Resource Bundle Strings
 *
 */
public class LinkLrb extends MessagesBase {

    /**
     * These key constants name the entries GeneralLink resolves for its link labels.
     */
    public static final String LINK_TO = "LINK_TO";
    public static final String LINK_FROM = "LINK_FROM";

    private final static String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.model.LinkLrb"; 
    /**
     * The single instance is created when the class initializes, and the private constructor
     * prevents any other.
     */
    private final static LinkLrb INSTANCE = new LinkLrb();

    private LinkLrb() {
        super(BUNDLE_NAME, LinkLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
