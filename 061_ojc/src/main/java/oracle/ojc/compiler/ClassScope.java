package oracle.ojc.compiler;

/**
 * The members of a class.
 */
final class ClassScope extends Scope {

    RawClassSymbol classSymbol;

    ClassScope(RawClassSymbol classSymbol) {
        super(null);
        this.classSymbol = classSymbol;
    }
}
