package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.wizard.WizardModel;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;

/** 
 * Model for the Build Text Transform wizard. 
 */ 
public class TransformWizardModel extends WizardModel
{
  /**
   * Constructor
   * 
   * @param parent        Build Text panel, parent of this dialog.
   * @param propertyModel PropertyModel of the node being transformed.
   * @param context       Context.
   * @param node          Build Text node.
   * @param textNodeType  Build Text node's type.
   * @param selectedAttributes List of selected attributes.   
   */
  public TransformWizardModel(BuildTextPanel parent, PropertyModel propertyModel,
                              Context context , BuildTextNode node, TextNodeType textNodeType, List<TransformationSourceAttribute> selectedAttributes)
  {
    _context = context;
    _propertyModel = (WorkflowBuildTextNodePropertyProxyModel) propertyModel;
    _parent = parent;
    _node = node;
    _textNodeType = textNodeType;
    // The wizard edits the object returned by copyMetadataObject. updateNode later installs that
    // object as the node's transformed attributes, and the old value becomes the undo data.
    _transformedAttributes = (TransformedAttributesType)MetaDataHelper.copyMetadataObject((_textNodeType.getTransformedAttributes()));
    
    // A fresh container is used so that stoplists added during the wizard do not appear in the
    // node's own container before updateNode.
    _stoplists = new TextNodeType.Stoplists();
    
    for(StoplistType stoplist: (List<StoplistType>) (List) _textNodeType.getStoplists().getStoplist()){
      _stoplists.getStoplist().add((StoplistType)MetaDataHelper.copyMetadataObject(stoplist));
    }
    
    _selectedAttributes = selectedAttributes;  
    
    // The mode is decided by the first selection only: an output attribute means editing existing
    // transformed columns, and anything else means a new transform. An empty list throws
    // IndexOutOfBoundsException.
    if (selectedAttributes.get(0) instanceof TextTransformationOutputAttributeType)
    {
      _isEdit = true;
      _editedAttributes = new ArrayList<TransformationSourceAttribute>(); 
      for (TransformationSourceAttribute selAttr : selectedAttributes)
      {
        // Every map entry whose key name equals a selected name is collected, so duplicate names
        // add the same number of entries.
        for (MapTextTransformedSourceType tmp : (List<MapTextTransformedSourceType>) (List) _transformedAttributes.getMapTextTransformedSource())
        {
          if (tmp.getKey().getName().equals(selAttr.getName()))
            _editedAttributes.add(tmp.getKey());    
        }
      }
    }
    else
    {
      _isEdit = false;
      // In this mode _editedAttributes stays null. In edit mode _mapTextTransformedSources stays
      // null instead, and callers of the getters must expect that.
      _mapTextTransformedSources = new ArrayList<MapTextTransformedSourceType>();
    }
  }

  /** 
   * Returns Context.
   * 
   * @return Context.
   * 
   * @see oracle.dmt.dataminer.wizard.WizardModel#getContext()
   */
  public Context getContext() 
  { 
    return _context; 
  }

  /** 
   * Returns the parent.
   * 
   * @return the parent
   */
  public JPanel getParent() 
  { 
    return _parent; 
  }

  /**
   * Generate output names for all TransformationOutputAttributes and place them in
   * the model.
   * @param tokenOrTheme: whether the transformation is token or theme based
   */
  public void generateOutputNames(String tokenOrTheme)
  {
    String transType;
    // Any value other than the token label, including the theme label, produces theme names. A
    // null argument throws NullPointerException.
    if ( tokenOrTheme.equals(TRANSFORM_TOKEN) )
    {
      transType = TRANSFORM_OUTPUT_TOKEN;
    }
    else 
    {
      transType = TRANSFORM_OUTPUT_THEME;
    }
    
    BuildTextNodeType nodeData = (BuildTextNodeType)(Object)_node.getData();
    BuildTextNode.UniqueNameGenerator nameGenerator = new BuildTextNode.UniqueNameGenerator(this.getContext(), 
                                                                                            nodeData.getTransformationSourceAttributes().getTransformationSourceAttributeType(), 
                                                                                            _transformedAttributes.getMapTextTransformedSource());
    // In edit mode the generated name goes only into the alias; updateNode later moves it into the
    // name.
    if (_isEdit)
    {
      for (TransformationSourceAttribute allocName : _editedAttributes)
      {
        TextTransformationOutputAttributeType finalATransOutputAttribute = 
          (TextTransformationOutputAttributeType)allocName;
        String outputName = nameGenerator.generateUniqueName(finalATransOutputAttribute.getSource(), transType);
        finalATransOutputAttribute.setAlias(outputName);
      }
    }
    else
    {
      nameGenerator.addNames(_mapTextTransformedSources);
      for (MapTextTransformedSourceType allocName : _mapTextTransformedSources)
      {      
        // The source column name and the type suffix are passed to the generator, for example
        // "TOK" for token transforms.
        String outputName = nameGenerator.generateUniqueName(allocName.getKey().getSource(), transType);
        allocName.getKey().setName(outputName);
      }
    }
  }
  
