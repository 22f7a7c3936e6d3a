/*
 * Runs a SQL*Plus script sent in a POST body and streams one JSON document shaped as
 * {"items":[...]}, with one object per parsed statement. Each object starts with a header giving
 * the statement's id, type, line range and original text. Queries run through the paginated JDBC
 * query stack: column metadata is written, then a "result-set" rendered by the collection
 * resource. Other statements run through ScriptRunner into a "response" array. All output passes
 * through the JSON wrapper stream held by the ScriptRunnerContext, and every request is refused
 * unless the active flag is set in configuration.
 */
package oracle.dbtools.adhocsql;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.TranslatableMessage;
import oracle.dbtools.common.app.Version;
import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.stmt.Statements;
import oracle.dbtools.common.stmt.jdbc.BindableQuery;
import oracle.dbtools.common.stmt.jdbc.JDBCStatements;
import oracle.dbtools.common.timing.ExecutionTimer;
import oracle.dbtools.common.timing.ExecutionTimers;
import oracle.dbtools.common.timing.ExecutionTiming;
import oracle.dbtools.common.timing.TimingPoint;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.PrimitiveTypes;
import oracle.dbtools.http.ContentTypes;
import oracle.dbtools.http.errors.InternalServerException;
import oracle.dbtools.http.errors.Reason;
import oracle.dbtools.http.errors.ServiceUnavailableException;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.http.annotations.Accepts;
import oracle.dbtools.plugin.api.http.annotations.Dispatches;
import oracle.dbtools.plugin.api.http.annotations.PathTemplate;
import oracle.dbtools.plugin.api.http.annotations.RequiresPrivilege;
import oracle.dbtools.plugin.api.pagination.PaginationMetadata;
import oracle.dbtools.plugin.api.pagination.PaginationState;
import oracle.dbtools.plugin.api.pagination.PaginationStrategy;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.JSONWrapBufferedOutputStream;
import oracle.dbtools.raptor.newscriptrunner.SQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptParser;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunner;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.rest.resource.jdbc.JDBCCollectionResource;
import oracle.dbtools.rest.resource.jdbc.JDBCCollectionResources;
import oracle.dbtools.rest.resource.modules.ResourceModulePatterns;
import oracle.dbtools.rest.resource.pagination.impl.PaginationMetadataImpl;
import oracle.dbtools.rest.resource.pagination.jdbc.JDBCPagination;

/**
 * Implementation of the /_/sql/test REST API.<br> 
 *  
 * Semantics are that the request body is a SQL Plus script which is run against the database and the response is the 
 * regular SQL Plus output union'd with the metadata and any query output.<br>
 * 
 * Queries are run through pagination just like any other regular GET request so you only get
 * one page of results for each query.
 */
@Dispatches(@PathTemplate("/_/sql/test"))
@Provides
@Accepts("application/sql")
public class AdhocSQLServlet extends HttpServlet {
    
    /**
     * Configuration key read in the constructor: a true value enables the servlet, and when the
     * key is absent the default "false" leaves every request refused in service.
     */
    public static final String DISABLED_FLAG="adhocsql.active";
    /**
     * When true, GET returns the bundled HTML page instead of the default servlet response.
     */
    private static final String DO_GET_FLAG = "adhocsql.doget";
    
    private final JDBCPagination pagination;
    private final JDBCCollectionResource collection;
    /**
     * The same injected connection is used by ScriptRunner and by the paginated queries, so
     * queries in a script run in the same session as the statements before them.
     */
    private final Connection conn;
    private final JDBCStatements jdbc;
    private final ExecutionTimer timer;
    private final Statements stmts;
    private final boolean active;
    private final boolean doget;    
    
