package oracle.dbtools.common.pools;

/**
 * Identifies the owner of the schema a request is mapped to (for example a workspace), for
 * the services of the request.
 */
public interface SchemaIdentifier {

}
