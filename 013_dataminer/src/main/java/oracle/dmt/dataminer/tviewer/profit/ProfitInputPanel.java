/*
 * Edits the five profit settings (startup cost, incremental cost, incremental revenue, budget and
 * population) in a dialog of labelled numeric fields. The constructor copies the ProfitTabState
 * values into a ProfitInputState snapshot, builds the components, applies localized text and
 * accessibility data, and then configures each field as a double seeded from the snapshot. When
 * the dialog's work step runs, doWork reads the fields back, checks that each value is present and
 * above zero, and writes it straight into the tab state. The snapshot only supplies starting
 * values and is never written back.
 */
package oracle.dmt.dataminer.tviewer.profit;

import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.share.nls.StringUtils;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;

public class ProfitInputPanel extends DialogDisplayer {

        /**
         * Plain holder of the five settings as doubles. The panel fills it once from
         * ProfitTabState and reads it only while seeding the fields in initializeControls.
         */
        public static class ProfitInputState {
            private double startup_cost;
            private double inc_revenue;
            private double inc_cost;
            private double population;
            private double budget;
            public ProfitInputState(double startup_cost, double inc_revenue,
                                    double inc_cost, double population,
                                    double budget) {
                this.startup_cost = startup_cost;
                this.inc_revenue = inc_revenue;
                this.inc_cost = inc_cost;
                this.population = population;
                this.budget = budget;
            }

            public void setStartup_cost( double startup_cost ) {
                this.startup_cost = startup_cost;
            }

            public double getStartup_cost() {
                return startup_cost;
            }

            public void setInc_revenue( double inc_revenue ) {
                this.inc_revenue = inc_revenue;
            }

            public double getInc_revenue() {
                return inc_revenue;
            }

            public void setInc_cost( double inc_cost ) {
                this.inc_cost = inc_cost;
            }

            public double getInc_cost() {
                return inc_cost;
            }

            public void setPopulation( double population ) {
                this.population = population;
            }

            public double getPopulation() {
                return population;
            }

            public void setBudget( double budget ) {
                this.budget = budget;
            }

            public double getBudget() {
                return budget;
            }
        }

