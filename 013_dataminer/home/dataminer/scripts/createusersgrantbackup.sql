-- Stands for saving the grants of the role ODMRUSER before an upgrade revokes them (see
-- usergrantshelper.sql: the grants are kept).
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
