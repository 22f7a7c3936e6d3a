-- Run on every new connection: the schema DEMO, served under the URL alias "demo"
-- (/rest/demo/...) through a row of the pool configuration table the URL mapping reads.
create schema if not exists demo;
-- Sample rows are made with their table, so a later connection leaves what a user changed.
create table if not exists demo.emp (id number(4) primary key, name varchar2(20)) as select 7839, 'KING' from dual;
create schema if not exists ords_metadata;
create table if not exists ords_metadata.unified_pool_config (workspace_identifier varchar2(30),
  schema_type varchar2(10), type varchar2(10), uri varchar2(100), enc_key raw(16), mac_key raw(16));
insert into ords_metadata.unified_pool_config
  select 'DEMO', 'REST', 'BASE_PATH', 'demo', secure_rand(16), secure_rand(16) from dual
  where not exists (select 1 from ords_metadata.unified_pool_config where uri = 'demo');
-- The tables the scopes endpoint (/rest/demo/oauth2/scopes/) reads, with one scope, and the sequence
-- of the scopes' ids.
create sequence if not exists demo.privilege_seq;
create table if not exists demo.user_ords_privileges (id number primary key, name varchar2(100) unique,
  label varchar2(100), description varchar2(400))
  as select demo.privilege_seq.nextval, 'demo.emp', 'Employees', 'Read the employees' from dual;
create table if not exists demo.user_ords_privilege_roles (privilege_id number, role_name varchar2(100));
create table if not exists demo.user_ords_privilege_modules (privilege_id number, module_name varchar2(100));
create table if not exists demo.user_ords_privilege_mappings (privilege_id number, pattern varchar2(100))
  as select id, '/emp/*' from demo.user_ords_privileges where name = 'demo.emp';
-- The database's package ORDS_SERVICES, as the scopes endpoint calls it: it keeps the scopes of the
-- session's schema, a scope's row with its roles, modules and patterns.
create schema if not exists ords_services;
create alias if not exists ords_services.update_privilege as $$
void updatePrivilege(Connection conn, BigDecimal id, String name, String label, String description,
        String[] roles, String[] modules, String[] patterns) throws SQLException {
    try (PreparedStatement ps = conn.prepareStatement(
            "update user_ords_privileges set name = ?, label = ?, description = ? where id = ?")) {
        ps.setString(1, name);
        ps.setString(2, label);
        ps.setString(3, description);
        ps.setBigDecimal(4, id);
        ps.executeUpdate();
    }
    String[][] values = { roles, modules, patterns };
    String[] tables = { "user_ords_privilege_roles", "user_ords_privilege_modules", "user_ords_privilege_mappings" };
    for (int i = 0; i < tables.length; i++) {
        try (PreparedStatement delete = conn.prepareStatement("delete from " + tables[i] + " where privilege_id = ?");
             PreparedStatement insert = conn.prepareStatement("insert into " + tables[i] + " values (?, ?)")) {
            delete.setBigDecimal(1, id);
            delete.executeUpdate();
            for (String value : values[i]) {
                insert.setBigDecimal(1, id);
                insert.setString(2, value);
                insert.executeUpdate();
            }
        }
    }
}
$$;
-- A new scope: its id from the sequence, then set as update_privilege sets it.
create alias if not exists ords_services.create_privilege as $$
BigDecimal createPrivilege(Connection conn, String name, String label, String description,
        String[] roles, String[] modules, String[] patterns) throws SQLException {
    BigDecimal id;
    try (ResultSet rs = conn.createStatement().executeQuery("select privilege_seq.nextval from dual")) {
        rs.next();
        id = rs.getBigDecimal(1);
    }
    try (PreparedStatement ps = conn.prepareStatement("insert into user_ords_privileges (id) values (?)")) {
        ps.setBigDecimal(1, id);
        ps.executeUpdate();
    }
    try (PreparedStatement ps = conn.prepareStatement("call ords_services.update_privilege(?, ?, ?, ?, ?, ?, ?)")) {
        Object[] arguments = { id, name, label, description, roles, modules, patterns };
        for (int i = 0; i < arguments.length; i++) {
            ps.setObject(i + 1, arguments[i]);
        }
        ps.execute();
    }
    return id;
}
$$;
create alias if not exists ords_services.delete_privilege as $$
void deletePrivilege(Connection conn, BigDecimal id) throws SQLException {
    for (String delete : new String[] { "delete from user_ords_privilege_roles where privilege_id = ?",
            "delete from user_ords_privilege_modules where privilege_id = ?",
            "delete from user_ords_privilege_mappings where privilege_id = ?",
            "delete from user_ords_privileges where id = ?" }) {
        try (PreparedStatement ps = conn.prepareStatement(delete)) {
            ps.setBigDecimal(1, id);
            ps.executeUpdate();
        }
    }
}
$$;
