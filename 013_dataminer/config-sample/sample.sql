-- Run on every new connection: what the navigator reads when it opens a connection, as a
-- database with a loaded repository shows it to a user granted its use, and one project with
-- one workflow.
-- The session's context (the session user; the container, the database itself).
create alias if not exists sys_context as $$
String sysContext(java.sql.Connection conn, String namespace, String parameter) throws java.sql.SQLException {
    boolean userenv = "USERENV".equalsIgnoreCase(namespace);
    String query = userenv && "SESSION_USER".equalsIgnoreCase(parameter) ? "select session_user"
        : userenv && "CON_NAME".equalsIgnoreCase(parameter) ? "select current_catalog" : null;
    if (query == null) {
        throw new java.sql.SQLException("invalid USERENV parameter", "22023", 2003);
    }
    try (java.sql.ResultSet rs = conn.createStatement().executeQuery(query)) {
        rs.next();
        return rs.getString(1);
    }
}
$$;
-- The session's number separators and the database release.
create table if not exists nls_session_parameters (parameter varchar2(30) primary key, value varchar2(64));
merge into nls_session_parameters key (parameter) values ('NLS_NUMERIC_CHARACTERS', '.,');
create table if not exists product_component_version (product varchar2(80) primary key, version varchar2(30));
merge into product_component_version key (product) values ('Database', '12.2.0.1.0');
-- The accounts of the text and XML options the connection check looks for.
create table if not exists all_users (username varchar2(128) primary key);
merge into all_users key (username) values ('XDB'), ('CTXSYS');
create table if not exists all_objects (owner varchar2(128), object_type varchar2(23), object_name varchar2(128));
-- The catalog's columns of tables, with the database's type names, as the table choosers read them.
create view if not exists all_tab_columns as
  select table_schema owner, table_name, column_name,
         case data_type when 'CHARACTER VARYING' then 'VARCHAR2' when 'CHARACTER' then 'CHAR'
                        when 'NUMERIC' then 'NUMBER' when 'DECFLOAT' then 'NUMBER' else data_type end data_type,
         character_maximum_length data_length, numeric_precision data_precision, numeric_scale data_scale,
         ordinal_position column_id
  from information_schema.columns;
-- The tables and views, all and the user's own, as the check of a new node's output table name
-- reads them.
create view if not exists all_tables as
  select table_schema owner, table_name from information_schema.tables where table_type = 'BASE TABLE';
create view if not exists all_views as
  select table_schema owner, table_name view_name from information_schema.tables where table_type = 'VIEW';
create view if not exists user_tables as
  select table_name from information_schema.tables where table_schema = session_user and table_type = 'BASE TABLE';
create view if not exists user_views as
  select table_name view_name from information_schema.tables where table_schema = session_user and table_type = 'VIEW';
create view if not exists all_json_columns as
  select table_schema owner, table_name, column_name from information_schema.columns where data_type = 'JSON';
-- The user's data: one small table of customers.
create schema if not exists dmuser;
create table if not exists dmuser.customers (cust_id number(6) primary key, gender varchar2(1), age number(3),
  income number(8), region varchar2(20), buyer number(1));
merge into dmuser.customers key (cust_id) values
  (1, 'F', 34, 42000, 'North', 1), (2, 'M', 51, 61000, 'South', 0), (3, 'F', 27, 31000, 'East', 0),
  (4, 'M', 45, 55000, 'West', 1), (5, 'F', 62, 48000, 'North', 1), (6, 'M', 38, 39000, 'East', 0),
  (7, 'F', 29, 52000, 'South', 1), (8, 'M', 57, 70000, 'West', 1), (9, 'F', 41, 36000, 'East', 0),
  (10, 'M', 33, 45000, 'North', 0);
-- The repository: loaded, its version and the workflow schema version, workflows kept as binary XML.
create table if not exists odmr_repository_properties (property_name varchar2(30) primary key,
  property_num_value number, property_str_value varchar2(30));
merge into odmr_repository_properties key (property_name)
  values ('REPOSITORY_STATUS', null, 'LOADED'), ('VERSION', null, '12.2.0.0.6'), ('WF_VERSION', null, '12.2.0.0.1');
create schema if not exists odmr_util;
create constant if not exists odmr_util.is_binary_xml value true;
-- The user's role and the grants of the repository's programs.
create table if not exists role_role_privs (role varchar2(128), granted_role varchar2(128));
create table if not exists user_role_privs (granted_role varchar2(128) primary key);
merge into user_role_privs key (granted_role) values ('ODMRUSER');
create table if not exists user_tab_privs (owner varchar2(128), table_name varchar2(128), grantor varchar2(128),
  primary key (owner, table_name));
merge into user_tab_privs key (owner, table_name) select 'ODMRSYS', p, 'ODMRSYS' from (values
  ('AGGREGATION_PROG'), ('ANOMALY_BUILD_PROG'), ('APPLYTEXT_PROG'), ('APPLY_PROG'), ('ASSOC_BUILD_PROG'),
  ('BUILDTEXT_PROG'), ('BUILDTEXT_REF_PROG'), ('CLASS_BUILD_PROG'), ('CLEANUP_PROG'), ('CLUST_BUILD_PROG'),
  ('COLUMNFILTER_PROG'), ('CREATETABLE_PROG'), ('DATAPROFILE_PROG'), ('DATASOURCE_PROG'), ('FEATURE_BUILD_PROG'),
  ('FILTERDETAILS_PROG'), ('JOIN_PROG'), ('MODELDETAILS_PROG'), ('MODEL_PROG'), ('ODMR_ENGINE_TEXT'),
  ('REGRESS_BUILD_PROG'), ('ROWFILTER_PROG'), ('SAMPLE_PROG'), ('START_PROG'), ('SUBFLOW_CLEANUP_PROG'),
  ('SUBFLOW_START_PROG'), ('TEST_PROG'), ('TRANSFORMATIONS_PROG'), ('UPDATETABLE_PROG')) v(p);
