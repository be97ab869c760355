/*
 * Checks whether saved connections can be reached by opening and closing a network session to each
 * one's address with a 2000 ms connect timeout. ping returns the elapsed milliseconds, or DOWN
 * when the connect fails. As a script-runner command listener, it handles the "pingall" command by
 * writing each connection name, padded to 50 columns, followed by its ping time.
 */
package oracle.dbtools.raptor.utils;

import java.io.IOException;
import java.sql.Connection;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.net.ns.NSProtocol;

public class TNSPing extends CommandListener {
    /**
     * Only the starting value in ping. Every path that returns replaces it with an elapsed time or
     * DOWN.
     */
    public static long UNKNOWN = -2;
    public static long DOWN = -1;
    public static Logger LOGGER = Logger.getLogger(TNSPing.class.getName());

    public static void updateAll() {
        for (String conn : Connections.getInstance().getConnNames())
            ping(conn);
    }

    public static long ping(String tns) {
        NSProtocol nsp = new NSProtocol();
        long start = System.currentTimeMillis();
        long ret = UNKNOWN;
        Properties props = new Properties();
        props.put("oracle.net.CONNECT_TIMEOUT", "2000");
        String translated = null;
        ConnectionDescriptor descr =
            Connections.getInstance().getConnectionInfo(tns);
        String urlString = descr.getURL();
        // A non-empty URL that does not start with "jdbc" is treated as a TNS alias and resolved.
        // Otherwise the descriptor's parts are used, giving an address such as "myhost:1521:orcl".
        if (ModelUtil.hasLength(urlString) && urlString.indexOf("jdbc") != 0) {
            translated =
                    Connections.getInstance().resovleTNS2JDBCURL(descr.getURL());
        }else{
            translated = descr.getHostname()+":"+descr.getJdbcPort()+":"+descr.getSid();
        }
        try {
            nsp.connect(translated, props);
            nsp.disconnect();
            // The measured time covers both connect and disconnect.
            ret = System.currentTimeMillis() - start;
        } catch (Exception e) {
            ret = DOWN;
            LOGGER.finest(e.getMessage());

        }
        LOGGER.fine(tns + ":" + ret + "ms\n");
        return ret;
    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx,
                           SQLCommand cmd) {
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx,
                         SQLCommand cmd) {
    }

    @Override
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx,
                               SQLCommand cmd) {
        // The match is exact and case-sensitive, and any other command returns false without any
        // output.
        if (cmd.getSql().equals("pingall")) {
            String ret = null;
            String padding =
                "                                                                                 ";
            for (String connName :
                 Connections.getInstance().getConnNames()) {
                long resp = ping(connName);
                try {
                    ctx.getOutputStream().write(connName.getBytes());
                    // The padding is 50 minus the name length, so "ORCL" gets 46 spaces and a name
                    // of 50 or more characters gets none.
                    ctx.getOutputStream().write((padding.substring(0,
                                                                   Math.max(0, 50 -
                            connName.length())) +
                                                 resp + "ms\n").getBytes());
                    ctx.getOutputStream().flush();
                } catch (IOException e) {
                }
            }
            return true;
        }
        return false;
    }
}
