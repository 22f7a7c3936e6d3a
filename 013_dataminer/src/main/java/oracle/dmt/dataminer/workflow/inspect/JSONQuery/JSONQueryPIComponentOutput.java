/*
 * Creates the JSONQueryOutputPanel for the inspector when the component initializes, and passes
 * later property-model updates to that same panel.
 */
package oracle.dmt.dataminer.workflow.inspect.JSONQuery;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

/**
 *初始化和更新JSONQueryOutputPanel组件的PIComponent子类。
 **/
public class JSONQueryPIComponentOutput extends PIComponent {

    /**
     * 初始化组件时，创建JSONQueryOutputPanel并赋值给_gui
     */
    @Override
    public void onInitialize(PropertyModel model) {

        // onUpdate casts _gui to JSONQueryOutputPanel, so this assignment must happen before any
        // update.
        _gui = new JSONQueryOutputPanel(model);
    }

    /**
     * 更新组件时，更新_gui中的JSONQueryOutputPanel
     */
    @Override
    public void onUpdate(PropertyModel model) {

        ((JSONQueryOutputPanel)_gui).updatePI(model);
    }
}
