/*
 * Shows a node's validation messages in a dialog with a single read-only table column, one row per
 * message. The dialog adapter built by asDialog supplies the title, help topic and button mask,
 * and builds a ValidationErrorsPanel from the node's message list. That panel swaps a placeholder
 * table model for a ValidationsTableModel whose cells hold whole MessageType objects.
 * MessageCellRenderer then turns each message into localized, parameter-filled text and adds a
 * warning icon for incomplete or warning messages.
 */
package oracle.dmt.dataminer.workflow.dialog;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.NodeMessagesLrb;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageType;

public class ShowMessagesDialog implements DialogDisplayable {

    /**
     * Node whose messages are shown; kept so the list is read only when the content is built.
     */
    private Node selectedNode;
    
    
    public ShowMessagesDialog( Node node ) {
        this.selectedNode = node;
    }
    
    public Dialogable asDialog() {

        @SuppressWarnings("oracle.jdeveloper.java.serialization-not-encapsulated")
        DialogableAdapter pt = new DialogableAdapter() {
            
            @Override // Dialogable
            public int getButtonMask() {
                // Fixed mask handed to the dialog framework, which decides which buttons appear.
                return 20;
            }
            
            @Override // Dialogable
            public String getTitle() {
                return WorkflowDialogLrb.get(WorkflowDialogLrb.DIALOG_TITLE); // $NON-NLS-1$ 
            }

            @Override
            public String getHelpTopic() {
                return "showValidationErrors"; //$NON-NLS-1$
            }
            
            @Override
            public JComponent getContent() {
                // Builds a new panel on each call from the node's current message list, reached
                // through getData().getMessages().getMessage().
                return new ValidationErrorsPanel(selectedNode.getData().getMessages().getMessage());
            }
            
        };
        return pt;
    }
    
    class ValidationErrorsPanel extends JPanel {
        /**
         * One localized title, passed to the model as its header keys; the header row itself is
         * removed in initUI.
         */
        private final String[] columns = new String[] 
                { WorkflowDialogLrb.get(WorkflowDialogLrb.MESSAGE_COLUMN_TITLE) }; // $NON-NLS-1$
        private transient List<MessageType> messages;
        private DataMinerTable messageTable;
        private JScrollPane scrollPane;
        

        /**
         * initComponents must run before initUI, because initUI uses the table and scroll pane it
         * creates.
         */
        public ValidationErrorsPanel( List<MessageType> messages ) {
            this.messages = messages;
            initComponents();
            initRes();
            initUI();
        }

        private void initComponents() {
            scrollPane = new JScrollPane();
            messageTable = new DataMinerTable();
            // Placeholder model with four empty rows and a fixed header; initUI replaces it with
            // the real model.
            messageTable.setModel(new DefaultTableModel(
                        new Object[][] { { null }, { null }, { null }, { null } }, 
                        new String[] {
                            "Validation Error"
                        }
                    ) {
                    boolean[] canEdit = new boolean[] { false };

                    public boolean isCellEditable( int rowIndex, 
                                                   int columnIndex ) {
                        // With only one column, canEdit is indexed only at 0, so every cell stays
                        // read-only.
                        return canEdit[columnIndex];
                    }
                }
            );
            messageTable.getTableHeader().setReorderingAllowed(false);
            
            scrollPane.setViewportView(messageTable);

            // The scroll pane fills the panel, starting at 418 by 131 and stretching up to
            // Short.MAX_VALUE in both directions.
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(layout
                                      .createParallelGroup(GroupLayout.Alignment.LEADING)
                                      .addComponent(scrollPane,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    418, Short.MAX_VALUE));
            layout.setVerticalGroup(layout
                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(scrollPane,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  131, Short.MAX_VALUE));
        }

        public void initRes() {
        }

