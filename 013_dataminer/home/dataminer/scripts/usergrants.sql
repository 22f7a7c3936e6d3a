-- Grants the repository's role to the user named by the first argument. Run as SYS.
grant ODMRUSER to &1;
