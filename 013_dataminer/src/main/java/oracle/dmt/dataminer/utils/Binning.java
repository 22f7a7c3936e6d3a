/*
 * Runs database binning procedures for a set of columns and turns their output arrays into
 * per-column lists of bins keyed by column name. Each public method quotes the column names, packs
 * names and data-usage codes into Oracle collection arrays, calls one stored procedure on a
 * connection from the ConnectionManager, then walks the parallel output arrays row by row,
 * grouping rows by column. Numeric columns get one-based bin ids with either raw bounds or
 * constructed range labels, while date and timestamp columns get "min - max" labels. On an
 * SQLException both methods log the error, show an error dialog and return an empty map.
 */
package oracle.dmt.dataminer.utils;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

public class Binning {
    private static final Logger theLogger =
        Logger.getLogger(Binning.class.getName());

    /**
     * Sends the binning bean and the supported columns to ODMR_UTIL.GENERATE_MULTI_BINS and
     * returns each column's bins in output order; inputs, types and dataUsage are parallel lists
     * read with the same index.
     */
    public static Map<String, List<NameValuePair>> equalWidthAndTopn(ConnectionManager connectionManager,
                                                                     String binningBean,
                                                                     List<String> inputs,
                                                                     List<String> types,
                                                                     List<Integer> dataUsage,
                                                                     boolean useConstructedLabels) throws SQLException {
        // This only checks when assertions are enabled; otherwise a shorter types list fails later
        // in types.get(col).
        assert (inputs.size() == types.size());

        // It's possible that "Generate Bins" was clicked without selecting any columns
        Map<String, List<NameValuePair>> results =
            new HashMap<String, List<NameValuePair>>();
        // A null bean returns the empty map before any connection is taken.
        if (binningBean == null)
            return results;

        // db carries the connection and the callable statement, so the finally block can hand both
        // to db.close() whether the call succeeds or fails.
        SQLHelper db = new SQLHelper();
        // Keys are the input names as given, not the quoted form sent to the database; each output
        // row uses this map to choose how it becomes a bin.
        Map<String, String> inputs2type = new HashMap<String, String>();

        try {
            db.conn = connectionManager.getConnection();
            OracleConnection conn = (OracleConnection)db.conn;

            // col indexes types and dataUsage and advances for every input, skipped or not, so the
            // lists stay aligned. Example: inputs A, B, C with B's type unsupported send quoted A
            // and C, with the data-usage entries at positions 0 and 2.
            int col = 0;
            List<String> _inputs = new ArrayList<String>();
            List<String> _types = new ArrayList<String>();
            List<Integer> _dataUsage = new ArrayList<Integer>();
            for (String input : inputs) {
                final String type = types.get(col);
                if (!DatabaseMetadataUtils.isBinningDataTypeSupported(type)) {
                    col++;
                    continue;
                }

                // Names already wrapped in double quotes pass unchanged and all others get quotes
                // added, so every name reaches the database in quoted form.
                _inputs.add(StringUtils.isDoubleQuotedString(input) ? input :
                            StringUtils.addDoubleQuotes(input));
                _types.add(type);
                _dataUsage.add(dataUsage.get(col++));
                inputs2type.put(input, type);
            }

            // The arrays are built from the filtered lists, so columns of unsupported types never
            // reach the procedure.
            Array inputArray =
                conn.createOracleArray("ODMR_OBJECT_VALUES", _inputs.toArray(new String[_inputs.size()]));
            Array typeArray =
                conn.createOracleArray("ODMR_OBJECT_VALUES", _types.toArray(new String[_types.size()]));
            Array dataUsageArray =
                conn.createOracleArray("ODMR_OBJECT_IDS", _dataUsage.toArray(new Integer[_dataUsage.size()]));

            // These four empty arrays fill parameters 5 to 8, which are also registered as outputs
            // below, so they serve as IN OUT slots that the procedure fills with its results.
            Array alternateInputArray =
                conn.createOracleArray("ODMR_OBJECT_NAMES", new String[0]);
            Array alternateDataUsageArray =
                conn.createOracleArray("ODMR_OBJECT_IDS", new Integer[0]);
            Array groupTypeArray =
                conn.createOracleArray("ODMR_OBJECT_VALUES", new String[0]);
            Array labelArray =
                conn.createOracleArray("ODMR_OBJECT_VALUES", new String[0]);

            db.cstmt =
                    (OracleCallableStatement)db.conn.prepareCall("{call ODMR_UTIL.GENERATE_MULTI_BINS ( " +
                                                                 "?,?,?,?,?,?,?," +
                                                                 "?)}");

            // Binding order must match the procedure signature: bean, names, types, data usage,
            // then the four output slots.
            int param = 1;
            // The bean is bound as a character stream covering its full length.
            db.cstmt.setCharacterStream(param++,
                                        new StringReader(binningBean),
                                        binningBean.length());
            db.cstmt.setArray(param++, inputArray);
            db.cstmt.setArray(param++, typeArray);
            db.cstmt.setArray(param++, dataUsageArray);
            db.cstmt.setArray(param++, alternateInputArray);
            db.cstmt.setArray(param++, alternateDataUsageArray);
            db.cstmt.setArray(param++, groupTypeArray);
            db.cstmt.setArray(param++, labelArray);

            // Outputs 5 to 8 are read back as column names, bounds, labels and bin ids, one row
            // per bin, with all four arrays indexed in parallel.
            int out = 5;
            db.cstmt.registerOutParameter(out++, Types.ARRAY, "ODMR_OBJECT_NAMES");
            db.cstmt.registerOutParameter(out++, Types.ARRAY, "ODMR_OBJECT_IDS");
            db.cstmt.registerOutParameter(out++, Types.ARRAY, "ODMR_OBJECT_VALUES");
            db.cstmt.registerOutParameter(out++, Types.ARRAY, "ODMR_OBJECT_VALUES");

            db.cstmt.execute();

            out = 5;
            // Each collection is converted to a plain Java array; the casts expect String elements
            // for names, labels and ids and BigDecimal elements for bounds.
            Array rs1 = (Array)db.cstmt.getARRAY(out++);
            String[] cnames = (String[])rs1.getArray();
            Array rs2 = (Array)db.cstmt.getARRAY(out++);
            BigDecimal bounds[] = (BigDecimal[])rs2.getArray();
            Array rs3 = (Array)db.cstmt.getARRAY(out++);
            String labels[] = (String[])rs3.getArray();
            Array rs4 = (Array)db.cstmt.getARRAY(out++);
            String bids[] = (String[])rs4.getArray();
            // Rows are grouped by the returned column name; a column's list is created on its
            // first row, so the bins in each list keep the output order.
            for (int i = 0; i < cnames.length; i++) {
                String input_name = cnames[i];
                // The type is found only when the returned name matches a key in inputs2type.
                String type = inputs2type.get(input_name);

                List<NameValuePair> bins = results.get(input_name);
                if (bins == null) {
                    bins = new ArrayList<NameValuePair>();
                    results.put(input_name, bins);
                }

                // Numeric types build bins from the bounds; every other type takes the procedure's
                // id and label unchanged.
                if (DbMetadataUtils.isBinningNumericDataTypeSupported(type)) {
                    //For equal width binning, "labels[i]" is bounds or text string
                    String bin_id = "";
                    // Numeric ids are shifted up by one, so "0" becomes "1" and "3" becomes "4";
                    // an id that does not parse as an integer is kept as it is.
                    if (bids[i] != null) {
                        try {
                            //TopN binning rows are zero based, Equal width rows are one based.
                            //All binning rows are consistently one based in the GUI.
                            bin_id =
                                    String.valueOf(Integer.valueOf(Integer.parseInt(bids[i]) +
                                                                   1));
                        } catch (NumberFormatException nfe) {
                            //TopN binning rows are left as-is
                            bin_id = bids[i];
                        }
                    } else {
                        // A row without an id is treated as the first bin.
                        bin_id = "1";
                    }

                    String bin_label_value = null;
                    NameValuePair binLabel = null;
                    // With constructed labels the first bin reads as an upper limit and each later
                    // bin as a range starting at the previous row's bound. Example: bounds 10 then
                    // 20 give " <= 10" for bin "1" and "10 - 20" for bin "2". Because the range
                    // reads bounds[i - 1], a column's rows must arrive together and in order after
                    // its first bin.
                    if (useConstructedLabels == true) {
                        if ("1".equals(bin_id)) {
                            bin_label_value =
                                    " <= " + bounds[i].toString();
                            binLabel =
                                    new NameValuePair(bin_id, bin_label_value);
                        } else {
                            bin_label_value =
                                    bounds[i - 1].toString() + " - " + bounds[i].toString();
                            binLabel =
                                    new NameValuePair(bin_id, bin_label_value);
                        }
                    }
                    else {
                        // Without constructed labels, the raw BigDecimal bound becomes the pair's
                        // value.
                        binLabel =
                                new NameValuePair(bin_id, bounds[i]);
                    }

                    bins.add(binLabel);
                } else {
                    //for the top_n binning, the input bean defines (bin_id, labels) directly
                    bins.add(new NameValuePair(bids[i], labels[i]));
                }
            }

        } catch (SQLException ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);

            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_TITLE"),
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"));

            // Clearing the map keeps a partly filled result from reaching the caller; the failure
            // is reported through the log and the dialog instead of being thrown.
            results.clear();

        } finally {
            db.close();
        }

