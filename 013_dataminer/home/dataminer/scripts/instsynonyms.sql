-- The repository's public synonyms, which let every session read the user views by their plain
-- names: in H2, a view of the same name in the schema PUBLIC, where the sessions look.
create view if not exists PUBLIC.ODMR_REPOSITORY_PROPERTIES as select * from ODMRSYS.ODMR_REPOSITORY_PROPERTIES;
create view if not exists PUBLIC.ODMR_USER_PROJECTS as select * from ODMRSYS.ODMR_USER_PROJECTS;
create view if not exists PUBLIC.ODMR_USER_PROJECT_WORKFLOW as select * from ODMRSYS.ODMR_USER_PROJECT_WORKFLOW;
create view if not exists PUBLIC.ODMR_USER_PROJECT_WORKFLOW2 as select * from ODMRSYS.ODMR_USER_PROJECT_WORKFLOW2;
create view if not exists PUBLIC.ODMR_USER_RUNNING_WORKFLOW as select * from ODMRSYS.ODMR_USER_RUNNING_WORKFLOW;
create view if not exists PUBLIC.ODMR_USER_WORKFLOW_ALL_POLL as select * from ODMRSYS.ODMR_USER_WORKFLOW_ALL_POLL;
create view if not exists PUBLIC.ODMR_USER_WORKFLOW_NODES as select * from ODMRSYS.ODMR_USER_WORKFLOW_NODES;
create view if not exists PUBLIC.ODMR_USER_WORKFLOW_LOG as select * from ODMRSYS.ODMR_USER_WORKFLOW_LOG;
create view if not exists PUBLIC.ODMR_USER_LOG as select * from ODMRSYS.ODMR_USER_LOG;
create view if not exists PUBLIC.ODMR_USER_DEFAULT_STOPLISTS as select * from ODMRSYS.ODMR_USER_DEFAULT_STOPLISTS;
