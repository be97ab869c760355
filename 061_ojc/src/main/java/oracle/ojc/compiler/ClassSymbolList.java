package oracle.ojc.compiler;

/**
 * A list of class types with the source position of each, e.g. the interface bounds of a type
 * parameter.
 */
final class ClassSymbolList {

    ClassSymbolList next;
    ClassSymbol classSymbol;
    private int pos;

    ClassSymbolList(ClassSymbol classSymbol, int pos) {
        this.classSymbol = classSymbol;
        this.pos = pos;
    }

    int getPos() {
        return pos;
    }
}