    @Inject
    AdhocSQLServlet(Connection conn, JDBCStatements jdbc, Statements stmts, ExecutionTimers timers, ResourceModulePatterns routes, JDBCPagination pagination, JDBCCollectionResources resources, Configuration conf) {
        this.conn = conn;
        this.jdbc = jdbc;
        this.pagination = pagination;
        // Each query run by ordsQuery is timed under this point.
        this.timer = timers.timer(ADHOCSQL);
        // Renders query rows without metadata or links; RN___ is left out of the rows, just as
        // writeQueryMetaData leaves it out of the metadata array.
        this.collection = resources.collection()
            .hasMetadata(false)
            .ignoreFields("RN___")
            .includeLinks(false)
            .editable(false)
            .pageSize(PAGING.limit())
            .pageSize(0L)
            .build();
        this.stmts = stmts;
        
    	// Both flags are read as strings and converted to Boolean, each defaulting to "false" when
    	// the key is absent.
    	boolean active = PrimitiveTypes.valueOf( conf.get(DISABLED_FLAG, FALSE), Boolean.class);
    	this.active = active;
    	boolean doget = PrimitiveTypes.valueOf( conf.get(DO_GET_FLAG, FALSE), Boolean.class);
    	this.doget = doget;    	
    }
    
    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Runs before dispatch to any doXxx method, so a disabled servlet refuses GET and POST
        // alike with ERROR_REASON.
        if(!active) {
            throw new ServiceUnavailableException(Reason.reason(REQUEST, ERROR_REASON));
        }
        super.service(req, resp);
    }
    
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException  {
    	// return a simple html page or the default servlet behaviour
    	if(doget) { 
    		// A page that is missing or cannot be read falls back to the standard HttpServlet GET
    		// response, not an error from this class.
    		String responseStr = null;
    		try {
    			responseStr = fileToString(GET_PAGE);
    		} catch (IOException e) {
    			super.doGet(request, response);
    			return;
    		}
    		response.setContentType(GET_RESPONSE_CONTENT_TYPE);
    		response.getWriter().print(responseStr);
    	}
    	else {
    		super.doGet(request,response);
    	}
    }
	
    @Override
    @RequiresPrivilege("oracle.dbtools.auth.privileges.builtin.ResourceModules")
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // The content type is set before any body bytes are written, because headers cannot change
        // once output has started.
        resp.setContentType("application/json");
        executeSQLScript(conn, req, resp);
    }

    private void executeSQLScript(Connection conn, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // The script comes from the request body and no extra binds are given.
        executeSQLScript(conn, req, resp, null, null);
    }
    
    /**
     * Runs the script given as text, or the request body if no text is given, and writes the JSON response.
     */
    private void executeSQLScript(Connection conn, HttpServletRequest req, HttpServletResponse resp, String statement_text, ArrayList<Bind> binds) throws IOException {
    	// Created outside the try so that the finally block can reach and close its output stream.
    	ScriptRunnerContext scriptContext = new ScriptRunnerContext ();
    	try {
    		PrintWriter pw = new PrintWriter(resp.getOutputStream()); // not getWriter(): the response stream is used below
    		InputStream in = null;
    		if (statement_text!=null) {
    			// Given text is encoded as UTF-8 into an in-memory stream, so the parser reads it
    			// just as it would read a request body.
    			in=  new ByteArrayInputStream(statement_text.getBytes(StandardCharsets.UTF_8));
    		} else {
    			in = (InputStream) req.getInputStream();
    		}
    		OutputStream out = resp.getOutputStream();   
    		BufferedOutputStream bos=new BufferedOutputStream(out);

    		initScriptContext(scriptContext);

    		ScriptRunner runner = new ScriptRunner(conn, bos, scriptContext);
    		ScriptParser parser = new ScriptParser(in);

             	// The context wraps the buffered stream and the runner is pointed at that wrapper;
             	// the cast below assumes the wrapper built here is a JSONWrapBufferedOutputStream.
             	scriptContext.setOutputStreamWrapper(bos);
             	runner.setOut(scriptContext.getOutputStream());

    		// add the "items" header
    		JSONWrapBufferedOutputStream jbos=(JSONWrapBufferedOutputStream)scriptContext.getOutputStream();
    		// Opens the top-level object; SQUARE_CURL_R_B closes it after the loop, and it is not
    		// written if an exception leaves the loop.
    		jbos.write(ITEMS_B, false);

    		int stmtCount=0;
    		ISQLCommand sqlcmd = null;
    		// The parser yields one command per statement and null at end of script; a
    		// two-statement script gives {"items":[{...},{...}]} with statement-ids 1 and 2.
    		while((sqlcmd = parser.next()) != null ) {
    			try {
                                // new statement
                                jbos.newStmt();

                                // A comma goes before every statement object except the first.
                                if (stmtCount != 0)  {
                                    jbos.write(COMMA_B,false);
                                }
                                stmtCount++;
                                jbos.write(CURL_L_B,false);
                                jbos.write(makeJSONCMDHeader(sqlcmd, stmtCount),false);
                                // A query's header is followed by a comma and then by the metadata
                                // and result-set fields that ordsQuery writes.
                                if(sqlcmd.getResultsType() == SQLCommand.StmtResultType.G_R_QUERY) { // output JSON query without delimited response           
                                    jbos.write(COMMA_B,false);
                                    // Flushing pushes the header bytes out before ordsQuery and
                                    // the collection renderer write to the response.
                                    jbos.flush();
                                    scriptContext.setOutputStreamWrapper(runner.getOut());
                                    try  
                                    {
                                        String stmt =  sqlcmd.getModifiedSQL(); // bind variable substitution
                                        ordsQuery(req, resp,  stmt, (JSONWrapBufferedOutputStream)runner.getOut(), scriptContext);
                                    } catch (Exception e) {
                                       // A failing query adds an "error" field instead of ending
                                       // the response, so later statements still run.
                                       handleOrdsError(e, jbos);
                                    }
                                    pw.flush();
                                } else { // output JSON statement, but not query, also delimited response
                                    try  
                                    {
                                        // write "response" field in JSON output
                                        jbos.write(RESPONSE_B, false);
                                        
                                        // Output from run lands inside the open "response" array,
                                        // and the finally block closes that array even when run
                                        // fails.
                                        runner.run(sqlcmd);
                                    }
                                    catch(Exception e) 
                                    {
                                            // Errors from run are not rethrown, so the loop
                                            // continues with the next statement.
                                            handleScriptRunnerErrors(e);
                                    }
                                    finally
                                    {
                                        // close "response" field in JSON output  
                                        jbos.write(SQUARE_R_B, false);
                                    }
                                }
                        } catch (Exception e) {
                            // Failures elsewhere in a statement's handling are not rethrown
                            // either; the finally block still closes that statement's object.
                            handleLoopErrors(e);
    			} finally {
                            jbos.writeExtraInfo();
                            jbos.write(CURL_R_B , false);
    			}
    		}
    		jbos.write(SQUARE_CURL_R_B,false);
    	}catch(Exception e) {
            // Any other failure becomes an InternalServerException, and the finally block below
            // closes the wrapper before the exception leaves the method.
            handleTopErrors(e);
    	} finally {
    		// Closing the JSON wrapper also ends the response stream, and it runs even if the
    		// script fails part-way. Before the wrapper is set there is nothing to close.
    		if (scriptContext.getOutputStream() != null) {
    			scriptContext.getOutputStream().close();
    		}
    	}
    }

	private void handleScriptRunnerErrors(Exception e) {
	}

	private void handleLoopErrors(Exception e) {
	}

	private void handleTopErrors(Exception e) {
		throw new InternalServerException(e);
	}

    /**
     * Writes an "error" field with the message of the cause, if there is one.
     */
    private void handleOrdsError(Exception e, JSONWrapBufferedOutputStream jbos) {
    	// An IOException while writing the error field is ignored, so the statement loop
    	// continues.
    	try {
            jbos.write(ERROR_B, false);
            // Only the cause's message is written, not the message of e itself. When there is no
            // cause or the message is null, the exception's own description is written instead.
            Throwable cause = e.getCause();
            if(cause != null && cause.getMessage()!=null)
            {
	                jbos.write(cause.getMessage().getBytes(StandardCharsets.UTF_8), true);
            } else {
	                jbos.write(String.valueOf(e).getBytes(StandardCharsets.UTF_8), true);
            }
        } catch (IOException e1) {
            // ignored
        }
        
    }

    /**
     * run the query through the JDBC stack rather than the ScriptRunner; and write out directly along with any metadata about the query
     */
    private void ordsQuery(HttpServletRequest req, HttpServletResponse resp, String sql, JSONWrapBufferedOutputStream bos, ScriptRunnerContext scriptContext) throws ServletException, IOException {
        // The SQL already carries bind-variable substitution; pagination wraps it so that only one
        // page of rows is fetched, 25 items by offset as set in PAGING.
        Statement stmt = stmts.query().append(sql).build();
        stmt = pagination.paginate(stmt, PAGING);
        // The timing stops in the outer finally, so failed queries are timed too.
        ExecutionTiming timing = timer.start();
        // Reads the requested page position from the request, and the collection renderer uses it
        // when generating rows.
        PaginationState state = pagination.startPagination(req, PAGING);
        try {
            BindableQuery query = null;
            ResultSet rs = null;
            try {
                query = jdbc.query(conn, stmt); 
                Map<String,Object> params = pagination.paginationParameters(PAGING, req);

                // bind the SQL Plus variables of the script
                params.putAll( getSQLPlusVarBinds( scriptContext ) );

                query.bind(params);
                rs = (ResultSet) query.executeQuery();
                
                // write out the metadata
                if (rs != null) {
                    // Metadata is written only when a result set exists, followed by the comma
                    // that separates it from "result-set".
                    writeQueryMetaData(rs, bos);
                    bos.write(COMMA_B,false);
                }
                
                // write out a field to indicate start of JSON of the query
                bos.write( RESULT_SET_B, false );
                // Flushing puts the field prefix ahead of the rows that generate writes through
                // the response.
                bos.flush();
                
                resp.setContentType(ContentTypes.JSON.mediaType());
                collection.generate(req, resp, rs, state);
            }
            catch(Exception e) {
            	// Wrapped failures reach executeSQLScript, which writes them out as the
            	// statement's "error" field.
            	throw new InternalServerException(e);
            } finally {
                    // The result set and query are closed whether execution succeeds or fails.
                    Closeables.close(rs, query);
            }
        } finally {
            timing.stop();
        }
    }

    /**
     * Converts the script's variables into named bind values: a NUMBER variable N holding " 7.5 "
     * becomes "n" -> 7.5 as a BigDecimal, and a value that is not numeric makes the BigDecimal
     * constructor throw. Variables of any other type are bound as their raw string, which may be
     * null.
     */
    private Map<String, Object> getSQLPlusVarBinds(ScriptRunnerContext scriptContext) {
    	Map<String,Object> params = new HashMap<String,Object>();
    	
    	Map<String,Bind> varBinds = scriptContext.getVarMap();
    	
    	Iterator<String> it = varBinds.keySet().iterator();
    	while (it.hasNext() ){
    	    String varName = it.next();
    	    Bind bind = varBinds.get(varName);
    	    String value = bind.getValue();
    	    String type = bind.getType();
    	    // A NUMBER variable is bound as a decimal value, and an empty value binds as null.
    	    // Keys are lowercased, so :EMP_ID binds as "emp_id".
    	    if (type.equalsIgnoreCase("NUMBER")) {
    	    	params.put(varName.toLowerCase(), (value == null || value.trim().isEmpty()) ? null : new BigDecimal(value.trim()));
    	    } else {
    	    	params.put(varName.toLowerCase(),value);
    	    }
    	}
    	return params;
	}

	/**
	 * Writes "metadata":[...] with one object per column, skipping RN___. is-nullable is the JDBC
	 * int code: 0 for no nulls, 1 for nullable and 2 for unknown.
	 */
	private void writeQueryMetaData(ResultSet rs, JSONWrapBufferedOutputStream bos) {

		try {
			bos.write(METADATA_B, false);
			// need to write this information out before we serialize the ResultSet
			ResultSetMetaData rsMetadata= rs.getMetaData();
			int colCount = rsMetadata.getColumnCount();
			StringBuffer sb=new StringBuffer();
			for(int i=1;i<=colCount;i++) {
				// skip the RN___ column, which is also ignored in the collection output
				if (!rsMetadata.getColumnName(i).equals(RN___)) {
					if (i>1) {
						sb.append(COMMA);
					}
					sb.append(CURL_L);
					sb.append(COLUMN_NAME);
					sb.append(JSONWrapBufferedOutputStream.quote(rsMetadata.getColumnName(i),true));
					sb.append(COMMA);
					sb.append(COLUMN_TYPE_NAME);
					sb.append(JSONWrapBufferedOutputStream.quote(rsMetadata.getColumnTypeName(i),true));
					sb.append(COMMA);
					sb.append(PRECISION);
					sb.append(rsMetadata.getPrecision(i));
					sb.append(COMMA);
					sb.append(SCALE);
					sb.append(rsMetadata.getScale(i));
					sb.append(COMMA);
					sb.append(IS_NULLABLE);
					sb.append(rsMetadata.isNullable(i));
					sb.append(CURL_R);
				}
			}
			bos.write(sb.toString().getBytes(StandardCharsets.UTF_8), false);
			bos.write(SQUARE_R_B, false);
			// Flushed so the metadata reaches the response ahead of the rows.
			bos.flush();
		} catch (IOException e) {
			// Raised inside ordsQuery's try, these are wrapped again there and end up as the
			// statement's error field.
			throw new InternalServerException(e);
		} catch (SQLException e) {
			throw new InternalServerException(e);
		}
	}

    private byte[] makeJSONCMDHeader(ISQLCommand sqlcmd, int stmtNum) throws UnsupportedEncodingException {
		String statement_id=STATEMENT_ID + stmtNum;
		String statement_type=STATEMENT_TYPE + q(getStatementType(sqlcmd));
    	String statement_pos=STATEMENT_POS + getStatementPos(sqlcmd) + CURL_R;
    	String statement_text=STATEMENT_TEXT + JSONWrapBufferedOutputStream.quote(getStatementText(sqlcmd),true);
    	String response=statement_id + COMMA + statement_type + COMMA + statement_pos + COMMA + statement_text;
		return response.getBytes(StandardCharsets.UTF_8);
	}

	private String q(String s) {
		// Only adds surrounding quotes; characters inside s are not escaped.
		return DQUOTE + s + DQUOTE;
	}

	private String getStatementText(ISQLCommand sqlcmd) {
		// The parse loop never passes null, but the helper returns "unknown" for it.
		if (sqlcmd==null) {
			return UNKNOWN;
		} else {
		    // Substitution is turned off in initScriptContext, and this returns the original
		    // source in any case.
		    return sqlcmd.getSQLOrig(); // this will get the original source as the statement text irrespective of any substitution	
		}
	}

	private String getStatementPos(ISQLCommand sqlcmd) {
    	if (sqlcmd==null) {
    		return UNKNOWN;
    	} else {
		    int start_line=sqlcmd.getStartLine();
		    int end_line=sqlcmd.getEndLine();
		    return START_LINE + (start_line+1) + COMMA + END_LINE + (end_line+1);
    	}
	}

	private String getStatementType(ISQLCommand sqlcmd) {
    	if (sqlcmd==null) {
    		// A null command is reported with the type "other".
    		return OTHER;
    	} else {
    	    return sqlcmd.getReadableType();
    	}
	}

	/**
	 * Sets up the script runner context for JSON output.
	 */
	private void initScriptContext(ScriptRunnerContext scriptCtx) {
        // The output encoding is set through a static method, so it is not held by this context
        // alone.
        ScriptRunnerContext.setOutputEncoding(UTF_8);
        scriptCtx.setVerify(false);
        scriptCtx.putProperty("script.runner.using.systemout", true);
        // Substitution and verify are off so that script text is not rewritten or echoed around
        // the JSON.
        scriptCtx.setSubstitutionOn(false);
        scriptCtx.setJSONOutput(true);
        // JSON output and the JSON format keep ScriptRunner's statement output valid inside the
        // "response" array.
        scriptCtx.putProperty("sql.format",JSON);
        // The restrict level is passed as the string "4" property.
        scriptCtx.putProperty("script.runner.restrict_level",RESTRICTLEVEL);
        scriptCtx.consumerRuning(true);
	}

	/**
	 * @param fileName
	 * @return html string
	 * @throws IOException
	 */
	private String fileToString(String fileName) throws IOException{
		// The name is resolved relative to this class's package; a missing resource becomes
		// FileNotFoundException, which doGet handles by falling back.
		InputStream is = AdhocSQLServlet.class.getResourceAsStream(fileName);
		if (is==null) {
			throw new FileNotFoundException();
		}
		StringBuilder sb = new StringBuilder();
		String read;
		// The reader uses the platform default charset, and readLine drops line endings, so each
		// line is re-terminated with "\n" and CRLF input becomes LF.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		while((read=br.readLine()) != null) {
			sb.append(read+"\n");
		}
		br.close();
		return sb.toString();
	}
	   
    private static final long serialVersionUID = -7574024385746211613L;
    
    private static final TimingPoint ADHOCSQL = new TimingPoint(TimingPoint.FINE_TIMING, "AdHocSQL");
    /**
     * Queries are limited to 25 items per page with the offset strategy.
     */
    private static final PaginationMetadata PAGING = new PaginationMetadataImpl(25L, PaginationStrategy.ITEM_OFFSET);
    /**
     * The message arguments are the flag name, "defaults" and the product name, shown when the
     * servlet is disabled.
     */
    private static final TranslatableMessage ERROR_REASON = new TranslatableMessage(AdhocSQLMessages.class, "DisabledServletNotAvailable", "", new Object[]{DISABLED_FLAG,"defaults",Version.INSTANCE.getProductName()});         
    
    // constants written out
    private static final byte[] ITEMS_B=("{\"items\":[").getBytes(StandardCharsets.UTF_8);
    /**
     * Starts with a comma because it always follows a statement header.
     */
    private static final byte[] RESPONSE_B=(",\"response\":[").getBytes(StandardCharsets.UTF_8);
    private static final byte[] RESULT_SET_B=("\"result-set\":").getBytes(StandardCharsets.UTF_8); // extra key before JSON query output
    private static final byte[] METADATA_B=("\"metadata\":[").getBytes(StandardCharsets.UTF_8); // extra key before JSON metadata array output
    private static final byte[] COMMA_B=",".getBytes(StandardCharsets.UTF_8);
    private static final byte[] CURL_L_B=("{").getBytes(StandardCharsets.UTF_8);
    private static final byte[] CURL_R_B=("}").getBytes(StandardCharsets.UTF_8);
    private static final byte[] SQUARE_R_B=("]").getBytes(StandardCharsets.UTF_8);
    private static final byte[] SQUARE_CURL_R_B=("]}").getBytes(StandardCharsets.UTF_8);
    private static final byte[] ERROR_B=("\"error\":").getBytes(StandardCharsets.UTF_8);
    
    // strings for constructing JSON
    private static final String CURL_L="{";
    private static final String CURL_R="}";
    private static final String COMMA=",";
    private static final String COLUMN_NAME="\"column-name\":";
    private static final String COLUMN_TYPE_NAME="\"column-type-name\":";
    private static final String PRECISION="\"precision\":";
    private static final String SCALE="\"scale\":";
    private static final String IS_NULLABLE="\"is-nullable\":";
    private static final String STATEMENT_ID="\"statement-id\":";
    private static final String STATEMENT_TYPE="\"statement-type\":";
    private static final String STATEMENT_POS="\"statement-pos\":{";
    private static final String STATEMENT_TEXT="\"statement-text\":";
    private static final String START_LINE="\"start-line\":";
    private static final String END_LINE="\"end-line\":";
    
    // file constants
    private static final String GET_PAGE="getPage.html";
    
    // misc constants
    private static final String UNKNOWN="unknown";
    private static final String OTHER="other";
    private static final String UTF_8 = "UTF-8";
    private static final String DQUOTE = "\"";
    private static final String FALSE = "false";
    private static final String RN___ = "RN___";
    private static final String REQUEST = "request";
    private final static String JSON = "JSON";
    private static final String GET_RESPONSE_CONTENT_TYPE = "text/html";
    private static final String POST_RESPONSE_CONTENT_TYPE = "application/json";
    private static final String RESTRICTLEVEL = "4";

}
