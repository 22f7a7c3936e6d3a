-- Drops what the repository left outside its schema: its role (with the grants of it) and the
-- grants of its scheduler programs.
drop role if exists ODMRUSER;
delete from PUBLIC.user_tab_privs where grantor = 'ODMRSYS';
