-- Stands for the check that a tablespace (argument 1) can hold binary XML: H2 has no tablespaces.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
