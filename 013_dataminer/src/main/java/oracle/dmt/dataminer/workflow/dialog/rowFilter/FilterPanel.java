/*
 * Displays a row filter node's filter expression in a read-only text pane, where the user can
 * replace it through an expression builder dialog, clear it, or search it with a find field. The
 * panel has two modes, chosen by whether a property model is held. With a model, each confirmed
 * add or remove is written straight to the node through the model's setValueAt. Without one, the
 * expression stays in _filter and the dirty flag, and the owner reads them through getFilter and
 * isDirty. updatePI rebinds the panel to a newly selected node and rebuilds the controls.
 */
package oracle.dmt.dataminer.workflow.dialog.rowFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.expressionbuilder.ExpressionBuilderMainPanel;
import oracle.dmt.dataminer.expressionbuilder.Filter2DContext;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.rowFilter.RowFilterNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.rowFilter.RowFilterPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.rowFilter.WorkflowRowFilterNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.RowFilterNode;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.ide.Context;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.TransparentPanel;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.search.TextComponentSearchSupport;

public class FilterPanel extends AbstractPanel<RowFilterNode> {

  /**
   * Null in editor mode; when set, each change made through the buttons is written to the node at
   * once.
   */
  private WorkflowRowFilterNodePropertyProxyModel _propertyModel;
  private RowFilterEditorPanel _parent;

  // filter
  protected String _filter;

  protected JButton _removeBtn;
  protected JButton _addBtn;

  /**
   * Set by add, remove and updateContent when the shown expression changes; cleared only by init,
   * updatePI or setDirty.
   */
  protected boolean _dirty = false;

  protected SearchField _jFilterCtl = new SearchField();

  /**
   * Keeps a second listener off the shared search field when initUI runs again from updatePI.
   */
  private boolean _searchListenerAdded = false;

  protected Component _findPane;

  protected TextComponentSearchSupport _textSearchComponent;

  private ComponentWithTitlebar<JComponent> filterComponentWithTitlebar;

  private TransparentPanel filterTransparentPanel;

  public FilterPanel(Context context, RowFilterNode data) {
    super(context, data);
  }

  /**
   * Inspector-mode constructor: the context and node come from the model's current selection, and
   * both are null when the model is not a row filter proxy model.
   */
  public FilterPanel(PropertyModel model) {
    super(null, null);
    assert (model != null) : "PropertyModel for join node is null.";
    this._context = getContext(model);
    this._data = getTargetNode(model);
    this.addAncestorListener(new PIAncestorListener(this));

    init(_data, model);
  }

  /**
   * Editor-mode constructor; parent must be non-null because init reads its model and, when that
   * model is null, its filter.
   */
  public FilterPanel(Context context, RowFilterNode data, RowFilterEditorPanel parent) {
    super(context, data);
    assert (context != null) : "Context must not be null.";
    assert (data != null) : "Join node must not be null.";
    this._parent = parent;
    init(data, _parent.getModel());
  }

  /**
   * The filter must be loaded before initUI, which copies _filter into the text pane;
   * initComponents must come before initUI, which fills the titled component that initComponents
   * creates.
   */
  private void init(RowFilterNode data, PropertyModel model) {
    this._propertyModel = (WorkflowRowFilterNodePropertyProxyModel)model;
    _dirty = false;

    RowFilterNodeType nodeData = (RowFilterNodeType)data.getData();
    if(_propertyModel != null) {
      this._filter = nodeData.getFilter();
    } else {
      this._filter = _parent.getFilter();
    }

    initComponents();
    initRes();
    initUI();
  }

  /**
   * Wraps the new filter in a ComplexProperty that also carries the node's current filter as old
   * data. The property is keyed by the filter property's index as a string, and this single
   * property goes to the model with a localized change label.
   */
  private void updateNode() {
    RowFilterNode node = getData();
    RowFilterNodeType nodeType = (RowFilterNodeType)node.getData();

    ComplexProperty newValue = new ComplexProperty("rowFilter", _filter);
    newValue.setOldData(nodeType.getFilter());

    List<Property> inspectorData = new ArrayList<Property>();
    inspectorData.add(new Property(String.valueOf(RowFilterNodePropertyModel.ROWFILTER_FILTER.index),
                                   null,
                                   newValue,
                                   null,
                                   null));

    _propertyModel.setValueAt(RowFilterPIPropertyLrb.get("PI_ROW_FILTER_GROUP_SETTING_FILTER_CHANGED"),
                              this.getData(), inspectorData);
  }

  @Override
  public void initRes() {

  }