        return results;
    }

    /**
     * Follows the same flow for date-like columns but does no type filtering; isTimestampTz
     * chooses GENERATE_TS_TZ_BINS or GENERATE_DATE_BINS, and both calls take six parameters.
     */
    public static Map<String, List<NameValuePair>> dateTime(ConnectionManager connectionManager,
                                                            String binningBean,
                                                            List<String> inputs,
                                                            List<Integer> dataUsage,
                                                            boolean isTimestampTz) throws SQLException {

        // It's possible that "Generate Bins" was clicked without selecting any columns
        Map<String, List<NameValuePair>> results =
            new HashMap<String, List<NameValuePair>>();
        if (binningBean == null)
            return results;

        SQLHelper db = new SQLHelper();

        try {
            db.conn = connectionManager.getConnection();
            OracleConnection conn = (OracleConnection)db.conn;

            // Every input is sent, and col keeps dataUsage aligned with inputs, so dataUsage needs
            // at least as many entries as inputs.
            int col = 0;
            List<String> _inputs = new ArrayList<String>();
            List<Integer> _dataUsage = new ArrayList<Integer>();
            for (String input : inputs) {
                _inputs.add(StringUtils.isDoubleQuotedString(input) ? input :
                            StringUtils.addDoubleQuotes(input));
                _dataUsage.add(dataUsage.get(col++));
            }

            Array inputArray =
                conn.createOracleArray("ODMR_OBJECT_VALUES", _inputs.toArray(new String[_inputs.size()]));
            Array dataUsageArray =
                conn.createOracleArray("ODMR_OBJECT_IDS", _dataUsage.toArray(new Integer[_dataUsage.size()]));
            // These three empty arrays fill parameters 4 to 6 and are registered as outputs below,
            // so the procedure returns its results through them.
            Array bounds =
                conn.createOracleArray("ODMR_OBJECT_VALUES", new String[0]);
            Array labels =
                conn.createOracleArray("ODMR_OBJECT_VALUES", new String[0]);
            Array bin_nums =
                conn.createOracleArray("ODMR_OBJECT_VALUES", new String[0]);


            if (isTimestampTz) {
                db.cstmt =
                        (OracleCallableStatement)db.conn.prepareCall("{call ODMR_UTIL.GENERATE_TS_TZ_BINS ( " +
                                                                     "?,?,?,?,?,?)}");
            } else {
                db.cstmt =
                        (OracleCallableStatement)db.conn.prepareCall("{call ODMR_UTIL.GENERATE_DATE_BINS  ( " +
                                                                     "?,?,?,?,?,?)}");
            }
            int param = 1;
            db.cstmt.setCharacterStream(param++,
                                        new StringReader(binningBean),
                                        binningBean.length());
            db.cstmt.setArray(param++, inputArray);
            db.cstmt.setArray(param++, dataUsageArray);
            db.cstmt.setArray(param++, bounds);
            db.cstmt.setArray(param++, labels);
            db.cstmt.setArray(param++, bin_nums);

            // Outputs 4 to 6 are read back below as cnames, mins and maxes, indexed in parallel,
            // with one bin per row.
            int out = 4;
            db.cstmt.registerOutParameter(out++, Types.ARRAY, "ODMR_OBJECT_VALUES");
            db.cstmt.registerOutParameter(out++, Types.ARRAY, "ODMR_OBJECT_VALUES");
            db.cstmt.registerOutParameter(out++, Types.ARRAY, "ODMR_OBJECT_VALUES");

            db.cstmt.execute();

            out = 4;
            Array rs1 = (Array)db.cstmt.getARRAY(out++);
            String[] cnames = (String[])rs1.getArray();
            Array rs2 = (Array)db.cstmt.getARRAY(out++);
            String mins[] = (String[])rs2.getArray();
            Array rs3 = (Array)db.cstmt.getARRAY(out++);
            String maxes[] = (String[])rs3.getArray();

            // Each row adds a bin labelled "min - max". Example: if a column's rows return (2001,
            // 2005) and then (2005, 2010), the column gets bin "1" with "2001 - 2005" and bin "2"
            // with "2005 - 2010".
            for (int i = 0; i < cnames.length; i++) {
                String input_name = cnames[i];
                List<NameValuePair> bins = results.get(input_name);
                if (bins == null) {
                    bins = new ArrayList<NameValuePair>();
                    results.put(input_name, bins);
                }
                // The bin id is the one-based position within the column's bins.
                bins.add(new NameValuePair(String.valueOf(bins.size() + 1), mins[i] +
                                           " - " + maxes[i]));
            }
        } catch (SQLException ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);

            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_TITLE"),
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"));

            results.clear();

        } finally {
            db.close();
        }

        return results;
    }

}