        public void initUI() {
            // set the table model
                ValidationsTableModel model = new ValidationsTableModel(messages, columns);
                // Replaces the placeholder model, so the rows now come from the node's messages.
                messageTable.setModel(model);

        
                // enable sorting and disable the column selector
                messageTable.setSorted(true);
                messageTable.setColumnSelectorAvailable(false);    
            
                // update the selection in the table based on the sort done
                messageTable.setUpdateSelectionOnSort(true);
        
                // remove the column headers because there is only one column and it's messy
                // to have a single column with a label
                scrollPane.setColumnHeader(null);
        
                // The renderer is attached after the model is set, so it goes on the column the
                // new model created.
                TableColumn col0 = messageTable.getColumnModel().getColumn(0);
                col0.setCellRenderer(new MessageCellRenderer());
        
        }
    }
    /**
     * Expects each cell value to be a MessageType, as ValidationsTableModel supplies. It reuses
     * the label that DefaultTableCellRenderer sets up for colours and selection.
     */
    private static class MessageCellRenderer extends DefaultTableCellRenderer {
        public MessageCellRenderer() {
            super();
        }
        @Override
        public Component getTableCellRendererComponent(JTable table, 
                                                       Object value, 
                                                       boolean isSelected, 
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int column) {
            JLabel c = (JLabel) super.getTableCellRendererComponent(table, value,
                                                                    isSelected,
                                                                    hasFocus,
                                                                    row, column);        
            
                // The cast holds because getValueAt returns the whole message object for the only
                // column.
                MessageType message = (MessageType) value;
                String labelText = getLabelText(message);
                Icon cellIcon = getCellIcon(message);
                // The superclass has already set text from the value's toString, which stays if no
                // localized text is found.
                if( labelText != null ) {
                    c.setText(labelText);
                }
                if (cellIcon != null) {
                    c.setIcon(cellIcon);
                } else {
                    // The same label is reused for every row, so the icon must be cleared here or
                    // a warning icon would carry over to later rows.
                    c.setIcon(null);
                }
            return c;
        }
        
        private Icon getCellIcon(MessageType message) {
            ImageIcon icon = null;
            // Only INCOMPLETE and WARNING get the warning icon; other types show no icon. The
            // message type is expected to be non-null.
            if( 
                message.getType().equals(MessageEnumType.INCOMPLETE) ||
                message.getType().equals(MessageEnumType.WARNING) ) {
                    icon = DataMinerIcons.get(Icons.WARNING_STATUS);
            }
            return icon;
        }
        
        private String getLabelText(MessageType message) {
            MessageType.Resource resource  = message.getResource();
            // The resource id is the key into the node message bundle, and that text serves as the
            // MessageFormat pattern.
            String labelText = NodeMessagesLrb.get(resource.getId());
            
            if( resource.getParameters() != null ) {
                List<MessageType.Resource.Parameters.Value> values = resource.getParameters().getValue();
                String[] sValues = new String[values.size()];
                // Parameter values are copied in list order, so the i-th value fills placeholder
                // {i}.
                for( int i=0; i<values.size(); ++i ) {
                    MessageType.Resource.Parameters.Value value = values.get(i);
                    sValues[i] = value.getValue();
                }
                // For example, the pattern "Column {0} in {1}" with values AGE and T1 gives
                // "Column AGE in T1".
                labelText = MessageFormat.format(labelText, sValues);
            }
            return labelText;
        }

    } // private static class MessageCellRenderer
    
    /**
     * Table model with one column whose cells hold the MessageType objects themselves, so the
     * renderer can build both text and icon from them.
     */
    private static class ValidationsTableModel extends ODMrTableModel<MessageType> {
        /**
         * Column indexes
         */
        private static final int MESSAGE = 0;
        
        private ValidationsTableModel( List<MessageType> list, 
                                       String[] headerKeys ) {
            super(headerKeys, list);
        }
        
        public Class<?> getColumnClass( int col ) {
            Class<?> columnClass;
            
            switch (col) {
                case MESSAGE:
                    // Reports MessageType for the message column; any other index falls back to
                    // Object.
                    columnClass = oracle.dmt.dataminer.workflow.xmlschema.MessageType.class;
                    break;
                default:
                    columnClass = Object.class;
                    break;
            }

            return columnClass;
        }

        public Object getValueAt( int row, int col ) {
            // Reads the row from srcData, the row list inherited from ODMrTableModel.
            MessageType message = srcData.get(row);
            Object obj = null;
            
            switch (col) {
                case MESSAGE:
                    obj = message;
                    break;
                default:
                    // Only column 0 exists. With assertions off, any other index returns null.
                    assert false : "Out of bounds column";

            }
            
            return obj;
        }
    } // private static class ValidationsTableModel

}
