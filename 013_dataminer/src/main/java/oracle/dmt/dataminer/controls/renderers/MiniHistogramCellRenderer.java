/*
 * Draws a table cell as a small chart on one GraphPanel that every cell shares. Each render call
 * loads the cell's GraphDataModel into the panel and applies the provider's style selection. It
 * then hides axes, markers and legend, and colors the background and border from the table's
 * selection or normal color before returning the panel's graph. Any other cell value gets a blank
 * label, though the panel is first loaded with a static five-bar placeholder model.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphModelProvider;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;

public class MiniHistogramCellRenderer extends JComponent implements TableCellRenderer
{
    private Integer graphType;
    private GraphPanel _panel;
    private GraphModelProvider _graphModelProvider;
    /**
     * Shared blank component returned for any cell value that is not a GraphDataModel.
     */
    private static JLabel _emptyDisplay = new JLabel();
    public static final Dimension _DEFAULT_PREFFERRED_WIDTH = new Dimension(120, 25);
    private static Dimension _preferred_width = _DEFAULT_PREFFERRED_WIDTH;
    private static GraphDataModel _loadingGraphDataModel =
        createLoadingStatusModel();


    public MiniHistogramCellRenderer(GraphModelProvider provider)
    {
        // Uses graph type 18, the same type the placeholder model is built with.
        this(provider, Integer.valueOf(18));
    }

    public MiniHistogramCellRenderer(GraphModelProvider provider, Dimension dimension)
    {
        this(provider);
        // Assigned after the delegated constructor has run; the size lives in a static field, so
        // it applies to every instance.
        _preferred_width = dimension;
    }

    public MiniHistogramCellRenderer(GraphModelProvider provider, Dimension dimension, Integer graphType)
    {
        this(provider, graphType);
        _preferred_width = dimension;
    }

    public MiniHistogramCellRenderer(GraphModelProvider provider, Integer graphType)
    {
        this.graphType = graphType;
        _graphModelProvider = provider;
        // Starts with an empty model of the chosen type; each render call replaces it through
        // initGraph.
        _panel = new GraphPanel(new DefaultGraphDataModel(null, graphType, null, null, null));
        setLayout(new BorderLayout());
        add("Center", _panel);
    }

    public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
        GraphDataModel gdm = null;
        if (object instanceof GraphDataModel)
            gdm = (GraphDataModel)object;
        else
            gdm = _loadingGraphDataModel;

        // The provider's current style selection is written onto whichever model is drawn,
        // including the shared placeholder, on every call.
        gdm.setStyleSelection(_graphModelProvider.getStyleSelection());
        _panel.initGraph(gdm);
        _panel.getGraph().setMarkerDisplayed(false);
        _panel.getGraph().setLineDataLineDisplayed(true);
        _panel.updateGraphStyle();
        _panel.getGraph().getO1Axis().setVisible(false);
        _panel.getGraph().getX1Axis().setVisible(false);
        _panel.getGraph().getY1Axis().setVisible(false);
        _panel.getGraph().getLegendArea().setVisible(false);
        _panel.getGraph().setAutoLayout(0);
        _panel.getGraph().doAutoLayout(1);

        // Selected cells use the table's selection background for the graph, for its inner
        // background and for a matte border of 2 pixels top and bottom and 5 left and right; other
        // cells use the table background in the same three places.
        if (isSelected)
        {
            _panel.getGraph().setBackground(table.getSelectionBackground());
            _panel.getGraph().setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground()));
            _panel.getGraph().getGraphBackground().setBackground(table.getSelectionBackground());
        }
        else
        {
            _panel.getGraph().setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground()));
            _panel.getGraph().setBackground(table.getBackground());
            _panel.getGraph().getGraphBackground().setBackground(table.getBackground());
        }

        // For non-graph values the panel has still been configured, but the blank label is what
        // gets painted.
        if (object instanceof GraphDataModel)
            return _panel.getGraph();

        return _emptyDisplay;
    }

    public Dimension getPreferredSize()
    {
        // Returns the static dimension, so every instance reports the last size set by any of
        // them.
        return _preferred_width;
    }

    public void setPreferredSize(Dimension dimension)
    {
        if (dimension != null)
            _preferred_width = dimension;
    }

    private static GraphDataModel createLoadingStatusModel()
    {
        // Builds one series of five rows with blank labels: for j below 5/2+1 = 3 the value is
        // 100*(j+1)/5, otherwise 100*(j-1)/5, giving 20, 40, 60, 40, 60.
        GraphDataModel gdm = new DefaultGraphDataModel(null, Integer.valueOf(18), null, null, null);
        int rownum = 5;
        int colnum = 1;
        Object[][] val = new Object[rownum][colnum];

        Object[] col = new Object[rownum];
        String[] row = new String[colnum];
        for (int i = 0; i < colnum; i++)
        {
            row[i] = "";
            for (int j = 0; j < rownum; j++)
            {
                if (j < rownum / 2 + 1)
                    val[j][i] = Double.valueOf((100.0d * ((j + 1d) / rownum)));
                else
                    val[j][i] = Double.valueOf((100.0d * ((j - 1d) / rownum)));
                col[j] = "";
            }
        }
        gdm.addColumnLabels(col);
        gdm.addRowLabels(row);
        gdm.addGraphData(val);
        gdm.setLegendVisible(false);
        return gdm;
    }
}
