-- Stands for upgrading the registered XML schema of the workflow documents: H2 has no XML schemas.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
