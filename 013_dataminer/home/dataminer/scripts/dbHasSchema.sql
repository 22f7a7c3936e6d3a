-- Shows whether the repository's owner is still there (0 after a drop).
select count(*) odmrsys_schemas from information_schema.schemata where schema_name = 'ODMRSYS';
