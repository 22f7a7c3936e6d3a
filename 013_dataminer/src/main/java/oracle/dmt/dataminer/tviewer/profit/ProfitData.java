/*
 * Adapts a ProfitInfo into an IDE Element so that a profit result can serve as the editor's
 * selection. It is a leaf with no children, attributes, data or icon, and only the short label,
 * set through setLabel, carries text.
 */
package oracle.dmt.dataminer.tviewer.profit;

import java.util.Collections;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.model.clas.common.ProfitInfo;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;

public class ProfitData extends ProfitInfo implements Element {

    /**
     * Stays null until setLabel is called, and getShortLabel returns it as is.
     */
    private String label;

    public ProfitData( ProfitInfo profitInfo ) {
        super( profitInfo );
    }

    public void setLabel( String label ) {
        this.label = label;
    }

    public boolean mayHaveChildren() {
        return false;
    }

    public Iterator<Element> getChildren() {
        return Collections.emptyIterator();
    }

    public Attributes getAttributes() {
        return null;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public String getShortLabel() {
        return label;
    }

    public String getLongLabel() {
        return "";
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    public String getToolTipText() {
        return "";
    }

    @Override
    public String toString() {
        return "";
    }
}
