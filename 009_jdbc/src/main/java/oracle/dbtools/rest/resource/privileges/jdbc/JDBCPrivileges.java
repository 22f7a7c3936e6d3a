/*
 * Serves the OAuth scope records stored as ORDS privileges over HTTP, with one collection route
 * and one item route keyed by a numeric id. Collection GETs go to a resource generator that runs a
 * fixed query. Item GETs run a query with nested cursors and stream the row as JSON. POST, PUT and
 * DELETE copy the JSON body and path id into PL/SQL calls to ords_services, then commit on success
 * or roll back otherwise. All handlers share the single injected Connection and the statement
 * templates built in the constructor.
 */
package oracle.dbtools.rest.resource.privileges.jdbc;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.stmt.ParameterAccess;
import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.stmt.Statements;
import oracle.dbtools.common.stmt.jdbc.BindableCall;
import oracle.dbtools.common.stmt.jdbc.JDBCStatements;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.http.ContentTypes;
import oracle.dbtools.http.errors.BadRequestException;
import oracle.dbtools.http.errors.InternalServerException;
import oracle.dbtools.http.errors.Reason;
import oracle.dbtools.plugin.api.collections.MultiMap;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.http.annotations.Accepts;
import oracle.dbtools.plugin.api.http.annotations.Dispatches;
import oracle.dbtools.plugin.api.http.annotations.PathTemplate;
import oracle.dbtools.plugin.api.http.annotations.RequiresPrivilege;
import oracle.dbtools.plugin.api.json.JSONStreams;
import oracle.dbtools.plugin.api.json.JSONWriter;
import oracle.dbtools.plugin.api.json.objects.JSONArray;
import oracle.dbtools.plugin.api.json.objects.JSONObject;
import oracle.dbtools.plugin.api.json.objects.JSONObjects;
import oracle.dbtools.plugin.api.routes.PathTemplateMatch;
import oracle.dbtools.plugin.api.routes.PathTemplates;
import oracle.dbtools.rest.resource.generator.ResourceGeneratorMetadata;
import oracle.dbtools.rest.resource.generator.ResourceGenerators;

/**
 * The template names "collection" and "item" are what doGet switches on, and the ":id" segment of
 * the item template is what id() reads.
 */
@Provides
@Accepts({"application/vnd.oracle.apex.oauth.scope+json" ,"application/json"})
@Dispatches({
  @PathTemplate(name = "collection", value = "/oauth2/scopes/", methods = {"GET", "POST"}),
  @PathTemplate(name = "item",       value = "/oauth2/scopes/:id", methods = {"GET", "PUT", "DELETE"})
})
@RequiresPrivilege(value = "oracle.dbtools.auth.privileges.builtin.ResourceModules")
public class JDBCPrivileges extends HttpServlet {
  // Returned by getStringArray for absent or empty JSON arrays, so the array parameters are never
  // bound as null; one instance can be shared because a zero-length array has nothing to change.
  private static final String[] EMPTY = new String[0];
  
  private static final long serialVersionUID = -7889113195252325814L;

  // Built once in the constructor; the query aliases id to "$self" and label to "title", so
  // collection entries use the same "title" name that POST and PUT read and getPrivilege writes.
  private final ResourceGeneratorMetadata collectionMetadata;
  // Used by every handler; each write handler ends with commit or rollback on it in a finally
  // block, so no transaction stays open after a write request.
  private final Connection conn;
  // Statement templates with named parameters; each request creates a BindableCall from one of
  // them, binds a map keyed by those names and closes the call afterwards.
  private final Statement  createPrivilege;
  private final Statement  deletePrivilege;
  private final ResourceGenerators generators;
  private final JDBCStatements     jdbc;
  private final JSONStreams        json;
  private final JSONObjects        jsonObjects;
  private final PathTemplates      pathTemplates;
  private final Statement updatePrivilege;
  
