/*
 * Inspector entry that holds a context and a tab state (ROC, lift or profit). The three
 * constructors differ only in parameter type and keep the state as a plain Object. The target and
 * property model are resolved lazily from the stored context on first request.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.awt.Component;
import java.beans.Customizer;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.tviewer.lift.LiftTabState;
import oracle.dmt.dataminer.tviewer.profit.ProfitTabState;
import oracle.ide.Context;
import oracle.ide.inspector.LayoutInspectable;
import oracle.ide.model.Element;

public class ROCDataInspectable extends LayoutInspectable
{

    private Context _context;

    private Object _target;

    private PropertyModel _model;

    private Object _state;

    public ROCDataInspectable( Context context, ROCTabPanelState state )
    {
        setContext( context );
        _state = state;
    }

    public ROCDataInspectable( Context context, LiftTabState state )
    {
        setContext( context );
        _state = state;
    }

    public ROCDataInspectable( Context context, ProfitTabState state )
    {
        setContext( context );
        _state = state;
    }

    public void setContext( Context context )
    {
        // Each call replaces the stored context with a new Context built from the argument.
        _context = new Context( context );
    }

    public Object getTarget()
    {
        // The target is cached after the first non-null lookup; while RESULT_DATA is absent it
        // stays null and the lookup is retried on the next call.
        if ( null == _target )
        {
            Element[] selection = (Element[])_context.getProperty( ROCCostMatrixInspectorFactory._RESULT_DATA );
            if ( null != selection )
            {
                _target = selection;
            }
        }
        return _target;
    }

    public PropertyModel getPropertyModel()
    {
        // The model is built once, from the context and state held at the first request.
        if ( _model == null )
        {
            _model = new ROCCostMatrixPropertyModel( _context, _state );
        }
        return _model;
    }

    public Customizer getCustomizer()
    {
        return null;
    }

    public Component[] getAdditionalTabPages()
    {
        return new Component[0];
    }
}
