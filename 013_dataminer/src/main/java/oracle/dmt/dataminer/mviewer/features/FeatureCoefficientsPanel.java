/*
 * Swing panel that shows feature coefficients in two tabs, a tag cloud and a table. It also offers
 * controls for sort type, sort direction, filtered-only display and fetch size, plus a refresh
 * button. The constructor builds the components, then initRes applies localized text and the
 * spinner and combo models. After that, initUI copies the current values from the shared
 * FeatureViewerState into the controls, sets up the table and only then attaches listeners. Each
 * listener writes its control's value back into the state. Reloading is left to whatever listener
 * the caller registers through addRefreshAction. clearTagCloud and drawTagCloud read the state
 * when rendering the cloud.
 */
package oracle.dmt.dataminer.mviewer.features;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DataMinerTagCloud;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortType;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.utils.Formats;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

public class FeatureCoefficientsPanel extends JPanel implements DataminerGUIPanel
{
	/**
	 * Upper end of the bar renderer's scale for the coefficient column.
	 */
	private static final double MAX_HISTOGRAM_VALUE = 1.0;

	/**
	 * Shared with the rest of the viewer: the listeners write settings into it, and the table and
	 * tag cloud read their data and sort settings from it.
	 */
	private FeatureViewerState state;
	private NumberFormat labelNumericalFormat;
	private HistogramBarRenderer barRenderer;

	private ButtonGroup buttonGroup;
	private JPanel cloudPanel;
	private DataMinerTablePanel coefficientsTablePanel;
	private JLabel fetchLabel;
	private JSpinner fetchSpinner;
	private JCheckBox filterCheckBox;
	private JComboBox<String> orderComboBox;
	private JLabel orderLabel;
	private JRadioButton radioButtonAscending;
	private JRadioButton radioButtonDescending;
	private JButton refreshButton;
	private JTabbedPane tabbedPane;
	private DataMinerTagCloud tagCloud;

	public FeatureCoefficientsPanel(
		FeatureViewerState model )
	{
		assert model != null : "State cannot be null";

		state = model;

		labelNumericalFormat = Formats.ModelViewer.getNumeric();

		// The order matters: initRes installs the combo box model that setPreferredConfiguration
		// later indexes into. Selecting index 1 on the still-empty combo would throw
		// IllegalArgumentException.
		initComponents();
		initRes();
		initUI();
	}

