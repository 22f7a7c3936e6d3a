package oracle.dmt.dataminer.filter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of the filter page providers. The FilterWindow shows the page of the first provider
 * whose filter type equals the type of the active FilterConsumer.
 */
public final class Filter {
    private static final Filter _instance = new Filter();
    private final List<FilterPageProvider> _providers = new CopyOnWriteArrayList<FilterPageProvider>();

    private Filter() {
    }

    public static Filter getInstance() {
        return _instance;
    }

    /**
     * Registers a provider; providers are searched in the order they were added.
     */
    public void addFilterPageProvider(FilterPageProvider provider) {
        _providers.add(provider);
    }

    public List<FilterPageProvider> getFilterPageProviders() {
        return _providers;
    }
}
