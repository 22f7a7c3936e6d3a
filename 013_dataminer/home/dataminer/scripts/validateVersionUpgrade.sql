-- Shows the repository's version and workflow version after an upgrade, with the client's (arguments:
-- the client's repository version and workflow schema version).
select property_name, property_str_value, '&1' client_version, '&2' client_wf_version
  from ODMRSYS.ODMR$REPOSITORY_PROPERTIES where property_name in ('VERSION', 'WF_VERSION');
