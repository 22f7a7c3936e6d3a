
  -- Model <MODEL_NAME_PARAM> (<BUILD_MODEL_TYPE>, id <BUILD_MODEL_ID>): its settings, its data
  -- and the model.
  v_build_setting := generateUniqueName;
<BUILD_SETTING>
  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_build_setting, 'TABLE', NULL, 'Build Setting');

  v_xlst := NULL;
<DATA_USAGE_TRANSFORMATIONS>
  IF (v_drop = 'TRUE') THEN
    BEGIN
      DBMS_DATA_MINING.DROP_MODEL('<MODEL_NAME_PARAM>');
    EXCEPTION WHEN OTHERS THEN
      NULL;
    END;
  END IF;
  v_output := generateUniqueName;
  v_sql := 'CREATE VIEW '||v_output||' AS SELECT <PARALLEL_HINT> "'||v_caseid||'", 
<DATA_USAGE_ATTRIBUTES>
    FROM '||v_build_data;
  execSQL(v_sql);
  DBMS_DATA_MINING.CREATE_MODEL(
    model_name          => '<MODEL_NAME_PARAM>',
    mining_function     => <MINING_FUNCTION>,
    data_table_name     => v_output,
    case_id_column_name => v_caseid,
    target_column_name  => v_target,
    settings_table_name => v_build_setting,
    xform_list          => v_xlst);
  execSQL('DROP VIEW '||v_output);
  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', '<MODEL_NAME_PARAM>', 'MODEL', NULL, 'Model');
