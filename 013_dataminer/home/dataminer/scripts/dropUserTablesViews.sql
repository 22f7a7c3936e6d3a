-- Stands for dropping the tables and views the workflows made in their users' schemas (argument: DR):
-- the repository keeps no record of them here.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