-- The user's projects and their workflows, each with its document as the editor saves it (made by
-- the editor's own save; written once, a save replaces it): the sample workflow reads the table of
-- customers and samples it.
create table if not exists odmr_user_project_workflow (project_id number, project_name varchar2(128),
  pj_creation_time timestamp, pj_last_updated_time timestamp, pj_comments varchar2(4000),
  workflow_id number, workflow_name varchar2(128), wf_creation_time timestamp, workflow_data clob,
  primary key (project_id, workflow_id));
insert into odmr_user_project_workflow select * from (values (1, 'Sample project',
  timestamp '2024-01-02 10:00:00', timestamp '2024-01-02 10:00:00', null, 1, 'Sample workflow',
  timestamp '2024-01-02 10:05:00', '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<WorkflowProcess DBVersion="12.2.0.1.0" xmlns="http://xmlns.oracle.com/bi/dmp/Workflow">
    <Nodes>
        <DataSource Id="10001" Name="CUSTOMERS" Status="Ready">
            <Icon XCOORD="120" YCOORD="120"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <CacheSettings GenerateCache="true" NumberOfRows="2000" UseFullData="false">
                <Method>
                    <TopN/>
                </Method>
            </CacheSettings>
            <SQLExpression>"N$10001" as (select "CUSTOMERS"."CUST_ID", 
"CUSTOMERS"."GENDER", 
"CUSTOMERS"."AGE", 
"CUSTOMERS"."INCOME", 
"CUSTOMERS"."REGION", 
"CUSTOMERS"."BUYER" 
from "DMUSER"."CUSTOMERS"  )</SQLExpression>
            <Attributes>
                <Attribute Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                <Attribute Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                <Attribute Name="AGE" DataType="NUMBER" Status="Valid"/>
                <Attribute Name="INCOME" DataType="NUMBER" Status="Valid"/>
                <Attribute Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                <Attribute Name="BUYER" DataType="NUMBER" Status="Valid"/>
            </Attributes>
            <SourceTable Schema="DMUSER" Name="CUSTOMERS" Synonym="false"/>
            <JSONColumns/>
            <DataGuideSettings Generate="true" UseFullData="false" UseFullDoc="false">
                <NumberOfRows>2000</NumberOfRows>
                <NumberOfValues>10000</NumberOfValues>
            </DataGuideSettings>
        </DataSource>
        <Sample Id="10002" Name="Sample" Status="Ready">
            <Icon XCOORD="340" YCOORD="120"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <CacheSettings GenerateCache="true" NumberOfRows="2000" UseFullData="false">
                <Method>
                    <TopN/>
                </Method>
            </CacheSettings>
            <SQLExpression>"N$10002" as (SELECT 
"CUST_ID"
, "GENDER"
, "AGE"
, "INCOME"
, "REGION"
, "BUYER"

FROM {INPUT_SOURCE}
 )</SQLExpression>
            <SamplingSettings NumberOfRows="2000">
                <Method>
                    <Random Seed="12345"/>
                </Method>
            </SamplingSettings>
        </Sample>
    </Nodes>
    <Links>
        <Link From="10001" Id="10003" Label=" " Name="DEFAULT_LINK_NAME" To="10002">
            <ConnectorGraphicsInfo>
                <Coordinates XCoordinate="0.0" YCoordinate="0.0"/>
            </ConnectorGraphicsInfo>
        </Link>
    </Links>
</WorkflowProcess>'))
  where not exists (select 1 from odmr_user_project_workflow where project_id = 1 and workflow_id = 1);
-- The repository's workflow programs the editor calls: loading gives the workflow's document
-- (H2's routines return one value: the lock asked for and the timestamp come back as given),
-- saving stores it, and unlocking has nothing to release.
create schema if not exists odmr_workflow;
create alias if not exists odmr_workflow.wf_load as $$
java.sql.Clob wfLoad(java.sql.Connection conn, java.math.BigDecimal workflowId, String lockType,
        java.sql.Timestamp timestamp) throws java.sql.SQLException {
    try (java.sql.PreparedStatement ps =
             conn.prepareStatement("select workflow_data from odmr_user_project_workflow where workflow_id = ?")) {
        ps.setBigDecimal(1, workflowId);
        java.sql.ResultSet rs = ps.executeQuery();
        if (!rs.next()) {
            throw new java.sql.SQLException("no workflow " + workflowId, "02000");
        }
        return rs.getClob(1);
    }
}
$$;
create alias if not exists odmr_workflow.wf_save as $$
void wfSave(java.sql.Connection conn, java.math.BigDecimal workflowId, String document, java.sql.Timestamp timestamp,
        String lockType, String keepLock) throws java.sql.SQLException {
    try (java.sql.PreparedStatement ps =
             conn.prepareStatement("update odmr_user_project_workflow set workflow_data = ? where workflow_id = ?")) {
        ps.setString(1, document);
        ps.setBigDecimal(2, workflowId);
        ps.executeUpdate();
    }
}
$$;
create alias if not exists odmr_workflow.wf_unlock as $$
void wfUnlock(java.math.BigDecimal workflowId) {
}
$$;
