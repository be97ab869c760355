package oracle.ojc.compiler;

/**
 * Emits no instructions. It only records the current pc as endPC of the local variables whose
 * scope ends here.
 */
final class EndOfScopeStatement extends Statement {
    // Scope, or array of symbols, whose range ends at this statement
    Object scopeOrDeclList;

    EndOfScopeStatement(StatementList parent, Object scopeOrDeclList) {
        super(parent, 0 /* pos */, (byte) 21);
        assert scopeOrDeclList != null;
        this.scopeOrDeclList = scopeOrDeclList;
    }

    void resolveAndCheck(Parser parser) {
        // Do nothing
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        // The pc is masked to 0..65535 and stored as a short. For example, pc 40000 is stored as
        // -25536, with its 16 bits kept.
        int pc = byteCodeGenerator.generateGetPC() & 0xFFFF;

        Symbol[] declList;
        if (scopeOrDeclList instanceof Scope) {
            declList = ((Scope)scopeOrDeclList).getSymbols();
        } else {
            // Using declList
            declList = (Symbol[]) scopeOrDeclList;
        }

        int size = declList.length;

        for (int i = 0; i < size; i++) {
            Symbol symbol = declList[i];
            // Only method variables carry a pc range, so other symbols are skipped.
            if (symbol instanceof MethodVariableSymbol) {
                MethodVariableSymbol variable = (MethodVariableSymbol)symbol;
                variable.endPC = (short)pc;
            }
        }
    }

    boolean isCodeStatement() {
        // HACK.  Statement's don't know much about the next one.  This is correct for now.  This may be wrong for conditional statements or loops.
        if (next == null)
            return false;

        // This isn't perfect, but it's better
        pos = next.pos;

        return next.isCodeStatement();
    }

    boolean canReachNextStatement(boolean strict) {
        // This statement emits no code, so reachability is whatever the previous statement allows.
        // At the start of a list it is reachable.
        if (prev != null)
            return prev.canReachNextStatement(strict);
        return true;
    }
}
