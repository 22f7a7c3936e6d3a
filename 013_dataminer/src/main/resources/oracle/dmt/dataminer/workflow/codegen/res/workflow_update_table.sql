-- Node "<WORKFLOW_NODE_NAME>" (<WORKFLOW_NODE_TYPE>, id <WORKFLOW_NODE_ID>)
-- Runs inside the workflow run script, which defines WORKFLOW_OUTPUT (the table listing the objects
-- the node scripts make) and DROP_EXISTING_OBJECTS.
DECLARE
  TYPE WF_OBJECT_VALUES IS TABLE OF VARCHAR2(4000);
  v_sql                      CLOB;
  v_sql2                     CLOB;
  v_sql3                     CLOB;
  v_sql4                     CLOB;
  v_sql5                     CLOB;
  v_sql6                     CLOB;
  v_sql7                     CLOB;
  v_sql8                     CLOB;
  v_sql9                     CLOB;
  v_drop                     VARCHAR2(30) := '&DROP_EXISTING_OBJECTS';
  v_output                   VARCHAR2(4000);
  v_view_name                VARCHAR2(4000);
  -- Runs one SQL statement.
  PROCEDURE execSQL(p_sql IN CLOB) IS
  BEGIN
    EXECUTE IMMEDIATE p_sql;
  END;

  -- A new object name.
  FUNCTION generateUniqueName RETURN VARCHAR2 IS
  BEGIN
    RETURN 'WF$' || SUBSTR(RAWTOHEX(SYS_GUID()), 1, 24);
  END;

  -- Lists an object the script made in the workflow output table.
  PROCEDURE recordOutput(p_node_id VARCHAR2, p_node_name VARCHAR2, p_node_type VARCHAR2,
                         p_model_id VARCHAR2, p_model_name VARCHAR2, p_model_type VARCHAR2,
                         p_output_name VARCHAR2, p_output_type VARCHAR2,
                         p_additional_info VARCHAR2, p_comments VARCHAR2) IS
  BEGIN
    EXECUTE IMMEDIATE 'INSERT INTO "&WORKFLOW_OUTPUT" (NODE_ID, NODE_NAME, NODE_TYPE, MODEL_ID, MODEL_NAME, ' ||
      'MODEL_TYPE, OUTPUT_NAME, OUTPUT_TYPE, ADDITIONAL_INFO, CREATION_TIME, COMMENTS) ' ||
      'VALUES (:1, :2, :3, :4, :5, :6, :7, :8, :9, SYSTIMESTAMP, :10)'
      USING p_node_id, p_node_name, p_node_type, p_model_id, p_model_name, p_model_type,
            p_output_name, p_output_type, p_additional_info, p_comments;
    COMMIT;
  END;

  -- The latest object of a node, of the given type, additional information and comment (NULL: any).
  FUNCTION getOutput(p_node_id VARCHAR2, p_output_type VARCHAR2, p_info VARCHAR2, p_comments VARCHAR2)
    RETURN VARCHAR2 IS
    v_name VARCHAR2(4000);
  BEGIN
    EXECUTE IMMEDIATE 'SELECT OUTPUT_NAME FROM (SELECT OUTPUT_NAME FROM "&WORKFLOW_OUTPUT" ' ||
      'WHERE NODE_ID = :1 AND (:2 IS NULL OR OUTPUT_TYPE = :3) AND (:4 IS NULL OR ADDITIONAL_INFO = :5) ' ||
      'AND (:6 IS NULL OR COMMENTS = :7) ORDER BY CREATION_TIME DESC) WHERE ROWNUM = 1'
      INTO v_name USING p_node_id, p_output_type, p_output_type, p_info, p_info, p_comments, p_comments;
    RETURN v_name;
  END;

  -- The output data of a node.
  FUNCTION getInputSource(p_node_id VARCHAR2) RETURN VARCHAR2 IS
  BEGIN
    RETURN getOutput(p_node_id, NULL, NULL, 'Output Data');
  END;

  -- The text policy a node made for a column.
  FUNCTION getTextPolicy(p_node_id VARCHAR2, p_column VARCHAR2) RETURN VARCHAR2 IS
  BEGIN
    RETURN getOutput(p_node_id, 'POLICY', 'Column=' || p_column, NULL);
  END;

  -- The feature table a node made for a column.
  FUNCTION getFeatureTable(p_node_id VARCHAR2, p_column VARCHAR2) RETURN VARCHAR2 IS
  BEGIN
    RETURN getOutput(p_node_id, 'TABLE', 'Column=' || p_column, 'Feature Table');
  END;

BEGIN
  -- Adds the input data to the target table, after removing its rows when asked to.
<PURGE_PREVIOUS_SQL_EXPRESSION>
  v_sql := '<UPDATE_TABLE_SQL_EXPRESSION>';
  execSQL(v_sql);
  COMMIT;
  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, '<UPDATE_TABLE_NAME>', 'TABLE', NULL, 'Output Data');
END;
/
