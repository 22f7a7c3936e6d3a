// Stands in for the repository's workflow engine (the run, stop and schedule programs of the
// repository's workflow package and the database scheduler that carries their jobs out) in the
// sample database, where the sample's script makes these methods H2 routines. A run records a job
// whose nodes take a fixed time each (RUNNING until the last one ends, then SUCCEEDED or FAILED),
// writes the workflow log and does the nodes' work that is plain SQL over their input (an Explore
// node's statistics, a Create Table node's output); what needs the mining engine is not done. The
// nodes a run finishes are marked Complete in the stored document when the workflow is next
// loaded. A schedule records a scheduler job that stays SCHEDULED: nothing runs it.
package odmrsys;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.h2.value.Value;
import org.h2.value.ValueArray;
import org.h2.value.ValueNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class WorkflowEngine {

    /** The time the stand-in gives each node of a run. */
    static final long STEP_MILLIS = 6000;

    private WorkflowEngine() {
    }

    /**
     * WF_RUN, both forms of nine arguments: run (workflow id, node ids, RUN or VALIDATE, UPSTREAM or
     * DOWNSTREAM, base URL, start, repeat interval, end, job class) and schedule (project id,
     * workflow id, node ids, RERUN mode, null, start, repeat interval, end, job class). Gives the
     * job's name.
     */
    public static String wfRun(Connection conn, Value a1, Value a2, Value a3, Value a4, Value a5, Value start,
            Value repeat, Value end, Value jobClass) throws Exception {
        if (a2 instanceof ValueArray || a2 == ValueNull.INSTANCE && !(a3 instanceof ValueArray)) {
            return run(conn, new BigDecimal(a1.getString()), ids(a2), a3.getString(), a4.getString());
        }
        return schedule(conn, a2.getBigDecimal(), ids(a3), a4.getString(), "CALENDAR", start, repeat, end, jobClass,
                ValueNull.INSTANCE);
    }

    /**
     * WF_RUN, schedule form with a named schedule (project id, workflow id, node ids, RERUN mode,
     * null, schedule name, job class).
     */
    public static String wfRun(Connection conn, Value projectId, Value workflowId, Value nodeIds, Value mode,
            Value unused, Value scheduleName, Value jobClass) throws Exception {
        return schedule(conn, workflowId.getBigDecimal(), ids(nodeIds), mode.getString(), "NAMED", ValueNull.INSTANCE,
                ValueNull.INSTANCE, ValueNull.INSTANCE, jobClass, scheduleName);
    }

    /**
     * WF_STOP: stops the workflow's running job, or cancels its schedule; ORA-20121 when it has
     * neither.
     */
    public static void wfStop(Connection conn, BigDecimal workflowId) throws SQLException {
        String job = null;
        try (PreparedStatement ps = conn.prepareStatement("select j.job_name from ODMRSYS.ODMR$WF_JOBS j"
                + " where j.workflow_id = ? and j.stopped is null and (j.schedule_type <> 'IMMEDIATE'"
                + " or j.finishes > localtimestamp) order by j.job_id desc")) {
            ps.setBigDecimal(1, workflowId);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                job = rs.getString(1);
            }
        }
        if (job == null) {
            throw new SQLException("ORA-20121: the workflow is not running", "72000", 20121);
        }
        update(conn, "update ODMRSYS.ODMR$WF_JOBS set stopped = localtimestamp where job_name = ?", job);
        update(conn, "delete from PUBLIC.ALL_SCHEDULER_JOBS where job_name = ?", job);
        log(conn, job, null, null, new Timestamp(System.currentTimeMillis()), "WARN", "STOP", "Workflow", null,
                "The job was stopped.");
        conn.commit();
    }

    /**
     * Marks Complete in the stored document the nodes of the workflow's finished jobs (a stopped
     * job's nodes that ended before the stop), and Failure the ones that failed.
     */
    public static void settle(Connection conn, BigDecimal workflowId) throws Exception {
        Map<String, String> status = new LinkedHashMap<>();
        List<String> jobs = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement("select j.job_name, n.node_id, n.failed"
                + " from ODMRSYS.ODMR$WF_JOBS j join ODMRSYS.ODMR$WF_JOB_NODES n on n.job_name = j.job_name"
                + " where j.workflow_id = ? and not j.settled and j.run_mode = 'RUN' and j.schedule_type = 'IMMEDIATE'"
                + " and (j.stopped is not null or j.finishes <= localtimestamp)"
                + " and n.step_end <= coalesce(j.stopped, localtimestamp) order by j.job_id, n.step_end")) {
            ps.setBigDecimal(1, workflowId);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                if (!jobs.contains(rs.getString(1))) {
                    jobs.add(rs.getString(1));
                }
                status.put(rs.getString(2), rs.getBoolean(3) ? "Failure" : "Complete");
            }
        }
        if (jobs.isEmpty()) {
            return;
        }
        Document doc = document(conn, workflowId);
        for (Element node : nodes(doc).values()) {
            String s = status.get(node.getAttribute("Id"));
            if (s != null) {
                node.setAttribute("Status", s);
            }
        }
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        try (PreparedStatement ps =
                 conn.prepareStatement("update ODMRSYS.ODMR$WORKFLOWS set workflow_data = ? where workflow_id = ?")) {
            ps.setString(1, out.toString());
            ps.setBigDecimal(2, workflowId);
            ps.executeUpdate();
        }
        for (String job : jobs) {
            update(conn, "update ODMRSYS.ODMR$WF_JOBS set settled = true where job_name = ?", job);
        }
    }

    private static String run(Connection conn, BigDecimal workflowId, List<String> ids, String mode, String direction)
            throws Exception {
        Document doc = document(conn, workflowId);
        Map<String, Element> nodes = nodes(doc);
        Map<String, List<String>> parents = links(doc, true);
        Set<String> chosen = new LinkedHashSet<>(ids);
        if ("DOWNSTREAM".equals(direction)) {
            chosen.addAll(reach(ids, links(doc, false), null));
        }
        chosen.addAll(reach(new ArrayList<>(chosen), parents, nodes));
        List<String> order = order(chosen, parents);
        String job = newJob(conn, workflowId, mode, "IMMEDIATE", order, nodes);
        long at = System.currentTimeMillis();
        log(conn, job, null, null, new Timestamp(at), "INFO", "START", "Workflow", null,
                "The workflow " + mode + " job " + job + " started.");
        try (PreparedStatement ps = conn.prepareStatement(
                "update ODMRSYS.ODMR$WF_JOB_NODES set step_start = ?, step_end = ?, failed = ?"
                + " where job_name = ? and node_id = ?")) {
            // The nodes' SQL work is done here, inside the call and before the job's name is
            // returned, unlike the repository's run program, which leaves the run to the scheduler
            // job; the step times written are not measured but planned from the call's start,
            // STEP_MILLIS apart.
            for (String id : order) {
                Element node = nodes.get(id);
                String failure = null;
                if ("RUN".equals(mode)) {
                    try {
                        work(conn, node, nodes, parents);
                    } catch (SQLException e) {
                        failure = e.getMessage();
                    }
                }
                Timestamp begin = new Timestamp(at);
                at += STEP_MILLIS;
                Timestamp finish = new Timestamp(at);
                ps.setTimestamp(1, begin);
                ps.setTimestamp(2, finish);
                ps.setBoolean(3, failure != null);
                ps.setString(4, job);
                ps.setString(5, id);
                ps.executeUpdate();
                String name = node.getAttribute("Name");
                log(conn, job, id, name, begin, "INFO", "START", node.getTagName(), null,
                    "The node " + name + " started.");
                if (failure != null) {
                    log(conn, job, id, name, finish, "ERR", "END", node.getTagName(), STEP_MILLIS, failure);
                    break;
                }
                log(conn, job, id, name, finish, "INFO", "END", node.getTagName(), STEP_MILLIS,
                    "The node " + name + " ended.");
            }
        }
        update(conn, "update ODMRSYS.ODMR$WF_JOBS set finishes = ? where job_name = ?", new Timestamp(at), job);
        log(conn, job, null, null, new Timestamp(at), "INFO", "END", "Workflow", at - submitted(conn, job).getTime(),
                "The workflow " + mode + " job " + job + " ended.");
        conn.commit();
        return job;
    }

    /**
     * The node's work where it is plain SQL over its input; none for the other nodes.
     */
    private static void work(Connection conn, Element node, Map<String, Element> nodes,
            Map<String, List<String>> parents) throws SQLException {
        String type = node.getTagName();
        if (!"DataProfile".equals(type) && !"CreateTable".equals(type)) {
            return;
        }
        List<String> inputs = parents.getOrDefault(node.getAttribute("Id"), List.of());
        if (inputs.isEmpty()) {
            throw new SQLException("The node " + node.getAttribute("Name") + " has no input.");
        }
        String input = output(inputs.get(0), nodes, parents, new ArrayList<>());
        if ("CreateTable".equals(type)) {
            boolean table = !"false".equals(node.getAttribute("Table"));
            String name = user(conn) + "." + quoted(node.getAttribute("TableName"));
            try (Statement st = conn.createStatement()) {
                st.execute("drop " + (table ? "table" : "view") + " if exists " + name);
                st.execute("create " + (table ? "table " : "view ") + name + " as " + input);
            }
        } else {
            NodeList tables = node.getElementsByTagName("StatisticTable");
            NodeList settings = node.getElementsByTagName("DataProfileSettings");
            Element setting = settings.getLength() == 0 ? null : (Element) settings.item(0);
            Statistics.profile(conn, user(conn) + "." + quoted(((Element) tables.item(0)).getAttribute("Name")),
                input, bins(setting, "NumericalBins", 10), bins(setting, "CategoricalBins", 10));
        }
    }

    /**
     * The query of a node's output: the WITH clause of the node and its ancestors (each node's
     * SQL expression, its input source the parent's) and a select of the node's rows.
     */
    private static String output(String id, Map<String, Element> nodes, Map<String, List<String>> parents,
            List<String> with) throws SQLException {
        collect(id, nodes, parents, with);
        return "WITH " + String.join(",\n", with) + "\nSELECT * FROM " + quoted("N$" + id);
    }

    private static void collect(String id, Map<String, Element> nodes, Map<String, List<String>> parents,
            List<String> with) throws SQLException {
        List<String> inputs = parents.getOrDefault(id, List.of());
        for (String parent : inputs) {
            collect(parent, nodes, parents, with);
        }
        NodeList sql = nodes.get(id).getElementsByTagName("SQLExpression");
        if (sql.getLength() == 0) {
            throw new SQLException("The node " + nodes.get(id).getAttribute("Name") + " has no SQL expression.");
        }
        String expression = sql.item(0).getTextContent();
        if (!inputs.isEmpty()) {
            expression = expression.replace("{INPUT_SOURCE}", quoted("N$" + inputs.get(0)));
        }
        if (!with.contains(expression)) {
            with.add(expression);
        }
    }

    private static int bins(Element settings, String name, int otherwise) {
        String value = settings == null ? "" : settings.getAttribute(name);
        return value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static String user(Connection conn) throws SQLException {
        try (Statement st = conn.createStatement()) {
            ResultSet rs = st.executeQuery("select session_user");
            rs.next();
            return quoted(rs.getString(1));
        }
    }

    private static String quoted(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String schedule(Connection conn, BigDecimal workflowId, List<String> ids, String mode,
            String type, Value start, Value repeat, Value end, Value jobClass, Value scheduleName)
            throws Exception {
        Document doc = document(conn, workflowId);
        Map<String, Element> nodes = nodes(doc);
        Map<String, List<String>> parents = links(doc, true);
        Map<String, List<String>> children = links(doc, false);
        Set<String> chosen = new LinkedHashSet<>();
        if ("RERUN".equals(mode)) {
            chosen.addAll(nodes.keySet());
        } else {
            if (!"RERUN_CHILDREN_ONLY".equals(mode)) {
                chosen.addAll(ids);
            }
            if ("RERUN_NODE_PARENTS".equals(mode)) {
                chosen.addAll(reach(ids, parents, null));
            } else if (mode.endsWith("CHILDREN") || mode.endsWith("CHILDREN_ONLY")) {
                chosen.addAll(reach(ids, children, null));
            }
        }
        String job = newJob(conn, workflowId, "RUN", type, order(chosen, parents), nodes);
        String chain = chain(conn, workflowId);
        try (PreparedStatement ps = conn.prepareStatement("insert into PUBLIC.ALL_SCHEDULER_JOBS (owner, job_name,"
                + " job_type, enabled, job_action, schedule_type, start_date, end_date, repeat_interval, job_class,"
                + " schedule_name, state)"
                + " values (session_user, ?, 'CHAIN', 'TRUE', ?, ?, ?, ?, ?, ?, ?, 'SCHEDULED')")) {
            Value[] values = { start, end, repeat, jobClass, scheduleName };
            ps.setString(1, job);
            ps.setString(2, chain);
            ps.setString(3, type);
            for (int i = 0; i < values.length; i++) {
                ps.setObject(4 + i, values[i] == ValueNull.INSTANCE ? null : values[i]);
            }
            ps.executeUpdate();
        }
        update(conn, "update PUBLIC.ALL_SCHEDULER_JOBS j set (start_date, end_date, repeat_interval) = (select"
            + " s.start_date, s.end_date, s.repeat_interval from PUBLIC.ALL_SCHEDULER_SCHEDULES s"
            + " where s.owner = j.owner"
            + " and s.schedule_name = j.schedule_name) where j.job_name = ? and j.schedule_name is not null", job);
        Scheduler.nextRun(conn, job);
        log(conn, job, null, null, new Timestamp(System.currentTimeMillis()), "INFO", "SCHEDULE", "Workflow", null,
                "The workflow job " + job + " is scheduled.");
        conn.commit();
        return job;
    }

    /** Records a job of the workflow with its nodes in the order they run; gives its name. */
    private static String newJob(Connection conn, BigDecimal workflowId, String mode, String type,
            List<String> order, Map<String, Element> nodes) throws SQLException {
        long id;
        try (Statement st = conn.createStatement()) {
            ResultSet rs = st.executeQuery("select next value for ODMRSYS.ODMR$WF_JOB_SEQ");
            rs.next();
            id = rs.getLong(1);
        }
        String job = "WF_JOB$" + id;
        chain(conn, workflowId);
        update(conn, "insert into ODMRSYS.ODMR$WF_JOBS (job_id, job_name, project_id, workflow_id, run_mode,"
            + " schedule_type, submitted, finishes) select ?, ?, project_id, workflow_id, ?, ?, localtimestamp,"
            + " localtimestamp from ODMRSYS.ODMR$WORKFLOWS where workflow_id = ?", id, job, mode, type, workflowId);
        try (PreparedStatement ps = conn.prepareStatement(
                "insert into ODMRSYS.ODMR$WF_JOB_NODES (job_name, node_id, node_name, node_type)"
                + " values (?, ?, ?, ?)")) {
            for (String node : order) {
                ps.setString(1, job);
                ps.setString(2, node);
                ps.setString(3, nodes.get(node).getAttribute("Name"));
                ps.setString(4, nodes.get(node).getTagName());
                ps.executeUpdate();
            }
        }
        return job;
    }

    /** The workflow's scheduler chain name, given it at its first job. */
    private static String chain(Connection conn, BigDecimal workflowId) throws SQLException {
        update(conn, "update ODMRSYS.ODMR$WORKFLOWS set chain_name = 'ODMR$WFCHAIN' || workflow_id"
            + " where workflow_id = ? and chain_name is null", workflowId);
        return "ODMR$WFCHAIN" + workflowId;
    }

    private static Timestamp submitted(Connection conn, String job) throws SQLException {
        try (PreparedStatement ps =
                 conn.prepareStatement("select submitted from ODMRSYS.ODMR$WF_JOBS where job_name = ?")) {
            ps.setString(1, job);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getTimestamp(1);
        }
    }

    private static void log(Connection conn, String job, String nodeId, String nodeName, Timestamp at, String type,
            String subtype, String task, Long millis, String message) throws SQLException {
        update(conn, "insert into ODMRSYS.ODMR$WF_LOG (job_name, node_id, node_name, log_timestamp, log_type,"
            + " log_subtype, log_task, log_duration, log_message) values (?, ?, ?, ?, ?, ?, ?,"
            + " ? / 1000 * interval '1' second, ?)", job, nodeId, nodeName, at, type, subtype, task,
            millis == null ? null : BigDecimal.valueOf(millis), message);
    }

    /** Runs the statement with the values bound in order; gives the count of rows it changed. */
    static int update(Connection conn, String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            return ps.executeUpdate();
        }
    }

    static Document document(Connection conn, BigDecimal workflowId) throws Exception {
        try (PreparedStatement ps =
                 conn.prepareStatement("select workflow_data from ODMRSYS.ODMR$WORKFLOWS where workflow_id = ?")) {
            ps.setBigDecimal(1, workflowId);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                throw new SQLException("no workflow " + workflowId, "02000");
            }
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(rs.getString(1))));
        }
    }

    /** The workflow's nodes (the elements under Nodes) by id. */
    static Map<String, Element> nodes(Document doc) {
        Map<String, Element> nodes = new LinkedHashMap<>();
        NodeList lists = doc.getElementsByTagName("Nodes");
        for (int l = 0; l < lists.getLength(); l++) {
            for (Node n = lists.item(l).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).hasAttribute("Id")) {
                    nodes.put(((Element) n).getAttribute("Id"), (Element) n);
                }
            }
        }
        return nodes;
    }

    /** For each node the nodes linked to it (its parents), or from it (its children). */
    static Map<String, List<String>> links(Document doc, boolean parents) {
        Map<String, List<String>> links = new LinkedHashMap<>();
        NodeList list = doc.getElementsByTagName("Link");
        for (int i = 0; i < list.getLength(); i++) {
            Element link = (Element) list.item(i);
            String from = link.getAttribute("From");
            String to = link.getAttribute("To");
            links.computeIfAbsent(parents ? to : from, k -> new ArrayList<>()).add(parents ? from : to);
        }
        return links;
    }

    /**
     * The nodes reached from the given ones along the links; with nodes given, a Complete node is
     * not taken, nor what lies beyond it.
     */
    private static Set<String> reach(List<String> from, Map<String, List<String>> links, Map<String, Element> nodes) {
        Set<String> reached = new LinkedHashSet<>();
        List<String> todo = new ArrayList<>(from);
        while (!todo.isEmpty()) {
            for (String next : links.getOrDefault(todo.remove(0), List.of())) {
                boolean complete = nodes != null && "Complete".equals(nodes.get(next).getAttribute("Status"));
                if (!complete && reached.add(next)) {
                    todo.add(next);
                }
            }
        }
        return reached;
    }

    /** The nodes in an order that puts each after its parents. */
    private static List<String> order(Set<String> nodes, Map<String, List<String>> parents) {
        List<String> order = new ArrayList<>();
        while (order.size() < nodes.size()) {
            for (String node : nodes) {
                if (!order.contains(node) && parents.getOrDefault(node, List.of()).stream()
                        .allMatch(p -> order.contains(p) || !nodes.contains(p))) {
                    order.add(node);
                }
            }
        }
        return order;
    }

    private static List<String> ids(Value value) {
        List<String> ids = new ArrayList<>();
        if (value instanceof ValueArray) {
            for (Value v : ((ValueArray) value).getList()) {
                ids.add(v.getString());
            }
        }
        return ids;
    }

}
