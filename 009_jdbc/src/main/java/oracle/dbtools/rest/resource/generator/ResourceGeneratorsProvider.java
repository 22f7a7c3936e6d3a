/*
 * Implements the one generator JSON_QUERY on the connection injected for the request. generate
 * prepares the metadata's content as SQL, runs it, and streams each row through a writer from
 * JSONStreams into the response as an object inside the items array. Column labels starting with $
 * are not written as properties; $self instead gives the row's id for a self link. An SQLException
 * becomes an InternalServerException. The result set and statement are closed in finally on both
 * paths.
 */
package oracle.dbtools.rest.resource.generator;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Locale;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.http.ContentTypes;
import oracle.dbtools.http.errors.InternalServerException;
import oracle.dbtools.http.errors.Reason;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.json.JSONStreams;
import oracle.dbtools.plugin.api.json.JSONWriter;

/**
 * Generates resources on the connection of the request.
 *
 * <p>
 * {@value #JSON_QUERY} runs the query and writes its rows as {@code {"items":[...]}}, each row an
 * object of its columns named in lower case. A column whose name starts with {@code $} is no
 * property: the value of {@code $self} is the item's id, and gives the row a {@code self} link, the
 * URL of the request followed by the id.
 * </p>
 */
@Provides
public class ResourceGeneratorsProvider implements ResourceGenerators {

    private final Connection conn;

    private final JSONStreams json;

    @Inject
    ResourceGeneratorsProvider(Connection conn, JSONStreams json) {
        this.conn = conn;
        this.json = json;
    }

    @Override
    public ResourceGeneratorMetadata.Builder builder() {
        return new ResourceGeneratorMetadata.Builder();
    }

    @Override
    public void generate(String generator, ResourceGeneratorMetadata metadata, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // Any other name, null included, is rejected before the connection is touched, since
        // JSON_QUERY.equals(null) is false.
        if (!JSON_QUERY.equals(generator)) {
            throw new IllegalArgumentException("No resource generator named: " + generator);
        }
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(metadata.content());
            rs = ps.executeQuery();
            ResultSetMetaData columns = rs.getMetaData();
            String self = request.getRequestURL().toString();

            // The content type is set before getWriter, so the writer's encoding follows it.
            response.setContentType(ContentTypes.JSON.mediaType());
            JSONWriter out = json.jsonWriter(response.getWriter());
            out.startObject();
            out.propertyName("items");
            out.startArray();
            while (rs.next()) {
                out.startObject();
                // Reset for every row, so one row's id never gives a link to the next row.
                String id = null;
                for (int i = 1; i <= columns.getColumnCount(); i++) {
                    String name = columns.getColumnLabel(i);
                    // Labels are used, so a query aliases columns to choose their property names;
                    // a label such as $self is never written as a property.
                    if (name.startsWith("$")) {
                        if ("$self".equals(name)) {
                            // A null $self value leaves id null, and that row gets no links.
                            id = rs.getString(i);
                        }
                        continue;
                    }
                    out.propertyName(name.toLowerCase(Locale.ROOT));
                    value(out, rs.getObject(i));
                }
                // links is written after all column properties, so it is always the row's last
                // property.
                if (id != null) {
                    out.propertyName("links");
                    out.startArray();
                    out.startObject();
                    out.property("rel", "self");
                    out.property("href", self + id);
                    out.endObject();
                    out.endArray();
                }
                out.endObject();
            }
            out.endArray();
            out.endObject();
            // Flushes the buffered JSON text to the response before finally closes the result set
            // and statement.
            out.flush();
        } catch (SQLException e) {
            throw new InternalServerException(e, new Reason[0]);
        } finally {
            Closeables.close(rs, ps);
        }
    }

    /**
     * null is checked first. BigDecimal is checked before Number so it keeps its own overload. A
     * Clob is streamed as characters. Anything else, such as a date, is written as its toString
     * text.
     */
    private static void value(JSONWriter out, Object value) throws SQLException {
        if (value == null) {
            out.nullValue();
        } else if (value instanceof BigDecimal) {
            out.value((BigDecimal) value);
        } else if (value instanceof Number) {
            out.value((Number) value);
        } else if (value instanceof Boolean) {
            out.value((Boolean) value);
        } else if (value instanceof Clob) {
            out.value(((Clob) value).getCharacterStream());
        } else {
            out.value(value.toString());
        }
    }
}
