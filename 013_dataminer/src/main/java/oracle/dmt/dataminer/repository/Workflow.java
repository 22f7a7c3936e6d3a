package oracle.dmt.dataminer.repository;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.dal.sql.ReusableConnection;
import oracle.dmt.dataminer.core.model.generated.server.OdmrNodeReferenceSet;
import oracle.dmt.dataminer.generated.server.OdmrObjectNames;
import oracle.dmt.dataminer.core.model.generated.server.OdmrWorkflow;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.xdb.XMLType;

import org.w3c.dom.Document;

/**
 * The Workflow class represents an in-memory model of an Oracle Data Mining Workflow.
 * It provides facilities for loading, saving, running and exporting the workflow
 * stored in the repository.
 */
public class Workflow extends LoadableRepositoryObject {

	private static final Logger theLogger = Logger.getLogger(Workflow.class
			.getName());

	private WorkflowProcess wfp;

	private boolean readOnly = false;

	/**
	 * volatile is required by the double-checked locking in getJAXBContextInstance; without it
	 * another thread could see a partly built context.
	 */
	private static volatile JAXBContext jaxbContext;

	/**
	 * Holds only the most recently created instance. Every createUnmarshaller call builds a new
	 * one and overwrites this field.
	 */
	private static Unmarshaller unmarshaller;

	/**
	 * Holds only the most recently created instance. Every createMarshaller call builds a new one
	 * and overwrites this field.
	 */
	private static Marshaller marshaller;
	/**
	 * Numeric format applied to the session around repository calls. It is applied only when
	 * ConnectionFolder reports that a change is required, and the locale's format is put back
	 * afterwards.
	 */
	private static String STANDARD_NLS_NUMERIC=".,";

	
	//DEBUGGING WORKFLOWS
	// Switches for remote debugging of workflow actions
	//debug_all
	public static final boolean REMOTE_DEBUG_ALL_SW = false;
	//debug_run
	public static final boolean REMOTE_DEBUG_RUN_SW = false;
	//debug_save
	public static final boolean REMOTE_DEBUG_SAVE_SW = false;
	//debug_rename
	public static final boolean REMOTE_DEBUG_RENAME_SW = false;
	//debug_load
	public static final boolean REMOTE_DEBUG_LOAD_SW = false;
	//debug_unlock
	public static final boolean REMOTE_DEBUG_UNLOCK_SW = false;
	//debug_delete
	public static final boolean REMOTE_DEBUG_DELETE_SW = false;
	//debug_create
	public static final boolean REMOTE_DEBUG_CREATE_SW = false;
	//debug_cancel
	public static final boolean REMOTE_DEBUG_CANCEL_SW  = false;
	//
	// Modify this host address to match your debugging IDE IP Address!
	private static final String REMOTE_DEBUG_HOST = "XX.XXX.XXX.XXX";
	private static final String REMOTE_DEBUG_PORT = "4000"; 
	//END OF DEBUGGING WORKFLOWS
		
	public static final String WORKFLOW_ID = "WORKFLOW_ID"; //$NON-NLS-N$

	public static final String PROJECT_ID = "PROJECT_ID";

	public static final String WORKFLOW_NAME = "WORKFLOW_NAME";

	public static final String WORKFLOW_DATA = "WORKFLOW_DATA";

	public static final String WF_CREATION_TIME = "WF_CREATION_TIME";

	public static final String STATUS = "STATUS";

	public static final String ODMR_USER_PROJECT_WORKFLOW = "ODMR_USER_PROJECT_WORKFLOW"; //$NON-NLS-N$

	public static final int NAME_MAX_LENGTH = 30;

	public static final int COMMENT_MAX_LENGTH = 4000;

