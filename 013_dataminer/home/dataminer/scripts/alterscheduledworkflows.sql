-- Stands for disabling the scheduled workflows (argument: D): H2 has no scheduler jobs.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
