/*
 * Adapts a GenericTable to the validation framework: getData gives validators the table's model,
 * and NullValidationPainter replaces the default painter. getGenericTable casts the wrapped
 * component back to the constructor's table.
 */
package oracle.dmt.dataminer.controls;

import oracle.bali.ewt.validate.AbstractValidationComponent;
import oracle.bali.ewt.validate.NullValidationPainter;
import oracle.javatools.ui.table.GenericTable;

public class GenericTableValidationComponent extends AbstractValidationComponent
  {
    public GenericTableValidationComponent(GenericTable table)
      {
        super(table);

        this.setValidationPainter(NullValidationPainter.getValidationPainter());
      }

    public Object getData()
      {
        return getGenericTable().getModel();
      }

    public GenericTable getGenericTable()
      {
        return (GenericTable) super.getComponent();
      }
  }
