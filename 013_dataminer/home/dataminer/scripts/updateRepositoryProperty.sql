-- Sets the repository property named by the first argument to the second. Run as SYS.
update ODMRSYS.ODMR$REPOSITORY_PROPERTIES set property_str_value = '&2' where property_name = '&1';
