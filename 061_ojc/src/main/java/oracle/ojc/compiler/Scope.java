package oracle.ojc.compiler;

import java.util.ArrayList;

/**
 * The symbols declared in one region of a program (a block, a class body, a package), in
 * declaration order, with the enclosing scope in outer.
 */
class Scope {

    Scope outer;
    private ArrayList symbols = new ArrayList();

    Scope(Scope outer) {
        this.outer = outer;
    }

    void enterSymbol(Symbol symbol) {
        symbols.add(symbol);
    }

    Symbol[] getSymbols() {
        return (Symbol[])symbols.toArray(new Symbol[symbols.size()]);
    }

    /**
     * The last declared symbol of the given kind and name in this scope, or, when searchOuter is
     * set, in the nearest enclosing scope that has one.
     */
    Symbol lookupSpecificSymbolInScope(Identifier identifier, int kind, boolean searchOuter) {
        for (Scope scope = this; scope != null; scope = searchOuter ? scope.outer : null) {
            for (int i = scope.symbols.size(); --i >= 0; ) {
                Symbol symbol = (Symbol)scope.symbols.get(i);
                if (symbol.identifier == identifier && symbol.kind == kind)
                    return symbol;
            }
        }
        return null;
    }
}
