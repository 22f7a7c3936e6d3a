package oracle.dmt.dataminer.workflow;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.palette2.DefaultPaletteSection;

/**
 * A group of the workflow palette (data, transforms, models, ...): its sections of items.
 */
public class WorkflowPaletteGroup {
    private final String id;
    private final String name;
    private final String description;
    private final String iconPath;
    private final List<DefaultPaletteSection> sections = new ArrayList<DefaultPaletteSection>();

    public WorkflowPaletteGroup(String id, String name, String description, String iconPath) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.iconPath = iconPath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void addSection(DefaultPaletteSection section) {
        sections.add(section);
    }

    public List<DefaultPaletteSection> getSections() {
        return new ArrayList<DefaultPaletteSection>(sections);
    }
}
