package oracle.dmt.dataminer.workflow;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.palette2.DefaultPaletteSection;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.palette2.PalettePage;

/**
 * The page of the workflow palette: its groups, each with its sections of items. The page shows
 * the sections of all groups in order, each under its group's name.
 */
public class WorkflowPalettePage extends PalettePage {
    private final String id;
    private final String name;
    private final String description;
    private final List<WorkflowPaletteGroup> groups = new ArrayList<WorkflowPaletteGroup>();

    /**
     * @param id the page id
     * @param name the page name
     * @param description the page description
     * @param icon the page icon, or null
     * @param technologyScope the technologies the page is shown for; empty for all
     * @param projectScope the projects the page is shown for; empty for all
     * @param helpTopic the help topic of the page; empty for none
     */
    public WorkflowPalettePage(String id, String name, String description, Icon icon, String technologyScope,
                               String projectScope, String helpTopic) {
        this.id = id;
        this.name = name;
        this.description = description;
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

    public void addGroup(WorkflowPaletteGroup group) {
        groups.add(group);
    }

    /**
     * The sections of all groups; a group's first section takes the group's name.
     */
    @Override
    public List<DefaultPaletteSection> getSections() {
        List<DefaultPaletteSection> sections = new ArrayList<DefaultPaletteSection>();
        for (WorkflowPaletteGroup group : groups) {
            boolean first = true;
            for (DefaultPaletteSection section : group.getSections()) {
                if (first && (section.getName() == null || section.getName().isEmpty()) && group.getName() != null) {
                    DefaultPaletteSection named = new DefaultPaletteSection.Builder(group.getName(), section.getId()).build();
                    for (PaletteItem item : section.getItems()) {
                        named.addItem(item);
                    }
                    section = named;
                }
                first = false;
                sections.add(section);
            }
        }
        return sections;
    }

    /**
     * The item with the id, or null.
     */
    public PaletteItem getItem(String uid) {
        for (WorkflowPaletteGroup group : groups) {
            for (DefaultPaletteSection section : group.getSections()) {
                for (PaletteItem item : section.getItems()) {
                    if (uid.equals(item.getId())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
