package oracle.dmt.dataminer.workflow;

import javax.swing.Icon;

import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.palette2.PaletteItem;

/**
 * An item of the workflow palette: a kind of node (or the link) the user can put on the diagram.
 * The type names the palette handler that acts on it; the tag is the model tag of the object made.
 */
public class WorkflowPaletteItem extends PaletteItem {
    private final String id;
    private final String name;
    private final String description;
    private final String iconPath;
    private final String type;
    private final String tag;
    private Icon icon;

    /**
     * @param id the item's id within the palette
     * @param schemeId the palette page provider the item belongs to
     * @param iconPath the icon resource, relative to this class
     * @param type the palette item type, naming the handler acting on the item
     * @param tag the model tag of the object the item makes
     */
    public WorkflowPaletteItem(String id, String schemeId, String name, String description, String iconPath,
                               String type, String tag) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.iconPath = iconPath;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * The icon, loaded once; null when the resource is missing.
     */
    @Override
    public Icon getIcon() {
        if (icon == null && iconPath != null && getClass().getResource(iconPath) != null) {
            icon = UIResourceHelper.getImageIcon(getClass(), iconPath);
        }
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
