/*
 * Inspector component for the build node that creates its build panel on initialize and, on each
 * update, has that panel reload its model settings table.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponent;

public class ExplicitFeatureExtractionBuildPIComponentBuild extends PIComponent {

    public void onInitialize(final PropertyModel model) {
        _gui = new ExplicitFeatureExtractionBuildPIComponentBuildPanel(model);
    }

    /**
     * Casts _gui to the panel, so this depends on onInitialize having stored that panel first.
     */
    @Override
    public void onUpdate(final PropertyModel model) {
        ((ExplicitFeatureExtractionBuildPIComponentBuildPanel)_gui).resetModelSettingsTable(model);
    }

}
