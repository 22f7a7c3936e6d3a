package oracle.dmt.dataminer.property;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of the property page providers. The PropertyWindow shows the page of the first provider
 * whose property type equals the type of the active PropertyConsumer.
 */
public final class Property {
    private static final Property _instance = new Property();
    private final List<PropertyPageProvider> _providers = new CopyOnWriteArrayList<PropertyPageProvider>();

    private Property() {
    }

    public static Property getInstance() {
        return _instance;
    }

    /**
     * Registers a provider; providers are searched in the order they were added.
     */
    public void addPropertyPageProvider(PropertyPageProvider provider) {
        _providers.add(provider);
    }

    public List<PropertyPageProvider> getPropertyPageProviders() {
        return _providers;
    }
}
