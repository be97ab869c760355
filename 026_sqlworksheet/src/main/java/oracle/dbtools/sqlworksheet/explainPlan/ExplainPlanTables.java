/*
 * Picks the CREATE TABLE statement for the plan table from the server version string. There are
 * two fixed statements: a newer layout for major version 10 and later, and an older one for
 * everything else. getBestCreateTableStatement parses only the major number and falls back to the
 * older layout when that number can't be read.
 */
package oracle.dbtools.sqlworksheet.explainPlan;

/**
 * The CREATE TABLE text of the plan table EXPLAIN PLAN writes into, by server version.
 */
class ExplainPlanTables {
    /**
     * Used for majors below 10 and for any version string whose major part isn't an integer.
     */
    private static final String PLAN_TABLE_9 =
        "create table PLAN_TABLE (" +
        "statement_id varchar2(30), timestamp date, remarks varchar2(80), operation varchar2(30), " +
        "options varchar2(255), object_node varchar2(128), object_owner varchar2(30), " +
        "object_name varchar2(30), object_instance numeric, object_type varchar2(30), " +
        "optimizer varchar2(255), search_columns number, id numeric, parent_id numeric, " +
        "position numeric, cost numeric, cardinality numeric, bytes numeric, other_tag varchar2(255), " +
        "partition_start varchar2(255), partition_stop varchar2(255), partition_id numeric, other long, " +
        "distribution varchar2(30), cpu_cost numeric, io_cost numeric, temp_space numeric, " +
        "access_predicates varchar2(4000), filter_predicates varchar2(4000))";

    /**
     * Adds plan_id, object_alias, depth, projection, time, qblock_name and other_xml to the older
     * layout, and widens remarks from 80 to 4000.
     */
    private static final String PLAN_TABLE_10 =
        "create table PLAN_TABLE (" +
        "statement_id varchar2(30), plan_id number, timestamp date, remarks varchar2(4000), " +
        "operation varchar2(30), options varchar2(255), object_node varchar2(128), " +
        "object_owner varchar2(30), object_name varchar2(30), object_alias varchar2(65), " +
        "object_instance numeric, object_type varchar2(30), optimizer varchar2(255), " +
        "search_columns number, id numeric, parent_id numeric, depth numeric, position numeric, " +
        "cost numeric, cardinality numeric, bytes numeric, other_tag varchar2(255), " +
        "partition_start varchar2(255), partition_stop varchar2(255), partition_id numeric, other long, " +
        "distribution varchar2(30), cpu_cost numeric, io_cost numeric, temp_space numeric, " +
        "access_predicates varchar2(4000), filter_predicates varchar2(4000), projection varchar2(4000), " +
        "time numeric, qblock_name varchar2(30), other_xml clob)";

    /**
     * Never instantiated; the class offers only its static method.
     */
    private ExplainPlanTables() {
    }

    /**
     * @param version "major.minor" of the server, e.g. "10.2"
     */
    static String getBestCreateTableStatement(String version) {
        int major = 0;
        try {
            // Only the text before the first dot counts: "10.2" gives 10, "9.2.0" gives 9, and
            // "11" with no dot gives 11. A null version throws NullPointerException, which the
            // catch doesn't cover.
            int dot = version.indexOf('.');
            major = Integer.parseInt(dot < 0 ? version : version.substring(0, dot));
        } catch (NumberFormatException e) {
            // A non-numeric major, such as "x.1" or an empty string, becomes 0 and so selects the
            // older table.
            major = 0;
        }
        // The test is >= 10, so 11, 12 and every later major get the version 10 layout.
        return major >= 10 ? PLAN_TABLE_10 : PLAN_TABLE_9;
    }
}
