-- Stands for the check of the database's options and of the tablespace given (argument 1): an H2
-- database has no tablespaces or options to check.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
