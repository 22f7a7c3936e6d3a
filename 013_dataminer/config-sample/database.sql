-- The database's own part of a sample database, run on every new connection (sample.sql runs it
-- first; a database without a repository runs it alone): the dictionary the extension reads, the
-- SYS account of the SYSDBA login and the user's data. The repository is not here: its scripts,
-- in <oracle.home>/dataminer/scripts/, make it.
-- The administrator's account (H2 user SYS; password sys) that the repository jobs log in as.
create user if not exists SYS password 'sys' admin;
-- Its own schema: the current schema of the scripts the configuration worker runs as SYS (a session
-- finds the dictionary in PUBLIC through the URL's SCHEMA_SEARCH_PATH).
create schema if not exists SYS;
-- The session's context (the session user, its current schema; the container, the database itself).
create alias if not exists sys_context as $$
String sysContext(java.sql.Connection conn, String namespace, String parameter) throws java.sql.SQLException {
    boolean userenv = "USERENV".equalsIgnoreCase(namespace);
    String query = userenv && "SESSION_USER".equalsIgnoreCase(parameter) ? "select session_user"
        : userenv && "SESSION_SCHEMA".equalsIgnoreCase(parameter) ? "select current_schema"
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
         ordinal_position column_id, case is_nullable when 'YES' then 'Y' else 'N' end nullable
  from information_schema.columns;
-- The named collection types (VARRAY, TABLE) the columns' types may be: the database has none of
-- its own.
create table if not exists all_coll_types (owner varchar2(128), type_name varchar2(128), coll_type varchar2(30),
  upper_bound number, elem_type_owner varchar2(128), elem_type_name varchar2(128), primary key (owner, type_name));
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
-- The user's tables and views by name and type, as the unique-name generators read them.
create view if not exists user_objects as
  select table_name object_name, case table_type when 'VIEW' then 'VIEW' else 'TABLE' end object_type
  from information_schema.tables where table_schema = session_user;
create view if not exists all_json_columns as
  select table_schema owner, table_name, column_name from information_schema.columns where data_type = 'JSON';
-- The roles granted to roles and to the session's user, and the table grants made to the user.
create table if not exists role_role_privs (role varchar2(128), granted_role varchar2(128));
create view if not exists user_role_privs as
  select grantedrole granted_role from information_schema.rights where grantee = session_user and grantedrole is not null;
create table if not exists user_tab_privs (owner varchar2(128), table_name varchar2(128), grantor varchar2(128),
  primary key (owner, table_name));
-- The accounts (users, and schemas as their owners) with their tablespaces, the session user's own
-- (an H2 database has no tablespaces: one USERS and one TEMP are named, with an unlimited quota),
-- the roles granted, the sessions, and the compatibility level the database runs at.
create view if not exists dba_users as
  select user_name username, 'USERS' default_tablespace, 'TEMP' temporary_tablespace from information_schema.users
  union select schema_name, 'USERS', 'TEMP' from information_schema.schemata
  where schema_name not in ('INFORMATION_SCHEMA', 'PUBLIC') and schema_name not in (select user_name from information_schema.users);
create view if not exists user_users as
  select session_user username, 'USERS' default_tablespace, 'TEMP' temporary_tablespace from dual;
create view if not exists user_ts_quotas as select 'USERS' tablespace_name, 0 bytes, -1 max_bytes from dual;
create view if not exists dba_role_privs as
  select grantee, grantedrole granted_role from information_schema.rights where grantedrole is not null;
create view if not exists v$session as
  select session_id sid, 0 "SERIAL#", user_name username,
         case when executing_statement is null then 'INACTIVE' else 'ACTIVE' end status,
         'H2' program, 'USER' type, cast(null as varchar2(64)) module
  from information_schema.sessions;
-- The installed components the repository needs (the XML and text options; no Java VM).
create table if not exists dba_registry (comp_id varchar2(30) primary key, comp_name varchar2(255),
  status varchar2(11));
merge into dba_registry key (comp_id) values ('XDB', 'XML Database', 'VALID'),
  ('CONTEXT', 'Text', 'VALID');
-- The text option's dictionary (schema CTXSYS), as the text dialogs read it: its stoplists, the
-- default one of common English words and an empty one, with their stop words, and its thesauri
-- (none loaded; CTX_THESAURI is the public synonym).
create schema if not exists CTXSYS;
create table if not exists CTXSYS.ctx_stopwords (spw_owner varchar2(128), spw_stoplist varchar2(128),
  spw_type varchar2(10), spw_word varchar2(80), spw_language varchar2(30), primary key (spw_owner, spw_stoplist, spw_word));
merge into CTXSYS.ctx_stopwords key (spw_owner, spw_stoplist, spw_word)
  select 'CTXSYS', 'DEFAULT_STOPLIST', 'STOP_WORD', w, null from (values ('a'), ('an'), ('and'), ('are'), ('as'),
  ('at'), ('be'), ('but'), ('by'), ('for'), ('from'), ('in'), ('is'), ('it'), ('of'), ('on'), ('or'), ('that'),
  ('the'), ('this'), ('to'), ('was'), ('with')) v(w);
create table if not exists CTXSYS.ctx_stoplists (spl_owner varchar2(128), spl_name varchar2(128), spl_count number,
  spl_type varchar2(30), primary key (spl_owner, spl_name));
merge into CTXSYS.ctx_stoplists key (spl_owner, spl_name)
  select 'CTXSYS', n, (select count(*) from CTXSYS.ctx_stopwords where spw_owner = 'CTXSYS' and spw_stoplist = n),
         'BASIC_STOPLIST' from (values ('DEFAULT_STOPLIST'), ('EMPTY_STOPLIST')) v(n);
create table if not exists CTXSYS.ctx_thesauri (ths_owner varchar2(128), ths_name varchar2(128),
  primary key (ths_owner, ths_name));
create view if not exists ctx_thesauri as select ths_owner, ths_name from CTXSYS.ctx_thesauri;
-- The R option's registry: its configuration (the engine's VERSION) and the R scripts stored by name
-- with their owners (ALL_RQ_SCRIPTS: those the user can run, the user's own and the shared RQSYS
-- ones): the user's build, score and details functions of the R model R_REGR_1_1 (built-models.sql),
-- a linear model of INCOME by the other attributes.
create table if not exists SYS.rq_config (name varchar2(30) primary key, value varchar2(4000));
merge into SYS.rq_config key (name) values ('VERSION', '1.5');
create table if not exists SYS.rq_scripts (owner varchar2(128), name varchar2(128), script clob,
  primary key (owner, name));
merge into SYS.rq_scripts key (owner, name) values
  ('DMUSER', 'LM_BUILD', 'function(dat) lm(INCOME ~ ., dat)'),
  ('DMUSER', 'LM_SCORE', 'function(mod, dat) data.frame(PRED = predict(mod, dat))'),
  ('DMUSER', 'LM_DETAILS', 'function(mod) {
  t <- summary(mod)$coefficients
  data.frame(NAME = rownames(t), ESTIMATE = t[, 1], STD_ERROR = t[, 2], T_VALUE = t[, 3], P_VALUE = t[, 4])
}');
create view if not exists all_rq_scripts as
  select owner, name, script from SYS.rq_scripts where owner in (session_user, 'RQSYS');
-- The tablespaces offered for the repository (names only: H2 keeps its data in one store).
create table if not exists dba_tablespaces (tablespace_name varchar2(30) primary key, contents varchar2(21),
  segment_space_management varchar2(6), block_size number, initial_extent number);
merge into dba_tablespaces key (tablespace_name) values ('SYSTEM', 'PERMANENT', 'MANUAL', 8192, 65536),
  ('USERS', 'PERMANENT', 'AUTO', 8192, 65536), ('TEMP', 'TEMPORARY', 'MANUAL', 8192, 1048576);
create table if not exists database_compatible_level (value varchar2(30), description varchar2(100));
insert into database_compatible_level select '12.2.0', 'Database will be completely compatible with this software version'
  from dual where not exists (select 1 from database_compatible_level);
-- The instance's parameters the configuration checks read: LOB storage is the database's choice.
create table if not exists v$parameter (name varchar2(80) primary key, value varchar2(512));
merge into v$parameter key (name) values ('db_securefile', 'PERMITTED');
-- The user's data: one small table of customers. The user's own objects resolve without a schema,
-- as for the database user.
create schema if not exists dmuser;
set schema_search_path PUBLIC, DMUSER;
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
-- The mining model dictionary: the models the mining engine built (input data here: the engine is
-- not part of this database), their settings, attributes (signature), partitions and embedded
-- transformations; the user's own models are those the session user owns.
create table if not exists all_mining_models (owner varchar2(128), model_name varchar2(128),
  mining_function varchar2(30), algorithm varchar2(30), algorithm_type varchar2(10), creation_date date,
  build_duration number, model_size number, partitioned varchar2(3), comments varchar2(4000),
  primary key (owner, model_name));
create view if not exists user_mining_models as
  select model_name, mining_function, algorithm, algorithm_type, creation_date, build_duration, model_size,
         partitioned, comments
  from all_mining_models where owner = session_user;
create table if not exists all_mining_model_settings (owner varchar2(128), model_name varchar2(128),
  setting_name varchar2(30), setting_value varchar2(4000), setting_type varchar2(7),
  primary key (owner, model_name, setting_name));
create table if not exists all_mining_model_attributes (owner varchar2(128), model_name varchar2(128),
  attribute_name varchar2(128), attribute_type varchar2(11), data_type varchar2(106), data_length number,
  data_precision number, data_scale number, usage_type varchar2(8), target varchar2(3),
  attribute_spec varchar2(4000), primary key (owner, model_name, attribute_name));
create table if not exists all_mining_model_partitions (owner varchar2(128), model_name varchar2(128),
  partition_name varchar2(128), position number, column_name varchar2(128), column_value varchar2(4000));
create table if not exists all_mining_model_xforms (owner varchar2(128), model_name varchar2(128),
  attribute_name varchar2(128), attribute_subname varchar2(4000), attribute_spec varchar2(4000),
  expression clob, reverse varchar2(3));
-- The synonyms, as the new data source wizard lists them beside the tables and views.
create view if not exists all_synonyms as
  select synonym_schema owner, synonym_name, synonym_for_schema table_owner, synonym_for table_name
  from information_schema.synonyms;
-- The stored functions and their arguments, as the SQL query node's function list reads them: a
-- routine of a user's schema is a standalone function; the routines of the other schemas stand for
-- packages' members. An argument's position 0 is the function's value; all are top-level (data_level 0).
create view if not exists all_procedures as
  select r.routine_schema owner, r.routine_name object_name,
         case when exists (select 1 from information_schema.users u where u.user_name = r.routine_schema)
              then r.routine_type else 'PACKAGE' end object_type,
         r.specific_schema || '.' || r.specific_name object_id
  from information_schema.routines r;
create view if not exists all_arguments as
  select r.routine_schema owner, r.routine_name object_name, r.specific_schema || '.' || r.specific_name object_id,
         null argument_name, 0 position, 0 data_level,
         case r.data_type when 'CHARACTER VARYING' then 'VARCHAR2' when 'CHARACTER' then 'CHAR'
                          when 'NUMERIC' then 'NUMBER' when 'DECFLOAT' then 'NUMBER' when 'INTEGER' then 'NUMBER'
                          when 'CHARACTER LARGE OBJECT' then 'CLOB' else r.data_type end data_type
  from information_schema.routines r where r.routine_type = 'FUNCTION'
  union all
  select p.specific_schema, r.routine_name, p.specific_schema || '.' || p.specific_name, p.parameter_name,
         p.ordinal_position, 0,
         case p.data_type when 'CHARACTER VARYING' then 'VARCHAR2' when 'CHARACTER' then 'CHAR'
                          when 'NUMERIC' then 'NUMBER' when 'DECFLOAT' then 'NUMBER' when 'INTEGER' then 'NUMBER'
                          when 'CHARACTER LARGE OBJECT' then 'CLOB' else p.data_type end
  from information_schema.parameters p join information_schema.routines r
    on r.specific_schema = p.specific_schema and r.specific_name = p.specific_name;
-- The tables' constraints and their columns (P primary key, R foreign key, U unique, C check).
create view if not exists all_constraints as
  select constraint_schema owner, constraint_name,
         case constraint_type when 'PRIMARY KEY' then 'P' when 'FOREIGN KEY' then 'R' when 'UNIQUE' then 'U'
                              else 'C' end constraint_type,
         table_name
  from information_schema.table_constraints;
create view if not exists all_cons_columns as
  select constraint_schema owner, constraint_name, table_name, column_name, ordinal_position position
  from information_schema.key_column_usage
  union all
  select u.constraint_schema, u.constraint_name, u.table_name, u.column_name, null
  from information_schema.constraint_column_usage u join information_schema.table_constraints c
    on c.constraint_schema = u.constraint_schema and c.constraint_name = u.constraint_name
  where c.constraint_type = 'CHECK';
-- The Text option's thesauri: none is made.
create table if not exists ctx_thesauri (ths_owner varchar2(128), ths_name varchar2(128));
-- A string's length in bytes, in the database's character set (AL32UTF8).
create alias if not exists lengthb deterministic as $$
Integer lengthb(String s) {
    return s == null ? null : s.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
}
$$;
-- The dynamic SQL package, as far as the aggregation dialog's check uses it: a cursor is a number,
-- and parsing a statement prepares it; a query is also run to its first row, since H2 finds some
-- faults (a column not in the GROUP BY list) only then. PARSE takes the statement, or a collection
-- of its lines with the first and last to take and whether a line feed ends each (lb, ub, lfflg).
-- The statement parsed is kept by its cursor (with the rows fetched) for DESCRIBE_COLUMNS3 (a row
-- for each column: its type code as the database numbers it, length, name, precision, scale and type
-- name, which fill col_cnt and desc_t), EXECUTE (a query's rows come with FETCH_ROWS, a row a call)
-- and FETCH_ROWS, until CLOSE_CURSOR.
create schema if not exists dbms_sql;
create sequence if not exists dbms_sql.cursors;
create table if not exists dbms_sql.parsed (cursor_id int primary key, statement clob, fetched int);
create alias if not exists dbms_sql.native as $$
int nativeSyntax() {
    return 1;
}
$$;
create alias if not exists dbms_sql.open_cursor as $$
int openCursor(java.sql.Connection conn) throws java.sql.SQLException {
    try (java.sql.ResultSet rs = conn.createStatement().executeQuery("select next value for dbms_sql.cursors")) {
        rs.next();
        return rs.getInt(1);
    }
}
$$;
create alias if not exists dbms_sql.parse as $$
void parse(java.sql.Connection conn, int cursor, org.h2.value.Value... args) throws java.sql.SQLException {
    String statement = args[0].getString();
    if (args.length > 3) {
        org.h2.value.Value[] lines = ((org.h2.value.ValueArray) args[0]).getList();
        statement = "";
        for (int i = args[1].getInt(); i <= args[2].getInt(); i++) {
            statement += lines[i - 1].getString() + (args[3].getBoolean() ? "\n" : "");
        }
    }
    try (java.sql.PreparedStatement ps = conn.prepareStatement(statement)) {
        if (ps.getMetaData() != null) {
            ps.setMaxRows(1);
            ps.executeQuery().next();
        }
    }
    try (java.sql.PreparedStatement ps = conn.prepareStatement("merge into dbms_sql.parsed key (cursor_id) values (?, ?, 0)")) {
        ps.setInt(1, cursor);
        ps.setString(2, statement);
        ps.executeUpdate();
    }
}
$$;
create alias if not exists dbms_sql.describe_columns3 as $$
java.sql.ResultSet describeColumns3(java.sql.Connection conn, int cursor, org.h2.value.Value count,
        org.h2.value.Value columns) throws java.sql.SQLException {
    org.h2.tools.SimpleResultSet rows = new org.h2.tools.SimpleResultSet();
    rows.addColumn("COL_TYPE", java.sql.Types.INTEGER, 10, 0);
    rows.addColumn("COL_MAX_LEN", java.sql.Types.INTEGER, 10, 0);
    rows.addColumn("COL_NAME", java.sql.Types.VARCHAR, 128, 0);
    rows.addColumn("COL_PRECISION", java.sql.Types.INTEGER, 10, 0);
    rows.addColumn("COL_SCALE", java.sql.Types.INTEGER, 10, 0);
    rows.addColumn("COL_TYPE_NAME", java.sql.Types.VARCHAR, 128, 0);
    if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:")) {
        return rows;
    }
    String statement;
    try (java.sql.PreparedStatement ps = conn.prepareStatement("select statement from dbms_sql.parsed where cursor_id = ?")) {
        ps.setInt(1, cursor);
        java.sql.ResultSet rs = ps.executeQuery();
        rs.next();
        statement = rs.getString(1);
    }
    try (java.sql.PreparedStatement ps = conn.prepareStatement(statement)) {
        java.sql.ResultSetMetaData md = ps.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            int t = md.getColumnType(i);
            int code = t == java.sql.Types.VARCHAR ? 1 : t == java.sql.Types.CHAR ? 96
                : t == java.sql.Types.NUMERIC || t == java.sql.Types.DECIMAL || t == java.sql.Types.INTEGER
                    || t == java.sql.Types.BIGINT || t == java.sql.Types.SMALLINT || t == java.sql.Types.TINYINT ? 2
                : t == java.sql.Types.REAL ? 100 : t == java.sql.Types.DOUBLE || t == java.sql.Types.FLOAT ? 101
                : t == java.sql.Types.TIMESTAMP ? (md.getScale(i) == 0 ? 12 : 180)
                : t == java.sql.Types.TIMESTAMP_WITH_TIMEZONE ? 181 : t == java.sql.Types.CLOB ? 112
                : t == java.sql.Types.BLOB ? 113 : t == java.sql.Types.VARBINARY ? 23 : 109;
            rows.addRow(code, md.getPrecision(i), md.getColumnLabel(i), md.getPrecision(i), md.getScale(i),
                md.getColumnTypeName(i));
        }
    }
    return rows;
}
$$;
create alias if not exists dbms_sql.execute as $$
int execute(java.sql.Connection conn, int cursor) throws java.sql.SQLException {
    String statement;
    try (java.sql.PreparedStatement ps = conn.prepareStatement("update dbms_sql.parsed set fetched = 0 where cursor_id = ?")) {
        ps.setInt(1, cursor);
        ps.executeUpdate();
    }
    try (java.sql.PreparedStatement ps = conn.prepareStatement("select statement from dbms_sql.parsed where cursor_id = ?")) {
        ps.setInt(1, cursor);
        java.sql.ResultSet rs = ps.executeQuery();
        rs.next();
        statement = rs.getString(1);
    }
    try (java.sql.PreparedStatement ps = conn.prepareStatement(statement)) {
        return ps.getMetaData() != null ? 0 : ps.executeUpdate();
    }
}
$$;
create alias if not exists dbms_sql.fetch_rows as $$
int fetchRows(java.sql.Connection conn, int cursor) throws java.sql.SQLException {
    String statement;
    int fetched;
    try (java.sql.PreparedStatement ps = conn.prepareStatement("select statement, fetched from dbms_sql.parsed where cursor_id = ?")) {
        ps.setInt(1, cursor);
        java.sql.ResultSet rs = ps.executeQuery();
        rs.next();
        statement = rs.getString(1);
        fetched = rs.getInt(2);
    }
    try (java.sql.PreparedStatement ps = conn.prepareStatement(statement)) {
        ps.setMaxRows(fetched + 1);
        java.sql.ResultSet rs = ps.executeQuery();
        for (int i = 0; i <= fetched; i++) {
            if (!rs.next()) {
                return 0;
            }
        }
    }
    try (java.sql.PreparedStatement ps = conn.prepareStatement("update dbms_sql.parsed set fetched = ? where cursor_id = ?")) {
        ps.setInt(1, fetched + 1);
        ps.setInt(2, cursor);
        ps.executeUpdate();
    }
    return 1;
}
$$;
create alias if not exists dbms_sql.close_cursor as $$
void closeCursor(java.sql.Connection conn, Integer cursor) throws java.sql.SQLException {
    try (java.sql.PreparedStatement ps = conn.prepareStatement("delete from dbms_sql.parsed where cursor_id = ?")) {
        ps.setObject(1, cursor);
        ps.executeUpdate();
    }
}
$$;
-- The scheduler's named schedules, its jobs' e-mail notifications, its job classes and global
-- attributes (no e-mail server), and its programs the workflow schedule dialog calls (the
-- scheduler's stand-in, odmrsys.Scheduler).
create table if not exists all_scheduler_schedules (owner varchar2(128), schedule_name varchar2(128),
  start_date timestamp with time zone, repeat_interval varchar2(4000), end_date timestamp with time zone,
  comments varchar2(4000), primary key (owner, schedule_name));
create view if not exists user_scheduler_schedules as
  select schedule_name, start_date, repeat_interval, end_date, comments from all_scheduler_schedules
  where owner = session_user;
create table if not exists all_scheduler_notifications (owner varchar2(128), job_name varchar2(128),
  recipient varchar2(4000), sender varchar2(4000), subject varchar2(4000), body varchar2(4000), event varchar2(4000),
  filter_condition varchar2(4000));
create view if not exists user_scheduler_notifications as
  select job_name, recipient, sender, subject, body, event, filter_condition from all_scheduler_notifications
  where owner = session_user;
create table if not exists all_scheduler_job_classes (job_class_name varchar2(128) primary key);
merge into all_scheduler_job_classes key (job_class_name) values ('DEFAULT_JOB_CLASS');
create table if not exists all_scheduler_global_attribute (attribute_name varchar2(128) primary key,
  value varchar2(4000));
create schema if not exists dbms_scheduler;
create alias if not exists dbms_scheduler.set_attribute for "odmrsys.Scheduler.setAttribute";
create alias if not exists dbms_scheduler.set_attribute_null for "odmrsys.Scheduler.setAttributeNull";
create alias if not exists dbms_scheduler.create_schedule for "odmrsys.Scheduler.createSchedule";
create alias if not exists dbms_scheduler.drop_schedule for "odmrsys.Scheduler.dropSchedule";
create alias if not exists dbms_scheduler.add_job_email_notification for "odmrsys.Scheduler.addJobEmailNotification";
create alias if not exists dbms_scheduler.remove_job_email_notification
  for "odmrsys.Scheduler.removeJobEmailNotification";
create alias if not exists dbms_scheduler.evaluate_calendar_string for "odmrsys.Scheduler.evaluateCalendarString";
