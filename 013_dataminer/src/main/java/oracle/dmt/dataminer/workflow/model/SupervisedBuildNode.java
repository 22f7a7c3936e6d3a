/*
 * Base for build nodes that train models against a target attribute, keeping the target and a test
 * data source in the node's SuperviseBuildNodeType data. New instances start in split mode, and a
 * second incoming connection turns that into a separate test data source: both links are
 * relabelled as build and test data, and a finished node is reset to ready. Changes made in
 * reaction to connections, refactoring and readiness go through the undo filter's prepareUndo
 * rather than direct setters. Validation checks the build attributes, the target and, when a test
 * source is recorded, the test node's attributes. Code generation fills the target name and
 * subclass-supplied build/test data code into the inherited template.
 */
package oracle.dmt.dataminer.workflow.model;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildDataSource;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestDataSource;
import oracle.ide.Context;
import oracle.javatools.util.Version;

public abstract class SupervisedBuildNode extends AbstractBuildNode {
  public SupervisedBuildNode(String name, NodeType type, Context context) {
    super(name, type, context);
  }

  @Override
  public String getDefaultName() {
    return WorkflowEditorLrb.get("DEFAULT_CLASS_BUILD_NODE_NAME");
  }

  @Override
  public void setProperty(String propertyName, Object newValue) {
    SuperviseBuildNodeType data = (SuperviseBuildNodeType)getData();
    if (propertyName.equals("targetAttribute")) {
      data.setTargetAttribute((AttributeType)newValue);
      return;
    } else if (propertyName.equals("targetAttributeInvalid")) {
      AttributeType targetAttribute = data.getTargetAttribute();
      if (targetAttribute != null) {
        targetAttribute.setStatus((AttributeStatus)newValue);
      }
      return;
    } else if (propertyName.equals("testData")) {
      data.setTestDataSource((TestDataSource)newValue);
      return;
    } else if (propertyName.equals("resultStatus")) {
      setResultStatus(newValue);
    } else {
      super.setProperty(propertyName, newValue);
    }
  }

  @Override
  protected void initNewInstance(Context context) {
    super.initNewInstance(context);
    SuperviseBuildNodeType data = (SuperviseBuildNodeType)getData();
    // A new node starts in split mode, with no separate test source recorded.
    TestDataSource testDataContainer = new TestDataSource();
    TestDataSource.SplitData splitData = new TestDataSource.SplitData();

    // by default use 40%
    splitData.setTestPercent(40.0);
    testDataContainer.setSplitData(splitData);
    data.setTestDataSource(testDataContainer);
  }

  @Override
  public boolean isAllowedConnectionFrom(Node from) {
    boolean allowed = super.isAllowedConnectionFrom(from);
    if (allowed) {
      SuperviseBuildNodeType data = (SuperviseBuildNodeType)getData();
      TestDataSource testDataContainer = data.getTestDataSource();
      BuildDataSource dataSource = data.getBuildDataSource();

      // Once a separate test source is recorded and a build source exists, both input slots are
      // taken, so any further connection is refused. getTestDataSource must be non-null here;
      // initNewInstance sets one for new nodes.
      if ((testDataContainer.getTestData() != null) && (dataSource != null)) {
        allowed = false;
      }
    }
    return allowed;
  }

