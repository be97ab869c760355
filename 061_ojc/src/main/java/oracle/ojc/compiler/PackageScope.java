package oracle.ojc.compiler;

/**
 * The top level of a compilation unit: its package and its imports.
 */
final class PackageScope extends Scope {

    PackageSymbol packageSymbol;

    PackageScope(PackageSymbol packageSymbol) {
        super(null);
        this.packageSymbol = packageSymbol;
    }

    /**
     * The import of the given kind (8 for a static member import) that brings in identifier.
     */
    ImportSymbol lookupImportSymbol(Identifier identifier, byte kind) {
        return (ImportSymbol)lookupSpecificSymbolInScope(identifier, kind, false);
    }

    RawClassSymbol findClass(Identifier identifier) {
        return (RawClassSymbol)lookupSpecificSymbolInScope(identifier, 10, false);
    }
}