	// <editor-fold desc="Component Initialization" defaultstate="collapsed">
	private void initComponents()
	{
		buttonGroup = new ButtonGroup();
		tabbedPane = new JTabbedPane();
		cloudPanel = new JPanel();
		orderLabel = new JLabel();
		orderComboBox = new JComboBox<>();
		radioButtonAscending = new JRadioButton();
		radioButtonDescending = new JRadioButton();
		tagCloud = new DataMinerTagCloud();
		coefficientsTablePanel = new DataMinerTablePanel();
		refreshButton = new JButton();
		fetchSpinner = new JSpinner();
		filterCheckBox = new JCheckBox();
		fetchLabel = new JLabel();

		// initRes runs after this method and resets the label and button texts from resource
		// bundles.
		orderLabel.setText( "Order By:" );

		buttonGroup.add( radioButtonAscending );
		radioButtonAscending.setText( "Ascending" );

		buttonGroup.add( radioButtonDescending );
		// Descending is only the initial choice; setPreferredConfiguration then selects whichever
		// direction the state holds.
		radioButtonDescending.setSelected( true );
		radioButtonDescending.setText( "Descending" );

		// Cloud tab: a row with the order label, combo box and direction buttons on top, and the
		// tag cloud taking the remaining space below.
		GroupLayout cloudPanelLayout = new GroupLayout( cloudPanel );
		cloudPanel.setLayout( cloudPanelLayout );
		cloudPanelLayout.setHorizontalGroup(
			cloudPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
				.addGroup( cloudPanelLayout.createSequentialGroup()
					           .addContainerGap()
					           .addComponent( orderLabel )
					           .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
					           .addComponent( orderComboBox, 0, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
					           .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
					           .addComponent( radioButtonAscending )
					           .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
					           .addComponent( radioButtonDescending )
					           .addContainerGap( 355, Short.MAX_VALUE ) )
				.addComponent( tagCloud, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) );
		cloudPanelLayout.setVerticalGroup(
			cloudPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
				.addGroup( cloudPanelLayout.createSequentialGroup()
					           .addContainerGap()
					           .addGroup( cloudPanelLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
						                      .addComponent( orderLabel )
						                      .addComponent( orderComboBox, GroupLayout.PREFERRED_SIZE,
						                                     GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
						                      .addComponent( radioButtonAscending )
						                      .addComponent( radioButtonDescending ) )
					           .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
					           .addComponent( tagCloud, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE ) ) );

		tabbedPane.addTab( "Tag Cloud", cloudPanel );
		tabbedPane.addTab( "Coefficients", coefficientsTablePanel );

		refreshButton.setText( "Refresh" );

		// initRes later replaces the spinner model with one that also starts at 100.
		fetchSpinner.setValue( 100 );

		filterCheckBox.setSelected( true );
		filterCheckBox.setText( "Show Only Filtered" );
		// Starts checked but disabled; enableTagCloudFilter toggles whether it takes effect, and
		// setPreferredConfiguration overrides the checked state.
		filterCheckBox.setEnabled( false );

		fetchLabel.setText( "Size:" );

		// Outer layout: a toolbar row pushed to the right by a growing leading gap, with the
		// tabbed pane filling the space below.
		GroupLayout layout = new GroupLayout( this );
		this.setLayout( layout );
		layout.setHorizontalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
			                           .addGroup( layout.createSequentialGroup()
				                                      .addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
				                                      .addComponent( filterCheckBox )
				                                      .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
				                                      .addComponent( fetchLabel )
				                                      .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
				                                      .addComponent( fetchSpinner, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE )
				                                      .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
				                                      .addComponent( refreshButton )
				                                      .addContainerGap() )
			                           .addComponent( tabbedPane, GroupLayout.Alignment.TRAILING ) );
		layout.setVerticalGroup(
			layout.createParallelGroup( GroupLayout.Alignment.LEADING )
				.addGroup( GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
					           .addContainerGap()
					           .addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
						                      .addComponent( refreshButton )
						                      .addComponent( fetchSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
						                      .addComponent( filterCheckBox )
						                      .addComponent( fetchLabel ) )
					           .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
					           .addComponent( tabbedPane )
					           .addContainerGap() ) );
	}
	// </editor-fold>

	// RESOURCE INITIALIZER
	// ============================================================================================
	// <editor-fold desc="Initialize Resources" defaultstate="collapsed">
	// ============================================================================================
	@Override
	public void initRes()
	{
		// The refresh button shows only the icon, with empty text.
		ResourceUtils.resButton( refreshButton, "" );
		refreshButton.setIcon( OracleIcons.getIcon( "refresh.png" ) );

		ResourceUtils.resLabel( orderLabel, orderComboBox, ControlsLrb.get( "CONTROLS_SORTING_ORDER_BY" ) );
		ResourceUtils.resButton( radioButtonAscending, ControlsLrb.get( "CONTROLS_SORTING_ASCENDING" ) );
		ResourceUtils.resButton( radioButtonDescending, ControlsLrb.get( "CONTROLS_SORTING_DESCENDING" ) );

		ResourceUtils.resLabel( fetchLabel, fetchSpinner, CoefficientsLrb.get( "FETCH_SIZE" ) );

		fetchLabel.getAccessibleContext().setAccessibleName( CoefficientsLrb.get( "FETCH_SIZE" ) );
		fetchLabel.getAccessibleContext().setAccessibleDescription( CoefficientsLrb.get( "FETCH_SIZE_ADA" ) );
		// The tooltip is the fetch-size description and the allowed range, joined by a newline.
		fetchSpinner.setToolTipText(
			CoefficientsLrb.get( "FETCH_SIZE_ADA" )
			+ "\n" + CoefficientsLrb.get( "FETCH_SIZE_RANGE" ) );

		// The value starts at 100, with a minimum of 1, no practical maximum and a step of 100.
		// The model therefore rejects zero or negative fetch sizes.
		fetchSpinner.setModel( new SpinnerNumberModel( 100, 1, Integer.MAX_VALUE, 100 ) );

		// Index 0 means alphabetical and index 1 means by coefficient; OrderingTypeListener and
		// setPreferredConfiguration both rely on this order.
		DefaultComboBoxModel<String> comboModel = new DefaultComboBoxModel<>();
		comboModel.addElement( ControlsLrb.get( "CONTROLS_SORTING_ALPHABETICAL" ) );
		comboModel.addElement( ControlsLrb.get( "CONTROLS_SORTING_COEFFICIENTS" ) );
		orderComboBox.setModel( comboModel );

		ResourceUtils.resButton( filterCheckBox, CommonLrb.get( "MSG_SHOW_ONLY_FILTERED" ) );
	}
	// </editor-fold>

	// INITIALIZER
	// ============================================================================================
	// <editor-fold desc="Initialize UI" defaultstate="collapsed">
	// ============================================================================================
	@Override
	public void initUI()
	{
		// Listeners are attached last, so pushing the stored settings into the controls does not
		// fire writes back into the state.
		setPreferredConfiguration();
		initializeCoefficientsTable();
		addListeners();
	}

	private void setPreferredConfiguration()
	{
		filterCheckBox.setSelected( state.retrieveFilteredCoefficientsOnly() );
		// Any sort type other than ALPHABETICAL, including null, selects index 1.
		orderComboBox.setSelectedIndex( SortType.ALPHABETICAL.equals( state.getCoefficientSortType() ) ? 0 : 1 );

		// A direction other than DESCENDING, including null, selects ascending.
		if( SortDirection.DESCENDING.equals( state.getCoefficientSortDirection() ) )
			radioButtonDescending.setSelected( true );
		else
			radioButtonAscending.setSelected( true );
	}

	private void initializeCoefficientsTable()
	{
		barRenderer = new HistogramBarRenderer( MAX_HISTOGRAM_VALUE, true, labelNumericalFormat );
		barRenderer.setMaximumValue( MAX_HISTOGRAM_VALUE );

		// column 2 holds the coefficient values
		DataMinerTable table = coefficientsTablePanel.getTable();
		table.setSortColumn( 2, false );
		coefficientsTablePanel.setup( state.getCoefficientTableModel(), "", -1, true );
		// The renderer is attached after setup, which installs the state's coefficient model on
		// the table.
		table.getFullColumnModel().getColumn( 2 )
			.setCellRenderer( barRenderer );
	}

	private void addListeners()
	{
		orderComboBox.addActionListener( new FeatureCoefficientsPanel.OrderingTypeListener() );

		FeatureCoefficientsPanel.SortingDirectionListener directionalListener =
			new FeatureCoefficientsPanel.SortingDirectionListener();
		// One listener serves both buttons because it reads the current selection, not the event
		// source.
		radioButtonAscending.addActionListener( directionalListener );
		radioButtonDescending.addActionListener( directionalListener );

		filterCheckBox.addChangeListener( new FeatureCoefficientsPanel.CoefficientFilterListener() );
		fetchSpinner.addChangeListener( new FeatureCoefficientsPanel.CoefficientFetchSizeListener() );
	}
	// </editor-fold>

	public DataMinerTable getCoefficientsTable()
	{
		return coefficientsTablePanel.getTable();
	}

	/**
	 * drawTagCloud filters only when the box is both checked and enabled, so while it is disabled
	 * the checked state has no effect.
	 */
	public void enableTagCloudFilter(
		boolean isEnabled )
	{
		filterCheckBox.setEnabled( isEnabled );
	}

	public void clearTagCloud()
	{
		// The current sort settings are copied to the cloud before clearing, so the next
		// drawTagCloud uses the latest order.
		tagCloud.setOrderType( state.getCoefficientSortType() );
		tagCloud.setSortDirection( state.getCoefficientSortDirection() );
		tagCloud.clearWords();
	}

	public void drawTagCloud()
	{
		// Draws from the table model's source rows rather than from the rows the table shows.
		tagCloud.redrawCloud( state.getCoefficientTableModel().getSrcData(),
		                      filterCheckBox.isSelected() && filterCheckBox.isEnabled() );
	}

	/**
	 * The panel does not reload anything itself; whatever listener is registered here handles the
	 * refresh.
	 */
	public void addRefreshAction(
		ActionListener aActionListener )
	{
		refreshButton.addActionListener( aActionListener );
	}

	// <editor-fold desc="Listener definitions" defaultstate="collapsed">
	// ============================================================================================
	private class OrderingTypeListener implements ActionListener
	{
		@Override
		public void actionPerformed(
			ActionEvent evt )
		{
			state.setCoefficientSortType( orderComboBox.getSelectedIndex() == 0
				                              ? SortType.ALPHABETICAL
				                              : SortType.NUMERICAL );
		}
	}

	private class SortingDirectionListener implements ActionListener
	{
		@Override
		public void actionPerformed(
			ActionEvent evt )
		{
			// If neither button is selected, the state is left unchanged.
			if( radioButtonAscending.isSelected() )
			{
				state.setCoefficientSortDirection( SortDirection.ASCENDING );
			}
			else if( radioButtonDescending.isSelected() )
			{
				state.setCoefficientSortDirection( SortDirection.DESCENDING );
			}
		}
	}

	private class CoefficientFilterListener implements ChangeListener
	{
		@Override
		public void stateChanged(
			ChangeEvent e )
		{
			// A checkbox ChangeListener also fires on rollover, press and arm changes, so this can
			// store the same value several times.
			state.setCoefficientsFiltered( filterCheckBox.isSelected() );
		}
	}

	private class CoefficientFetchSizeListener implements ChangeListener
	{
		@Override
		public void stateChanged(
			ChangeEvent e )
		{
			// With the SpinnerNumberModel from initRes the value is an Integer; anything else is
			// ignored and the state is left unchanged.
			Object obj = fetchSpinner.getValue();
			if( obj == null || !( obj instanceof Integer ) )
			{
				return;
			}

			state.setCoefficientFetchSize( (Integer)obj );
		}
	}
	// </editor-fold>
}