  @Override
  public void initUI() {
    this._textSearchComponent = new TextComponentSearchSupport(_filterTextArea);

    ControlBar cb = new ControlBar();

    _addBtn = new JButton(InspectorArb.getIcon(24));
    _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
    _removeBtn.setEnabled(false);
    cb.add(_addBtn);
    cb.add(_removeBtn);

    this._findPane = createFindPane();
    cb.add(_findPane);

    // search field inside _findPane
    this._jFilterCtl.setStyle(SearchField.Style.FIND);
    this._jFilterCtl.setPrompt(CoreCommonLrb.get("FIND"));

    if (!_searchListenerAdded) {
      _searchListenerAdded = true;
      // The listener reads the _textSearchComponent field at search time, so after initUI runs
      // again it searches through the newest support object.
      this._jFilterCtl.addSearchListener(new SearchListener() {
          public void searchPerformed(SearchEvent saSearchEvent) {
            SearchEvent.Direction Lsed = saSearchEvent.getDirection();
            String Lst = saSearchEvent.getSearchText();
            _textSearchComponent.search(Lsed, Lst);
          }

          public void searchCategoryChanged(SearchEvent saSearchEvent) {
          }
      });
    }

    // set content
    _filterTextArea.setText(_filter);
    // The text is never typed in directly; it changes only through the add and remove buttons.
    _filterTextArea.setEditable(false);

    JScrollPane scrollPanel = new JScrollPane(_filterTextArea);

    this.filterComponentWithTitlebar.setComponent(scrollPanel);
    this.filterComponentWithTitlebar.setControlBar(cb);
    // The inspector and editor modes use different title resources.
    if(_propertyModel != null) {
      filterComponentWithTitlebar.setLabel(new JLabel(DialogsLrb.get(DialogsLrb.ROWFILTER_FILTER_DEFINITION_PI)));
    } else {
      filterComponentWithTitlebar.setLabel(new JLabel(DialogsLrb.get(DialogsLrb.ROWFILTER_FILTER_DEFINITION)));
    }

    _addBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        processAdd();
      }
    });
    _addBtn.setToolTipText(DialogsLrb.get(DialogsLrb.ROWFILTER_FILTER_EXPRESSION_BUILDER));

    _removeBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        processRemove();
      }
    });
    _removeBtn.setToolTipText(DialogsLrb.get(DialogsLrb.ROWFILTER_FILTER_REMOVE_EXPRESSION));

    // Runs last so the button states reflect the text just set.
    enableControls();
  }

  /**
   * Marks the panel dirty when the pane text differs from _filter, counting null against non-null
   * as a change, then adopts the text. For example, _filter "A > 1" with text "A > 2" sets dirty
   * and stores "A > 2". Once set, the flag stays set here.
   */
  protected void updateContent() {
    String value = this._filterTextArea.getText();
    if (this._filter == null && value != null) {
      this._dirty = true;
    } else if (this._filter != null && value == null) {
      this._dirty = true;
    } else if (this._filter.compareTo(value) != 0) {
      this._dirty = true;
    }

    if (this._dirty)
      this._filter = value;
  }

  private void enableControls() {
    _addBtn.setEnabled(isWritable());
    // Remove needs both a writable node and a non-empty expression; for example, a writable node
    // with empty text leaves only the add button enabled.
    _removeBtn.setEnabled(isWritable() && _filterTextArea.getText() != null && _filterTextArea.getText().length() > 0);
  }

  protected void enableRemove() {
    // Unlike enableControls, this ignores whether the node is writable.
    _removeBtn.setEnabled(_filterTextArea.getText() != null && _filterTextArea.getText().length() > 0);
  }

  protected void processAdd() {
    RowFilterNode node = getData();
    // The builder gets the node's input SQL, its parent node, the node itself and the current
    // filter, so it starts from the existing expression.
    Filter2DContext expContext = new Filter2DContext(node.getInputSQL(false), node.findParentNode(), node, _filter);
    ExpressionBuilderMainPanel expEditor = new ExpressionBuilderMainPanel(getContext(), expContext);

    DialogHelper mainPanel = new DialogHelper(expEditor);

    // Only a confirmed dialog replaces the filter; cancelling leaves _filter and the dirty flag
    // unchanged.
    if(mainPanel.showAsDialog(this)) {
      _filter = expEditor.getExpression();
      _filterTextArea.setText(_filter);
      _dirty = true;
      if(_propertyModel != null) {
        updateNode();
      }
    }

    enableControls();
  }

  private void processRemove() {
    // The filter is cleared to null, and in inspector mode that null is written to the node.
    _filter = null;
    _filterTextArea.setText(_filter);
    _dirty = true;
    if(_propertyModel != null) {
      updateNode();
    }

    enableControls();
  }

  /**
   * Rebinds to the node of the first selected inspector element; a null node leaves the panel
   * unchanged. Otherwise the filter is reloaded from the node and all controls are rebuilt.
   */
  public void updatePI(PropertyModel model) {
    Context context =  ((WorkflowRowFilterNodePropertyProxyModel)model).getSelectionContext();
    RowFilterNode node =
      (RowFilterNode)((WorkflowNodeInspectorElement)context.getSelection()[0].getData()).getNode();
    if(node == null) {
      return;
    }
    this._propertyModel = (WorkflowRowFilterNodePropertyProxyModel)model;
    this._context = context;
    this._data = node;
    this._dirty = false;
    RowFilterNodeType nodeData = (RowFilterNodeType)node.getData();
    this._filter = nodeData.getFilter();
    initUI();
  }

  /**
   * Returns null for a null model or for one that is not a row filter proxy model.
   */
  private Context getContext(PropertyModel model) {
    if(model == null) {
      return null;
    }
    if(!(model instanceof WorkflowRowFilterNodePropertyProxyModel)) {
      return null;
    }
    WorkflowRowFilterNodePropertyProxyModel rowFilterModel = (WorkflowRowFilterNodePropertyProxyModel)model;
    return rowFilterModel.getSelectionContext();

  }

  /**
   * Returns the first selected inspector element's node only when its data is a RowFilterNodeType,
   * and null otherwise, as it does for a missing or foreign model.
   */
  private RowFilterNode getTargetNode(PropertyModel model) {
    if(model == null) {
      return null;
    }
    if(!(model instanceof WorkflowRowFilterNodePropertyProxyModel)) {
      return null;
    }
    WorkflowRowFilterNodePropertyProxyModel rowFilterModel = (WorkflowRowFilterNodePropertyProxyModel)model;
    Context context = rowFilterModel.getSelectionContext();
    WorkflowNodeInspectorElement inspectorData = (WorkflowNodeInspectorElement)context.getSelection()[0].getData();
    Object data = inspectorData.getNode().getData();
    if(!(data instanceof RowFilterNodeType)) {
      return null;
    }
    return (RowFilterNode)inspectorData.getNode();

  }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // The inner panel holds the titled component at a preferred 530 by 178 and lets it
        // stretch. The outer layout wraps the inner panel in container gaps within a 550 by 200
        // base.
        filterTransparentPanel = new TransparentPanel();
        filterComponentWithTitlebar = new ComponentWithTitlebar();

        filterTransparentPanel.setName("filterTransparentPanel"); // NOI18N

        filterComponentWithTitlebar.setName("filterComponentWithTitlebar"); // NOI18N

        GroupLayout filterTransparentPanelLayout = new GroupLayout(filterTransparentPanel);
        filterTransparentPanel.setLayout(filterTransparentPanelLayout);
        filterTransparentPanelLayout.setHorizontalGroup(
            filterTransparentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(filterComponentWithTitlebar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
        );
        filterTransparentPanelLayout.setVerticalGroup(
            filterTransparentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(filterComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 550, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(filterTransparentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 200, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(filterTransparentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );
    }

   /**
    * Initialized with the other fields before any constructor body runs, so init can fill it.
    */
   protected JTextPane _filterTextArea = new JTextPane();

  public boolean isDirty() {
    return this._dirty;
  }

  public void setDirty(boolean dirty) {
    this._dirty = dirty;
  }

  public String getFilter() {
    return this._filter;
  }

  /**
   * Rebuilds the titled component and both layouts; initUI must run afterwards to fill them.
   */
  protected void loadComponents() {
    initComponents();
  }

  /**
   * Fixes the find box width at 150 for preferred and maximum and 100 for minimum, keeping the
   * search field's natural height. For example, a 40 by 24 natural size becomes 150 by 24 and
   * shrinks no lower than 100 by 24.
   */
  protected Component createFindPane() {
    JComponent scPaneRef = new Box(BoxLayout.LINE_AXIS);
    scPaneRef.setName("Find");
    scPaneRef.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
    scPaneRef.add(_jFilterCtl);
    Dimension prefSize = scPaneRef.getPreferredSize();
    Dimension prefSizeScaled = derive(prefSize, 150);
    Dimension minSize = derive(prefSize, 100);
    scPaneRef.setPreferredSize(prefSizeScaled);
    scPaneRef.setMaximumSize(prefSizeScaled);
    scPaneRef.setMinimumSize(minSize);
    return scPaneRef;
  }

  /**
   * Only the width changes; the height is taken from the given size.
   */
  private Dimension derive(Dimension sizeRef, int widthInt) {
    return new Dimension(widthInt, sizeRef.height);
  }

  /**
   * Replaces the title label set by initUI.
   */
  protected void setTitle(String pTitle) {
    this.filterComponentWithTitlebar.setLabel(new JLabel(pTitle));
  }
}
