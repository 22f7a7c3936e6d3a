/*
 * Supplies the coefficient filter panel as this filter page's component, building it once on first
 * request.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.awt.Component;

import oracle.dmt.dataminer.filter.FilterPage;

public class CoefficientFilterPage extends FilterPage {

    private Component _gui;

    public CoefficientFilterPage() {
        super();
    }
    
    @Override
    public Component getGUI() {
        // The panel is created lazily, and the same instance is returned on every later call.
        if (_gui == null)
            _gui = CoefficientFilterPanel.createCoefficientFilterPanel();
        return _gui;
    }
}
