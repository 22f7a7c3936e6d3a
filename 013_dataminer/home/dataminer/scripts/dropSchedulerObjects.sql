-- Stands for dropping the repository's scheduler chains and programs (argument: DR): H2 has no
-- scheduler objects.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
