-- Stands for registering the workflow document's XML schema: H2 has no XML schemas (the workflow
-- documents are kept as CLOBs, see instobjects.sql).
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
