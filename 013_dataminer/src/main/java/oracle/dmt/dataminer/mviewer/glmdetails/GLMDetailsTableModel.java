/*
 * Presents GLM model details as a two-column name/value table. The name column shows the bundle
 * label for each detail's name. The value column converts the raw value by kind in a fixed order:
 * booleans become yes/no, the TERMINATION detail becomes a text code, other doubles become
 * percentage or numeric text, and any other non-null value becomes a setting label or its own
 * text. A null result from either column is shown as "NULL".
 */
package oracle.dmt.dataminer.mviewer.glmdetails;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EnumSet;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.build.GLMModelDetail;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.utils.Formats;

/**
 * Details table model.
 * 
 */
public class GLMDetailsTableModel extends ODMrTableModel<GLMModelDetail>
{
    public static final int NAME = 0;
    public static final int VALUE = 1;

    private static final String[] COLUMNS =
    { CommonLrb.get( "NAME" ),
            CommonLrb.get( "VALUE" )};

    /**
     * Used to format numerical values in the details viewer
     */
    private NumberFormat numericFormat;
    private NumberFormat percentageFormat;

    public GLMDetailsTableModel()
    {
        super( COLUMNS, new ArrayList<GLMModelDetail>() );
        percentageFormat = Formats.ModelViewer.getPercentage();
        // The number formats are built once per table model and reused for every cell.
        numericFormat = Formats.ModelViewer.getNumeric( EnumSet.of( Formats.Options.MAX ) , 1);
    }

    @Override
    public Object getValueAt( int row, int column )
    {

        assert column >= 0 && column < getColumnCount() : "column out of bounds!";
        assert row >= 0 && row < getRowCount() : "row out of bounds!";

        GLMModelDetail detail = srcData.get( row );
        String text = null;

        switch ( column )
        {
        case NAME:
            text = getSettingName( detail.getName() );
            break;
        case VALUE:
            text = getRowValue( detail );
            break;
        default:
            assert false : "Out of bounds column when accessing global details";
        }

        // Termination codes that are not recognised show as the literal "NULL" when assertions
        // are off.
        if ( text == null )
        {
            // A null detail value also ends here, because getRowValue leaves its text null.
            return "NULL";
        }

        return text;
    }

    private String getRowValue( GLMModelDetail detail )
    {
        String text = null;
        Object value = detail.getValue();

        // Order matters. Booleans are tested first, and TERMINATION is tested before the Double
        // branch so its numeric code becomes text instead of a number. For example, TERMINATION
        // with value 1.0 gives the TERMINATION_EARY label, while any other name with 1.0 gives
        // numeric text.
        if ( value instanceof Boolean )
        {
            text = getBooleanTranslation( value );
        }
        else if ( GLMDetailsLrb.TERMINATION.equals( detail.getName() ) )
        {
            text = getGlobalTerminationDescription( value );
        }
        else if ( value instanceof Double )
        {
            text = getFormattedDouble( detail.getName(), value );
        }
        else if ( value != null )
        {
            text = getSettingValue( value );
        }

        return text;
    }

    /**
     * Translates the detail name to a locale string: the names are keys of this viewer's bundle.
     */
    private String getSettingName( Object name )
    {
        // The name must be non-null because toString is called on it, and it is used directly as a
        // key in this viewer's bundle.
        return GLMDetailsLrb.get( name.toString() );
    }

    /**
     * Translate a boolean value to locale yes or no.
     */
    private String getBooleanTranslation( Object value )
    {
        String result;
        if ( ( (Boolean) value ).booleanValue() )
        {
            result = GLMDetailsLrb.get( GLMDetailsLrb.YES );
        }
        else
        {
            result = GLMDetailsLrb.get( GLMDetailsLrb.NO );
        }
        return result;
    }

    private String getGlobalTerminationDescription( Object value )
    {
        String result = null;
        // A non-Double termination value leaves the result null, so the cell shows "NULL".
        // intValue truncates, so 1.7 would select case 1.
        if ( value instanceof Double )
        {
            switch ( ( (Double) value ).intValue() )
            {
            case 0:
                result = GLMDetailsLrb.get( GLMDetailsLrb.TERMINATION_NORMAL );
                break;
            case 1:
                result = GLMDetailsLrb.get( GLMDetailsLrb.TERMINATION_EARY );
                break;
            case 2:
                result = GLMDetailsLrb.get( GLMDetailsLrb.TERMINATION_SKIP_CATEGORICALS );
                break;
            default:
                assert false : "The setting value of GLM_GLOBAL_TERMINATION should be a valid value(0,1,2).";
            }
        }
        return result;
    }

    /**
     * Format a double value to String.
     */
    private String getFormattedDouble( String name, Object value )
    {
        String result;
        double doubleValue = ( (Double) value ).doubleValue();
        // Only these three names are treated as fractions to show as percentages. Every other
        // double uses the numeric format.
        if ( GLMDetailsLrb.PCT_CORRECT.equals( name )
                || GLMDetailsLrb.PCT_INCORRECT.equals( name )
                || GLMDetailsLrb.PCT_TIED.equals( name ) )
        {
            result = getPercentageFormattedValue( doubleValue );
        }
        else
        {
            result = getNumericFormattedValue( doubleValue );
        }
        return result;
    }

    /**
     * Format a double to percentage number.
     */
    private String getPercentageFormattedValue( double value )
    {
        // The value is taken as a fraction. For example, 0.853 becomes 85.3, which is formatted
        // and then followed by a literal percent sign.
        return percentageFormat.format(100.0 * value) + "%";
    }

    /**
     * Format a double to numeric number.
     */
    private String getNumericFormattedValue( double value )
    {
        return numericFormat.format( value );
    }

    private String getSettingValue( Object value )
    {
        // The value must be non-null, since toString() is called on it. A value without a setting
        // label shows as it is.
        String label = MiningModelSettings.translateModelSettingsValue( value.toString() );
        return label != null ? label : value.toString();
    }

}
