-- Stands for loading the repository's messages: H2 has no message tables of this kind.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
