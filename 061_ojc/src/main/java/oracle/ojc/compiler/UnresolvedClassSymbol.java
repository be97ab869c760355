package oracle.ojc.compiler;

/**
 * A class named in the source but not yet looked up. Resolving it finds the class in the
 * current package scope, or reports errorNotFound and gives the error type.
 */
final class UnresolvedClassSymbol extends RawClassSymbol {

    UnresolvedClassSymbol(int pos, Identifier identifier) {
        super(pos, identifier, (short)0, null, null, false);
    }

    boolean isErroneous() {
        return true;
    }

    TypeSymbol resolveType(Parser parser, int pos, boolean mustBePublic,
                           boolean checkActualTypeParameters, boolean lazy) {
        if (parser.currentPackageScope != null) {
            RawClassSymbol classSymbol = parser.currentPackageScope.findClass(identifier);
            if (classSymbol != null)
                return classSymbol.resolveType(parser, pos, mustBePublic,
                                               checkActualTypeParameters, lazy);
        }
        parser.error(Message.errorNotFound, pos, false, identifier.toString());
        return TypeSymbol.errorSymbol;
    }
}
