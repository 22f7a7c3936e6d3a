-- Run on every new connection: what the navigator reads when it opens a connection, as a
-- database with a loaded repository shows it to a user granted its use, and one project with
-- one workflow.
-- The session's number separators and the database release.
create table if not exists nls_session_parameters (parameter varchar2(30) primary key, value varchar2(64));
merge into nls_session_parameters key (parameter) values ('NLS_NUMERIC_CHARACTERS', '.,');
create table if not exists product_component_version (product varchar2(80) primary key, version varchar2(30));
merge into product_component_version key (product) values ('Database', '12.2.0.1.0');
-- The accounts of the text and XML options the connection check looks for.
create table if not exists all_users (username varchar2(128) primary key);
merge into all_users key (username) values ('XDB'), ('CTXSYS');
create table if not exists all_objects (owner varchar2(128), object_type varchar2(23), object_name varchar2(128));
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
-- The user's projects and their workflows.
create table if not exists odmr_user_project_workflow (project_id number, project_name varchar2(128),
  pj_creation_time timestamp, pj_last_updated_time timestamp, pj_comments varchar2(4000),
  workflow_id number, workflow_name varchar2(128), wf_creation_time timestamp,
  primary key (project_id, workflow_id));
merge into odmr_user_project_workflow key (project_id, workflow_id)
  values (1, 'Sample project', timestamp '2024-01-02 10:00:00', timestamp '2024-01-02 10:00:00', null,
          1, 'Sample workflow', timestamp '2024-01-02 10:05:00');
