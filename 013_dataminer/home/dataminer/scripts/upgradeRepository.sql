-- Brings the repository's tables to this release (they are this release's already: instobjects.sql
-- adds what is missing) and sets its version. Run with ODMRSYS as the current schema.
update ODMR$REPOSITORY_PROPERTIES set property_str_value = '12.2.0.0.6' where property_name = 'VERSION';
update ODMR$REPOSITORY_PROPERTIES set property_str_value = '12.2.0.0.1' where property_name = 'WF_VERSION';
