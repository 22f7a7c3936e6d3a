-- The sample database with a repository, made on every new connection: the database's own part
-- (database.sql), then the repository, made by the install scripts of <oracle.home>/dataminer/scripts/
-- as the configuration worker runs them (those run as ODMRSYS with ODMRSYS as the current schema),
-- and one project with one workflow for the user DMUSER, written only once.
-- The setting oracle.home (unset, as in a test started in the module's folder: the folder home
-- beside config-sample).
create alias if not exists oracle_home as '
String oracleHome() {
    String home = System.getProperty("oracle.home");
    return home != null ? home : new java.io.File("home").isDirectory() ? "home" : "013_dataminer/home";
}';
runscript from PUBLIC.oracle_home() || '/../config-sample/database.sql';
runscript from PUBLIC.oracle_home() || '/dataminer/scripts/instodmrsys.sql';
set schema ODMRSYS;
runscript from PUBLIC.oracle_home() || '/dataminer/scripts/instobjects.sql';
runscript from PUBLIC.oracle_home() || '/dataminer/scripts/instpackages.sql';
runscript from PUBLIC.oracle_home() || '/dataminer/scripts/instsynonyms.sql';
runscript from PUBLIC.oracle_home() || '/dataminer/scripts/instgrants.sql';
set schema PUBLIC;
-- What updateRepositoryProperty.sql (REPOSITORY_STATUS, LOADED) and usergrants.sql (DMUSER) do.
update ODMRSYS.ODMR$REPOSITORY_PROPERTIES set property_str_value = 'LOADED' where property_name = 'REPOSITORY_STATUS';
grant ODMRUSER to DMUSER;
-- The sample project and its workflow, with its document as the editor saves it (made by the
-- editor's own save): the workflow reads the table of customers and samples it. Written once:
-- what the user changes stays.
create table if not exists sample_rows_written (written boolean);
insert into ODMRSYS.ODMR$PROJECTS (project_id, project_name, user_name, creation_time, last_updated_time)
  select next value for ODMRSYS.ODMR$PROJECT_ID_SEQ, 'Sample project', 'DMUSER', timestamp '2024-01-02 10:00:00',
         timestamp '2024-01-02 10:00:00' from dual
  where not exists (select 1 from sample_rows_written);
insert into ODMRSYS.ODMR$WORKFLOWS (workflow_id, workflow_name, project_id, creation_time, last_updated_time,
    workflow_data)
  select next value for ODMRSYS.ODMR$WORKFLOW_ID_SEQ, 'Sample workflow', p.project_id,
         timestamp '2024-01-02 10:05:00', timestamp '2024-01-02 10:05:00', '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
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
</WorkflowProcess>'
  from ODMRSYS.ODMR$PROJECTS p
  where p.project_name = 'Sample project' and p.user_name = 'DMUSER' and not exists (select 1 from sample_rows_written);
insert into sample_rows_written select true from dual where not exists (select 1 from sample_rows_written);
-- The workflow whose build nodes have run, and the models they built.
runscript from PUBLIC.oracle_home() || '/../config-sample/built-models.sql';
