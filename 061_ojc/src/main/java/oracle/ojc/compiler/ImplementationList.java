package oracle.ojc.compiler;

/**
 * The interfaces a class implements (or an interface extends), in declaration order.
 */
final class ImplementationList {

    ImplementationList next;
    ClassSymbol interfaceSymbol;

    ImplementationList(ClassSymbol interfaceSymbol) {
        this.interfaceSymbol = interfaceSymbol;
    }
}
