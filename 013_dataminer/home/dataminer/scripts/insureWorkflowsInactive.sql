-- Lists the workflows whose run is active, which an upgrade stops before (the check the extension
-- makes itself before it starts the run).
select workflow_id, workflow_name, status from ODMRSYS.ODMR$WORKFLOWS where status <> 'INACTIVE';
