package oracle.ojc.compiler;

/**
 * The formal arguments of a method, in order.
 */
final class ArgumentVariableList {

    ArgumentVariableList next;
    ArgumentVariableSymbol argSymbol;

    ArgumentVariableList(ArgumentVariableSymbol argSymbol) {
        this.argSymbol = argSymbol;
    }

    /**
     * Same length and equal argument types, element by element.
     */
    public boolean equals(ArgumentVariableList avl) {
        ArgumentVariableList a = this;
        for (; a != null && avl != null; a = a.next, avl = avl.next)
            if (!a.argSymbol.type.equalTo(avl.argSymbol.type))
                return false;
        return a == avl;
    }
}
