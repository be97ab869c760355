package oracle.ojc.compiler;

/**
 * Access to a member (field or method), optionally through a receiver (thisArgument) or a
 * qualifying class. useAccessor is set when the member is private to an enclosing class and must
 * be reached through a generated accessor method.
 */
abstract class MemberExpression extends Expression {

    Expression thisArgument;
    ClassSymbol qualification;
    boolean useAccessor;

    MemberExpression(byte kind, int pos, Expression thisArgument) {
        super(kind, pos);
        this.thisArgument = thisArgument;
    }

    /**
     * The parameterization of rawSuper among the supertypes of classSymbol (itself, its
     * superclasses and their interfaces), or null if rawSuper is not one of them. A raw
     * supertype gives its erased form.
     */
    static ParameterizedClassSymbol getParameterizedSuperType(ClassSymbol classSymbol,
                                                              RawClassSymbol rawSuper) {
        if (classSymbol == null)
            return null;
        if (classSymbol.getClassSymbol() == rawSuper) {
            if (classSymbol instanceof ParameterizedClassSymbol)
                return (ParameterizedClassSymbol)classSymbol;
            return ParameterizedClassSymbol.getParameterizedClassSymbol(rawSuper, null, null);
        }
        for (ImplementationList il = classSymbol.getImplementationList(); il != null; il = il.next) {
            ParameterizedClassSymbol pcs = getParameterizedSuperType(il.interfaceSymbol, rawSuper);
            if (pcs != null)
                return pcs;
        }
        return getParameterizedSuperType(classSymbol.getSuperClassSymbol(), rawSuper);
    }

    /**
     * Resolves the qualifier of a.b.m(): a class of the current package, named alone or after
     * the current package's name, makes it the qualification, a field of the current class the
     * receiver. Reports errorNotFound and returns false for anything else.
     */
    boolean resolveQualifiedName(Parser parser, UnresolvedSymbol unresolvedSymbol) {
        Identifier[] qualifiers = unresolvedSymbol.qualifierList;
        Identifier last = qualifiers[qualifiers.length - 1];
        if (parser.currentPackageScope != null) {
            PackageSymbol p = parser.currentPackageScope.packageSymbol;
            int i = qualifiers.length - 1;
            while (i > 0 && p != null && p.identifier == qualifiers[i - 1]) {
                p = p.outerPackage;
                i--;
            }
            RawClassSymbol classSymbol = (qualifiers.length == 1 || (i == 0 && p == null)) ?
                parser.currentPackageScope.findClass(last) : null;
            if (classSymbol != null) {
                qualification = classSymbol;
                return true;
            }
        }
        if (qualifiers.length == 1 && parser.currentClassSymbol != null) {
            Symbol field = parser.currentClassSymbol.classScope.lookupSpecificSymbolInScope(
                last, 2, true);
            if (field != null) {
                thisArgument = new FieldExpression(pos, field,
                    (field.access & Symbol.ACC_STATIC) != 0 ? null :
                        new ThisExpression(pos, parser.currentClassSymbol));
                return true;
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < qualifiers.length; i++)
            sb.append(i > 0 ? "." : "").append(qualifiers[i]);
        parser.error(Message.errorNotFound, pos, false, sb.toString(),
                     parser.currentClassSymbol == null ? "" : parser.currentClassSymbol.errorName());
        return false;
    }
}
