-- Stands for creating the scheduler programs and job classes the workflows run with: H2 has no
-- scheduler (their grants are noted by instgrants.sql).
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
