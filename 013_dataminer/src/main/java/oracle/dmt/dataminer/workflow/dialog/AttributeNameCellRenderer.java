/*
 * Renders an attribute table cell as the attribute's name plus an icon chosen from its status and
 * from whether the name is listed as a target, key or partition key.
 */
package oracle.dmt.dataminer.workflow.dialog;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.javatools.icons.OracleIcons;

public class AttributeNameCellRenderer extends DefaultTableCellRenderer {
    private Icon              validIcon;
    private Icon              invalidIcon;
    private Map<String, AttributeType>  targets;
    private Map<String, AttributeType>  keys;
    /**
     * Unlike targets and keys, this map is not set by the constructor and stays null until
     * setPartitionKeys is called.
     */
    private Map<String, AttributeType> partitionKeys;


    public AttributeNameCellRenderer(Icon validIcon, Icon invalidIcon) {
        super();
        this.validIcon = validIcon;
        this.invalidIcon = invalidIcon;
        this.targets = new HashMap<String, AttributeType>();
        this.keys = new HashMap<String, AttributeType>();
    }

    public void setTargets(Map<String, AttributeType> targets) {
        this.targets = targets;
    }

    public void setKeys(Map<String, AttributeType> keys) {
        this.keys = keys;
    }

    public void setPartitionKeys(Map<String, AttributeType> partitionKeys) {
        this.partitionKeys = partitionKeys;
    }

    @Override
    public void setValue(Object ats) {
        // The value has to be an AttributeType; any other object throws ClassCastException, and
        // null fails at getName.
        AttributeType at = (AttributeType)ats;
        setText(at.getName());

        // Invalid attributes always get invalidIcon. Valid ones are checked as target, then key,
        // then partition key, so a name found in both targets and keys shows the target icon.
        if (at.getStatus().equals(AttributeStatus.VALID)) {
            if (targets.containsKey(at.getName())) {
                this.setIcon(OracleIcons.getIcon("target.png"));
            } else if (keys.containsKey(at.getName())) {
                this.setIcon(OracleIcons.getIcon("key.png"));
            } else if (partitionKeys != null && partitionKeys.containsKey(at.getName())) {
                this.setIcon(DataMinerIcons.get(Icons.PARTITION_KEY_ICON));
            } else {
                this.setIcon(validIcon);
            }
        } else {
            this.setIcon(invalidIcon);
        }
    }
}
