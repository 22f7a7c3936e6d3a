package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.Component;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.bali.ewt.validate.ValidationMessage;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.wizard.WizardModel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElements;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;

/**
 * Aggregation wizard model class. 
 * Holding the selected fields in the different pages (columns, functions and group)
 * and constructing the sequences. 
 */
public class AggregationWizardModel
  extends WizardModel
{
  /**
   * Volatile so a write from one thread is seen by reads on another.
   */
  private volatile boolean _wizardIsCancelled;
  private Context _context;
  private Component _parent;
  private AbstractDataNode _parentNode;
  private AggregationNodeType _nodedata;
  private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
  
  private List<String> selectedNumericFunctions;
  private List<String> selectedCharFunctions;
  private List<AttributeType> selectedAttrs;
  private GroupingElementType subGroupBy;
  
  public AggregationWizardModel(Component parent, Context ctx, AggregationNodeType data, AbstractDataNode pNode)
  {
    _context = ctx;
    _parent = parent;
    _nodedata = data;
    _parentNode = pNode;
    //initialize an empty group by
    subGroupBy = new GroupingElementType();
    subGroupBy.setAttributes(new Attributes());
  }

  /**
   * A method changing the wizard cancelled state of this model. A wizard is
   * considered cancelled when an user chooses to cancel it during its run by
   * pressing on the `Cancel'button on the provided wizard interface.
   *
   * @param cancelled the new state of the current wizard - true for cancelled,
   * false - otherwise
   */
  public void setWizardCancelled(boolean cancelled)
  {
    boolean old = this._wizardIsCancelled;
    this._wizardIsCancelled = cancelled;
    // PropertyChangeSupport sends no event when old and new are equal, so setting the same state
    // twice notifies no one.
    this._changeSupport.firePropertyChange("wizardCancelled", old, cancelled);
  }

  public void close()
  {        
  }

  /**
   * Get the context of this wizard's model.
   *
   * @return context of this wizard.
   */
  public Context getContext()
  {
    return this._context;
  }

  /**
   * Get the node object of the wizard.
   * @return  aggregation node that is being persisted.
   */
  public AggregationNodeType getNodeData()
  {
    return _nodedata;
  }

  public Component getParent()
  {
    return _parent;
  }
  
  public void validateSelectedAttributes(Vector<ValidationMessage> results)
  {
  }
  
  /*
   * The following methods were used for the wizard model
   */  
  
  public void setSelectedNumericFunctions(List<String> numericFunctions)
  {
    // Stored by reference. Later changes to the caller's list show up here.
    this.selectedNumericFunctions = numericFunctions;    
  }
  
  public List<String> getSelectedNumericFunctions()
  {
    return this.selectedNumericFunctions;
  }
  
  public void setSelectedCharFunctions(List<String> charFunctions)
  {
    this.selectedCharFunctions = charFunctions;
  }
  
  public List<String> getSelectedCharFunctions()
  {
    return this.selectedCharFunctions;
  }
  
  public void setSelectedAttrs(List<AttributeType> attrs) 
  {
    this.selectedAttrs = attrs;
  }
  
  public List<AttributeType> getSelectedAttrs()
  {
    return this.selectedAttrs;
  }

  public void setSubGroupBy(GroupingElementType subGB)
  {
    // Only elements built after this call get the new grouping.
    this.subGroupBy = subGB;
  }
  
  public GroupingElementType getSubGroupBy()
  {
    return this.subGroupBy;    
  }
  
  /**
   * Returns the list of aggregation elements which has been created according to the
   * functions dialog specifications. 
   * It contains only newly created aggregation elements. 
   */
  public List<AggregationElementType> getNewAggregationElements()
  {
    List<AggregationElementType> ret = new ArrayList<AggregationElementType>();
    
    // Character elements are added before numeric ones. Unique output names are checked against
    // what ret already holds, so this order can change the generated names.
    addAggregationElements(ret, selectedCharFunctions, "VARCHAR2");
    addAggregationElements(ret, selectedNumericFunctions, "NUMBER");
    return ret;    
  }
  
  /**
   * Returns the list of aggregation elements which has been created from existing
   * aggregation elements in the original node, appending the newly created ones
   * according to the functions dialog specifications
   */
  public List<AggregationElementType> getAggregationElements()
  {
    // Assumes _nodedata is non-null.
    AggregationElements elements = _nodedata.getAggregationElements();
    
    List<AggregationElementType> ret = null;
    ArrayList<AggregationElementType> ret2 = new ArrayList<AggregationElementType>();
    if (null != elements)
    {
      List<AggregationElementType> existing = elements.getAggregationElement();
      if (null != existing && !existing.isEmpty())
      {
        // Existing elements go in first, so new output names are made unique against them too.
        AttributeTypeHelper.copyAttributes(ret2, existing);
      }
    }
    
    addAggregationElements(ret2, selectedCharFunctions, "VARCHAR2");
    addAggregationElements(ret2, selectedNumericFunctions, "NUMBER");
    
    return ret2;
  }
  
  private void addAggregationElements(List<AggregationElementType> ret, List<String> functions, String attrDataType)
  {
    /*
     * handling each column for each function
     */
    if ( functions != null && !functions.isEmpty())
      for (String func : functions)
        for (AttributeType attr : selectedAttrs)
        {
          // Only attributes whose data type is exactly attrDataType get this function. For
          // example, 2 functions and 3 matching attributes give 6 elements.
          if ( !attr.getDataType().equals(attrDataType) )
            continue;
          
          String colName = attr.getName();                

          /*
           * create a unique output name for the function applied to the column
           */
          String outName = AttributeTypeHelper.createUniqueAggregationOutputName(getContext(), colName,
                  DatabaseMetadataUtils.AggregateFunctions.toAggregateName(func), ret);
          
          AggregationElementType aele = new AggregationElementType();
          ret.add(aele);
          
          //define the source for the aggregation element
          GroupingElementType src = new GroupingElementType();
          Attributes srcAttrs = new Attributes();
          // The source refers to the same AttributeType object as selectedAttrs.
          srcAttrs.getAttribute().add(attr);
          src.setAttributes(srcAttrs);
          aele.setSource(src);
          
          aele.setAggregationFunction(func);                    
          //again update the new group by
          aele.setSubGroupBy(subGroupBy);
          
          //set output column (used in tables only)
          AttributeTypeHelper.setOutputAttributeType(_context, outName, aele);
        }
  }
}
