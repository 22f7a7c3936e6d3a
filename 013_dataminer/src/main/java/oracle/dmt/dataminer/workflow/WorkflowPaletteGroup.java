package oracle.dmt.dataminer.workflow;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.palette2.DefaultPaletteSection;

/**
 * A group of the workflow palette (data, transforms, models, ...): its sections of items.
 */
public class WorkflowPaletteGroup {
    private final String name;
    private final List<DefaultPaletteSection> sections = new ArrayList<DefaultPaletteSection>();

    /**
     * Only the name is shown: it titles the group's first section.
     */
    public WorkflowPaletteGroup(String id, String name, String description, String iconPath) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addSection(DefaultPaletteSection section) {
        sections.add(section);
    }

    public List<DefaultPaletteSection> getSections() {
        return new ArrayList<DefaultPaletteSection>(sections);
    }
}
