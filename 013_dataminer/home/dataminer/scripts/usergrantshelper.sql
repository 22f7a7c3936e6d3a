-- Stands for revoking the role ODMRUSER from its grantees (REVOKE, ODMRUSER) and granting it again
-- from the backup of createusersgrantbackup.sql (GRANT, USE_BACKUP_TABLE): the grants are kept as they
-- are through an upgrade; a drop removes the role itself (dropRepository.sql).
-- H2 has no counterpart for this work, so this script changes nothing (its one statement, a commit,
-- gives the configuration worker a statement to run).
commit;
