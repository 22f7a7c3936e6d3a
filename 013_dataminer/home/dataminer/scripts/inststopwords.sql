-- Stands for loading the text mining stop words: H2 has no text index stop lists.
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
