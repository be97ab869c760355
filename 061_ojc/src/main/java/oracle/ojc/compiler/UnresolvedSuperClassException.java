package oracle.ojc.compiler;

/**
 * Thrown while walking a class hierarchy that reaches a class not yet resolved.
 */
final class UnresolvedSuperClassException extends RuntimeException {

    ClassSymbol classSymbol;

    UnresolvedSuperClassException(ClassSymbol classSymbol) {
        super(classSymbol.toString());
        this.classSymbol = classSymbol;
    }
}
