-- The database's own part of a sample database, run on every new connection (sample.sql runs it
-- first; a database without a repository runs it alone): the dictionary the extension reads, the
-- SYS account of the SYSDBA login and the user's data. The repository is not here: its scripts,
-- in <oracle.home>/dataminer/scripts/, make it.
-- The administrator's account (H2 user SYS; password sys) that the repository jobs log in as.
create user if not exists SYS password 'sys' admin;
-- The session's context (the session user; the container, the database itself).
create alias if not exists sys_context as $$
String sysContext(java.sql.Connection conn, String namespace, String parameter) throws java.sql.SQLException {
    boolean userenv = "USERENV".equalsIgnoreCase(namespace);
    String query = userenv && "SESSION_USER".equalsIgnoreCase(parameter) ? "select session_user"
        : userenv && "CON_NAME".equalsIgnoreCase(parameter) ? "select current_catalog" : null;
    if (query == null) {
        throw new java.sql.SQLException("invalid USERENV parameter", "22023", 2003);
    }
    try (java.sql.ResultSet rs = conn.createStatement().executeQuery(query)) {
        rs.next();
        return rs.getString(1);
    }
}
$$;
-- The session's number separators and the database release.
create table if not exists nls_session_parameters (parameter varchar2(30) primary key, value varchar2(64));
merge into nls_session_parameters key (parameter) values ('NLS_NUMERIC_CHARACTERS', '.,');
-- The database's character set (a name of its own for UTF-8).
create table if not exists nls_database_parameters (parameter varchar2(30) primary key, value varchar2(64));
merge into nls_database_parameters key (parameter) values ('NLS_CHARACTERSET', 'AL32UTF8');
create table if not exists product_component_version (product varchar2(80) primary key, version varchar2(30));
merge into product_component_version key (product) values ('Database', '12.2.0.1.0');
-- The accounts of the text and XML options the connection check looks for.
create table if not exists all_users (username varchar2(128) primary key);
merge into all_users key (username) values ('XDB'), ('CTXSYS');
create table if not exists all_objects (owner varchar2(128), object_type varchar2(23), object_name varchar2(128));
-- The catalog's columns of tables, with the database's type names, as the table choosers read them.
create view if not exists all_tab_columns as
  select table_schema owner, table_name, column_name,
         case data_type when 'CHARACTER VARYING' then 'VARCHAR2' when 'CHARACTER' then 'CHAR'
                        when 'NUMERIC' then 'NUMBER' when 'DECFLOAT' then 'NUMBER' else data_type end data_type,
         character_maximum_length data_length, numeric_precision data_precision, numeric_scale data_scale,
         ordinal_position column_id
  from information_schema.columns;
-- The tables and views, all and the user's own, as the check of a new node's output table name
-- reads them.
create view if not exists all_tables as
  select table_schema owner, table_name from information_schema.tables where table_type = 'BASE TABLE';
create view if not exists all_views as
  select table_schema owner, table_name view_name from information_schema.tables where table_type = 'VIEW';
create view if not exists user_tables as
  select table_name from information_schema.tables where table_schema = session_user and table_type = 'BASE TABLE';
create view if not exists user_views as
  select table_name view_name from information_schema.tables where table_schema = session_user and table_type = 'VIEW';
create view if not exists all_json_columns as
  select table_schema owner, table_name, column_name from information_schema.columns where data_type = 'JSON';
-- The roles granted to roles and to the session's user, and the table grants made to the user.
create table if not exists role_role_privs (role varchar2(128), granted_role varchar2(128));
create view if not exists user_role_privs as
  select grantedrole granted_role from information_schema.rights where grantee = session_user and grantedrole is not null;
create table if not exists user_tab_privs (owner varchar2(128), table_name varchar2(128), grantor varchar2(128),
  primary key (owner, table_name));
-- The user's data: one small table of customers.
create schema if not exists dmuser;
create table if not exists dmuser.customers (cust_id number(6) primary key, gender varchar2(1), age number(3),
  income number(8), region varchar2(20), buyer number(1));
merge into dmuser.customers (cust_id, gender, age, income, region, buyer) key (cust_id) values
  (1, 'F', 34, 42000, 'North', 1), (2, 'M', 51, 61000, 'South', 0), (3, 'F', 27, 31000, 'East', 0),
  (4, 'M', 45, 55000, 'West', 1), (5, 'F', 62, 48000, 'North', 1), (6, 'M', 38, 39000, 'East', 0),
  (7, 'F', 29, 52000, 'South', 1), (8, 'M', 57, 70000, 'West', 1), (9, 'F', 41, 36000, 'East', 0),
  (10, 'M', 33, 45000, 'North', 0);
-- A number of days, hours, minutes or seconds as an interval.
create alias if not exists numtodsinterval as $$
java.time.Duration numToDsInterval(java.math.BigDecimal n, String unit) {
    long seconds = switch (unit.toUpperCase()) {
        case "DAY" -> 86400; case "HOUR" -> 3600; case "MINUTE" -> 60; default -> 1; };
    return java.time.Duration.ofNanos(n.multiply(java.math.BigDecimal.valueOf(seconds * 1_000_000_000L)).longValue());
}
$$;
-- The database scheduler's jobs (a workflow's schedule is one, made by the repository's WF_RUN).
create table if not exists all_scheduler_jobs (owner varchar2(128), job_name varchar2(128) primary key,
  job_type varchar2(16), enabled varchar2(5), job_action varchar2(4000), schedule_type varchar2(12),
  start_date timestamp with time zone, end_date timestamp with time zone, next_run_date timestamp with time zone,
  repeat_interval varchar2(4000), max_failures number, max_runs number, max_run_duration interval day to second,
  schedule_limit interval day to second, job_priority number, raise_events varchar2(4000), job_class varchar2(128),
  schedule_name varchar2(128), state varchar2(15));
create view if not exists user_scheduler_jobs as
  select job_name, job_type, enabled, job_action, schedule_type, start_date, end_date, next_run_date, repeat_interval,
         max_failures, max_runs, max_run_duration, schedule_limit, job_priority, raise_events, job_class, schedule_name,
         state
  from all_scheduler_jobs where owner = session_user;