  @Inject
  JDBCPrivileges(PathTemplates pathTemplates, ResourceGenerators generators, Connection conn, JSONStreams json, JSONObjects jsonObjects, JDBCStatements jdbc, Statements stmts) {
    this.pathTemplates     = pathTemplates;
    this.collectionMetadata =
        generators.builder()
                  .content("select id \"$self\", name, label \"title\", description from user_ords_privileges order by name")
                  .build();
    this.conn                = conn;
    this.generators          = generators;
    this.json                = json;
    this.jsonObjects         = jsonObjects;
    this.jdbc                = jdbc;
    // The anonymous block copies the three array binds into owa.vc_arr locals before the call, and
    // returns the new privilege id through the OUT parameter "id" as a BigDecimal, which doPost
    // reads from the execute result.
    this.createPrivilege =
          (Statement)stmts.call()
                       .append("declare\n" + 
                               " l_id number;\n" + 
                               " l_modules owa.vc_arr;\n" + 
                               " l_roles owa.vc_arr;\n" + 
                               " l_patterns owa.vc_arr;\n" + 
                               "begin\n" + 
                               " l_modules := :modules;\n" + 
                               " l_roles := :roles;\n" + 
                               " l_patterns := :patterns;\n" + 
                               " l_id := ords_services.create_privilege(p_name => :name, p_label => :label, p_description => :description, p_roles => l_roles, p_modules => l_modules, p_patterns => l_patterns);\n" + 
                               " :id := l_id;\n" + 
                               "end;\n")
                       .parameter("name")
                       .parameter("label")
                       .parameter("description")
                       .parameter("roles", String[].class)
                       .parameter("modules", String[].class)
                       .parameter("patterns", String[].class)
                       .parameter("id", BigDecimal.class, ParameterAccess.OUT)
                       .build();
    // Unlike create, "id" is an input here, and the array binds go straight into the procedure
    // arguments.
    this.updatePrivilege =
        (Statement) stmts.call()
                           .append("begin ords_services.update_privilege(p_id => :id, p_name => :name, p_label => :label, p_description => :description, p_roles => :roles, p_modules => :modules, p_patterns => :patterns); end;")
                           .parameter("id", BigDecimal.class)
                           .parameter("name")
                           .parameter("label")
                           .parameter("description")
                           .parameter("roles", String[].class)
                           .parameter("modules", String[].class)
                           .parameter("patterns", String[].class)
                           .build();
    // Only the id is needed; the procedure call removes the privilege it identifies.
    this.deletePrivilege =
        (Statement)stmts.call()
                        .append("begin ords_services.delete_privilege(p_id => :id); end;")
                        .parameter("id", BigDecimal.class)
                        .build();
  }
  
  @Override
  protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    // Parsed before the try block, so a non-numeric path id fails with the BigDecimal
    // constructor's NumberFormatException before any call is made and without a commit or
    // rollback.
    BigDecimal id = id(request);

    BindableCall call = null;
    boolean success = false;
    
