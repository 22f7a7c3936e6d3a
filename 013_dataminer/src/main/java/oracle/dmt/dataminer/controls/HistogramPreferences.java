package oracle.dmt.dataminer.controls;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * The number of histogram bins new profile and transformation nodes start with, per kind of
 * attribute, kept in the HashStructure stored under DATA_KEY.
 */
public class HistogramPreferences extends HashStructureAdapter
{
    private static final String DATA_KEY = "oracle.dmt.dataminer.controls.HistogramPreferences";
    private static final String NUMBER_OF_NUMERIC_BINS = "number_of_numeric_bins";
    private static final String NUMBER_OF_CATEGORIC_BINS = "number_of_categoric_bins";
    private static final String NUMBER_OF_DATE_BINS = "number_of_date_bins";
    /**
     * Used while no number was stored.
     */
    private static final int DEFAULT_BINS = 10;

    private HistogramPreferences(HashStructure hash)
    {
        super(hash);
    }

    public static HistogramPreferences getInstance( PropertyStorage propertyStorage )
    {
        return new HistogramPreferences(findOrCreate(propertyStorage, DATA_KEY));
    }

    public int getNumberOfNumericBins()
    {
        return _hash.getInt( NUMBER_OF_NUMERIC_BINS, DEFAULT_BINS );
    }

    public int getNumberOfCategoricBins()
    {
        return _hash.getInt( NUMBER_OF_CATEGORIC_BINS, DEFAULT_BINS );
    }

    public int getNumberOfDateBins()
    {
        return _hash.getInt( NUMBER_OF_DATE_BINS, DEFAULT_BINS );
    }
}
