-- Checks the repository (argument: the version to check, ALL): its tables and routines answer; a
-- missing one fails the statement, and so the run.
select count(*) from ODMRSYS.ODMR$REPOSITORY_PROPERTIES;
select count(*) from ODMRSYS.ODMR$PROJECTS;
select count(*) from ODMRSYS.ODMR$WORKFLOWS;
select count(*) from information_schema.routines where routine_schema = 'ODMR_WORKFLOW' and routine_name = 'WF_LOAD';
