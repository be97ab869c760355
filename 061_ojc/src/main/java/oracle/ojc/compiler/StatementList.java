package oracle.ojc.compiler;

import java.util.BitSet;

/**
 * A block: its statements in order, linked through next and prev.
 */
final class StatementList {

    StatementList parent;
    Statement first;
    Statement lastStatement;

    StatementList(StatementList parent) {
        this.parent = parent;
    }

    void resolveAndCheck(Parser parser) {
        for (Statement s = first; s != null; s = s.next)
            s.resolveAndCheck(parser);
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        for (Statement s = first; s != null; s = s.next)
            s.generateByteCode(byteCodeGenerator);
    }

    /**
     * After a return nothing more runs, so every variable counts as definitely assigned in the
     * (unreachable) rest of the list.
     */
    void updateDefUseSetsAfterReturn(Parser parser) {
        if (parser.suspendDataFlowChecking || parser.defSet == null)
            return;
        BitSet all = new BitSet();
        all.set(0, Math.max(parser.defSet.size(), 1));
        parser.defSet = all;
    }
}
