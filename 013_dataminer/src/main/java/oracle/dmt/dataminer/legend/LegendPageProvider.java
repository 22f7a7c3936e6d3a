package oracle.dmt.dataminer.legend;

/**
 * Provides the legend page for the consumers of one legend type.
 */
public interface LegendPageProvider {
    String getLegendType();

    LegendPage getLegendPage();
}
