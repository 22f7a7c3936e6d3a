/*
 * Represents a diagram connector between two workflow nodes, backed by a JAXB LinkType element
 * that holds its label, endpoint ids and connector graphics. The static createLink factories build
 * links in one of two ways. With metadata, they wrap the given element, then set both endpoints
 * and a generated "from … to …" label. Without metadata, initInstance builds a fresh element by
 * reflection and seeds one origin coordinate. The diagram engine reads the link through
 * getProperty, where "status" depends on both endpoints being in a run chain, "tooltip" mirrors
 * "label", and "metadata" serializes the element. A link has no hierarchy, so its child and parent
 * operations do nothing and its getters return null.
 */
package oracle.dmt.dataminer.workflow.model;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.model.IlvMutableSDMLink;
import ilog.views.sdm.model.IlvMutableSDMNode;
import ilog.views.sdm.model.IlvSDMLink;
import ilog.views.sdm.model.IlvSDMNode;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.xmlschema.ConnectorGraphicsInfo;
import oracle.dmt.dataminer.workflow.xmlschema.Coordinates;
import oracle.dmt.dataminer.workflow.xmlschema.LinkType;
import oracle.ide.Context;

/**
 * Diagram Connector.
 *
 */
public final class GeneralLink extends AbstractObject
                               implements IlvSDMLink, IlvMutableSDMLink, Link {

    private static final Logger theLogger =                          Logger.getLogger(GeneralLink.class.getName());

    /**
     * Backing metadata element. setFrom, setTo, the label property and the metadata id all read or
     * write through it, so it must be set before any of those calls; initInstance supplies it when
     * no element is given.
     */
    private LinkType _jaxbData; // JAXB element
    /**
     * Endpoints are kept as AbstractNode because setFrom and setTo cast to it; the element itself
     * stores only their metadata ids.
     */
    private AbstractNode             _from;
    private AbstractNode             _to;

    /**
     * Resource Bundle Strings
     */
    public static final String LINK_TO = LinkLrb.get("LINK_TO");
    /**
     * Both bundle strings are resolved once, when the class loads, and are only used by
     * generateLinkName.
     */
    public static final String LINK_FROM = LinkLrb.get("LINK_FROM");
    /**
     * A single space, not an empty string, is the label initInstance gives every new link.
     */
    public static final String EMPTY_LABEL = " ";
    public static final String SPACE = " ";
    public static final String QUOTE = "\"";


    /**
     * Default Constructor
     * @param name link name
     * @param data optional link metadata
     * @param context node context
     */
    public GeneralLink(String name, LinkType data, Context context) {
        super(name, context);
        _jaxbData = data;
    }

    /**
     * Factory method.
     * @param name
     * @param metadataJAXBElement
     * @param context
     * @return
     * @throws Exception
     */
    private static GeneralLink createLink(String name, LinkType metadataJAXBElement,
                                          Context context) throws Exception {
        GeneralLink link = null;

        link = new GeneralLink(name, metadataJAXBElement, context);
        
        // A link built without an element gets one from initInstance; a supplied element is used
        // as is, with no graphics added.
        if (metadataJAXBElement == null) {
            // no metadata provided:
            // 1. create link metadata for the tag
            // 2. add graphics info to it
            link.initInstance();
        }
        
        return link;
    }
    
    /**
     * Create a new Connector from a Dropped node of metadata type.
     * @param dataElement
     * @param context
     * @return
     * @throws Exception
     */
    public static GeneralLink createLink(LinkType dataElement, AbstractNode targetNode, AbstractNode sourceNode,
                                     Context context) throws Exception {
        GeneralLink link = null;
        // The link name is the simple class name of the node class mapped to the element's runtime
        // class.
        Class<?> nodeClass = NodeTypeMappingUtils.getNodeClassForDataClass(dataElement.getClass());
        String name = nodeClass.getSimpleName();
        link = createLink(name, dataElement, context);
        // setTo and setFrom also copy each endpoint's metadata id into dataElement, which is the
        // same object the link now holds.
        link.setTo(targetNode);
        link.setFrom(sourceNode);
        // The label is written straight onto dataElement, built from the endpoint nodes' metadata
        // names.
        dataElement.setLabel(GeneralLink.generateLinkName(sourceNode.getData().getName(), targetNode.getData().getName()));
        return link;
    }

    /**
     * Create a new empty link.
     * @param name
     * @param context
     * @return
     * @throws Exception
     */
    public static GeneralLink createLink(String name, Context context) throws Exception {
        // Passing null metadata makes the private factory call initInstance.
        return createLink(name, null, context);
    }
    

    
    /**
     * Initialize instance after creation:
     * 1. create link metadata
     * 2. add graphics info to it
     */
    protected void initInstance() {
        
        try {
            // The concrete class is loaded by name, built from LinkType's package, then getTag(),
            // then "Type"; it needs a public no-argument constructor. A reflection failure is only
            // logged, not rethrown.
            _jaxbData =
                    (LinkType)Class.forName(LinkType.class.getPackage().getName() +
                                                  "." + getTag() +
                                                  "Type")
                    .newInstance();
            _jaxbData.setLabel(EMPTY_LABEL);
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
        
        // The connector starts with a single graphics point at (0.0, 0.0).
        ConnectorGraphicsInfo gi = new ConnectorGraphicsInfo();
        Coordinates gp = new Coordinates();
        gp.setXCoordinate(0.0);
        gp.setYCoordinate(0.0);
        gi.getCoordinates().add(gp);
        _jaxbData.setConnectorGraphicsInfo(gi);
    }
    
    /**
     * Standard name generation for link.
     * @param fromName
     * @param toName
     * @return
     */
    static public String generateLinkName(String fromName, String toName) {
        // For a source named A and a target named B, the result is LINK_FROM, a space, "A" in
        // double quotes, a space, LINK_TO, a space, and "B" in double quotes.
        return LINK_FROM + SPACE + QUOTE + fromName + QUOTE +
                        SPACE + LINK_TO + SPACE + QUOTE + toName + QUOTE;
    }
    
    /**
     * Both arguments must be Node instances for the casts to succeed; the asserts only check this
     * when assertions are enabled.
     */
    static public String generateLinkName(IlvSDMNode fromNode, IlvSDMNode toNode) {
        assert fromNode instanceof Node;
        assert toNode instanceof Node;
        Node fromNodeNode = (Node)fromNode;
        Node toNodeNode = (Node)toNode;

        return generateLinkName(fromNodeNode.getData().getName(), toNodeNode.getData().getName());
    }


    /**
     * {@inheritDoc}
     */
    public IlvSDMNode getFrom() {
        return this._from;
    }

    /**
     * Sets the start node of this link.
     */
    public void setFrom(IlvSDMNode from) {
        // The argument must be an AbstractNode. Its metadata id is copied into the element so the
        // stored link refers to the node by id.
        this._from = (AbstractNode)from;
        _jaxbData.setFrom(_from.getMetadataId());
    }

    /**
     * Sets the end node of this link.
     */
    public void setTo(IlvSDMNode to) {
        this._to = (AbstractNode)to;
        _jaxbData.setTo(_to.getMetadataId());
    }

    /**
     * {@inheritDoc}
     */
    public IlvSDMNode getTo() {
        return this._to;
    }

    /**
     * Returns workflow model.
     * @return workflow model
     */
    public WorkflowModel getModel() {
        // The model is reached through the context's WorkflowNode engine, and the method returns
        // null while no engine exists. The engine's model must be an SDMUndoFilter, which
        // WorkflowUtils turns into the workflow model.
        WorkflowNode ctxNode = (WorkflowNode)getContext().getNode();
        IlvSDMEngine engine = ctxNode.getEngine();
        if (engine == null)
            return null;
        SDMUndoFilter undoFilter = (SDMUndoFilter)engine.getModel();
        return WorkflowUtils.getFilteredModel(undoFilter);
    }

    /**
     * {@inheritDoc}
     */
    public String getProperty(String key) {
        
        try {
            
            // Status is "NotRunning" only when both endpoints report being in a run chain, and
            // "Idle" otherwise.
            if (key.equals("status")) {
                AbstractNode to = (AbstractNode)getTo();
                AbstractNode from = (AbstractNode)getFrom();
                if (isInRunChain(from, to))
                    return "NotRunning";
                else
                    return "Idle";
            }
            // link label
            if (key.equals("label")) {
                return getData().getLabel();
            }

            // tool tips for links
            if (key.equals("tooltip")) {
                // The tooltip is just the label, which getDependentProperties also reports so the
                // tooltip follows label changes.
                return getProperty("label");
            }

            // metadata property
            if (key.equals("metadata")) {
                return metadataToXML();
            }

        } catch(Exception e) {
            // Any failure in a lookup is logged and the method falls through to return null.
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        // Keys other than status, label, tooltip and metadata yield null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void setProperty(String key, Object value) {
        
        try {
            
            if (key.equals("label")) {
                // Only "label" is writable and other keys are ignored; a non-String value fails
                // the cast, and that exception is logged.
                getData().setLabel((String)value);
            }
            
        } catch(Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public String[] getDependentProperties(String key) {
        // Every key except "tooltip" has no dependent properties, so it gets an empty array.
        String[] dependentProperties= new String[0];

        if (key.equals("tooltip")) {
            dependentProperties = new String[1];
            dependentProperties[0] = "label";
        }

        return dependentProperties;
    }

    private boolean isInRunChain(AbstractNode from, AbstractNode to) {
        Boolean inRunChain = from.isInRunChain() && to.isInRunChain();

        return inRunChain.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public String[] getPropertyNames() {
        // Only "metadata" is advertised as a property name, though getProperty also answers
        // status, label and tooltip.
        String[] propertyNames = new String[1];

        propertyNames[0] = "metadata";

        return propertyNames;
    }

    /**
     * {@inheritDoc}
     */
    public Enumeration getChildren() {
        // A link has no children, so this returns null rather than an empty enumeration.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void addChild(IlvMutableSDMNode child, IlvMutableSDMNode toNode) {
    }

    /**
     * {@inheritDoc}
     */
    public void removeChild(IlvMutableSDMNode child) {
    }

    /**
     * {@inheritDoc}
     */
    public IlvSDMNode getParent() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void setParent(IlvMutableSDMNode parent) {
    }
    
    @Override
    public LinkType getData() {
        return _jaxbData;
    }

    @Override
    public void setMetadataId(String id) {
        // The id lives in the JAXB element, so it is saved and restored with the link metadata.
        getData().setId(id);
        
    }

    @Override
    public String getMetadataId() {
        return getData().getId();
    }
    
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_LINK_NAME");
    }


    /**
     * Generate metadata as an xml string.
     * @return
     */
    public String metadataToXML() {

        String xml = null;
        
        try {

            StringWriter writer = new StringWriter();
              
            // The marshaller is configured to write a full document, not a fragment, with indented
            // output. The element is wrapped under the unqualified name "local" so it can be
            // marshalled as a root.
            Marshaller jaxbMarshaller = Workflow.createMarshaller();
                 
            jaxbMarshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.FALSE);
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // create the xml
            jaxbMarshaller.marshal(new JAXBElement<LinkType>(new QName("", "local"), LinkType.class, _jaxbData), writer);
            // dump it out
            xml = writer.getBuffer().toString() ;
               
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
        // Returns null when marshalling failed, since the error is only logged.
        return xml;
    }

    /**
     * Generate metadata from XML string.
     * @param node
     * @return
     */
    public LinkType metadataFromXML(String node) {
        
        // Parse or cast failures inside the try are logged, and the method then returns null.
        StringReader reader = new StringReader(node);
        JAXBElement<LinkType> jaxbElement = null;
        try {

            Unmarshaller jaxbUnmarshaller = Workflow.createUnmarshaller();
            jaxbElement = (JAXBElement<LinkType>)(jaxbUnmarshaller.unmarshal(reader));

        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
            
        return jaxbElement == null ? null : jaxbElement.getValue();
    }
}
