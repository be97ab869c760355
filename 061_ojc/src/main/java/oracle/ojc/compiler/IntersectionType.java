/*
 * Models an intersection type. Its class identity, erasure and signature all come from the class
 * part; the interfaces count only in the inner-class scan and in the printed form.
 * getSuperClassSymbol and getImplementationList expose the two parts.
 */
package oracle.ojc.compiler;

/**
 * The type of a value known to be of a class and of several interfaces at once, as inferred for
 * a type argument from more than one bound.
 */
final class IntersectionType extends ClassSymbol {

    ClassSymbol superClassSymbol;
    ImplementationList interfaceList;

    IntersectionType(ClassSymbol superClassSymbol, ImplementationList interfaceList) {
        // Position and name are taken from the class part, so messages point at it.
        super(superClassSymbol.pos, superClassSymbol.identifier, (byte)10, (short)1, null);
        this.superClassSymbol = superClassSymbol;
        this.interfaceList = interfaceList;
    }

    RawClassSymbol getClassSymbol() {
        return superClassSymbol.getClassSymbol();
    }

    ClassSymbol getSuperClassSymbol() {
        return superClassSymbol;
    }

    ImplementationList getImplementationList() {
        return interfaceList;
    }

    void checkForOutOfPackageInnerClasses(ConstantPool constantPool, RawClassSymbol classSymbol) {
        superClassSymbol.checkForOutOfPackageInnerClasses(constantPool, classSymbol);
        for (ImplementationList il = interfaceList; il != null; il = il.next)
            il.interfaceSymbol.checkForOutOfPackageInnerClasses(constantPool, classSymbol);
    }

    /**
     * Erasure drops the interfaces, so descriptors and checkcast use the class part alone.
     */
    TypeSymbol eraseType() {
        return superClassSymbol.eraseType();
    }

    char[] getSignature() {
        return superClassSymbol.getSignature();
    }

    protected void toString(StringBuffer sb) {
        superClassSymbol.toString(sb);
        for (ImplementationList il = interfaceList; il != null; il = il.next) {
            sb.append(" & ");
            il.interfaceSymbol.toString(sb);
        }
    }
}
