package oracle.dmt.dataminer.workflow.dialog.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JSlider;

import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableOptionsType;
import oracle.javatools.dialogs.MessageDialog;

import org.junit.jupiter.api.Test;

/**
 * The storage settings of a new table: a column store method that the user declines leaves the
 * compression chosen before.
 */
class CreateTableStorageSettingsPanelTest {

    @Test
    void aDeclinedColumnStoreMethodKeepsTheCompressionChosenBefore() {
        // the user has answered the confirmation with No and asked not to be asked again
        MessageDialog.getPersistence().setConfirmed(CreateTableStorageSettingsPanel.UNSUPPORTED_STORAGE_WARNING, false);
        try {
            CreateTableOptionsType options = MetaDataHelper.createDefaultTableOptions();
            options.setTableCompression(MetaDataHelper.TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED);
            CreateTableStorageSettingsPanel panel = new CreateTableStorageSettingsPanel("", options);
            for (Component c : panel.getComponents()) {
                if (c instanceof JSlider) {
                    // the right arrow key, one step to the first column store method
                    JSlider slider = (JSlider)c;
                    slider.getActionMap().get("positiveUnitIncrement").actionPerformed(new ActionEvent(slider, 0, ""));
                }
            }
            assertEquals(MetaDataHelper.TABLECOMPRESSION_ROW_STORE_COMPRESS_ADVANCED, panel.getTableOptions().getTableCompression());
        } finally {
            MessageDialog.getPersistence().clear(CreateTableStorageSettingsPanel.UNSUPPORTED_STORAGE_WARNING);
        }
    }
}
