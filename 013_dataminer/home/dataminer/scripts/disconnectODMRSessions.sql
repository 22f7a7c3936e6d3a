-- Stands for disconnecting the sessions of the repository's users (arguments: DR, T): in H2 the
-- sessions of this process stay, and the worker's own session is one of them.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
