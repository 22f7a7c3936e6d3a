/*
 * Turns Statements into prepared JDBC statements inside a JDBCTransactionImpl and opens
 * transactions on connections chosen by principal. transaction resolves a JDBCPrincipal (directly,
 * from a CompoundPrincipal, or from the default "apex" pool), starts a timer and fixes the
 * statement timeout and row limit from that principal's configuration. call and query then prepare
 * statements through the transaction and apply those limits. activated must supply the
 * ExecutionTimers before connection is used. Subclasses may override translate, cacheLobs and
 * connection.
 */
package oracle.dbtools.common.jdbc;

import java.security.Principal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.stmt.Statement;
import oracle.dbtools.common.stmt.StatementBuilder;
import oracle.dbtools.common.timing.ExecutionTimer;
import oracle.dbtools.common.timing.ExecutionTimers;
import oracle.dbtools.common.timing.ExecutionTiming;
import oracle.dbtools.common.timing.TimingPoint;
import oracle.dbtools.common.txn.Transaction;
import oracle.dbtools.common.util.CompoundPrincipal;
import oracle.dbtools.common.util.Iterables;
import oracle.dbtools.common.util.Log;
import oracle.dbtools.common.util.Pair;
import oracle.dbtools.common.util.ResourceTracker;
import oracle.dbtools.plugin.api.conf.Configuration;

/**
 * Base functionality for implementations of {@link JDBCCallProvider}.
 */
public abstract class BaseJDBCCallProvider implements JDBCCallProvider {

	@Override
	public JDBCCall call(Transaction transaction, Statement stmt) throws SQLException {
		PreparedStatement cStmt = prepareStatement(transaction, stmt);
		((JDBCTransactionImpl) transaction).modified();
		configureStatement(transaction, cStmt);
		return new JDBCCallImpl(cStmt, stmt);
	}

	@Deprecated
	@Override
	public JDBCCall insert(Transaction transaction, Statement stmt, String... generatedColumns) throws SQLException {
		stmt = addGeneratedColumns(stmt, generatedColumns);
		return call(transaction, stmt);
	}

	@Override
	public JDBCQuery query(Transaction txn, Statement stmt, boolean closeConnection) throws SQLException {
		PreparedStatement pStmt = prepareStatement(txn, stmt);
		// Query statements are registered with ResourceTracker, while call statements are not.
		ResourceTracker.track(pStmt);
		configureStatement(txn, pStmt);
		return query(txn, pStmt, stmt, closeConnection);
	}

	@Override
	public JDBCTransaction transaction(Principal principal) throws SQLException {
		Pair<ExecutionTiming, Connection> connection = connection(principal);
		// A null pair means the principal returned no connection; this surfaces as an
		// IllegalStateException with no message.
		if (connection == null) {
			throw new IllegalStateException();
		}
		ExecutionTiming timer = connection.first();
		Connection conn = connection.second();
		// The timeout and row limit are read once here, and every statement later configured in
		// this transaction uses these stored values.
		return new JDBCTransactionImpl(timer, conn, statementTimeout(principal), maxRows(principal),
				JDBCMetricsPrincipal.principal(principal));
	}
	
	protected void activated(ExecutionTimers timers) {
		this.timers = timers;
	}

	protected boolean cacheLobs() {
		return false;
	}

	/**
	 * Get a database connection for <code>principal</code>, and start a timer.
	 * 
	 * @param principal
	 * 
	 * @return a timer, and the connection.
	 * 
	 * @throws SQLException
	 */
	protected Pair<ExecutionTiming, Connection> connection(Principal principal) throws SQLException {
		/*
		 * Retrieve the correct pool
		 */
		String proxyUser = null;
		JDBCPrincipal jdbcPrincipal = null;
		if (principal instanceof JDBCPrincipal) {
			jdbcPrincipal = (JDBCPrincipal) principal;
		} else if (principal instanceof CompoundPrincipal) {
			CompoundPrincipal compound = (CompoundPrincipal) principal;
			// A compound principal without a JDBCPrincipal falls back to the default pool, while
			// its proxy user is still applied to the connection.
			jdbcPrincipal = (JDBCPrincipal) compound.principal(JDBCPrincipal.class);
			proxyUser = JDBCProxyPrincipal.jdbcProxyUser(compound);
		}
		if (jdbcPrincipal == null) {
			jdbcPrincipal = defaultPoolPrincipal();
		}

		// The timing point is named after the principal, or after the proxy user when one is
		// present.
		TimingPoint timingPoint = new TimingPoint(TimingPoint.FINE_TIMING, "legacy db call: " + jdbcPrincipal.getName());
		if (null != proxyUser) {
			timingPoint = timingPoint.modify().name("legacy db call: " + proxyUser).build();
		}

		ExecutionTimer timer = timers.timer(timingPoint);
		Connection conn = jdbcPrincipal.connection(proxyUser);
		if (conn == null) {
			return null;
		}
		// The timer starts only after the connection is obtained, so time spent waiting for a
		// connection is not part of the timing.
		ExecutionTiming trace = timer.start();
		return Pair.pair(trace, conn);
	}
	