  /**
   * Returns the list of identified attributes to be edited. 
   * 
   * @return the attributes being edited
   */
  public List<TransformationSourceAttribute> getEditAttributes()
  {
    return _editedAttributes;
  }

  /**
   * List of new attributes associated with the key
   * @return the new attributes
   */
  public List<MapTextTransformedSourceType> getNewAttributes()
  {
    return _mapTextTransformedSources;
  }
  
  /**
   * Adds the default stoplist to the list of stoplists, but only if there is not already
   * an existing one for that language
   * @param stoplist - stoplist to possibly add to the list
   */
  public void addDefaultStoplist(StoplistType stoplist)
  {
    // If it's not availabe in the model then we have to add it
    final StoplistType.StopTokens.Token token = (StoplistType.StopTokens.Token) stoplist.getStopTokens().getToken().get(0);
    // The check is made against the node, not against stoplists already added in this wizard, so
    // repeated calls can add duplicates.
    StoplistType existingStoplist = _node.findDefaultStoplist(token.getLanguage());

    if ( existingStoplist == null )
    {
      _stoplists.getStoplist().add(stoplist);
    }
  }

  /**
   * Adds the stoplist to the list of stoplists, but only if there is not already
   * an existing one with that name
   * @param stoplist - stoplist to possibly add to the list
   */
  public void addStoplist(StoplistType stoplist)
  {
    // Like addDefaultStoplist, this checks the node only, not the stoplists already added here.
    StoplistType existingStoplist = _node.findStoplistWithName(stoplist.getName());

    if ( existingStoplist == null )
    {
      _stoplists.getStoplist().add(stoplist);
    }
  }
  
  /**
   * Sets whether the user has cancelled the wizard and fires a change event.
   * @param wizardCancelled
   */
  public void setWizardCancelled(boolean wizardCancelled)
  {
    boolean oldCancelled = _wizardIsCancelled;
    _wizardIsCancelled = wizardCancelled;
    // PropertyChangeSupport fires no event when the old and new values are equal.
    _changeSupport.firePropertyChange("wizardCancelled", oldCancelled, _wizardIsCancelled);
  }
  