  @Override
  public void handleNewConnectionFrom(Node connectFrom) {
    super.handleNewConnectionFrom(connectFrom);
    SuperviseBuildNodeType data = (SuperviseBuildNodeType)getData();
    TestDataSource.TestData testSource = data.getTestDataSource().getTestData();
    List<GeneralLink> links = getModel().findLinksToNode(this);

    // Only the connection that brings the count to two becomes the test source, and an already
    // recorded test source blocks the change. For example, if links arrive from A and then B, on B
    // links.size() is 2 and B's metadata id is stored as the test source id, while A stays build
    // data.
    if ((testSource == null) && (links.size() == 2)) {
      // There are two connections to build node... must be testData
      TestDataSource testDataContainer = new TestDataSource();
      TestDataSource.TestData virtualLink = new TestDataSource.TestData();
      virtualLink.setSourceId(connectFrom.getMetadataId());
      testDataContainer.setTestData(virtualLink);
      // The split data is cleared because a separate test source takes the place of the percentage
      // split.
      testDataContainer.setSplitData(null);
      // The new container is applied as the testOptionsChanged property through the undo filter,
      // not set on the data directly.
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)this.getUndoFilter();
      undoFilter.prepareUndo(this, getContext(), 
                             "testOptionsChanged", testDataContainer);

      Iterator<GeneralLink> linkIter = links.iterator();
      GeneralLink link;
      while (linkIter.hasNext()) {
        link = linkIter.next();
        // Each link is labelled by comparing its source node's metadata id with the id just
        // recorded, so the new link gets the test label and the other link the build label.
        if (((AbstractNode)link.getFrom()).getMetadataId().equals(virtualLink.getSourceId())) {
          undoFilter.prepareUndo(link, getContext(), "label", WorkflowEditorLrb.get("TEST_DATA_LINK_LABEL"));
        } else {
          undoFilter.prepareUndo(link, getContext(), "label", WorkflowEditorLrb.get("BUILD_DATA_LINK_LABEL"));
        }
      }

      // Only COMPLETE or WARNING nodes are reset to ready; nodes in any other state keep their
      // status.
      if (NodeStatusType.COMPLETE.equals(data.getStatus()) ||
          NodeStatusType.WARNING.equals(data.getStatus())) {
        setNodeReady(); // Set the node to ready -> we will change the Model!
      }
    }
  }

  @Override
  public void handleRemoveConnectionFrom(Node connectFrom) {
    super.handleRemoveConnectionFrom(connectFrom);
    SuperviseBuildNodeType data = (SuperviseBuildNodeType)getData();
    TestDataSource testDataContainer = data.getTestDataSource();
    TestDataSource.TestData testSource = testDataContainer.getTestData();
    // Whenever a test source is recorded, removing any incoming connection drops it through
    // handleRemoveTestDataSource, whether or not the removed node was the test source. With no
    // test source, nothing more happens.
    if ((testSource != null) && connectFrom.getMetadataId().equals(testSource.getSourceId())) {
      handleRemoveTestDataSource(testDataContainer);
    } else if (testSource != null) {
      handleRemoveTestDataSource(testDataContainer);
    }
  }

  @Override
  public boolean validate(boolean skipDelayedValidate) {
    // The inherited result is only ever lowered, never raised, and no check is skipped after an
    // earlier one fails, so every check still runs and reports its own problems.
    boolean ok = super.validate(skipDelayedValidate);
    // The build attributes come from whichever upstream node findBuildDataNode returns. That node
    // is cast to DataProvider, so it must implement that interface.
    AbstractDataNode buildDataSource = findBuildDataNode(getModel());

    if (buildDataSource != null) {
      List<AttributeType> buildAttributes = ((DataProvider)buildDataSource).getAttributes().getAttribute();

      if (!validateBuildAttributes(buildAttributes)) {
        ok = false;
      }

      // This is a build Node. Do we have a target defined?
      if (!validateTarget(buildAttributes)) {
        ok = false;
      }

      // Now do all the validation that is needed for a TestDataTable
      TestDataSource testDataContainer = ((SuperviseBuildNodeType)getData()).getTestDataSource();
      // Test attributes are checked only when a separate test source is recorded.
      if ((testDataContainer != null) && (testDataContainer.getTestData() != null)) {
        AbstractDataNode testDataSource = findTestDataNode(getModel());
        if (testDataSource != null) {
          List<AttributeType> testAttributes = ((DataProvider)testDataSource).getAttributes().getAttribute();

          if (!validateTestAttributes(testAttributes)) {
            ok = false;
          }
        } else {
          // Test data is expected, but no test data node was found
          ok = false;
        }

      }
    } else {
      // No build data source: still validate the target so its error is reported.
      validateTarget(null);
      ok = false;
    }
    return ok;
  }


  @Override
  public Object getProperty(String propertyName) {
    SuperviseBuildNodeType data = (SuperviseBuildNodeType)getData();

    if ("targetAttribute".equals(propertyName)) {
      return data.getTargetAttribute();
    } else if ("targetAttributeInvalid".equals(propertyName)) {
      AttributeType targetAttribute = data.getTargetAttribute();
      return (targetAttribute == null) ? null : targetAttribute.getStatus();
    } else if ("testData".equals(propertyName)) {
      return data.getTestDataSource();
    } else {
      return super.getProperty(propertyName);
    }
  }

  @Override
  public Object getProperty(ComplexProperty property) {
    if ("targetAttributeInvalid".equals(property.getPropertyName())) {
      return property.getOldData();
    } else if ("resultStatus".equals(property.getPropertyName())) {
      return property.getOldData();
    } else {
      return super.getProperty(property);
    }
  }

  @Override
  public void setNodeReady() {
    // After the parent resets the node, each result whose status is COMPLETE is queued as a
    // resultStatus change to READY, keyed by its model id and with its current status kept as old
    // data. Results in any other state are left untouched.
    super.setNodeReady();
    
    List<MiningResultType> resultList = MetaDataHelper.getResultsCollection(getData());
    Iterator<MiningResultType> itResultList = resultList.iterator();
    OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
    while (itResultList.hasNext()) {
      MiningResultType m = itResultList.next();
      if (ModelStatusType.COMPLETE.equals(m.getStatus())) {
        ComplexProperty newStatus =
          new ComplexProperty("resultStatus", new SubNodeProperty(m.getModelId(), ModelStatusType.READY));
        newStatus.setOldData(new SubNodeProperty(m.getModelId(), m.getStatus()));
        undoFilter.prepareUndo(this, this.getContext(), newStatus);
      }
    }
  }

  @Override
  public void refactorAttributes(Node changed, Map<String, AttributeType> changedAttributes) {
    // The lookup key is the target's current name. For example, target AGE with the map entry AGE
    // -> column YEARS becomes YEARS with that column's data type, and it is submitted as
    // targetAttribute through the undo filter. With no target, or no map entry for its name, the
    // target is not changed.
    super.refactorAttributes(changed, changedAttributes);
    if (!changedAttributes.isEmpty()) {
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
      SuperviseBuildNodeType data = (SuperviseBuildNodeType)getData();
      AttributeType target = (AttributeType)MetaDataHelper.copyMetadataObject(data.getTargetAttribute());
      AttributeType targetAttribute = (target == null) ? null : changedAttributes.get(target.getName());
      if (targetAttribute != null) {
        // we have a match
        target.setName(targetAttribute.getName());
        target.setDataType(targetAttribute.getDataType());
        undoFilter.prepareUndo(this, this.getContext(), "targetAttribute", target);
      }
    }
  }

    @Override
    public boolean isVersionSupported(Context context, StringBuffer errors) {
       if (!super.isVersionSupported(context, errors)) return false;
       Version version = (Version)context.getProperty("TARGET_DATABASE_VERSION");
       SuperviseBuildNodeType data = (SuperviseBuildNodeType)getData();
       errors.setLength(0);
       //check if target attribute is supported
       if (data.getTargetAttribute() != null) {
          String targetAttributeName = data.getTargetAttribute().getName();
          String dataType = data.getTargetAttribute().getDataType();
          if (!DbMetadataUtils.isTargetCategoricalDataTypeSupported(version, dataType)) {
            String message = MessageFormat.format(CodeGenLrb.get("VALIDATE_TARGET_DATA_TYPE_NOT_SUPPORTED"), 
                                                  new Object[]{targetAttributeName, dataType});
            errors.append(message);
            return false;
          }
       }
       return true;
   }

    @Override
    public AttributeType getTargetAttribute(){
      if(this.getData() instanceof SuperviseBuildNodeType)
      return ((SuperviseBuildNodeType)getData()).getTargetAttribute();
      if(this.getData() instanceof ExtensibleBuildNodeType)
      return ((ExtensibleBuildNodeType)getData()).getTargetAttribute();
      return null;
    }


    @Override
    public String generateCode(Context ctx, ParameterizedSourceDefinitions typeInfo, String modelOrTestIdDelimiter) throws Exception {
      String code = super.generateCode(ctx, typeInfo, modelOrTestIdDelimiter);
      code = CodeTemplate.updateBodyTemplate(code, "<TARGET>", ((SuperviseBuildNodeType)getData()).getTargetAttribute().getName());
      code = CodeTemplate.updateBodyTemplate(code, "<BUILD_TEST_DATA>", generateBuildTestDataCode(ctx));  
      return code;
        
    }

   /**
    * Supplies the text substituted for <BUILD_TEST_DATA> in generateCode.
    */
   public abstract  String generateBuildTestDataCode(Context ctx);
   protected abstract String generateTestModelCode(Context ctx,ModelType model);
      

}
