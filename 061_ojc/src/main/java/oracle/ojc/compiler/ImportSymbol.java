package oracle.ojc.compiler;

/**
 * An import declaration. kind 8 is a static import of a member; importClass is the class named
 * by the import. used records whether anything was resolved through it.
 */
final class ImportSymbol extends Symbol {

    RawClassSymbol importClass;
    boolean used;

    ImportSymbol(int pos, Identifier identifier, byte kind, RawClassSymbol importClass) {
        super(pos, identifier, kind, (short)0);
        this.importClass = importClass;
    }

    RawClassSymbol getImportSymbolClass() {
        return importClass;
    }
}
