/*
 * Opens a debugger session on a running PL/SQL target. connect resolves the named IDE connection
 * to a JDBC connection, runs one block that attaches to the given debug session id and
 * synchronizes with it, and wraps the connection in a DebugProbe. getConnectArgs supplies the two
 * arguments whose order connect depends on. startListening runs connect on a background thread and
 * reports to a listener; the volatile listener field lets stopListening make a late result be
 * dropped.
 */
package oracle.jdevimpl.debugger.probe;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;
import oracle.jdeveloper.cm.JdbcConnectionWrapper;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugConnectionListener;
import oracle.jdevimpl.debugger.support.DebugConnector;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * Connects the debugger to a PL/SQL session through the probe API: a connection of the named
 * connection is attached (DBMS_DEBUG.ATTACH_SESSION) to the debug session id that the target
 * session initialised, and waits (DBMS_DEBUG.SYNCHRONIZE) until the target starts running.
 * The arguments are the connection name and the session id, in that order.
 */
public final class DebugProbeConnector implements DebugConnector {
    private static final String CONNECTION_NAME = "ConnectionName";
    private static final String SESSION_ID = "SessionId";

    /**
     * Parameter 1 is the session id passed to ATTACH_SESSION, and parameter 2 receives
     * SYNCHRONIZE's status code. The runtime_info filled by SYNCHRONIZE is not read.
     */
    private static final String ATTACH_AND_SYNCHRONIZE =
        "DECLARE info DBMS_DEBUG.runtime_info; " +
        "BEGIN DBMS_DEBUG.ATTACH_SESSION(?); ? := DBMS_DEBUG.SYNCHRONIZE(info, 0); END;";

    /**
     * Holds the thread of the latest startListening call, or null after stopListening. A finished
     * connect reaches the listener only if this still names its own thread.
     */
    private volatile Thread listener;

    /**
     * The version of the probe protocol this connector speaks.
     */
    public static String getVersion() {
        return "1.0";
    }

    /**
     * The order matters: connect reads index 0 as the connection name and index 1 as the session
     * id.
     */
    public DebugConnectArg[] getConnectArgs() {
        return new DebugConnectArg[] {
            new Arg(CONNECTION_NAME, DebugProbeArb.getString(3)),
            new Arg(SESSION_ID, DebugProbeArb.getString(4))
        };
    }

    public DebugVirtualMachine connect(DebugConnectArg[] connectArgs) throws Exception {
        String connectionName = connectArgs[0].getValue();
        String sessionId = connectArgs[1].getValue();
        ConnectionWrapper wrapper = ConnectionManager.getInstance().getConnection(
            ConnectionManager.getInstance().getConnectionDescriptor(connectionName));
        // A wrapper without a JDBC presentation is closed before the CMException, so no connection
        // is left open.
        Connection conn = (Connection)wrapper.getPresentation(JdbcConnectionWrapper.JDBC_PRESENTATION);
        if (conn == null) {
            wrapper.closeConnection();
            throw new CMException(DebugProbeArb.format(7, connectionName));
        }
        try {
            CallableStatement cs = conn.prepareCall(ATTACH_AND_SYNCHRONIZE);
            try {
                cs.setString(1, sessionId);
                cs.registerOutParameter(2, Types.INTEGER);
                cs.execute();
                // Any status other than 0 counts as a failed join; the message carries both the
                // session id and that status.
                if (cs.getInt(2) != 0)
                    throw new SQLException(DebugProbeArb.format(5, sessionId, Integer.valueOf(cs.getInt(2))));
            } finally {
                // Runs on success and on failure, before the outer handler closes the connection.
                cs.close();
            }
        } catch (SQLException e) {
            // On an SQL failure the connection is closed and the exception rethrown; on success it
            // passes on to the DebugProbe.
            wrapper.closeConnection();
            throw e;
        }
        return new DebugProbe(conn, sessionId);
    }

    /**
     * Connects on a thread of its own and hands the session to the listener.
     */
    public void startListening(final DebugConnectArg[] connectArgs,
                               final DebugConnectionListener connectionListener) throws Exception {
        Thread t = new Thread("PL/SQL Probe Listener") {
            public void run() {
                connectionListener.listeningStarted();
                try {
                    DebugVirtualMachine vm = connect(connectArgs);
                    // If stopListening ran or a newer listen started in the meantime, the new
                    // session is disconnected instead of handed over.
                    if (listener == this)
                        connectionListener.connectionEstablished(vm);
                    else
                        vm.disconnect(false);
                } catch (Exception e) {
                    // no session: listening ends
                } finally {
                    // Reported on every path, also when connect throws and no session is
                    // established.
                    connectionListener.listeningStopped();
                }
            }
        };
        listener = t;
        t.start();
    }

    public void stopListening() {
        listener = null;
    }

    private static final class Arg implements DebugConnectArg {
        private final String name;
        private final String label;
        private String value;

        Arg(String name, String label) {
            this.name = name;
            this.label = label;
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Both the connection name and the session id must be filled in.
         */
        public boolean allowBlank() {
            return false;
        }
    }
}