    public ProfitInputPanel(Context context, ProfitTabState state) {
        super( context, null );
        // The tab state is kept for doWork. Its values are copied into a separate
        // ProfitInputState, and the fields are seeded from that copy.
        this.tabState = state;
        this.state =
                new ProfitInputState( state.getStartupCost(), state.getIncRevenue(),
                                      state.getIncCost(), state.getPopulation(),
                                      state.getBudget() );

        // Order matters: initRes and initUI both address the labels and fields, which exist only
        // after initComponents.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Gives each label its localized text, bound to its field through ResourceUtils, plus an
     * accessible name and description. Each field's tooltip is the same valid-range message that
     * validateAndWriteToState throws when that field is rejected.
     */
    @Override
    public void initRes() {
        // Startup Cost
        ResourceUtils.resLabel( jStartupCostLbl, jStartupCostFld, StringUtils.stripMnemonic( TestViewerLrb.get( "STARTUP_COST" ) ) );
        // The accessible name is the label text with its mnemonic marker removed, while the
        // description comes from a separate ADA resource entry.
        jStartupCostLbl.getAccessibleContext().setAccessibleName( StringUtils.stripMnemonic( TestViewerLrb.get( "STARTUP_COST" ) ) );
        jStartupCostLbl.getAccessibleContext().setAccessibleDescription( TestViewerLrb.get( "STARTUP_COST_ADA" ) );
        jStartupCostFld.setToolTipText( TestViewerLrb.get( "STARTUP_COST_VALID_RANGE" ) );

        // Incremental Cost
        ResourceUtils.resLabel( jIncCostLbl, jIncCostFld, StringUtils.stripMnemonic( TestViewerLrb.get( "INCREMENTAL_COST" ) ) );
        jIncCostLbl.getAccessibleContext().setAccessibleName( StringUtils.stripMnemonic( TestViewerLrb.get( "INCREMENTAL_COST" ) ) );
        jIncCostLbl.getAccessibleContext().setAccessibleDescription( TestViewerLrb.get( "INCREMENTAL_COST_ADA" ) );
        jIncCostFld.setToolTipText( TestViewerLrb.get( "INCREMENTAL_COST_VALID_RANGE" ) );

        // Incremental Revenue
        ResourceUtils.resLabel( jIncRevenueLbl, jIncRevenueFld, StringUtils.stripMnemonic( TestViewerLrb.get( "INCREMENTAL_REVENUE" ) ) );
        jIncRevenueLbl.getAccessibleContext().setAccessibleName( StringUtils.stripMnemonic( TestViewerLrb.get( "INCREMENTAL_REVENUE" ) ) );
        jIncRevenueLbl.getAccessibleContext().setAccessibleDescription( TestViewerLrb.get( "INCREMENTAL_REVENUE_ADA" ) );
        jIncRevenueFld.setToolTipText( TestViewerLrb.get( "INCREMENTAL_REVENUE_VALID_RANGE" ) );

        // Budget
        ResourceUtils.resLabel( jBudgetLbl, jBudgetFld, StringUtils.stripMnemonic( TestViewerLrb.get( "BUDGET" ) ) );
        jBudgetLbl.getAccessibleContext().setAccessibleName( StringUtils.stripMnemonic( TestViewerLrb.get( "BUDGET" ) ) );
        jBudgetLbl.getAccessibleContext().setAccessibleDescription( TestViewerLrb.get( "BUDGET_ADA" ) );
        jBudgetFld.setToolTipText( TestViewerLrb.get( "BUDGET_VALID_RANGE" ) );

        // Population
        ResourceUtils.resLabel( jPopulationLbl, jPopulationFld, StringUtils.stripMnemonic( TestViewerLrb.get( "POPULATION" ) ) );
        jPopulationLbl.getAccessibleContext().setAccessibleName( StringUtils.stripMnemonic( TestViewerLrb.get( "POPULATION" ) ) );
        jPopulationLbl.getAccessibleContext().setAccessibleDescription( TestViewerLrb.get( "POPULATION_ADA" ) );
        jPopulationFld.setToolTipText( TestViewerLrb.get( "POPULATION_VALID_RANGE" ) );
    }

    /**
     * These helpers cast to NumberTextField, so each field passed in must be the NumberTextField
     * that initComponents creates, despite its JTextField type; a plain JTextField would fail with
     * ClassCastException.
     */
    private void setNumber( JTextField textField, Number number ) {
        NumberTextField ntf = ( NumberTextField )textField;
        ntf.setNumber( number );
    }

    private void setDataType( JTextField textField, Class clazz ) {
        NumberTextField ntf = ( NumberTextField )textField;
        ntf.setDataType( clazz );
    }

    private void setSigned( JTextField textField, boolean b ) {
        NumberTextField ntf = ( NumberTextField )textField;
        ntf.setSigned( b );
    }

    /**
     * Unlike the other helpers, this one needs no cast, since setLocale is defined on every Swing
     * component.
     */
    private void setLocale( JTextField textField, Locale locale ) {
        textField.setLocale( locale );
    }

    /**
     * Returns the field's number as the NumberTextField reports it; validateAndWriteToState treats
     * a null result as missing input.
     */
    private Number getNumber( JTextField textField ) {
        NumberTextField ntf = ( NumberTextField )textField;
        return ntf.getNumber();
    }

    /**
     * Registers the help topic from getHelpTopic as this panel's help ID, then configures the
     * numeric fields.
     */
    @Override
    public void initUI() {
        HelpUtils.setHelpID( this, getHelpTopic() );
        initializeControls();
    }

    private void enableControls() {

    }

    /**
     * Each field gets the same steps: the Double data type, unsigned input, the panel's locale,
     * and its starting value from the ProfitInputState snapshot, boxed to Double by autoboxing.
     */
    private void initializeControls() {

        // Startup Cost
        setDataType( jStartupCostFld, Double.class );
        setSigned( jStartupCostFld, false );
        // The locale is the one this panel has at the time initUI runs.
        setLocale( jStartupCostFld, getLocale() );
        setNumber( jStartupCostFld, state.getStartup_cost() );

        // Incremental Cost
        setDataType( jIncCostFld, Double.class );
        setSigned( jIncCostFld, false );
        setLocale( jIncCostFld, getLocale() );
        setNumber( jIncCostFld, state.getInc_cost() );

        // Incremental Revenue
        setDataType( jIncRevenueFld, Double.class );
        setSigned( jIncRevenueFld, false );
        setLocale( jIncRevenueFld, getLocale() );
        setNumber( jIncRevenueFld, state.getInc_revenue() );

        // Budget
        setDataType( jBudgetFld, Double.class );
        setSigned( jBudgetFld, false );
        setLocale( jBudgetFld, getLocale() );
        setNumber( jBudgetFld, state.getBudget() );

        // Population
        setDataType( jPopulationFld, Double.class );
        setSigned( jPopulationFld, false );
        setLocale( jPopulationFld, getLocale() );
        setNumber( jPopulationFld, state.getPopulation() );

        enableControls();
    }

    /**
     * Creates each label and its NumberTextField, then lays them out with GroupLayout.
     * Horizontally there is a left-aligned column of labels and, after a related gap, a column of
     * fields that grow from a preferred width of 59 to any width. Vertically there is one
     * baseline-aligned row per label and field pair, at preferred height, with the trailing gap
     * taking up extra height.
     */
    @SuppressWarnings("oracle.jdeveloper.java.insight")
    private void initComponents() {

        jStartupCostLbl = new JLabel();
        jStartupCostFld = new NumberTextField();
        jIncCostLbl = new JLabel();
        jIncCostFld = new NumberTextField();
        jIncRevenueLbl = new JLabel();
        jIncRevenueFld = new NumberTextField();
        jBudgetLbl = new JLabel();
        jBudgetFld = new NumberTextField();
        jPopulationLbl = new JLabel();
        jPopulationFld = new NumberTextField();

        // These are literal label texts; initRes runs afterwards and passes localized text for the
        // same labels to ResourceUtils.
        jStartupCostLbl.setText( "Startup Cost:" );

        jIncCostLbl.setText( "Incremental Revenue:" );

        jIncRevenueLbl.setText( "Incremental Cost:" );

        jBudgetLbl.setText( "Budget:" );

        jPopulationLbl.setText( "Population:" );

        GroupLayout groupLayout = new GroupLayout( this );
        this.setLayout( groupLayout );
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
                .addGroup( groupLayout.createSequentialGroup()
                           .addContainerGap()
                           .addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
                                      .addComponent( jStartupCostLbl )
                                      .addComponent( jBudgetLbl ).addComponent( jPopulationLbl )
                                      .addComponent( jIncRevenueLbl )
                                      .addComponent( jIncCostLbl ) )
                           .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                           .addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
                                      .addComponent( jStartupCostFld,
                                                     GroupLayout.Alignment.TRAILING,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     59, Short.MAX_VALUE )
                                      .addComponent( jIncRevenueFld,
                                                     GroupLayout.Alignment.TRAILING,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     59, Short.MAX_VALUE )
                                      .addComponent( jIncCostFld,
                                                     GroupLayout.Alignment.TRAILING,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     59, Short.MAX_VALUE ).addComponent( jBudgetFld,
                                                                                         GroupLayout.Alignment.TRAILING,
                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                         59, Short.MAX_VALUE ).addComponent( jPopulationFld,
                                                                                                                             GroupLayout.Alignment.TRAILING,
                                                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                                                             59, Short.MAX_VALUE ) )
                           .addContainerGap() ) );
        // Rows stack in the order startup cost, incremental revenue, incremental cost, budget and
        // population, and each label is paired with its own field on a shared baseline.
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
                .addGroup( groupLayout.createSequentialGroup()
                           .addContainerGap()
                           .addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                                      .addComponent( jStartupCostLbl )
                                      .addComponent( jStartupCostFld, GroupLayout.PREFERRED_SIZE,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     GroupLayout.PREFERRED_SIZE ) )
                           .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                           .addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                                      .addComponent( jIncRevenueLbl )
                                      .addComponent( jIncRevenueFld, GroupLayout.PREFERRED_SIZE,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     GroupLayout.PREFERRED_SIZE ) )
                           .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                           .addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                                      .addComponent( jIncCostLbl )
                                      .addComponent( jIncCostFld, GroupLayout.PREFERRED_SIZE,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     GroupLayout.PREFERRED_SIZE ) )
                           .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                           .addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                                      .addComponent( jBudgetLbl )
                                      .addComponent( jBudgetFld, GroupLayout.PREFERRED_SIZE,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     GroupLayout.PREFERRED_SIZE ) )
                           .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                           .addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                                      .addComponent( jPopulationLbl )
                                      .addComponent( jPopulationFld, GroupLayout.PREFERRED_SIZE,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     GroupLayout.PREFERRED_SIZE ) )
                           .addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ) );
    }
    // Variables declaration - do not modify
    private JLabel jStartupCostLbl;
    /**
     * Declared as JTextField but only ever assigned a NumberTextField in initComponents, which the
     * casting helpers rely on.
     */
    private JTextField jStartupCostFld;
    private JLabel jIncCostLbl;
    private JTextField jIncCostFld;
    private JLabel jIncRevenueLbl;
    private JTextField jIncRevenueFld;
    private JLabel jBudgetLbl;
    private JTextField jBudgetFld;
    private JLabel jPopulationLbl;
    private JTextField jPopulationFld;



    /**
     * Checks and stores the fields one at a time: startup cost, incremental cost, incremental
     * revenue, budget, then population. A null number, or one not above zero, throws
     * ValidationException with that field's valid-range message. Each value is written before the
     * next is checked, so a failure leaves earlier ones stored: a budget of 0 throws after startup
     * cost, incremental cost and revenue are already set. The method returns true when all five
     * pass and reports failure only by throwing, never by returning false.
     */
    public boolean validateAndWriteToState( ProfitTabState state ) throws ValidationException  {
        boolean retValue = false;

        Number startupCost = getNumber( jStartupCostFld );
        // A value of zero fails the same way as an empty field, since the check requires strictly
        // more than zero.
        if( null != startupCost && startupCost.doubleValue() > 0 ) {
            state.setStartupCost( startupCost.doubleValue() );
        } else {
            throw new ValidationException( TestViewerLrb.get( "STARTUP_COST_VALID_RANGE" ) );
        }

        Number incCost = getNumber( jIncCostFld );
        if( null != incCost && incCost.doubleValue() > 0 ) {
            state.setIncCost( incCost.doubleValue() );
        } else {
            throw new ValidationException( TestViewerLrb.get( "INCREMENTAL_COST_VALID_RANGE" ) );
        }

        Number incRevenue = getNumber( jIncRevenueFld );
        if( null != incRevenue && incRevenue.doubleValue() > 0 ) {
            state.setIncRevenue( incRevenue.doubleValue() );
        } else {
            throw new ValidationException( TestViewerLrb.get( "INCREMENTAL_REVENUE_VALID_RANGE" ) );
        }

        Number budget = getNumber( jBudgetFld );
        if( null != budget && budget.doubleValue() > 0 ) {
            state.setBudget( budget.doubleValue() );
        } else {
            throw new ValidationException( TestViewerLrb.get( "BUDGET_VALID_RANGE" ) );
        }

        Number population = getNumber( jPopulationFld );
        if( null != population && population.doubleValue() > 0 ) {
            // Population is the last check, so reaching the end means all five settings have been
            // written.
            state.setPopulation( population.doubleValue() );
        } else {
            throw new ValidationException( TestViewerLrb.get( "POPULATION_VALID_RANGE" ) );
        }

        retValue = true;

        return retValue;
    }


    @Override
    protected String getDialogTitle() {
        return TestViewerLrb.get("PROFIT_INPUT_DIALOG"); // NOI18N;
    }

    @Override
    protected String getHelpTopic() {
        // initUI also registers this topic as the panel's help ID.
        return "class_tune_profit_setting"; // NOI18N
    }

    /**
     * Validates against the tab state kept from the constructor and wraps any ValidationException
     * in an unchecked RuntimeException. Invalid input therefore surfaces as a thrown exception
     * rather than a false return, and true is returned only when every field passed.
     */
    @Override
    protected boolean doWork() {
        try {
            validateAndWriteToState( tabState );
        }catch( ValidationException ve ) {
            throw new RuntimeException( ve );
        }
        return true;
    }

    /**
     * Snapshot of the starting values, read only by initializeControls.
     */
    private ProfitInputState state;
    /**
     * The ProfitTabState passed to the constructor. Its values seeded the snapshot, and doWork
     * updates it in place.
     */
    private ProfitTabState tabState;
}
