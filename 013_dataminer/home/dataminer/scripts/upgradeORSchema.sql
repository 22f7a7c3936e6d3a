-- Stands for upgrading the object-relational storage of the workflow documents: H2 keeps them as CLOBs.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
