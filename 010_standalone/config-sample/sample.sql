-- Run on every new connection: the schema DEMO, served under the URL alias "demo"
-- (/rest/demo/...) through a row of the pool configuration table the URL mapping reads.
create schema if not exists demo;
create table if not exists demo.emp (id number(4) primary key, name varchar2(20));
merge into demo.emp key (id) values (7839, 'KING');
create schema if not exists ords_metadata;
create table if not exists ords_metadata.unified_pool_config (workspace_identifier varchar2(30),
  schema_type varchar2(10), type varchar2(10), uri varchar2(100), enc_key raw(16), mac_key raw(16));
insert into ords_metadata.unified_pool_config
  select 'DEMO', 'REST', 'BASE_PATH', 'demo', secure_rand(16), secure_rand(16) from dual
  where not exists (select 1 from ords_metadata.unified_pool_config where uri = 'demo');
-- The tables the scopes endpoint (/rest/demo/oauth2/scopes/) reads, with one scope.
create table if not exists demo.user_ords_privileges (id number primary key, name varchar2(100) unique,
  label varchar2(100), description varchar2(400));
create table if not exists demo.user_ords_privilege_roles (privilege_id number, role_name varchar2(100));
create table if not exists demo.user_ords_privilege_modules (privilege_id number, module_name varchar2(100));
create table if not exists demo.user_ords_privilege_mappings (privilege_id number, pattern varchar2(100));
merge into demo.user_ords_privileges key (id) values (1, 'demo.emp', 'Employees', 'Read the employees');
merge into demo.user_ords_privilege_mappings key (privilege_id) values (1, '/emp/*');
