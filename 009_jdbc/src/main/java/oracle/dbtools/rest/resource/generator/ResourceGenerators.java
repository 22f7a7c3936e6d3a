package oracle.dbtools.rest.resource.generator;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Generates REST resources from metadata, by generators known by name.
 */
public interface ResourceGenerators {

    /**
     * The name of the generator that writes the rows of a query as a JSON collection.
     */
    String JSON_QUERY = "json/query";

    ResourceGeneratorMetadata.Builder builder();

    /**
     * Writes the resource the named generator makes of the metadata as the response to the
     * request.
     *
     * @throws IllegalArgumentException when no generator has the name
     */
    void generate(String generator, ResourceGeneratorMetadata metadata, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException;

}