    try {
      try {
        call = jdbc.call(conn, deletePrivilege);
        
        Map<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("id", id);
        
        call.bind(parameters);
        
        call.execute();
        
        // Set only after execute returns, so any failure before this point leaves it false and the
        // finally block rolls back.
        success = true;
        
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
      } catch (SQLException e) {
        throw new InternalServerException(e, new Reason[0]);
      }
    } finally {
      // call is still null here if jdbc.call threw; the call is closed before the transaction is
      // ended.
      Closeables.close(call);
      
      // If commit or rollback fails, the exception thrown here replaces any exception already
      // leaving the try block.
      try {
        if (success) {
          conn.commit();
        } else {
          conn.rollback();
        }
      } catch (SQLException e) {
        throw new InternalServerException(e, new Reason[0]);
      }
    }
  }

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    PathTemplateMatch matched = pathTemplates.matchedTemplate(request);
    
    // Any other template name falls to the default branch, which writes nothing.
    switch (matched.name()) {
      case "collection": getPrivileges(request, response); break;
      case "item":       getPrivilege(request, response);  break;
      
      default: break;
    }
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    boolean success = false;
    
    // The body is read before the try block, so a malformed body, or one that is not a JSON object
    // (ClassCastException), propagates without touching the connection.
    JSONObject     json = (JSONObject)jsonObjects.read(request.getReader());
    BindableCall call = null;

    try {
      try {
        Map<String, Object> parameters = new LinkedHashMap<>();
        
        String name        = (String)json.get("name");
        // The JSON property "title" feeds the "label" parameter, matching the alias used when
        // reading.
        String label       = (String)json.get("title");
        String description = (String)json.get("description");
        
        parameters.put("name", name);
        parameters.put("label", label);
        parameters.put("description", description);

        // Missing or empty arrays become zero-length arrays; elements that are not strings throw
        // ClassCastException inside getStringArray.
        String[] roles    = getStringArray("roles", json);
        String[] modules  = getStringArray("modules", json);
        String[] patterns = getStringArray("patterns", json);
        
        parameters.put("roles", roles);
        parameters.put("modules", modules);
        parameters.put("patterns", patterns);
        
        call = jdbc.call(conn, createPrivilege);

        call.bind(parameters);
        
        // The result map is keyed by parameter name, so the OUT parameter comes back under "id".
        Map<String, Object> results = call.execute();
        
        BigDecimal privilegeId = (BigDecimal)results.get("id");
        
        success = true;
        
        // toPlainString keeps the id free of exponent notation; a value held as 1E+3 is sent as
        // "1000".
        response.setHeader("X-APEX-FORWARD", privilegeId.toPlainString());
        
        response.setStatus(HttpServletResponse.SC_CREATED);
      } catch (SQLException e) {
        // Vendor error code 1 (in Oracle, ORA-00001, a unique constraint violation) is reported as
        // a bad request; every other SQL error becomes an internal server error.
        switch (e.getErrorCode()) {
          case 1:
            throw new BadRequestException(e, new Reason[0]);
            
          default:
            throw new InternalServerException(e, new Reason[0]);
        }
      }
    } finally {
      Closeables.close(call);
      
      try {
        if (success) {
          conn.commit();
        } else {
          conn.rollback();
        }
      } catch (SQLException e) {
        throw new InternalServerException(e, new Reason[0]);
      }
    }
  }

  @Override
  protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {    
    // The id comes only from the path; any id property in the body is not read.
    BigDecimal id = id(request);
    
    boolean success = false;
    
    JSONObject     json = (JSONObject)jsonObjects.read(request.getReader());
    BindableCall call = null;
    
    try {
      try {
        Map<String, Object> parameters = new LinkedHashMap<>();
        
        String name        = (String)json.get("name");
        String label       = (String)json.get("title");
        String description = (String)json.get("description");
        
        parameters.put("id", id);
        parameters.put("name", name);
        parameters.put("label", label);
        parameters.put("description", description);

        String[] roles    = getStringArray("roles", json);
        String[] modules  = getStringArray("modules", json);
        String[] patterns = getStringArray("patterns", json);
        
        parameters.put("roles", roles);
        parameters.put("modules", modules);
        parameters.put("patterns", patterns);

        call = jdbc.call(conn, updatePrivilege);

        call.bind(parameters);
        
        call.execute();
        
        success = true;
        
        // Echoes the path id in the same header doPost uses, here with status 200 instead of 201.
        response.setHeader("X-APEX-FORWARD", id.toPlainString());
        
        response.setStatus(HttpServletResponse.SC_OK);
      } catch (SQLException e) {
        throw new InternalServerException(e, new Reason[0]);
      }
    } finally {
      Closeables.close(call);
      
      try {
        if (success) {
          conn.commit();
        } else {
          conn.rollback();
        }
      } catch (SQLException e) {
        throw new InternalServerException(e, new Reason[0]);
      }
    }
  }
  
  // Writes one privilege as a JSON object with name, title, description and the roles, modules and
  // patterns arrays in that order; when no row matches, only the content type is set and no body
  // is written.
  private void getPrivilege(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {    
    BigDecimal id = id(request);

    PreparedStatement ps   = null;
    ResultSet         rs   = null;
    Writer            out  = null;
    JSONWriter        json = null;
    
    // Set before getWriter is called, since the writer's character encoding is fixed once it is
    // obtained.
    response.setContentType(ContentTypes.JSON.mediaType());
    
    try {
      ps = conn.prepareStatement(PRIVILEGE_QUERY);
      ps.setBigDecimal(1, id);
      rs = ps.executeQuery();
      
      // Only the first row is read; any further rows the query returns are ignored.
      if (rs.next()) {
        String name        = rs.getString("name");
        // The database column label is written under the JSON name "title", consistent with the
        // collection query and the write handlers.
        String title       = rs.getString("label");
        String description = rs.getString("description");
        
        out  = response.getWriter();
        json = this.json.jsonWriter(out);
        json.startObject();
        
        json.property("name", name);
        json.property("title", title);
        json.property("description", description);
        
        ResultSet roles = null;
       
        try {
          json.propertyName("roles");
          json.startArray();
          
          // Each cursor column comes back as its own ResultSet, closed in its own finally block
          // before the next one is opened.
          roles = (ResultSet)rs.getObject("roles");
          
          while (roles.next()) {
            String roleName = roles.getString("name");
            
            json.value(roleName);
          }
          
          json.endArray();
        } finally {
          Closeables.close(roles);
        }
        
        ResultSet modules = null;
        
        try {
          modules = (ResultSet)rs.getObject("modules");
          
          json.propertyName("modules");
          json.startArray();
         
          while (modules.next()) {
            String moduleName = modules.getString("name");
            
            json.value(moduleName);
          }
          
          json.endArray();
        } finally {
          Closeables.close(modules);
        }
        
        ResultSet patterns = null;
        
        try {
          patterns = (ResultSet)rs.getObject("patterns");
          
          json.propertyName("patterns");
          json.startArray();
         
          while (patterns.next()) {
            // The patterns cursor aliases its column as "pattern", while the roles and modules
            // cursors alias theirs as "name".
            String pattern = patterns.getString("pattern");
            
            json.value(pattern);
          }
          
          json.endArray();
        } finally {
          Closeables.close(patterns);
        }
        
        json.endObject();
      }
    } catch (SQLException e) {
      throw new InternalServerException(e, new Reason[0]);
    } finally {
      // Closes the JSON writer, then the underlying writer, then the outer result set and
      // statement; the writer and out stay null when no row matched.
      Closeables.close(json, out, rs, ps);
    }
  }
  
  private void getPrivileges(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {    
    // The "json/query" generator runs the collection query from collectionMetadata and writes the
    // response itself.
    generators.generate("json/query", collectionMetadata, request, response);
  }
  
  // Copies a JSON array of strings into a String[] of the same size, in the order array.values()
  // yields them; for example ["r1","r2"] becomes a two-element array, while a missing key or []
  // returns EMPTY.
  private String[] getStringArray(String name, JSONObject json) {
    JSONArray array = (JSONArray)json.get(name);
    
    // A value under this name that is not a JSON array fails on the cast above with
    // ClassCastException.
    if (array == null || array.isEmpty()) {
      return EMPTY;
    }
    
    String[] elements = new String[array.size()];
    int      i        = 0;
    
    for (Object element : array.values()) {
      elements[i] = (String)element;
      
      i++;
    }
    
    return elements;
  }
  
  // Parses the value that MultiMap.get returns for the "id" path parameter; a value such as "42"
  // yields BigDecimal 42.
  private BigDecimal id(HttpServletRequest request) {
    PathTemplateMatch        matched = pathTemplates.matchedTemplate(request);
    MultiMap<String, String> params  = matched.parameters();
    BigDecimal               id      = new BigDecimal(params.get("id"));
    
    return id;
  }
  
  // Selects the privilege columns plus three cursor columns listing its modules, URL patterns and
  // role names, filtered by the single bound id.
  private static final String PRIVILEGE_QUERY =
      "select p.*,\n" + 
      "cursor(select pm.module_name name    from user_ords_privilege_modules pm\n" + 
      "                                     where pm.privilege_id = p.id) modules,\n" + 
      "cursor(select pm2.pattern     pattern from user_ords_privilege_mappings pm2\n" + 
      "                                     where pm2.privilege_id = p.id) patterns,\n" + 
      "cursor(select pr.role_name   name    from user_ords_privilege_roles pr\n" + 
      "                                     where pr.privilege_id = p.id) roles\n" + 
      "                                     from user_ords_privileges p\n" + 
      "                                     where p.id = ? order by p.name\n";
}
