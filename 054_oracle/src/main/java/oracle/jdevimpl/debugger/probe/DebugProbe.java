package oracle.jdevimpl.debugger.probe;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;

/**
 * A PL/SQL debug session through the database's DBMS_DEBUG package: the connection given is
 * attached to the target session, and each step continues the target until the next break of the
 * kind asked for. The session ends when the target program exits or the probe fails.
 */
final class DebugProbe {
    // DBMS_DEBUG break flags and the reason code of a program that exits.
    private static final int break_next_line = 32;
    private static final int break_any_call = 12;
    private static final int break_any_return = 512;
    private static final int reason_exit = 15;

    private static final String CONTINUE =
        "DECLARE info DBMS_DEBUG.runtime_info; ret BINARY_INTEGER; " +
        "BEGIN ret := DBMS_DEBUG.CONTINUE(info, ?, 0); ? := ret; ? := info.Reason; END;";

    // One line a frame: libunit type, owner, name, line.
    private static final String BACKTRACE =
        "DECLARE bt DBMS_DEBUG.backtrace_table; s VARCHAR2(32767); " +
        "BEGIN DBMS_DEBUG.PRINT_BACKTRACE(bt); " +
        "FOR i IN 1 .. bt.COUNT LOOP s := s || bt(i).LibunitType || ',' || bt(i).Owner || ',' || " +
        "bt(i).Name || ',' || bt(i).Line# || CHR(10); END LOOP; ? := s; END;";

    private final Connection conn;
    private boolean terminated;
    private DebugStackFrameInfo[] stack;
    DebugProbeClassLoaderInfo classLoaderInfo;

    DebugProbe(Connection conn) {
        this.conn = conn;
    }

    synchronized boolean isTerminated() {
        return terminated;
    }

    void stepInto() {
        step(break_any_call | break_next_line);
    }

    void stepOver() {
        step(break_next_line);
    }

    void stepOut() {
        step(break_any_return);
    }

    /**
     * Continues the target to the next break of the flags; the stack is read again when next
     * asked for.
     */
    private synchronized void step(int breakFlags) {
        if (terminated)
            return;
        stack = null;
        try {
            CallableStatement cs = conn.prepareCall(CONTINUE);
            try {
                cs.setInt(1, breakFlags);
                cs.registerOutParameter(2, Types.INTEGER);
                cs.registerOutParameter(3, Types.INTEGER);
                cs.execute();
                if (cs.getInt(2) != 0 || cs.getInt(3) == reason_exit)
                    terminated = true;
            } finally {
                cs.close();
            }
        } catch (SQLException e) {
            terminated = true;
        }
    }

    synchronized int getStackFrameCount() {
        return listStack().length;
    }

    synchronized DebugStackFrameInfo getStackFrame(int frameNumber) {
        DebugStackFrameInfo[] frames = listStack();
        return frameNumber >= 0 && frameNumber < frames.length ? frames[frameNumber] : null;
    }

    /**
     * The frames of the target's stack as the probe lists them; none once the session ended.
     */
    synchronized DebugStackFrameInfo[] listStack() {
        if (stack != null)
            return stack;
        List frames = new ArrayList();
        if (!terminated) {
            try {
                CallableStatement cs = conn.prepareCall(BACKTRACE);
                try {
                    cs.registerOutParameter(1, Types.VARCHAR);
                    cs.execute();
                    String s = cs.getString(1);
                    StringTokenizer lines = new StringTokenizer(s != null ? s : "", "\n");
                    while (lines.hasMoreTokens()) {
                        String[] f = lines.nextToken().split(",", -1);
                        DebugProbeLocation location =
                            new DebugProbeLocation(this, Integer.parseInt(f[0]), f[1], f[2],
                                                   Integer.parseInt(f[3]), null);
                        frames.add(new DebugProbeStackFrameInfo(frames.size(), location));
                    }
                } finally {
                    cs.close();
                }
            } catch (SQLException e) {
                terminated = true;
            }
        }
        stack = (DebugStackFrameInfo[])frames.toArray(new DebugStackFrameInfo[frames.size()]);
        return stack;
    }

    /**
     * The unit of the location.
     */
    DebugProbeClassInfo getClassInfoForLocation(DebugProbeLocation location) {
        if (location.piName == null)
            return null;
        return new DebugProbeClassInfo(this, location.piLibunitType, location.piOwner,
                                       location.piName);
    }
}
