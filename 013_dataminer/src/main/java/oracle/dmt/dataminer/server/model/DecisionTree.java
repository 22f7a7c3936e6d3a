/*
 * Loads a decision tree model's details as PMML. After the base class loads, it calls
 * DBMS_DATA_MINING.GET_MODEL_DETAILS_XML through a PL/SQL block, reads the returned CLOB and
 * unmarshals it with JAXB into the root object that getRootObject returns. One JAXB context is
 * created lazily and shared by all instances, while each load makes its own Unmarshaller.
 * getRootObject stays null until load succeeds for a model that has a description.
 */
package oracle.dmt.dataminer.server.model;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.dmt.dataminer.mviewer.dt.schema.PMML;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.CLOB;

public class DecisionTree extends Classification
{
    private static final Logger theLogger = Logger.getLogger(DecisionTree.class.getName());
    /**
     * volatile makes a context published by one thread fully visible to the unsynchronized first
     * check in getJAXBContextInstance.
     */
    private static volatile JAXBContext jaxbContext = null;
    /**
     * Holds the most recently created Unmarshaller; load uses the instance returned by
     * createUnmarshaller, not this field.
     */
    private static Unmarshaller unmarshaller;
    private PMML root;
    
    /**
     * The model name goes in the first parameter and the CLOB comes back through the second; the
     * partition variant below takes the partition as a second input and returns the CLOB through
     * the third.
     */
    private static final String GET_DT_MODEL_XML_SQL =
        "DECLARE " + 
            "  xml_result XMLTYPE;" + 
            "  clob_val   CLOB; " +
            "  xml_string VARCHAR2(32627);"+
            "BEGIN" + 
            "  xml_result := DBMS_DATA_MINING.GET_MODEL_DETAILS_XML (?);" + 
            "  clob_val := xml_result.getClobVal(); " + 
            "  ? := clob_val;"+
            "END;";

    private static final String GET_DT_MODEL_XML_SQL_PARTITION =
        "DECLARE " + 
            "  xml_result XMLTYPE;" + 
            "  clob_val   CLOB; " + 
            "BEGIN" + 
            "  xml_result := DBMS_DATA_MINING.GET_MODEL_DETAILS_XML (?, ?);" + 
            "  clob_val := xml_result.getClobVal(); " + 
            "  ? := clob_val;" +
            "END;";
    
    public DecisionTree(ConnectionManager connectionManager, String userName,
                        String modelName)
    {
        super(connectionManager, userName, modelName);
    }
    
    public PMML getRootObject()
    {
        return root;
    }
    
    @Override
    public void load() throws ODMrDAOException
    {
        // The quoted partition id is read before super.load(); an empty result selects the query
        // without a partition.
        String quotedPartition = StringUtils.addDoubleQuotes(getPartitionId());

        super.load();
        // When the base load reports no model description, no query runs and root keeps its
        // earlier value.
        if (getModelGeneralDescription()
                .equals(ModelGeneralDescription._NONE))
        {
            return;
        }

        SQLHelper helper = new SQLHelper();
        try
        {
            helper.conn = connectionManager.getConnection();
            if (StringUtils.isNotEmpty(quotedPartition))
            {
                helper.cstmt =
                    (OracleCallableStatement)helper.conn.prepareCall(GET_DT_MODEL_XML_SQL_PARTITION);
                // The owner and model name are each wrapped in double quotes, so the database
                // treats them as case-sensitive identifiers.
                helper.cstmt.setString(1, "\"" + getUserName() + "\".\"" +
                                       getModelName() + "\"");
                helper.cstmt.setString(2, quotedPartition);
                helper.cstmt.registerOutParameter(3, Types.CLOB);
            } else {
                helper.cstmt =
                    (OracleCallableStatement)helper.conn.prepareCall(GET_DT_MODEL_XML_SQL);
                helper.cstmt.setString(1, "\"" + getUserName() + "\".\"" + 
                                       getModelName() + "\"");
                helper.cstmt.registerOutParameter(2, Types.CLOB);
            }
            helper.cstmt.execute();
            CLOB clob;
            if (StringUtils.isNotEmpty(quotedPartition))
                clob = (CLOB)helper.cstmt.getCLOB(3);
             else 
                clob = (CLOB)helper.cstmt.getCLOB(2);
            // Try-with-resources closes the reader before the finally block frees the CLOB, so the
            // stream is never read after its CLOB is released.
            try (Reader reader = clob.getCharacterStream())
            {
                root = (PMML)createUnmarshaller().unmarshal(reader);
            }
            finally
            {
                clob.free();
            }

        }
        catch (SQLException | JAXBException | IOException ex)
        {
            // SQL, JAXB and I/O failures are all wrapped in ODMrDAOException; root keeps its
            // earlier value because it is assigned only after a successful unmarshal.
            throw new ODMrDAOException(ex);
        }
        finally
        {
            // Runs on every path out of the try, including failures before any statement is
            // prepared.
            helper.close();
        }
    }
        
    /**
     * Each call makes a fresh Unmarshaller, so concurrent loads never share one; JAXB
     * unmarshallers are not thread-safe, while the shared JAXBContext is.
     */
    private static Unmarshaller createUnmarshaller() throws JAXBException{
        Unmarshaller created = getJAXBContextInstance().createUnmarshaller();
        unmarshaller = created;
        return created;
     }
    
    /**
     * Double-checked locking: the unsynchronized check skips the lock once the context exists, and
     * the second check inside the lock stops two threads from both creating it.
     */
    public static JAXBContext getJAXBContextInstance() throws JAXBException{
        if(jaxbContext == null){
          synchronized(DecisionTree.class){
            if(jaxbContext == null){
                // Load a schema class explicitly before the context is created.
                try {
                    // If this class cannot be loaded, the failure is only logged as a warning and
                    // context creation still goes ahead.
                    DecisionTree.class.getClassLoader()
                            .loadClass("oracle.dmt.dataminer.mviewer.dt.schema.TreeModel");
                } catch (ClassNotFoundException e) {
                    theLogger.log(Level.WARNING, e.getMessage(), e);
                }
                jaxbContext = JAXBContext.newInstance("oracle.dmt.dataminer.mviewer.dt.schema");
            }
          }
        }
       return jaxbContext;
    }
}
