package oracle.ojc.compiler;

import java.util.ArrayList;

/**
 * A class or interface as declared, without type arguments. Its members, scope and method table
 * hang off cd; superClass and implementationList are its direct supertypes.
 */
class RawClassSymbol extends ClassSymbol {

    /**
     * The declaration data of a class: the method table (built on first use), the number of
     * fields, the declared type parameters and, for a class compiled from source, its
     * compilation unit.
     */
    static final class ClassDeclaration {
        MethodSymbol[] methodTable;
        ArrayList methods = new ArrayList();
        int fieldCount;
        TypeParameterList typeParameterList;
        CompilationUnitDeclaration ccd;

        TypeParameterList getTypeParameterList() {
            return typeParameterList;
        }
    }

    /**
     * The source file a class was declared in, with its instance initializer method.
     */
    static final class CompilationUnitDeclaration {
        SourceFile sourceFile;
        MethodSymbol dynamicInitializer;
    }

    ClassDeclaration cd = new ClassDeclaration();
    ClassScope classScope;
    PackageScope packageScope;
    RawClassSymbol outerClass;
    ClassSymbol superClass;
    ImplementationList implementationList;
    MethodSymbol classInitializer;
    ArrayList nameReferences;
    private char[] internalName;
    private boolean compiled;

    RawClassSymbol(int pos, Identifier identifier, short access, PackageScope packageScope,
                   RawClassSymbol outerClass, boolean compiled) {
        super(pos, identifier, (byte)10, access, null);
        this.packageScope = packageScope;
        this.outerClass = outerClass;
        this.compiled = compiled;
        classScope = new ClassScope(this);
    }

    RawClassSymbol getClassSymbol() {
        return this;
    }

    ClassSymbol getSuperClassSymbol() {
        return superClass;
    }

    ImplementationList getImplementationList() {
        return implementationList;
    }

    RawClassSymbol getOuterClass() {
        return outerClass;
    }

    RawClassSymbol getTopLevelClass() {
        RawClassSymbol classSymbol = this;
        while (classSymbol.outerClass != null)
            classSymbol = classSymbol.outerClass;
        return classSymbol;
    }

    Scope getPackageScope() {
        return packageScope;
    }

    /**
     * The JVM name: package with '/' separators, then the outer classes joined with '$'.
     */
    char[] getInternalName() {
        if (internalName == null) {
            StringBuffer sb = new StringBuffer();
            if (outerClass != null)
                sb.append(outerClass.getInternalName()).append('$');
            else if (packageScope != null && packageScope.packageSymbol != null &&
                     packageScope.packageSymbol.identifier.name.length > 0)
                sb.append(packageScope.packageSymbol.identifier).append('/');
            sb.append(identifier);
            internalName = sb.toString().toCharArray();
        }
        return internalName;
    }

    protected void toString(StringBuffer sb) {
        sb.append(new String(getInternalName()).replace('/', '.').replace('$', '.'));
    }

    String errorName() {
        return (isInterface() ? "interface " : "class ") + toString();
    }

    boolean isCompiled() {
        return compiled;
    }

    boolean isErroneous() {
        return false;
    }

    boolean isRawClass() {
        return true;
    }

    boolean isInterface() {
        return (access & ACC_INTERFACE) != 0;
    }

    boolean equalTo(RawClassSymbol classSymbol) {
        return this == classSymbol;
    }

    /**
     * A raw class equals itself, and a parameterized class only when that one is its erasure.
     */
    boolean equalTo(TypeSymbol typeSymbol, TypeSymbol recursionCheck) {
        if (this == typeSymbol)
            return true;
        return typeSymbol instanceof ParameterizedClassSymbol &&
            ((ParameterizedClassSymbol)typeSymbol).genericClassSymbol == this &&
            ((ParameterizedClassSymbol)typeSymbol).isErasedType();
    }

    boolean involvesGenerics() {
        return cd.typeParameterList != null;
    }

