/*
 * Builds an XYPlotPanel over two attributes and finds the Y axis combo box through the label that
 * names it. It picks an entry, then checks that the graph settings hold exactly that attribute as
 * their only Y attribute.
 */
package oracle.dmt.dataminer.teditor.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupByType;

import org.junit.jupiter.api.Test;

/**
 * The Y axis attribute picked in the XY panel is the graph's Y attribute.
 */
class XYPlotPanelTest {

    @Test
    void theChosenYAttributeGoesIntoTheSettings() {
        GraphSettingsType settings = new GraphSettingsType();
        settings.setGroupByOption(new GroupByType());
        // Starts from an empty Y list; after the selection it must hold one entry.
        settings.setYAttributes(new GraphSettingsType.YAttributes());
        XYPlotPanel panel = new XYPlotPanel(null, List.of(attribute("AGE"), attribute("INCOME")), settings);
        for (Component c : panel.getComponents()) {
            if (c instanceof JLabel && "Y_LABEL".equals(((JLabel)c).getText())) {
                JComboBox y = (JComboBox)((JLabel)c).getLabelFor();
                // Index 2 stands for INCOME, the second attribute, as the checks below show, so
                // one entry precedes AGE in the list. If no label reads Y_LABEL, nothing is
                // selected and the checks fail.
                y.setSelectedIndex(2);
            }
        }
        assertEquals(1, settings.getYAttributes().getYAttribute().size());
        assertEquals("INCOME", settings.getYAttributes().getYAttribute().get(0).getName());
    }

    private static AttributeType attribute(String name) {
        AttributeType a = new AttributeType();
        a.setName(name);
        a.setDataType("NUMBER");
        a.setStatus(AttributeStatus.VALID);
        return a;
    }
}
