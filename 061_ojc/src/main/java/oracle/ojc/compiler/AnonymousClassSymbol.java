package oracle.ojc.compiler;

/**
 * An anonymous class. Its constructor is generated from the superclass constructor it calls,
 * and takes on the checked exceptions thrown in its initializers.
 */
final class AnonymousClassSymbol extends InnerClassSymbol {

    MethodSymbol constructorSymbol;
    ClassSymbol overriddenClass;

    AnonymousClassSymbol(int pos, Identifier identifier, PackageScope packageScope,
                         RawClassSymbol outerClass, ClassSymbol overriddenClass) {
        super(pos, identifier, (short)0, packageScope, outerClass, false);
        this.overriddenClass = overriddenClass;
    }

    boolean isAnonymousInnerClass() {
        return true;
    }

    /**
     * The class or interface the anonymous class is created from.
     */
    ClassSymbol getOverriddenClass() {
        return overriddenClass;
    }
}