	protected String translate(String sql) {
		return sql;
	}

	private Statement addGeneratedColumns(Statement stmt, String[] generatedColumns) {
		return stmt.modify().generatedColumns(generatedColumns).build();
	}

	private void configureStatement(Transaction txn, PreparedStatement stmt) throws SQLException {
		int statementTimeout = statementTimeout(txn);
		// A timeout of 0 is still passed to JDBC and only negative values skip it, whereas the row
		// limit is applied only when it is above 0.
		if (statementTimeout >= 0) {
			stmt.setQueryTimeout(statementTimeout);
		}
		int maxRows = maxRows(txn);
		if (maxRows > 0) {
			stmt.setMaxRows(maxRows);
		}
	}

	/**
	 * Resolves the principal the same way connection does. An IllegalStateException from conf() is
	 * logged and the default is kept. A value that is not numeric throws NumberFormatException.
	 * Example: with "jdbc.maxRows" unset, the string "500" is parsed to 500.
	 */
	private int confValue(Principal principal, String property, int defaultValue) {
		int value = defaultValue;

		JDBCPrincipal jdbcPrincipal = null;
		if (principal instanceof JDBCPrincipal) {
			jdbcPrincipal = (JDBCPrincipal) principal;
		} else if (principal instanceof CompoundPrincipal) {
			CompoundPrincipal compound = (CompoundPrincipal) principal;
			jdbcPrincipal = (JDBCPrincipal) compound.principal(JDBCPrincipal.class);
		}

		if (jdbcPrincipal == null) {
			jdbcPrincipal = defaultPoolPrincipal();
		}

		if (jdbcPrincipal != null) {
			try {
				Configuration conf = jdbcPrincipal.conf();
				if (conf != null) {
					value = Integer.parseInt(conf.get(property, Integer.toString(defaultValue)));
				}
			} catch (IllegalStateException e) {
				LOG.fine(e);
			}
		}

		return value;
	}

	private int maxRows(Principal principal) {
		return confValue(principal, "jdbc.maxRows", 500);
	}

	private int maxRows(Transaction txn) {
		return ((JDBCTransactionImpl) txn).maxRows();
	}

	private PreparedStatement prepareStatement(Transaction transaction, Statement stmt) throws SQLException {

		if (transaction == null) {
			throw new IllegalArgumentException("A transaction scope must be provided");
		}

		// translate is applied to the encoded SQL text, after the statement has been rendered.
		String sql = translate(StatementBuilder.encode(stmt));
		// The iterable is sized first so the generated column names can be copied into an
		// exact-length array for prepareCall.
		int size = Iterables.size(stmt.generatedColumns());
		String[] generatedColumns = new String[size];
		int i = 0;
		for (String generatedColumn : stmt.generatedColumns()) {
			generatedColumns[i] = generatedColumn;
			i++;
		}
		return ((JDBCTransactionImpl) transaction).prepareCall(sql, generatedColumns);
	};

	private JDBCQueryImpl query(Transaction txn, PreparedStatement pStmt, Statement stmt, boolean closeConnection) {
		return new JDBCQueryImpl((JDBCTransactionImpl) txn, pStmt, stmt, cacheLobs(), closeConnection);
	}

	private int statementTimeout(Principal principal) {
		return confValue(principal, "jdbc.statementTimeout", 900);
	}

	private int statementTimeout(Transaction txn) {
		return ((JDBCTransactionImpl) txn).statementTimeout();
	}

	@Override
	public JDBCPrincipal defaultPoolPrincipal() {
		return principal(DEFAULT_POOL_ID);
	}

	static final Log LOG = Log.get(BaseJDBCCallProvider.class);

	/**
	 * Principals without their own pool fall back to the pool identified as "apex".
	 */
	private static final DataSourceIdentifier DEFAULT_POOL_ID = new DataSourceIdentifier.Builder().pool("apex").build();

	private ExecutionTimers timers;
}
