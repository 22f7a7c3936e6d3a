-- Runs the node scripts of workflow <WORKFLOW_OUTPUT>, in order. Every object a node script
-- makes is listed in the workflow output table <WORKFLOW_OUTPUT>; the drop script removes them.
-- Made for repository version <TARGET_REPOS_VERSION> and database version <TARGET_DB_VERSION>.
SET SERVEROUTPUT ON
SET VERIFY OFF
SET CONCAT .
WHENEVER SQLERROR EXIT SQL.SQLCODE

-- Substitution variables: the database objects the workflow reads and writes. Override the
-- default object names here.
<PARAMETER_LIST>
DEFINE WORKFLOW_OUTPUT = '<WORKFLOW_OUTPUT>'
DEFINE DROP_EXISTING_OBJECTS = '<DROP_EXISTING_OBJECTS>'

-- The objects of an earlier run are dropped with its output table.
DECLARE
  TYPE WF_OBJECT_VALUES IS TABLE OF VARCHAR2(4000);
  v_names WF_OBJECT_VALUES;
  v_types WF_OBJECT_VALUES;
  v_count NUMBER;
BEGIN
  SELECT COUNT(*) INTO v_count FROM USER_TABLES WHERE TABLE_NAME = '&WORKFLOW_OUTPUT';
  IF (v_count > 0 AND '&DROP_EXISTING_OBJECTS' = 'TRUE') THEN
  EXECUTE IMMEDIATE 'SELECT OUTPUT_NAME, OUTPUT_TYPE FROM "&WORKFLOW_OUTPUT" ORDER BY CREATION_TIME DESC'
    BULK COLLECT INTO v_names, v_types;
  FOR i IN 1..v_names.COUNT LOOP
    BEGIN
      IF v_types(i) = 'VIEW' THEN
        EXECUTE IMMEDIATE 'DROP VIEW ' || v_names(i);
      ELSIF v_types(i) = 'TABLE' THEN
        EXECUTE IMMEDIATE 'DROP TABLE ' || v_names(i) || ' PURGE';
      ELSIF v_types(i) = 'MODEL' THEN
        DBMS_DATA_MINING.DROP_MODEL(v_names(i));
      ELSIF v_types(i) = 'POLICY' THEN
        EXECUTE IMMEDIATE 'BEGIN CTX_DDL.DROP_POLICY(:1); END;' USING v_names(i);
      ELSIF v_types(i) IN ('LEXER', 'STOPLIST', 'AUTOFILTER') THEN
        EXECUTE IMMEDIATE 'BEGIN CTX_DDL.DROP_PREFERENCE(:1); END;' USING v_names(i);
      END IF;
    EXCEPTION WHEN OTHERS THEN
      NULL;
    END;
  END LOOP;
  EXECUTE IMMEDIATE 'DROP TABLE "&WORKFLOW_OUTPUT" PURGE';
  END IF;
END;
/

CREATE TABLE "&WORKFLOW_OUTPUT" (
  NODE_ID         VARCHAR2(30),
  NODE_NAME       VARCHAR2(128),
  NODE_TYPE       VARCHAR2(128),
  MODEL_ID        VARCHAR2(30),
  MODEL_NAME      VARCHAR2(128),
  MODEL_TYPE      VARCHAR2(128),
  OUTPUT_NAME     VARCHAR2(4000),
  OUTPUT_TYPE     VARCHAR2(30),
  ADDITIONAL_INFO VARCHAR2(4000),
  CREATION_TIME   TIMESTAMP(6),
  COMMENTS        VARCHAR2(4000));

-- The node scripts.
<WORKFLOW_SCRIPTS>
