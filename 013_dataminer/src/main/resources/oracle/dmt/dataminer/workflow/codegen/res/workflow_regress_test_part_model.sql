
  -- Test of model <MODEL_NAME_PARAM> (<BUILD_MODEL_TYPE>, id <BUILD_MODEL_ID>) on the test data:
  -- the scored data, the error metrics and the residuals.
  v_apply_data := generateUniqueName;
  v_sql := 'CREATE TABLE '||v_apply_data||' <TABLE_PARALLEL_HINT> <COMPRESSION_METHOD> <PRIORITY_LEVEL> AS
    SELECT <PARALLEL_HINT> "'||v_caseid||'",
           PREDICTION(<MODEL_NAME_PARAM> USING *) "PREDICTION",
           ORA_DM_PARTITION_NAME(<MODEL_NAME_PARAM> USING *) "PARTITION_NAME"
    FROM '||v_test_data;
  execSQL(v_sql);
  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_apply_data, 'TABLE', NULL, 'Apply Data');
  v_test_metric := generateUniqueName;
  execSQL('CREATE TABLE '||v_test_metric||' (METRIC_NAME VARCHAR2(30), PARTITION_NAME VARCHAR2(128), METRIC_VARCHAR_VALUE VARCHAR2(4000), METRIC_NUM_VALUE NUMBER)');
  execSQL('INSERT INTO '||v_test_metric||' (METRIC_NAME, METRIC_NUM_VALUE)
    SELECT ''ROOT_MEAN_SQ'', SQRT(AVG((a.PREDICTION - t."'||v_target||'") * (a.PREDICTION - t."'||v_target||'")))
      FROM '||v_apply_data||' a, '||v_test_data||' t WHERE a."'||v_caseid||'" = t."'||v_caseid||'"');
  execSQL('INSERT INTO '||v_test_metric||' (METRIC_NAME, METRIC_NUM_VALUE)
    SELECT ''MEAN_ABS_ERR'', AVG(ABS(a.PREDICTION - t."'||v_target||'"))
      FROM '||v_apply_data||' a, '||v_test_data||' t WHERE a."'||v_caseid||'" = t."'||v_caseid||'"');
  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_test_metric, 'TABLE', NULL, 'Test Metric');
<RESIDUAL_PLOT>
  COMMIT;
