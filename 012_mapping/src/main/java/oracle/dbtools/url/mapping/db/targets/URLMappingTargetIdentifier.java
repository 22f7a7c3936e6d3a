package oracle.dbtools.url.mapping.db.targets;

/**
 * Identifies the target a request was mapped to (a database schema, a key-value store...), for the
 * services of the request. Identifiers of the same target are equal.
 */
public interface URLMappingTargetIdentifier {

}
