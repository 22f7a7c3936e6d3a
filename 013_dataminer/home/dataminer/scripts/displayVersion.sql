-- Shows the repository's version.
select property_str_value version from ODMRSYS.ODMR$REPOSITORY_PROPERTIES where property_name = 'VERSION';
