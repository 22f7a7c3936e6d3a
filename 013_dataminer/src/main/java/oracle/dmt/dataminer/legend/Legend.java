package oracle.dmt.dataminer.legend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of the legend page providers. The LegendWindow shows the page of the first provider
 * whose legend type equals the type of the active LegendConsumer.
 */
public final class Legend {
    private static final Legend _instance = new Legend();
    private final List<LegendPageProvider> _providers = new CopyOnWriteArrayList<LegendPageProvider>();

    private Legend() {
    }

    public static Legend getInstance() {
        return _instance;
    }

    /**
     * Registers a provider; providers are searched in the order they were added.
     */
    public void addLegendPageProvider(LegendPageProvider provider) {
        _providers.add(provider);
    }

    public List<LegendPageProvider> getLegendPageProviders() {
        return _providers;
    }
}
