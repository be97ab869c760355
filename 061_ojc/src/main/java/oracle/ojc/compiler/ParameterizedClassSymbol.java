/*
 * Represents a generic class applied to type arguments, kept as a linked list next to the generic
 * RawClassSymbol, to which most queries are delegated. getSuperClassSymbol and applyTypeVariables
 * substitute arguments for the generic class's type parameters and return new objects, since
 * getParameterizedClassSymbol makes one on each call. A null argument list marks the erased form,
 * which equalTo treats as equal to its raw class. The check methods compare the argument list with
 * the generic class's parameters or with a bound's arguments.
 */
package oracle.ojc.compiler;

/**
 * A generic class with type arguments, e.g. java.util.List&lt;String&gt;. A generic class used
 * without arguments is its erased type.
 */
class ParameterizedClassSymbol extends ClassSymbol {

    RawClassSymbol genericClassSymbol;
    TypeVariableList typeVariableList;
    ClassSymbol outerClassSymbol;

    ParameterizedClassSymbol(RawClassSymbol genericClassSymbol, TypeVariableList typeVariableList,
                             ClassSymbol outerClassSymbol) {
        super(genericClassSymbol.pos, genericClassSymbol.identifier, (byte)10,
              genericClassSymbol.access, genericClassSymbol.annotation);
        this.genericClassSymbol = genericClassSymbol;
        this.typeVariableList = typeVariableList;
        this.outerClassSymbol = outerClassSymbol;
    }

    static ParameterizedClassSymbol getParameterizedClassSymbol(RawClassSymbol genericClassSymbol,
                                                                TypeVariableList typeVariableList,
                                                                ClassSymbol outerClassSymbol) {
        // No caching: equal parameterizations are usually distinct objects, so compare them with
        // equalTo rather than ==.
        return new ParameterizedClassSymbol(genericClassSymbol, typeVariableList, outerClassSymbol);
    }

    RawClassSymbol getClassSymbol() {
        return genericClassSymbol;
    }

    /**
     * The superclass with this class's type arguments put in for the generic class's type
     * parameters.
     */
    ClassSymbol getSuperClassSymbol() {
        ClassSymbol superClass = genericClassSymbol.getSuperClassSymbol();
        // With no superclass, or for the erased form, there is nothing to substitute.
        if (superClass == null || typeVariableList == null)
            return superClass;
        // For class B<T> extends A<T>, the type B<String> maps T to String here and gets
        // A<String>.
        return (ClassSymbol)superClass.applyTypeVariables(
            genericClassSymbol.cd.getTypeParameterList(), typeVariableList, false);
    }

    ImplementationList getImplementationList() {
        // Unlike the superclass, interfaces are not substituted, so they still name the generic
        // class's own type parameters.
        return genericClassSymbol.getImplementationList();
    }

    boolean isParameterizedClass() {
        return true;
    }

    boolean isInterface() {
        return genericClassSymbol.isInterface();
    }

    boolean isErasedType() {
        return typeVariableList == null;
    }

    boolean involvesGenerics() {
        return true;
    }

    boolean equalTo(ClassSymbol classSymbol) {
        return equalTo(classSymbol, null);
    }

    /**
     * Same generic class and equal type arguments; an erased type equals its raw class.
     */
    boolean equalTo(TypeSymbol typeSymbol, TypeSymbol recursionCheck) {
        if (this == typeSymbol)
            return true;
        // A raw class equals only the erased form of the same generic class: erased List equals
        // List, List<String> doesn't.
        if (typeSymbol instanceof RawClassSymbol)
            return isErasedType() && genericClassSymbol == typeSymbol;
        if (!(typeSymbol instanceof ParameterizedClassSymbol))
            return false;
        ParameterizedClassSymbol pcs = (ParameterizedClassSymbol)typeSymbol;
        if (pcs.genericClassSymbol != genericClassSymbol)
            return false;
        // When either side is erased, the two are equal only if both are.
        if (typeVariableList == null || pcs.typeVariableList == null)
            return typeVariableList == pcs.typeVariableList;
        return typeVariableList.equals(pcs.typeVariableList, recursionCheck);
    }

    TypeSymbol applyTypeVariables(TypeParameterList tpl, TypeVariableList tvl, boolean topLevel) {
        // The erased form has no arguments to substitute and is returned itself.
        if (typeVariableList == null)
            return this;
        TypeVariableList first = null, last = null;
        // Builds a new list in the original order, each argument substituted: with K mapped to
        // Integer, Map<K,String> becomes Map<Integer,String>.
        for (TypeVariableList l = typeVariableList; l != null; l = l.next) {
            TypeVariableList n = new TypeVariableList(
                (TypeVariableSymbol)l.typeVariable.applyTypeVariables(tpl, tvl, false));
            if (first == null)
                first = last = n;
            else
                last = last.next = n;
        }
        return getParameterizedClassSymbol(genericClassSymbol, first, outerClassSymbol);
    }

    protected void toString(StringBuffer sb) {
        genericClassSymbol.toString(sb);
        // Arguments follow in angle brackets, separated by commas without spaces; the erased form
        // prints just the class.
        if (typeVariableList != null) {
            sb.append('<');
            for (TypeVariableList l = typeVariableList; l != null; l = l.next) {
                l.typeVariable.toString(sb);
                if (l.next != null)
                    sb.append(',');
            }
            sb.append('>');
        }
    }

    void checkForOutOfPackageInnerClasses(ConstantPool constantPool, RawClassSymbol classSymbol) {
        // The generic class is checked first, then each type argument through its own check.
        constantPool.checkForOutOfPackageInnerClass(classSymbol, genericClassSymbol);
        for (TypeVariableList l = typeVariableList; l != null; l = l.next)
            l.typeVariable.checkForOutOfPackageInnerClasses(constantPool, classSymbol);
    }

    /**
     * Checks that there are as many type arguments as the generic class has type parameters,
     * and that each lies within its parameter's bounds.
     */
    void checkActualTypeParameters(Parser parser, int pos) {
        TypeParameterList tpl = genericClassSymbol.cd.getTypeParameterList();
        TypeVariableList tvl = typeVariableList;
        for (; tpl != null && tvl != null; tpl = tpl.next, tvl = tvl.next)
            tpl.typeParameter.checkBounds(parser, tvl.typeVariable,
                                          genericClassSymbol.cd.getTypeParameterList(),
                                          typeVariableList);
        // Arguments or parameters left over mean the counts differ: Map<String> leaves one of
        // Map's two parameters unmatched and is reported.
        if (tpl != null || tvl != null)
            parser.error(Message.errorTypeParameterOutOfBounds, pos, false, errorName());
    }

    /**
     * Checks the type arguments of classPcs against this bound's type arguments.
     */
    void checkBounds(Parser parser, int pos, ParameterizedClassSymbol classPcs) {
        // Nothing to compare when either side is erased.
        if (typeVariableList == null || classPcs.typeVariableList == null)
            return;
        // The arguments are compared for equality with the bound's arguments, not tested for
        // fitting within them.
        if (!typeVariableList.equals(classPcs.typeVariableList))
            parser.error(Message.errorTypeParameterOutOfBounds, pos, false, classPcs.errorName());
    }
}
