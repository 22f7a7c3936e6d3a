package oracle.dmt.dataminer.mviewer.glmdetails;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Class that wraps a resource bundle
 * <p>
 * All Resource bundles should be accessed, through the MessagesBase interface, if running in an IDE.
 */
public class GLMDetailsLrb
    extends MessagesBase
{
    /**
     * Must match the properties bundle's fully qualified name, or every lookup through this class
     * fails.
     */
    private final static String BUNDLE_NAME = "oracle.dmt.dataminer.mviewer.glmdetails.GLMDetailsLrb";

    /**
     * Used by GLMDetailsTableModel for termination code 2. Like every key constant here, its
     * string value must equal the property key in the bundle.
     */
    public final static String TERMINATION_SKIP_CATEGORICALS = "TERMINATION_SKIP_CATEGORICALS";

    /**
     * Returns the resource bundle wrapped by this class.
     *
     * @return The resource bundle.
     */
    public static ResourceBundle getBundle() 
    {
      return INSTANCE.getResourceBundle();
    }

    /**
     * Returns the string contained at key from within the resource bundle.
     *
     * @param key key property within the resource bundle
     *
     * @return The string associated with key in the resource bundle
     */
    public static String getString( String key )
    {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Shortcut method for {@link #getString}
     *
     * @see #getString
     */
    public static String get( final String key )
    {
        return getString( key );
    }

    /**
     * Get the defined image by the name/key argument from this resource bundle.
     *
     * @return The defined image.
     */
    public static Image getImage( final String key )
    {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Retrieves and formats the identified message.
     *
     * @param key message key
     *
     * @param args format arguments
     * 
     * @return formatted message
     */
    public static String format( final String key, Object... args )
    {
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Get the defined icon by the name/key argument from this resource bundle.
     *
     * @return The defined icon.
     */
    public static Icon getIcon( final String key )
    {
        return INSTANCE.getIconImpl(key);
    }


    /**
     * Get the value of an integer from the resource bundle.
     *
     * @param key a string name from the resource bundle 
     *
     * @return Integer or null
     */
    public static Integer getInteger( final String key )
    {
        return INSTANCE.getIntegerImpl(key);
    }

    // bundle key constants

    public final static String VALUE_COLUMN = "VALUE_COLUMN";
    public final static String DETAILS_LOADING = "DETAILS_LOADING";
    public final static String EDITOR_PANEL_NAME = "EDITOR_PANEL_NAME";
    public final static String NUM_ROWS = "NUM_ROWS";
    public final static String PCT_CORRECT = "PCT_CORRECT";
    public final static String PCT_INCORRECT = "PCT_INCORRECT";
    public final static String PCT_TIED = "PCT_TIED";
    public final static String MODEL_DF = "MODEL_DF";
    public final static String ERROR_DF = "ERROR_DF";
    public final static String CORRECTED_TOTAL_DF = "CORRECTED_TOTAL_DF";
    public final static String NUM_PARAMS = "NUM_PARAMS";
    public final static String R_SQ = "R_SQ";
    public final static String COEFF_VAR = "COEFF_VAR";
    public final static String ROOT_MEAN_SQ = "ROOT_MEAN_SQ";
    public final static String DEPENDENT_MEAN = "DEPENDENT_MEAN";
    public final static String ERROR_SUM_SQUARES = "ERROR_SUM_SQUARES";
    public final static String CORRECTED_TOT_SS = "CORRECTED_TOT_SS";
    public final static String LR_CHI_SQ = "LR_CHI_SQ";
    public final static String LR_DF = "LR_DF";
    public final static String LR_CHI_SQ_P_VALUE = "LR_CHI_SQ_P_VALUE";
    public final static String PSEUDO_R_SQ_CS = "PSEUDO_R_SQ_CS";
    public final static String PSEUDO_R_SQ_N = "PSEUDO_R_SQ_N";
    public final static String NEG2_LL_MODEL = "NEG2_LL_MODEL";
    public final static String NEG2_LL_INTERCEPT = "NEG2_LL_INTERCEPT";
    public final static String AIC = "AIC";
    public final static String AIC_MODEL = "AIC_MODEL";
    public final static String AIC_INTERCEPT = "AIC_INTERCEPT";
    public final static String SC_MODEL = "SC_MODEL";
    public final static String SC_INTERCEPT = "SC_INTERCEPT";
    public final static String HOCKING_SP = "HOCKING_SP";
    public final static String GMSEP = "GMSEP";
    public final static String SBIC = "SBIC";
    public final static String J_P = "J_P";
    public final static String MODEL_SUM_SQUARES = "MODEL_SUM_SQUARES";
    public final static String MODEL_MEAN_SQUARE = "MODEL_MEAN_SQUARE";
    public final static String F_VALUE = "F_VALUE";
    public final static String MODEL_F_P_VALUE = "MODEL_F_P_VALUE";
    public final static String ERROR_MEAN_SQUARE = "ERROR_MEAN_SQUARE";
    public final static String TERMINATION = "TERMINATION";
    public final static String MODEL_CONVERGED = "MODEL_CONVERGED";
    public final static String VALID_COVARIANCE_MATRIX = "VALID_COVARIANCE_MATRIX";
    public final static String EDITOR_PANEL_MNEMONIC = "EDITOR_PANEL_MNEMONIC";
    public final static String ADJUSTED_R_SQUARE = "ADJUSTED_R_SQUARE";
    public final static String DETAILS_FAILURE = "DETAILS_FAILURE";
    public final static String YES = "YES";
    public final static String NO = "NO";
    public final static String TERMINATION_NORMAL = "TERMINATION_NORMAL";
    public final static String TERMINATION_EARY = "TERMINATION_EARY";
    public final static String NAME_COLUMN = "NAME_COLUMN";
    public final static String DETAILS_VIEWER_FAILURE_TITLE = "DETAILS_VIEWER_FAILURE_TITLE";
    public final static String DETAILS_VIEWER_FAILURE_MESG = "DETAILS_VIEWER_FAILURE_MESG";
    public final static String DETAILS_VIEWER_UNRECOGNIZED_MODEL_TYPE = "DETAILS_VIEWER_UNRECOGNIZED_MODEL_TYPE";
    /**
     * Static fields initialize in source order. INSTANCE is created after the constants above, and
     * BUNDLE_NAME is a compile-time constant, so it is set when the constructor runs.
     */
    private final static GLMDetailsLrb INSTANCE = new GLMDetailsLrb();

    /**
     * Private so the single INSTANCE is the only bundle wrapper. The class loader passed in is the
     * one used to find the bundle.
     */
    private GLMDetailsLrb()
    {
        super( BUNDLE_NAME, GLMDetailsLrb.class.getClassLoader() );
    }
}
