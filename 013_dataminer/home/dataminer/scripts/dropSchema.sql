-- Drops the repository's owner with all it holds, and its programs (the schemas of its packages).
drop schema if exists ODMR_WORKFLOW cascade;
drop schema if exists ODMR_PROJECT cascade;
drop schema if exists ODMR_UTIL cascade;
drop schema if exists ODMRSYS cascade;
