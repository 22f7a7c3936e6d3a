-- Stands for moving the workflow documents to binary XML in a new tablespace (argument 1): the
-- documents are CLOBs in H2, already as the new release keeps them.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
