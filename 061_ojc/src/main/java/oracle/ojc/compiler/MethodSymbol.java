package oracle.ojc.compiler;

import java.util.ArrayList;

/**
 * A method or constructor (identifier &lt;init&gt;) of definingClass. Overloads in one scope are
 * chained through nextWithSameName.
 */
class MethodSymbol extends Symbol {

    /** flags: bit 1 synthetic, bit 2 generated, bit 4 bridge, 0x10 used */
    static final int MF_SYNTHETIC = 1, MF_GENERATED = 2, MF_BRIDGE = 4;

    /**
     * The declared thrown types, in declaration order.
     */
    static class ThrowsList {
        ThrowsList next;
        TypeSymbol throwsType;
        int pos;

        ThrowsList(TypeSymbol throwsType, int pos) {
            this.throwsType = throwsType;
            this.pos = pos;
        }
    }

    /**
     * A thrown type taken on by the compiler, e.g. by the constructor of an anonymous class.
     */
    static final class CompiledThrowsList extends ThrowsList {
        CompiledThrowsList(RawClassSymbol throwsType, int pos) {
            super(throwsType, pos);
        }
    }

    RawClassSymbol definingClass;
    TypeSymbol resultType;
    ArgumentVariableList argumentList;
    /** declared arguments */
    int argCount;
    /** arguments including hidden ones (outer instance, captured locals) */
    int actualArgCount;
    ThrowsList throwsList;
    TypeParameterList typeParameterList;
    MethodSymbol nextWithSameName;
    /** local variable slots in use while the body is generated */
    short localVarCount;
    CompiledMethodData cmd = new CompiledMethodData();

    /**
     * What code generation keeps for a method: its local variables, by slot, and the last
     * source line of its body (for the line of an implicit return).
     */
    static final class CompiledMethodData {
        ArrayList localVariables = new ArrayList();
        int lastLine;
    }

    MethodSymbol(int pos, Identifier identifier, short access, RawClassSymbol definingClass,
                 TypeSymbol resultType) {
        super(pos, identifier, (byte)8, access);
        this.definingClass = definingClass;
        this.resultType = resultType;
    }

    boolean isConstructor() {
        return identifier == Identifier.initializerIdentifier;
    }

    boolean isClassInitializer() {
        return "<clinit>".equals(identifier.toString());
    }

    boolean isSynthetic() {
        return (flags & MF_SYNTHETIC) != 0;
    }

    boolean isGenerated() {
        return (flags & MF_GENERATED) != 0;
    }

    boolean isBridgeMethod() {
        return (flags & MF_BRIDGE) != 0;
    }

    boolean isErroneous() {
        if (resultType != null && resultType.isErroneous())
            return true;
        for (ArgumentVariableList al = argumentList; al != null; al = al.next)
            if (al.argSymbol.type.isErroneous())
                return true;
        return false;
    }

    /**
     * Java access rules: public everywhere, private within the same top-level class, package
     * access within the package, protected also in subclasses when reached through the caller's
     * own class (actual).
     */
    boolean isAccessible(ClassSymbol fromClass, ClassSymbol actual) {
        if ((access & ACC_PUBLIC) != 0)
            return true;
        RawClassSymbol from = fromClass.getClassSymbol();
        if ((access & ACC_PRIVATE) != 0)
            return from.getTopLevelClass() == definingClass.getTopLevelClass();
        if (from.getPackageScope() == definingClass.getPackageScope())
            return true;
        if ((access & ACC_PROTECTED) != 0) {
            for (RawClassSymbol c = from; c != null; c = c.getOuterClass())
                if (definingClass.isSuperclass(c) &&
                    (isConstructor() || (access & ACC_STATIC) != 0 || actual == null ||
                     c.equalTo(actual.getClassSymbol()) || c.isSuperclass(actual)))
                    return true;
        }
        return false;
    }

    /**
     * Marks the static imports (of the given kind) that bring in this method as used, and
     * reports the name as ambiguous when imports of different classes bring it in.
     */
    void checkForAmbigousImport(Parser parser, int pos, PackageScope packageScope, short kind) {
        if (packageScope == null)
            return;
        Symbol[] symbols = packageScope.getSymbols();
        ImportSymbol found = null;
        for (int i = 0; i < symbols.length; i++) {
            if (!(symbols[i] instanceof ImportSymbol) || symbols[i].identifier != identifier ||
                symbols[i].kind != kind)
                continue;
            ImportSymbol importSymbol = (ImportSymbol)symbols[i];
            importSymbol.used = true;
            if (found != null && found.getImportSymbolClass() != importSymbol.getImportSymbolClass())
                parser.error(Message.errorAmbiguousReference, pos, false, errorName(),
                             found.getImportSymbolClass().errorName() + " " + Message.andString +
                             " " + importSymbol.getImportSymbolClass().errorName());
            found = importSymbol;
        }
    }

    /**
     * True if exception, or a superclass of it, is in the throws list.
     */
    boolean checkThrowsList(RawClassSymbol exception) {
        for (ThrowsList tl = throwsList; tl != null; tl = tl.next) {
            if (!tl.throwsType.isClass())
                continue;
            ClassSymbol thrown = (ClassSymbol)tl.throwsType;
            if (thrown.equalTo(exception) || thrown.isSuperclass(exception))
                return true;
        }
        return false;
    }

    /**
     * The method descriptor, e.g. (ILjava/lang/String;)V.
     */
    char[] getSignature() {
        StringBuffer sb = new StringBuffer();
        sb.append('(');
        for (ArgumentVariableList al = argumentList; al != null; al = al.next)
            sb.append(al.argSymbol.type.eraseType().getSignature());
        sb.append(')');
        sb.append(resultType.eraseType().getSignature());
        return sb.toString().toCharArray();
    }

    String errorName() {
        StringBuffer sb = new StringBuffer();
        sb.append(isConstructor() ? definingClass.identifier : identifier);
        sb.append('(');
        for (ArgumentVariableList al = argumentList; al != null; al = al.next) {
            sb.append(al.argSymbol.type.errorName());
            if (al.next != null)
                sb.append(", ");
        }
        sb.append(')');
        return sb.toString();
    }
}
