package oracle.ojc.compiler;

/**
 * A class declared inside another class. A non-static inner class gets hidden constructor
 * arguments: the outer instance and, for a local class, the captured local variables
 * (kind 2), listed in hiddenArgumentList.
 */
class InnerClassSymbol extends RawClassSymbol {

    static final class HiddenArgumentList {
        HiddenArgumentList next;
        /** 1 for the outer instance, 2 for a captured local variable */
        byte kind;
        TypeSymbol type;
        MethodVariableSymbol localVar;
        /** slot of the argument, counted back from the last argument */
        short stackVarIndex;

        HiddenArgumentList(byte kind, TypeSymbol type, MethodVariableSymbol localVar,
                           short stackVarIndex) {
            this.kind = kind;
            this.type = type;
            this.localVar = localVar;
            this.stackVarIndex = stackVarIndex;
        }
    }

    HiddenArgumentList hiddenArgumentList;

    InnerClassSymbol(int pos, Identifier identifier, short access, PackageScope packageScope,
                     RawClassSymbol outerClass, boolean compiled) {
        super(pos, identifier, access, packageScope, outerClass, compiled);
    }

    boolean equalTo(RawClassSymbol classSymbol) {
        return this == classSymbol;
    }
}
