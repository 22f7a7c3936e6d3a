package oracle.dmt.dataminer.core.utils.db;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.utils.Arrays;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;

import oracle.javatools.util.Version;

/**
 * Database metadata the mining code needs: which column types a mining target or a binning may
 * have, column definitions read from the data dictionary, and the database character set.
 */
public final class DbMetadataUtils {

    private static final String NUMBER = "NUMBER";
    private static final String FLOAT = "FLOAT";
    private static final String BINARY_DOUBLE = "BINARY_DOUBLE";
    private static final String BINARY_FLOAT = "BINARY_FLOAT";
    private static final String VARCHAR2 = "VARCHAR2";
    private static final String NVARCHAR2 = "NVARCHAR2";
    private static final String CHAR = "CHAR";
    private static final String NCHAR = "NCHAR";

    private static final String[] NUMERIC_TYPES = { NUMBER, FLOAT };
    private static final String[] NUMERIC_TYPES_12 = { NUMBER, FLOAT, BINARY_DOUBLE, BINARY_FLOAT };
    private static final String[] CATEGORICAL_TARGET_TYPES = { VARCHAR2, CHAR, NVARCHAR2, NCHAR, NUMBER, FLOAT };
    private static final String[] CATEGORICAL_TARGET_TYPES_12 =
        { VARCHAR2, CHAR, NVARCHAR2, NCHAR, NUMBER, FLOAT, BINARY_DOUBLE, BINARY_FLOAT };

    /**
     * Character sets in which a character takes a single byte.
     */
    private static final String[] SINGLE_BYTE_CHARACTER_SETS =
        { "US7ASCII", "WE8ISO8859P1", "WE8ISO8859P15", "WE8MSWIN1252", "EE8ISO8859P2", "EE8MSWIN1250",
          "CL8MSWIN1251", "CL8ISO8859P5", "EL8ISO8859P7", "WE8DEC" };

    private static final String COLUMN_DATA_TYPE_QUERY =
        "SELECT DATA_TYPE FROM ALL_TAB_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?";

    private static final String TABLE_COLUMNS_QUERY =
        "SELECT COLUMN_NAME, DATA_TYPE, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, COLUMN_ID " +
        "FROM ALL_TAB_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ? ORDER BY COLUMN_ID";

    private static final String CHARACTER_SET_QUERY =
        "SELECT VALUE FROM NLS_DATABASE_PARAMETERS WHERE PARAMETER = 'NLS_CHARACTERSET'";

    private DbMetadataUtils() {
    }

    /**
     * A categorical target may be text or a number; from 12.1 the binary floating types too.
     */
    public static boolean isTargetCategoricalDataTypeSupported(Version version, String dataType) {
        return Arrays.contains(DbVersionHelper.isDB121Up(version) ? CATEGORICAL_TARGET_TYPES_12 : CATEGORICAL_TARGET_TYPES,
                               dataType);
    }

    /**
     * A numerical target is a NUMBER or a FLOAT; from 12.1 the binary floating types too.
     */
    public static boolean isTargetNumericalDataTypeSupported(Version version, String dataType) {
        return Arrays.contains(DbVersionHelper.isDB121Up(version) ? NUMERIC_TYPES_12 : NUMERIC_TYPES, dataType);
    }

    /**
     * The target types a dynamic (in-query) model accepts.
     */
    public static boolean isDynamicTargetDataTypeSupported(String dataType) {
        return Arrays.contains(CATEGORICAL_TARGET_TYPES_12, dataType);
    }

    /**
     * The types a numeric binning applies to.
     */
    public static boolean isBinningNumericDataTypeSupported(String dataType) {
        return Arrays.contains(NUMERIC_TYPES_12, dataType);
    }

    /**
     * The data type of a column, or null when the table has no such column.
     */
    public static String getColumnDataType(ConnectionManager connectionManager, String owner, String tableName,
                                           String columnName) throws ODMrDAOException {
        try (Connection conn = connectionManager.getConnection();
             PreparedStatement stmt = conn.prepareStatement(COLUMN_DATA_TYPE_QUERY)) {
            stmt.setString(1, owner);
            stmt.setString(2, tableName);
            stmt.setString(3, columnName);
            try (ResultSet rs = stmt.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
        catch (SQLException e) {
            throw new ODMrDAOException(e);
        }
    }

    /**
     * The columns of a table in column order; empty when the table is not found.
     */
    public static Vector<ColumnDataRow> getTableColumnDefinition(ConnectionManager connectionManager, String owner,
                                                                 String tableName) throws ODMrDAOException {
        Vector<ColumnDataRow> columns = new Vector<ColumnDataRow>();
        try (Connection conn = connectionManager.getConnection();
             PreparedStatement stmt = conn.prepareStatement(TABLE_COLUMNS_QUERY)) {
            stmt.setString(1, owner);
            stmt.setString(2, tableName);
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    columns.add(new ColumnDataRow(rs.getString(1), rs.getString(2), getInteger(rs, 3),
                                                  getInteger(rs, 4), getInteger(rs, 5), getInteger(rs, 6)));
                }
            }
        }
        catch (SQLException e) {
            throw new ODMrDAOException(e);
        }
        return columns;
    }

    private static Integer getInteger(ResultSet rs, int column) throws SQLException {
        int value = rs.getInt(column);
        return rs.wasNull() ? null : value;
    }

    /**
     * Whether the database character set needs more than one byte for some characters.
     */
    public static boolean isMultiByteDatabase(ConnectionManager connectionManager) throws ODMrDAOException {
        try (Connection conn = connectionManager.getConnection();
             PreparedStatement stmt = conn.prepareStatement(CHARACTER_SET_QUERY);
             ResultSet rs = stmt.executeQuery()) {
            return rs.next() && !Arrays.contains(SINGLE_BYTE_CHARACTER_SETS, rs.getString(1));
        }
        catch (SQLException e) {
            throw new ODMrDAOException(e);
        }
    }

    /**
     * The whole text of a CLOB; null for a null CLOB.
     */
    public static StringBuilder clobToStringBuilder(Clob clob) throws SQLException {
        if (clob == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        try (Reader reader = clob.getCharacterStream()) {
            int n;
            while ((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
        }
        catch (IOException e) {
            throw new SQLException(e);
        }
        return sb;
    }
}