	/**
	 * The constructor is used to create a workflow without the need to open the workflow.
	 * 
	 * @param name
	 *            the name of the workflow
	 * @param id
	 *            the internal id of the workflow
	 * @param projectId
	 *            the id of the project containing the workflow
	 */
	public Workflow(String name, BigDecimal id, BigDecimal projectId) {
		super(name, id, projectId);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public static Unmarshaller createUnmarshaller() throws JAXBException {
		Unmarshaller u = getJAXBContextInstance().createUnmarshaller();
		unmarshaller = u;
		return u;
	}

	public static Marshaller createMarshaller() throws JAXBException {
		Marshaller m = getJAXBContextInstance().createMarshaller();
		// The output goes to StringWriters, so the encoding only sets the XML declaration. The
		// text is turned into UTF-8 bytes later for schema validation.
		m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller = m;

		return m;

	}

	public static JAXBContext getJAXBContextInstance() throws JAXBException {
		if (jaxbContext == null) {
			synchronized (Workflow.class) {
				if (jaxbContext == null) {
					try {
						// Loading package-info through Workflow's class loader is a best effort.
						// If it fails, the error is logged and the context is still created.
						Class<?> clazz = Workflow.class.getClassLoader()
								.loadClass(
										"oracle.dmt.dataminer.workflow.xmlschema.package-info");
					} catch (ClassNotFoundException e) {
						theLogger.log(Level.WARNING, e.getMessage(), e);
						// continue without the preloaded package-info
					}
					// The context is built from the package name with Workflow's class loader, so
					// the generated schema classes must be visible to that loader.
					jaxbContext = JAXBContext.newInstance(
							"oracle.dmt.dataminer.workflow.xmlschema",
							Workflow.class.getClassLoader());
				}
			}
		}
		return jaxbContext;
	}

	// ----------------------------------------------------------------------------------------------------

	/**
	 * Not supported; use one of the locking load methods instead.
	 * 
	 */
	@Override
	public void load(ConnectionManager db) throws Exception {
		// Callers must choose a lock type through loadReadLock, loadWriteLock or
		// loadWriteLockWithRetry.
		throw new Exception("Please use appropriate load() method");
	}

	public Timestamp loadReadLock(Connection conn, Timestamp oldTimeStamp)
	throws SQLException, JAXBException {
		return load(conn, oldTimeStamp, false, false, 0, 0);
	}
	
	public Timestamp loadWriteLockWithRetry(Connection conn, Timestamp oldTimeStamp, int retrylimit, int timeInMillisBetweenRetry)
	throws SQLException, JAXBException {
		// Same as loadWriteLock, but while only a read lock is granted it waits
		// timeInMillisBetweenRetry between attempts, up to retrylimit attempts.
		return load(conn, oldTimeStamp, true, true, retrylimit, timeInMillisBetweenRetry);
	}

	public Timestamp loadWriteLock(Connection conn, Timestamp oldTimeStamp)
	throws SQLException, JAXBException {
		return load(conn, oldTimeStamp, true, false, 0, 0);
	}

	// ---------------------------------------------------------------------------------------------------------
	private Timestamp load(Connection conn, Timestamp oldTimeStamp,
			boolean writeLock, boolean autoretry, int maxretries, int timeInMillisBetweenRetry)
	throws SQLException, JAXBException {

		OdmrWorkflow wfMdl = null;
		Reader rd = null;
		Boolean retry = false;
		// retryCount starts at 1, so at least one retry call is made even when maxretries is 0 or
		// 1. With maxretries = 3, the initial load is followed by at most 3 retry calls, and the
		// counter ends at 3.
		int retryCount = 1;
		Timestamp[] refreshTimeStamp;

		try {
			wfMdl = new OdmrWorkflow(conn);

			String[] lockTypeOut;
			if (writeLock) {
				lockTypeOut = new String[] { "W" };
			}
			else {
				lockTypeOut = new String[] { "R" };
			}

			refreshTimeStamp = new Timestamp[] { oldTimeStamp };

			// switch the session to the standard numeric format
			validateAndInitializeNumericalNLSSeting(conn);
			rd = wfMdl.wfLoad(this.getId(), lockTypeOut, refreshTimeStamp)
					.getCharacterStream();

			// wfLoad writes the granted lock back into lockTypeOut[0]. An 'R' after asking for a
			// write lock means only a read lock was given, and only the first character is
			// compared.
			if (lockTypeOut[0].getBytes()[0] == 'R' && writeLock) {

				theLogger.log(Level.WARNING, "Unable to get a write lock, retrying");
				// Without autoretry there is no second attempt, and the workflow is marked
				// read-only below.
				retry = autoretry;
				
				//while we haven't exhausted max retries and we can't get a write lock
				while (retry)
				{
					try {
						Thread.sleep(timeInMillisBetweenRetry);
						lockTypeOut = new String[] { "W" };
						wfMdl.wfLoad(this.getId(), lockTypeOut, refreshTimeStamp);
						
						// if lock would still return read
						if (lockTypeOut[0].getBytes()[0] == 'R')
						{
							// if we've met max retries, report that result
							if (retryCount >= maxretries)
							{
								retry = false;
								theLogger.log(Level.SEVERE, "Failed to get a write lock," +
										" retry limit exceeded, read-only lock established");
							
							}
							else
							{
								//another retry, increment the count
								retryCount++;

								theLogger.log(Level.INFO, "Failed to get a write lock, retry");
							
							}
						}
						else
						{
							//otherwise, retry succeeded, report that result
							theLogger.log(Level.INFO, "Retry successful, write lock established");
							retry = false;
						}
					} catch (InterruptedException e) {
						theLogger.log(Level.WARNING, e.getMessage(), e);
						Thread.currentThread().interrupt();
						break;
					}
					
				}
				
			}

			// The read-only flag follows the lock actually held after any retries. It is set
			// before unmarshalling, so it is already updated if unmarshalling throws.
			setReadOnly(lockTypeOut[0].getBytes()[0] == 'R');

			wfp = (WorkflowProcess) createUnmarshaller().unmarshal(rd);

			setLoaded(true);
		} finally {

			// restore the numeric format of the locale
			validateAndReInitializeNumericalNLSSeting(conn);

			// Release runs in finally after the locale numeric format is restored. A failing
			// release is only logged, so it cannot hide the original exception.
			if (wfMdl != null) {
				try {
					wfMdl.release();
				} catch (Exception e) {
					theLogger.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
		// The timestamp comes back through the in/out array. It still equals oldTimeStamp unless
		// wfLoad replaced it.
		return refreshTimeStamp[0];
	}

	// ------------------------------------------------------------------------------------------------------

	/**
	 * Rename a Workflow by assigning it a newName.
	 * 
	 * @param newName
	 *            - the new name for a workflow
	 * @param oldName
	 *            - the old name for a workflow
	 */
	public void rename(Connection conn, String newName, String oldName)
	throws SQLException {
		OdmrWorkflow wfMdl = null;

		try {
			wfMdl = new OdmrWorkflow(conn);
			wfMdl.wfRename(this.getId(), newName, oldName);
			// The in-memory name changes only after wfRename returns without an exception.
			_name = newName;
		} finally {
			if (wfMdl != null) {

				try {
					wfMdl.release();
				} catch (Exception e) {
					theLogger.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

	}

	/**
	 * Create a workflow and return the workflow id.
	 * 
	 * @param conn
	 * 
	 * @param wfName
	 *            - the name of the workflow
	 * @param wfComment
	 *            - the comment for the workflow
	 * @param projectId
	 *            - the id of the project that contains the workflow
	 * @return - the internal database id of the workflow
	 * @throws SQLException
	 */
	public static BigDecimal create(Connection conn, BigDecimal projectId,
			String wfName, String wfComment, Timestamp[] refreshTimeStamp) throws SQLException {
		OdmrWorkflow wfMdl = null;

		try {
			wfMdl = new OdmrWorkflow(conn);
			// refreshTimeStamp is an in/out array; element 0 may be replaced by wfCreate.
			return wfMdl.wfCreate(projectId, wfName, wfComment, refreshTimeStamp);
		} finally {
			if (wfMdl != null) {

				try {
					wfMdl.release();
				} catch (Exception e) {
					theLogger.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
	}

	public static void delete(Connection conn, BigDecimal wfid)
	throws SQLException {
		OdmrWorkflow wfMdl = null;
		try {
			wfMdl = new OdmrWorkflow(conn);
			wfMdl.wfDelete(wfid);
		} finally {
			if (wfMdl != null) {

				try {
					wfMdl.release();
				} catch (Exception e) {
					theLogger.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Deletes each workflow of the map using its associated connection.
	 * 
	 * @param nodes
	 * @throws Exception
	 *             WorkflowInUseException if a workflow is in use
	 */
	public static void delete(Map<WorkflowNode, Connection> nodes)
	throws Exception {
		OdmrWorkflow wfMdl = null;
		Connection conn = null;
		WorkflowNode node = null;
		Entry<WorkflowNode, Connection> entry = null;
		try {
			if (nodes.size() == 1) {
				// single connect/disconnect
			} else {
				// multiple connects/disconnets
			}
			try {
				for (Iterator<Entry<WorkflowNode, Connection>> i = nodes
				.entrySet().iterator(); i.hasNext();) {
					entry = i.next();
					node = entry.getKey();
					conn = entry.getValue();
					// Each workflow is deleted through the connection mapped to its node. Map
					// iteration order decides which workflows are already gone when a later delete
					// fails, and earlier deletions are not undone.
					wfMdl = new OdmrWorkflow(conn);
					wfMdl.wfDelete(node.getId());

					try {
						wfMdl.release();
						// Cleared after release so the finally block only releases an instance
						// left behind by a failed wfDelete.
						wfMdl = null;
					} catch (Exception e) {
						theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
					}
				}
			} catch (SQLException sqle) {
				// a workflow in use is reported with the node concerned,
				// other errors are rethrown as they are
				if (sqle.getErrorCode() == 20003) {
					// node is the entry whose delete failed, so the caller can report that
					// workflow.
					WorkflowInUseException wfie = new WorkflowInUseException();
					wfie.setNode(node);
					throw wfie;
				}
				throw sqle;
			} finally {
				if (wfMdl != null) {
					try {
						wfMdl.release();
					} catch (Exception e) {
						theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
					}
				}
			}
		} finally {
		}
	}

	public static class WorkflowInUseException extends Exception {
		/**
		 * transient keeps the node out of serialization; a deserialized exception returns null
		 * from getNode.
		 */
		private transient WorkflowNode node = null;

		public void setNode(WorkflowNode node) {
			this.node = node;
		}

		public WorkflowNode getNode() {
			return this.node;
		}
	}

	/**
	 * Given a project ID and a suggested name for a new workflow, return a unique name for that
	 * workflow within the project. If no such workflow already exists with a name matching the
	 * suggested name, then the suggested name is returned. If a workflow in the project exists
	 * which has a name matching the suggested name, then a unique name is created by appending a
	 * sequence number to the suggested name, starting with the number 1 and incrementing as
	 * necessary until an unused workflow name is produced.
	 * 
	 * @param ConnectionManager
	 *            db
	 * @return Unique Workflow Name
	 * @throws SQLException
	 */
	public static String createUniqueName(ConnectionManager db,
			BigDecimal projectId, String baseName) throws SQLException {
		// Used as a set of existing names, compared exactly and case-sensitively.
		Map<String, String> temp = new HashMap<String, String>();
		SQLHelper sh = new SQLHelper();
		String uniqueName = null;
		String query = SQLHelper.buildSimpleQuery(
				null, // distinct
				delimit(
						new String[] { WORKFLOW_NAME, WORKFLOW_ID },
						ODMR_USER_PROJECT_WORKFLOW),
				new String[] { ODMR_USER_PROJECT_WORKFLOW }, PROJECT_ID
				+ " = ? AND " + WORKFLOW_ID + " IS NOT NULL");
		try {
			sh.conn = db.getConnection();
			sh.pstmt = sh.conn.prepareStatement(query);
			sh.pstmt.setBigDecimal(1, projectId);

			sh.rs = sh.pstmt.executeQuery();

			while (sh.rs.next()) {
				String wfname = sh.rs.getString(WORKFLOW_NAME);
				temp.put(wfname, wfname);
			}
			int postfix = 1;
			uniqueName = baseName;
			// The first free name wins. With base "Flow" and existing "Flow" and "Flow1", the
			// result is "Flow2"; a free base name is returned unchanged.
			while (temp.containsKey(uniqueName)) {
				uniqueName = baseName + (postfix++);
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			sh.close();
		}
		return uniqueName;
	}
	private static void validateAndInitializeNumericalNLSSeting(Connection conn) throws SQLException
	{
		if(ConnectionFolder.isNumericFormatChangeRequired())
		{
			ConnectionFolder.setConnectionLocaleNumberFormat(conn,STANDARD_NLS_NUMERIC);
		}	
	}
	private static void validateAndReInitializeNumericalNLSSeting(Connection conn) throws SQLException
	{
		if(ConnectionFolder.isNumericFormatChangeRequired())
		{
			ConnectionFolder.setConnectionLocaleNumberFormat(conn,ConnectionFolder.getNumericFormatForLocale());
		}	
	}
	public static OdmrNodeReferenceSet[] getWorkflowNodesReferences(
			ConnectionManager connManager,String typeOut)
	throws SQLException {
		OdmrWorkflow wfmdl = null;
		// One-element out array filled by wfGetNodesByType.
		OdmrNodeReferenceSet[] output = new OdmrNodeReferenceSet[1];

		// The connection is taken before the try, and the finally block always closes it after
		// restoring the numeric format.
		Connection connection = connManager.getConnection();
		try {

			// switch the session to the standard numeric format
			validateAndInitializeNumericalNLSSeting(connection);

			wfmdl = new OdmrWorkflow(connection);
			wfmdl.wfGetNodesByType(typeOut, output);
		} finally {
			// restore the numeric format of the locale
			validateAndReInitializeNumericalNLSSeting(connection);

			if (wfmdl != null) {
				try {
					wfmdl.release();
				} catch (Exception e) {
					theLogger.log(Level.SEVERE, e.getMessage(), e);
				}
			}
			SQLHelper.close(connection);
		}
		return output;
	}


	public static Object getWorkflowNodeContent(ConnectionManager connManager,
			String typeOut, BigDecimal wfId, BigDecimal refId,
			BigDecimal taskId) throws Exception {
		OdmrWorkflow wfmdl = null;
		Object unmarshalledWf = null;
		Connection connection = connManager.getConnection();
		try {

			// switch the session to the standard numeric format
			validateAndInitializeNumericalNLSSeting(connection);

			wfmdl = new OdmrWorkflow(connection);
			XMLType xstr = XMLType.createXML(connection,
					wfmdl.wfGetNodeContent(typeOut, wfId, refId, taskId));
			String content = xstr.getStringVal();
			StringReader sReader = new StringReader(content);
			StreamSource streamSource = new StreamSource(sReader);

			// Unmarshalling from a StreamSource yields a JAXBElement, so the bound object is taken
			// from its value.
			JAXBElement<?> jaxbElement = (JAXBElement<?>) createUnmarshaller()
			.unmarshal(streamSource);

			unmarshalledWf = jaxbElement.getValue();

		} catch (Exception e) {
			throw e;
		} finally {

			// restore the numeric format of the locale
			validateAndReInitializeNumericalNLSSeting(connection);

			if (wfmdl != null) {
				try {
					wfmdl.release();
				} catch (Exception e) {
					theLogger.log(Level.SEVERE, e.getMessage(), e);
				}
			}
			SQLHelper.close(connection);
		}

		return unmarshalledWf;
	}
	
	public enum RunMode{RUN,VALIDATE}

	public enum ScheduleRunMode {
		RERUN,
		RERUN_NODE_ONLY,
		RERUN_NODE_PARENTS,
		RERUN_NODE_CHILDREN,
		RERUN_CHILDREN_ONLY}

	public String run(Connection conn, String[] names,
			Timestamp refreshTimeStamp, boolean runUpStream, RunMode mode) 
	throws Exception {
		String response = null;
		OdmrWorkflow wfmdl = null;

		try {

			// switch the session to the standard numeric format
			validateAndInitializeNumericalNLSSeting(conn);
			wfmdl = new OdmrWorkflow(conn);

			String direction = null;

			String baseUrl = null;
			
			// validation always runs upstream
			if (mode == RunMode.VALIDATE) {
				direction = "UPSTREAM";
			} else if (runUpStream) {
				direction = "UPSTREAM";
			} else {
				direction = "DOWNSTREAM";
			}
			
			baseUrl = null;

			OdmrObjectNames[] objNames = new OdmrObjectNames[1];
			objNames[0] = new OdmrObjectNames(names);
			wfmdl.wfRun(getId().toString(), objNames, mode.toString(), direction,
					baseUrl, null,
					null,
					null,
					null);

			// After a run is submitted, the workflow is treated as read-only in memory.
			setReadOnly(true);

		} finally {
			// restore the numeric format of the locale
			validateAndReInitializeNumericalNLSSeting(conn);

			if (wfmdl != null) {

				try {
					wfmdl.release();
				} catch (Exception e) {
					theLogger.log(Level.SEVERE, e.getMessage(), e);
				}

			}
		}
		return response;

	}

	/**
	 * This method unlocks a workflow
	 * 
	 * @param conn
	 *            the connection
	 */
	public void unlock(Connection conn) throws Exception {
		OdmrWorkflow wfUnlock = null;
		try {
			wfUnlock = new OdmrWorkflow(conn);
			wfUnlock.wfUnlock(this.getId());
			// After unlocking, the in-memory workflow is read-only until it is loaded again with a
			// write lock.
			setReadOnly(true);
		} finally {
			if (wfUnlock != null) {

				try {
					wfUnlock.release();
				} catch (Exception e) {
					theLogger.log(Level.SEVERE, e.getMessage(), e);
				}

			}
		}
	}

	/**
	 * Marshals the workflow and saves it to the repository.
	 * 
	 * @return the refreshed timestamp of the workflow
	 * @throws Exception
	 */
	public Timestamp save(Connection conn, Timestamp oldTimeStamp,
			boolean keepLock) throws Exception {

		OdmrWorkflow wfMdl = null;
		StringBuffer xmlBuffer = null;
		Timestamp[] refreshTimeStamp;

		try {
			wfMdl = new OdmrWorkflow(conn);
			// conn must be a ReusableConnection or the cast throws before anything is saved. The
			// database version is stamped into the XML before marshalling.
			final ReusableConnection rc = (ReusableConnection) conn;

			final String dbVersion = rc.getDatabaseVersion().toString();
			wfp.setDBVersion(dbVersion);

			StringWriter sw = new StringWriter();
			Marshaller m = createMarshaller();
			m.marshal(wfp, sw);
			xmlBuffer = sw.getBuffer();

			// Schema validation runs only in debug builds. A validation failure throws before
			// wfSave, so nothing is written.
			boolean doValidateXMLSchema = ConfigUtils.isDebugBuild();

			if (doValidateXMLSchema) {

				validateWorkflowXML(xmlBuffer.toString());
			}

			final XMLType otype = XMLType.createXML(conn, xmlBuffer.toString());
			refreshTimeStamp = new Timestamp[] { oldTimeStamp };
			// "Y" keeps the write lock after saving; "N" gives it up.
			String keepLockFlag = "N";
			if (keepLock) {
				keepLockFlag = "Y";
			}

			// switch the session to the standard numeric format
			validateAndInitializeNumericalNLSSeting(conn);

			wfMdl.wfSave(this.getId(), otype, refreshTimeStamp, "W",
					keepLockFlag);

		} finally {

			// restore the numeric format of the locale
			validateAndReInitializeNumericalNLSSeting(conn);

			if (wfMdl != null) {

				try {
					wfMdl.release();
				} catch (Exception e) {
					theLogger.log(Level.SEVERE, e.getMessage(), e);
				}

			}

		}
		return refreshTimeStamp[0];
	}

	/**
	 * Drops the in-memory workflow process and marks the object as not loaded.
	 * 
	 */
	@Override
	public void unload() {
		wfp = null;
		setLoaded(false);
	}


	@Override
	public void refresh(ConnectionManager db) throws Exception {
		throw new Exception("Please use refresh(Connection, Timestamp)");
	}

	/**
	 * Get the URL to the specified resource.
	 * 
	 * @param String
	 *            resource (name of the resource)
	 * @return the URL pointing to the resource, or NULL if it cannot be retrieved
	 */
	private static URL getURL(String resource) {
		URL urlPath = null;
		try {
			// A resource that cannot be found is logged and null is returned; no exception reaches
			// the caller.
			urlPath = (new WorkflowNode()).getClass().getClassLoader()
					.getResource(resource);

			if (null == urlPath) {
				throw new Exception("Cannot find XSD template: " + resource);
			}
		} catch (Exception e) {
			theLogger.log(Level.SEVERE, e.getMessage(), e);
		}
		return urlPath;
	}

	/**
	 * Reads the template from the JAR file.
	 * 
	 * @param URL
	 *            path
	 * @param String
	 *            name
	 * @return the contents of the template
	 */
	private static String getTemplateFromJar(URL path, String name)
	throws Exception {
		BufferedReader br = null;
		StringBuffer template_contents = new StringBuffer(16384);
		String line = "";
		try {
			InputStream in = (new WorkflowNode()).getClass().getClassLoader()
					.getResourceAsStream(name);
			if (null == in) {
				throw new Exception("Cannot find template from jar: " + name);
			}
			InputStreamReader reader = new InputStreamReader(in);
			br = new BufferedReader(reader);
			while ((line = br.readLine()) != null) {
				template_contents.append(line + "\n");
			}

		} catch (Exception e) {
			theLogger.log(Level.FINEST, "Unable to get template from jar:"
					+ path + " Reason:" + e.getMessage());
			throw e;
		} finally {
			if (br != null)
				br.close();
		}

		return template_contents.toString();
	}

	/**
	 * Reads the template from the path specified in the resource.
	 * 
	 * @param String
	 *            resource
	 * @return String containing the template, or null if it is not inside a jar or a directory
	 */
	private static String getTemplate(String resource) throws Exception {

		String resourceName = resource;
		URL urlPath = null;
		String template_contents = null;

		urlPath = getURL(resourceName);

		if (null != urlPath) {
			String protocol = urlPath.getProtocol();

			// Jar, bundleresource and file URLs are read. A resource reached through any other
			// protocol yields null.
			if (protocol.equals("jar") || protocol.equals("JAR")
					|| protocol.equals("bundleresource") || protocol.equals("file")) {
				template_contents = getTemplateFromJar(urlPath, resourceName);
			}

		}

		return template_contents;
	}

	/**
	 * Validates an XML against a schema.
	 * 
	 * @param String
	 *            xml - the xml to validate with local XMLSCHEMA RESOURCE
	 */
	public static void validateWorkflowXML(String xml) throws Exception {

		final String rsrc = "XMLSchema.xsd";


		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// the workflow elements are validated by namespace
		factory.setNamespaceAware(true);
		// refuse document type declarations so no external entities are resolved
		try {
			// Disallowing DOCTYPE stops external entities from being resolved. Parsers without
			// this feature fall back to not expanding entity references.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			factory.setExpandEntityReferences(false);
		}
		DocumentBuilder builder = factory.newDocumentBuilder();

		// The XML is parsed from UTF-8 bytes, matching the encoding set on the marshaller.
		Document doc = builder
		.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));

		SchemaFactory schemaFactory = SchemaFactory
		.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		String template = getTemplate(rsrc);

		javax.xml.validation.Schema schema = schemaFactory
		.newSchema(new StreamSource(new ByteArrayInputStream(template
				.getBytes("UTF-8"))));

		Validator validator = schema.newValidator();

		validator.validate(new DOMSource(doc));
	}

	/**
	 * Validates the workflow against the schema, loading it with a read lock if it is not
	 * loaded yet.
	 * 
	 * @param ConnectionManager
	 * @throws Exception
	 */
	public void validateWorkflow(ConnectionManager db, Timestamp refreshTimeStamp)
	throws Exception {

		Connection conn = db
		.getConnection(new ConnectionProperties[] { ConnectionProperties.ALTER_SESSION_FIXES });

		try {
			// The workflow is loaded with a read lock only when nothing is in memory, and it stays
			// loaded afterwards.
			if (wfp == null) {
				loadReadLock(conn, refreshTimeStamp);
			}
			StringWriter sw = new StringWriter();
			Marshaller m = createMarshaller();
			m.marshal(wfp, sw);

			validateWorkflowXML(sw.getBuffer().toString());

		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			SQLHelper.close(conn);
		}
	}

	/**
	 * This method generates a string representing the Workflow xml, loading the workflow on
	 * demand and unloading it again afterwards.
	 * 
	 * @param db
	 *            the connection
	 * @throws Exception
	 */
	public String export(Timestamp refreshTimeStamp, ConnectionManager db,
			String schemaname) throws Exception, JAXBException {
		StringBuffer xmlBuffer = null;
		boolean dynamicallymarshalled = false;
		Connection conn = null;
		conn = db.getConnection();
		try {
			if (wfp == null) {
				loadReadLock(conn, refreshTimeStamp);
				// A workflow loaded only for this export is unloaded again; one that was already
				// loaded is left in memory.
				dynamicallymarshalled = true;
			}

			StringWriter sw = new StringWriter();
			Marshaller m = createMarshaller();
			final ReusableConnection rc = (ReusableConnection) conn;

			final String dbVersion = rc.getDatabaseVersion().toString();
			wfp.setDBVersion(dbVersion);

			m.marshal(wfp, sw);
			xmlBuffer = sw.getBuffer();

		} finally {
			SQLHelper.close(conn);
		}

		if (dynamicallymarshalled) {
			unload();
		}


		final String schema = schemaname;

		// Clean up the exported xml:

		// a) set the schema to blank:
		// <TargetDB Schema="EXPORT">

		String export = xmlBuffer.toString().replace(
				"Schema=\"" + schema+"\"", "Schema=\"\"");

		// Three passes blank the schema name as given, uppercased and lowercased. For "Scott",
		// Schema="Scott", Schema="SCOTT" and Schema="scott" all become Schema="".
		final String CAP = schema.toUpperCase();

		export = export.replace("Schema=\"" + CAP+"\"",
		"Schema=\"\"");
		export = export.replace("Schema=\"" + CAP.toLowerCase()+"\"","Schema=\"\"");

		// b) strip out all <InputStatisticTable></InputStatisticTable> elements and attributes:
		// <InputStatisticTable Mode="Update" Schema="EXPORT" Table="XSTBLEXPORT"
		// Value="{}" />
		StringBuilder builder;
		// Each pass removes text from "<InputStatisticTable" through the next "/>", so only
		// self-closing elements are removed whole.
		int idx = export.indexOf("<InputStatisticTable");
		while (-1 != idx) {
			int end = export.indexOf("/>", idx);
			builder = new StringBuilder(export);
			builder.replace(idx, end + 2, "");

			export = builder.toString();
			idx = export.indexOf("<InputStatisticTable");
		}
		// c) mark all View and Sample elements as dirty:
		// <AlgorithmSettingsView Dirty="false" Algorithm="ALG" />
		String FALSE = "false";
		String TRUE = "true";

		// A match needs the tag name to end in View or Sample, followed by one space and then
		// Dirty="false". For example, <AlgorithmSettingsView Dirty="false" becomes Dirty="true".
		String tags[] = { "View", "Sample" };
		String attrs[] = { "Dirty=\"" + FALSE + "\"",
				"Dirty=\"" + TRUE + "\"" };
		for (String tag : tags) {
			String search = tag + " " + attrs[0];
			String replace = tag + " " + attrs[1];

			idx = export.indexOf(search);
			while (-1 != idx) {
				int end = idx + search.length();
				builder = new StringBuilder(export);
				builder.replace(idx, end, replace);

				export = builder.toString();
				idx = export.indexOf(search);
			}
		}
		return export;
	}

	public WorkflowProcess getWorkflowProcess() {
		return wfp;
	}

	public static List<Workflow> getWorkflows(ConnectionManager db,
			BigDecimal projectId) throws SQLException {
		List<Workflow> list = new ArrayList<Workflow>();
		SQLHelper sh = new SQLHelper();
		// Rows with a null WORKFLOW_ID are excluded, so only actual workflows of the project are
		// listed.
		String query = SQLHelper.buildSimpleQuery(
				null, // distinct
				delimit(
						new String[] { WORKFLOW_NAME, WORKFLOW_ID },
						ODMR_USER_PROJECT_WORKFLOW),
				new String[] { ODMR_USER_PROJECT_WORKFLOW }, PROJECT_ID
				+ " = ? AND " + WORKFLOW_ID + " IS NOT NULL");
		try {
			sh.conn = db.getConnection();
			sh.pstmt = sh.conn.prepareStatement(query);
			sh.pstmt.setBigDecimal(1, projectId);

			sh.rs = sh.pstmt.executeQuery();
			while (sh.rs.next()) {
				String workflowName = sh.rs.getString(WORKFLOW_NAME);
				BigDecimal workflowId = sh.rs.getBigDecimal(WORKFLOW_ID);

				list.add(new Workflow(workflowName, workflowId, projectId));
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			sh.close();
		}
		return list;
	}

	public static List<String> getWorkflowNames(ConnectionManager db,
			BigDecimal projectId) {
		List<String> list = new ArrayList<String>();
		// A SQLException is logged and yields an empty list instead of being thrown.
		try {
			List<Workflow> listw = Workflow.getWorkflows(db, projectId);
			for (Workflow w : listw) {
				list.add(w.getName());
			}
		} catch (SQLException e) {
			theLogger.log(Level.SEVERE, e.getMessage(), e);
		}

		return list;
	}

	public static final void startRemoteDebug(Connection conn) {
		// Any existing debugger connection is dropped first, so the session holds at most one.
		// Failures in either call are only logged.
		endRemoteDebug(conn);
		String sql = "begin dbms_debug_jdwp.connect_tcp(?,?); end;";
		SQLHelper sh = new SQLHelper();
		try {
			sh.pstmt = conn.prepareStatement(sql);
			sh.pstmt.setString(1, REMOTE_DEBUG_HOST);
			// The port is bound as a string parameter of connect_tcp.
			sh.pstmt.setString(2, REMOTE_DEBUG_PORT);
			sh.pstmt.execute();
		} catch (SQLException e) {
			theLogger.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			sh.close();
		}
	}

	public static final void endRemoteDebug(Connection conn) {
		String sql = "begin dbms_debug_jdwp.disconnect; end;";
		SQLHelper sh = new SQLHelper();
		try {
			sh.pstmt = conn.prepareStatement(sql);
			sh.pstmt.execute();
		} catch (SQLException e) {
			theLogger.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			sh.close();
		}
	}

	public void setWorkflowProcess(WorkflowProcess wfp) {
		this.wfp = wfp;
	}

}
