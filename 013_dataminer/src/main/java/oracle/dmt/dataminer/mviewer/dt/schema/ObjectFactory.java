package oracle.dmt.dataminer.mviewer.dt.schema;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * in the oracle.dmt.dataminer.mviewer.dt.schema package.
 * <p>
 * JAXBContext.newInstance of the package reads this class; the other classes of the document are
 * reached from PMML.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived
     * classes for package: oracle.dmt.dataminer.mviewer.dt.schema
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PMML }
     */
    public PMML createPMML() {
        return new PMML();
    }

}
