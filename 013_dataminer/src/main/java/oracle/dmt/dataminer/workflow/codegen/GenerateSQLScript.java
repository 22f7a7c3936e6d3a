package oracle.dmt.dataminer.workflow.codegen;

import oracle.ide.Context;

/**
 * This interface provides source code generation functionalty for nodes.
 * The final result is some text that can be copied and pasted into any IDE to be used.
 * The contents must be in ANSI SQL and use qualified!!!!  table names.
 *
 */
public interface GenerateSQLScript {
  /**
   * Returns the generated script text for the given source definitions and project. Failures are
   * reported by throwing.
   */
  String generateCode(Context context, ParameterizedSourceDefinitions definition, String projectName)
    throws Exception;

  /**
   * Return true if the current version supports this type of SQL.
   *
   * @param context the context
   * @param reason receives the reason when not supported
   * @return true if supported
   */
  boolean isVersionSupported(Context context, StringBuffer reason);


}
