-- Keeps a copy of the workflows (with their documents) before an upgrade changes the repository.
-- Run with ODMRSYS as the current schema.
drop table if exists ODMR$WORKFLOWS_BACKUP;
create table ODMR$WORKFLOWS_BACKUP as select * from ODMR$WORKFLOWS;
