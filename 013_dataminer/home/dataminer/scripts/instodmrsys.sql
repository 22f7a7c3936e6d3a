-- The repository's owner: the schema ODMRSYS. Run as SYS; the arguments (default and temporary
-- tablespace) name storage that an H2 schema does not have.
create schema if not exists ODMRSYS;
