-- Drops the repository's public synonyms (the views of instsynonyms.sql in the schema PUBLIC).
drop view if exists PUBLIC.ODMR_REPOSITORY_PROPERTIES;
drop view if exists PUBLIC.ODMR_USER_PROJECTS;
drop view if exists PUBLIC.ODMR_USER_PROJECT_WORKFLOW;
drop view if exists PUBLIC.ODMR_USER_PROJECT_WORKFLOW2;
drop view if exists PUBLIC.ODMR_USER_RUNNING_WORKFLOW;
drop view if exists PUBLIC.ODMR_USER_WORKFLOW_ALL_POLL;
drop view if exists PUBLIC.ODMR_USER_WORKFLOW_NODES;
drop view if exists PUBLIC.ODMR_USER_WORKFLOW_LOG;
drop view if exists PUBLIC.ODMR_USER_LOG;
drop view if exists PUBLIC.ODMR_USER_DEFAULT_STOPLISTS;
