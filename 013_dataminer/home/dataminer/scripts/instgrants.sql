-- The repository's role ODMRUSER and what it is granted: the repository's tables and views, and
-- the scheduler programs the workflows run with (noted in user_tab_privs, as H2 has no scheduler
-- programs to grant).
create role if not exists ODMRUSER;
grant select, insert, update, delete on schema ODMRSYS to ODMRUSER;
insert into PUBLIC.user_tab_privs (owner, table_name, grantor) select 'ODMRSYS', p, 'ODMRSYS' from (values
  ('AGGREGATION_PROG'), ('ANOMALY_BUILD_PROG'), ('APPLYTEXT_PROG'), ('APPLY_PROG'), ('ASSOC_BUILD_PROG'),
  ('BUILDTEXT_PROG'), ('BUILDTEXT_REF_PROG'), ('CLASS_BUILD_PROG'), ('CLEANUP_PROG'), ('CLUST_BUILD_PROG'),
  ('COLUMNFILTER_PROG'), ('CREATETABLE_PROG'), ('DATAPROFILE_PROG'), ('DATASOURCE_PROG'), ('FEATURE_BUILD_PROG'),
  ('FILTERDETAILS_PROG'), ('JOIN_PROG'), ('MODELDETAILS_PROG'), ('MODEL_PROG'), ('ODMR_ENGINE_TEXT'),
  ('REGRESS_BUILD_PROG'), ('ROWFILTER_PROG'), ('SAMPLE_PROG'), ('START_PROG'), ('SUBFLOW_CLEANUP_PROG'),
  ('SUBFLOW_START_PROG'), ('TEST_PROG'), ('TRANSFORMATIONS_PROG'), ('UPDATETABLE_PROG')) v(p)
  where not exists (select 1 from PUBLIC.user_tab_privs t where t.owner = 'ODMRSYS' and t.table_name = v.p);