    boolean isGenericType() {
        return cd.typeParameterList != null;
    }

    /**
     * The constructor of an anonymous class is completed while its creation is resolved; the
     * method table is made again so that it holds the constructor as completed.
     */
    void fixConstructors(Parser parser) {
        cd.methodTable = null;
        buildMethodTable(parser);
    }

    boolean isInnerClass() {
        return outerClass != null;
    }

    /**
     * True if this class is nested, at any depth, inside outer.
     */
    boolean isInnerClass(RawClassSymbol outer) {
        for (RawClassSymbol c = outerClass; c != null; c = c.outerClass)
            if (c == outer)
                return true;
        return false;
    }

    boolean isNonStaticInnerClass() {
        return outerClass != null && (access & ACC_STATIC) == 0 && !isInterface();
    }

    boolean isAnonymousInnerClass() {
        return false;
    }

    /**
     * Passes the deprecation of a superclass on to this class.
     */
    void propagateFlagsFromSuperclasses() {
        for (ClassSymbol c = superClass; c != null; c = c.getSuperClassSymbol()) {
            if (c.isDeprecated()) {
                if (annotation == null)
                    annotation = new Annotation();
                annotation.deprecated = true;
            }
        }
    }

    /**
     * The static initializer, made when first asked for.
     */
    MethodSymbol getClassInitializer() {
        if (classInitializer == null) {
            classInitializer = new MethodSymbol(pos, Identifier.getIdentifier("<clinit>"),
                                                ACC_STATIC, this, TypeSymbol.voidSymbol);
            cd.methods.add(classInitializer);
            cd.methodTable = null;
        }
        return classInitializer;
    }

    /**
     * Builds the method table: this class's own methods followed by the inherited ones that it
     * does not override. Returns true if a covariant return type was found on the way.
     */
    boolean buildMethodTable(Parser parser) {
        ArrayList methods = new ArrayList(cd.methods);
        cd.methodTable = (MethodSymbol[])methods.toArray(new MethodSymbol[methods.size()]);
        boolean covariant = false;
        if (superClass != null)
            covariant |= mergeIntoMethodTable(parser, methods, toParameterized(superClass));
        for (ImplementationList il = implementationList; il != null; il = il.next)
            covariant |= mergeIntoMethodTable(parser, methods, toParameterized(il.interfaceSymbol));
        cd.methodTable = (MethodSymbol[])methods.toArray(new MethodSymbol[methods.size()]);
        return covariant;
    }

    private static ParameterizedClassSymbol toParameterized(ClassSymbol classSymbol) {
        if (classSymbol instanceof ParameterizedClassSymbol)
            return (ParameterizedClassSymbol)classSymbol;
        return ParameterizedClassSymbol.getParameterizedClassSymbol(classSymbol.getClassSymbol(),
                                                                    null, null);
    }

    MethodSymbol[] getMethodTable(Parser parser) {
        if (cd.methodTable == null)
            buildMethodTable(parser);
        return cd.methodTable;
    }

    TypeSymbol resolveType(Parser parser, int pos, boolean mustBePublic,
                           boolean checkActualTypeParameters, boolean lazy) {
        if (mustBePublic && (access & ACC_PUBLIC) == 0 && parser.currentPackageScope != null &&
            parser.currentPackageScope != packageScope) {
            parser.error(Message.errorAccessError, pos, false, errorName());
        }
        return this;
    }

    void checkForOutOfPackageInnerClasses(ConstantPool constantPool, RawClassSymbol classSymbol) {
        constantPool.checkForOutOfPackageInnerClass(classSymbol, this);
    }

    /**
     * Records that the class being compiled refers to symbol at pos, for the -make name
     * references.
     */
    void addNameReference(Parser parser, Symbol symbol, int pos) {
        if (!parser.options.addNameReferences)
            return;
        if (nameReferences == null)
            nameReferences = new ArrayList();
        nameReferences.add(new Object[] { symbol, new Integer(pos) });
    }
}
