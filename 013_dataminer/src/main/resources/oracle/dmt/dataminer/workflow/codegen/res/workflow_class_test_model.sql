
  -- Test of model <MODEL_NAME_PARAM> (<BUILD_MODEL_TYPE>, id <BUILD_MODEL_ID>) on the test data:
  -- the scored data, the confusion matrix and the metrics.
  v_apply_data := generateUniqueName;
  v_sql := 'CREATE TABLE '||v_apply_data||' <TABLE_PARALLEL_HINT> <COMPRESSION_METHOD> <PRIORITY_LEVEL> AS
    SELECT <PARALLEL_HINT> "'||v_caseid||'",
           PREDICTION(<MODEL_NAME_PARAM> <TEST_APPLY_COST_OPTION> USING *) "PREDICTION",
           PREDICTION_PROBABILITY(<MODEL_NAME_PARAM> USING *) "PROBABILITY"
    FROM '||v_test_data;
  execSQL(v_sql);
  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_apply_data, 'TABLE', NULL, 'Apply Data');
  v_test_metric := generateUniqueName;
  execSQL('CREATE TABLE '||v_test_metric||' (METRIC_NAME VARCHAR2(30), PARTITION_NAME VARCHAR2(128), METRIC_VARCHAR_VALUE VARCHAR2(4000), METRIC_NUM_VALUE NUMBER)');
  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_test_metric, 'TABLE', NULL, 'Test Metric');
<COST_SETTING>
  v_confusion_matrix := generateUniqueName;
  DBMS_DATA_MINING.COMPUTE_CONFUSION_MATRIX(
    accuracy                    => v_accuracy,
    apply_result_table_name     => v_apply_data,
    target_table_name           => v_test_data,
    case_id_column_name         => v_caseid,
    target_column_name          => v_target,
    confusion_matrix_table_name => v_confusion_matrix,
    score_column_name           => 'PREDICTION',
    score_criterion_column_name => 'PROBABILITY',
    score_criterion_type        => '<SCORE_CRITERION>');
  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_confusion_matrix, 'TABLE', NULL, 'Confusion Matrix');
  execSQL('INSERT INTO '||v_test_metric||' (METRIC_NAME, METRIC_NUM_VALUE) VALUES (''ACCURACY'', '||v_accuracy||')');
<COMPUTE_TOTAL_COST>
<TEST_TARGET_VALUES>
<GEN_LIFT_RESULT>
<GEN_ROC_RESULT>
  COMMIT;