  /**
   * Writes the wizard state to the node. With a property model, all changes go through one
   * setValueAt call that records old values. Without one, the changes are written straight into
   * _textNodeType.
   */
  public void updateNode()
  {

    final BuildTextNode node = _node;
    final BuildTextNodeType nodeData = (BuildTextNodeType)(Object)node.getData();
        
    if (!_isEdit)
    {
      // New entries must be in the copy before it is wrapped in the editColumns property or
      // assigned to the node below.
      _transformedAttributes.getMapTextTransformedSource().addAll(_mapTextTransformedSources);
    }

    if (_isEdit)
    {
    // Each alias set by generateOutputNames becomes the name and is then cleared. If
    // generateOutputNames was not run first, the name is set to whatever alias is present,
    // possibly null.
    for (TransformationSourceAttribute attr : _editedAttributes)
      {
        //set the new name
        attr.setName(attr.getAlias());
        //and remove the alias
        attr.setAlias(null);
      }
    }
    
    if (_propertyModel != null)
    {
      // apply undo etc.
      // collecting all properties of the node        
      final List<Property> allProperties = new ArrayList<Property>();

      {
        ComplexProperty prop = new ComplexProperty("editStoplists", _stoplists);
        prop.setOldData(nodeData.getStoplists());
        // The property key is the index as a string. The old data is the node's current value,
        // kept so the change can be undone.
        final Property property = new Property(String.valueOf(BuildTextNodePropertyModel.EDIT_STOPLISTS.index), null, prop, null, null);
        allProperties.add(property);      
      }
      {
        ComplexProperty prop = new ComplexProperty("editColumns", _transformedAttributes);
        prop.setOldData(nodeData.getTransformedAttributes());
        final Property property = new Property(String.valueOf(BuildTextNodePropertyModel.EDIT_COLUMNS.index), null, prop, null, null);
        allProperties.add(property);     
      }

      // Only a new transform changes output flags. Every source column referenced by any map
      // entry, old or new, is recorded with its previous flag and set to false.
      if (!_isEdit) {
            
      Map<String, Boolean> oldOutputState = new HashMap<String, Boolean>();
      Map<String, Boolean> newOutputState = new HashMap<String, Boolean>();
        TransformedAttributesType ta = _transformedAttributes;
        if (ta != null)
        {
          List<MapTextTransformedSourceType> mapList = (List<MapTextTransformedSourceType>) (List) ta.getMapTextTransformedSource();
          if (mapList != null && !mapList.isEmpty())
          {
            for (MapTextTransformedSourceType entry : mapList)
      {
        final String sourceAttrName = entry.getKey().getSource();
        for (TransformationSourceAttribute attr : 
                 (List<TransformationSourceAttribute>) (List) nodeData.getTransformationSourceAttributes().getTransformationSourceAttributeType())  
        {
          if (sourceAttrName.compareTo(attr.getName()) == 0)
          {
            oldOutputState.put(attr.getName(), attr.isIsOutput());
            newOutputState.put(attr.getName(), false);
            // Only the first source attribute with a matching name is considered.
            break;
          }
        }        
      }
    }
        }      
      
        {
          ComplexProperty prop = new ComplexProperty("outputState", newOutputState);
          prop.setOldData(oldOutputState);
          final Property property = new Property(String.valueOf(BuildTextNodePropertyModel.OUTPUT_STATE.index), null, prop, null, null);
          allProperties.add(property);     
        }
      }
  
      // The stoplist, column and output-state changes are applied together in this single call.
      _propertyModel.setValueAt(BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT"), node, allProperties);
    }
    else 
    {
      _textNodeType.setStoplists(_stoplists);
      
      // Clear references to stoplists that are not defined for the node. 
      Map<Object, Boolean> uniqueStoplists = new HashMap<Object, Boolean>();
      // Collects the IDs of the stoplists the node will have, so token references to any other
      // stoplist are cleared below.
      for (StoplistType stoplist : (List<StoplistType>) (List) _stoplists.getStoplist())
      {
        uniqueStoplists.put(stoplist.getId(), Boolean.TRUE);
      }
     TransformedAttributesType ta = _transformedAttributes;
        if (ta != null)
        {
          List<MapTextTransformedSourceType> mapList = (List<MapTextTransformedSourceType>) (List) ta.getMapTextTransformedSource();
          if (mapList != null && !mapList.isEmpty())
          {
            for (MapTextTransformedSourceType entry : mapList)
          {
            // The token element is used when present, otherwise the theme element; an entry with
            // neither throws NullPointerException.
            TransformationTokenType transToken = entry.getKey().getTransformationElement().getToken();
            if (transToken == null)
            {
              transToken = entry.getKey().getTransformationElement().getTheme();
            }
        if (transToken.getToken().getStoplistId() != null)
        {                  
          if (!uniqueStoplists.containsKey(transToken.getToken().getStoplistId()))
              {
                transToken.getToken().setStoplistId(null);          
        }
      }
    }
        }
        }

      // On this path every source attribute with a matching name is marked non-output, not just
      // the first.
      _textNodeType.setTransformedAttributes(_transformedAttributes);
      if (_transformedAttributes != null)
      {
        List<MapTextTransformedSourceType> mapList = (List<MapTextTransformedSourceType>) (List) _transformedAttributes.getMapTextTransformedSource();
        if (mapList != null && !mapList.isEmpty())
        {
          for (MapTextTransformedSourceType tmp : mapList)
      {
        final String sourceAttrName = tmp.getKey().getSource();
        for (TransformationSourceAttribute attr : 
                 (List<TransformationSourceAttribute>) (List) _textNodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType())
        {
          if (sourceAttrName.compareTo(attr.getName()) == 0)
          {
            attr.setIsOutput(false);
          }
        }
      }    
    }
  }
}
}

  /**
   * @return the _propertyModel
   */
  public WorkflowBuildTextNodePropertyProxyModel getPropertyModel()
  {
    return _propertyModel;
  }

  /**
   * @return the _node
   */
  public BuildTextNode getNode()
  {
    return _node;
  }

  /**
   * @return the _isEdit
   */
  public boolean isEdit()
  {
    return _isEdit;
  }

  /**
   * @return the _transformedAttributes
   */
  public TransformedAttributesType getTransformedAttributes()
  {
    return _transformedAttributes;
  }

  /**
   * @return the _selectedAttributes
   */
  public List<TransformationSourceAttribute> getSelectedAttributes()
  {
    return _selectedAttributes;
  }

  /**
   * @return the _stoplists
   */
  public TextNodeType.Stoplists getStoplists()
  {
    return _stoplists;
  }
  
  private volatile boolean _wizardIsCancelled;

  private WorkflowBuildTextNodePropertyProxyModel _propertyModel;
  private TextNodeType                  _textNodeType;
    
  private TextNodeType.Stoplists             _stoplists;             // user selected stoplists

  /* This will be passed back to the calling panel 
   * In the case of a transform the mapTextTransformedSources will be used
   * In the case of edit columns the editAttributes will be used
   */
  private TransformedAttributesType _transformedAttributes;
  private List<TransformationSourceAttribute>     _selectedAttributes;

  private List<TransformationSourceAttribute>      _editedAttributes;

  // New Attributes 
  private List<MapTextTransformedSourceType> _mapTextTransformedSources;
 
  private Context                    _context;
  private BuildTextPanel                   _parent = null;

  private BuildTextNode                  _node = null;
  private boolean _isEdit;

  /** 
   * Support for change events. 
   */
  private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
  
  /**
   * These labels are resolved once, when the class loads, and are compared against the argument of
   * generateOutputNames.
   */
  private static String TRANSFORM_TOKEN = DialogsLrb.get("BUILDTEXT_TRANSFORM_TYPE_TOKEN");
  private static String TRANSFORM_THEME = DialogsLrb.get("BUILDTEXT_TRANSFORM_TYPE_THEME");
  
  private static String TRANSFORM_OUTPUT_TOKEN = "TOK";
  private static String TRANSFORM_OUTPUT_THEME = "THM";
}
