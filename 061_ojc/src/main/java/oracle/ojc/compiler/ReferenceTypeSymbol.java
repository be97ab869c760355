/*
 * Decides subtype relations between reference types (classes, interfaces, type parameters, arrays
 * and one shared null type) for the compiler's assignment, return-type and cast checks. Each of
 * the three checks first handles identity and the null type. It then branches on whether source
 * and target are classes, interfaces or arrays, recursing through type-parameter bounds and array
 * element types. The null type lives in a static field that initializeStatics must create before
 * any check runs and that releaseStatics clears; the checks compare against it by reference.
 * Parser supplies the java.lang.Object, Cloneable and Serializable symbols and the source level.
 */
package oracle.ojc.compiler;

class ReferenceTypeSymbol extends TypeSymbol {
    /**
     * One shared symbol for the type of the null literal, recognised everywhere by == rather than
     * equalTo.
     */
    static ReferenceTypeSymbol nullTypeSymbol;

    ReferenceTypeSymbol(int pos, Identifier identifier, byte typeClass,
                        short access, Annotation annotationAccess) {
        super(pos, identifier, typeClass, access, annotationAccess);
    }

    /**
     * The null type has no signature of its own, so it reports the java.lang.Object signature;
     * every other type defers to TypeSymbol.
     */
    char[] getSignature() {
        if (this == nullTypeSymbol) {
            return Identifier.javaLangObjectSignature.name;
        }
        return super.getSignature();
    }

    boolean isReferenceType() {
        return true;
    }

    /**
     * Must run before any check below so that the identity tests against nullTypeSymbol see this
     * instance; releaseStatics drops it again.
     */
    static void initializeStatics() {
        nullTypeSymbol =
          new ReferenceTypeSymbol(0, Identifier.getIdentifier("null"), (byte) 10,
                                  (short) 1, null);
    }

    static void releaseStatics() {
        nullTypeSymbol = null;
    }

    /**
     * Answers whether a value of this type may be assigned to targetType. A type parameter on
     * either side is replaced by its bound and the check recurses, and arrays recurse one
     * dimension at a time. For example, String[][] to Object[][] compares String[] with Object[],
     * then String with Object.
     */
    boolean isAssignmentCompatible(
                  Parser parser, ReferenceTypeSymbol targetType) {
        if (equalTo(targetType)) {
            return true;
        }
        // The null type passes in both directions, as source or as target.
        if (this == nullTypeSymbol ||targetType == nullTypeSymbol) {
            return true;
        }
        // The source bound is unwrapped before the target's, so when both sides are type
        // parameters the source is reduced first.
        if (isTypeParameter()) {
            return
              (((TypeParameterSymbol)this).bound).isAssignmentCompatible(parser, targetType);
        }
        if (targetType.isTypeParameter()) {
            return
              isAssignmentCompatible(parser, (((TypeParameterSymbol)targetType).bound));
        }
        ClassSymbol targetClass;
        if (isClass()) {
            ClassSymbol sourceClass = (ClassSymbol)this;
            // Class source: a class target must be a superclass of the source (by isSuperclass),
            // an interface target must be implemented by it, and an array target is refused.
            if (!sourceClass.isInterface()) {
                if (!targetType.isClass()) {
                    return false;
                }
                targetClass = (ClassSymbol)targetType;
                if (!targetClass.isInterface()) {
                    return targetClass.isSuperclass(sourceClass);
                }
                return sourceClass.implementsInterface(targetClass);
            }
            // Interface source: arrays are refused, the only class target accepted is
            // java.lang.Object, and an interface target must be implemented by the source.
            if (!targetType.isClass()) {
                return false;
            }
            targetClass = (ClassSymbol)targetType;
            if (!targetClass.isInterface()) {
                return targetClass.equalTo(parser.javaLangObjectSymbol);
            }
            return sourceClass.implementsInterface(targetClass);
        } else {     // array type
            // if target is not array must be a class (object)
            if (targetType.isClass()) {
                // Array to class: only Object, Cloneable or Serializable accept an array.
                targetClass = (ClassSymbol)targetType;
                if (!targetClass.isInterface()) {
                    return targetClass.equalTo(parser.javaLangObjectSymbol);
                }
                // implemented interface as shortcut it is Cloneable or Serializable
                return targetClass.equalTo(parser.javaLangCloneableSymbol) ||
                  targetClass.equalTo(parser.javaIoSerializableSymbol);
            }
            else {
                // Both sides are arrays here; getArrayType with dimension - 1 gives the element
                // type, so int[][] yields int[] and int[] yields int.
                ArraySymbol sourceArray = (ArraySymbol)this;
                ArraySymbol targetArray = (ArraySymbol)targetType;
                TypeSymbol sourceBaseType =
                    ArraySymbol.getArrayType(sourceArray.baseType,
                                             sourceArray.dimension - 1);
                TypeSymbol targetBaseType =
                    ArraySymbol.getArrayType(targetArray.baseType,
                                             targetArray.dimension - 1);
                // Primitive element types must be the very same symbol, so int[] never converts to
                // long[] or Object[]; reference element types recurse.
                if (sourceBaseType.isPrimitiveType() ||
                  targetBaseType.isPrimitiveType()) {
                    return (sourceBaseType == targetBaseType);
                }
                return ((ReferenceTypeSymbol)sourceBaseType)
                         .isAssignmentCompatible(parser, (ReferenceTypeSymbol)targetBaseType);
            }
        }
    }

    /**
     * Checks whether otherType is a subtype of this type under these rules, the reverse direction
     * of isAssignmentCompatible: here this is the supertype.
     */
    boolean isReturnSubstitutable(
                                  Parser parser, ReferenceTypeSymbol otherType) {
        ReferenceTypeSymbol thisType = this;
        // Erasure happens only for a method type parameter, and only when otherType is not itself
        // a type parameter.
        if (thisType.isMethodTypeParameter() && !otherType.isTypeParameter()) {
            thisType = (ReferenceTypeSymbol)thisType.eraseType();
        }
        if (otherType.equalTo(thisType)) {
            return true;
        }
        if (isClass()) {
            ClassSymbol thisClass = (ClassSymbol)thisType;
            ClassSymbol otherClass;
            // Class this: a class other must be a subclass of it; an interface or array other
            // passes only when this is java.lang.Object.
            if (!thisClass.isInterface()) {
                // this is class and other classs
                if (otherType.isClass()) {
                    otherClass = (ClassSymbol)otherType;
                    if (!otherClass.isInterface()) {
                        // thisClass must be superclass of otherClass
                        return(thisClass.isSuperclass(otherClass));
                    }
                    // otherClass is an interface
                    return(thisClass.equalTo(parser.javaLangObjectSymbol));
                }
                // other is an array type
                return (thisClass.equalTo(parser.javaLangObjectSymbol));
            } else { // this is Class Interface
                // Interface this: a class other must implement it; an array other passes only for
                // Cloneable or Serializable.
                if (otherType.isClass()) {
                    otherClass = (ClassSymbol)otherType;
                    // otherClass must implement thisClass
                    return otherClass.implementsInterface(thisClass);
                }
                // this is interface other is array
                return (thisClass.equalTo(parser.javaLangCloneableSymbol) ||
                        thisClass.equalTo(parser.javaIoSerializableSymbol));
            }
        } else { // this is array
            // Array this: a class other never qualifies; otherwise the element types are compared
            // as in isAssignmentCompatible, recursing here.
            if (otherType.isClass()) {
                return false;
            }
            ArraySymbol thisArray = (ArraySymbol)thisType;
            ArraySymbol otherArray = (ArraySymbol)otherType;
            TypeSymbol thisBaseType =
              ArraySymbol.getArrayType(thisArray.baseType,
                                       thisArray.dimension - 1);
            TypeSymbol otherBaseType =
              ArraySymbol.getArrayType(otherArray.baseType,
                                       otherArray.dimension - 1);
            if (thisBaseType.isPrimitiveType() ||
              otherBaseType.isPrimitiveType()) {
                return (thisBaseType == otherBaseType);
            }
            return ((ReferenceTypeSymbol)thisBaseType)
              .isReturnSubstitutable(parser, (ReferenceTypeSymbol)otherBaseType);

        }
    }

    /**
     * Two methods match when they hold the same Identifier object (compared by reference), have
     * the same argument count and have argument lists equal by equals. If either list is null,
     * they match only when both are.
     */
    static boolean compareMethods(MethodSymbol method1,
                                  MethodSymbol method2) {
        if (method1.identifier != method2.identifier) {
            return false;
        }
        if (method1.argCount != method2.argCount) {
            return false;
        }
        else if (method1.argumentList != null && method2.argumentList != null) {
            return method1.argumentList.equals(method2.argumentList);
        }
        return (method1.argumentList == method2.argumentList);
    }

    /**
     * Used for casts between interfaces below source level 150. It fails when a method not defined
     * by java.lang.Object appears in both method tables with the same name and arguments but a
     * different result type.
     */
    private static boolean checkInterfaces(Parser parser,
                                           ClassSymbol interface1,
                                           ClassSymbol interface2) {
        assert(interface1.isInterface() && interface2.isInterface());
        MethodSymbol [] methodArray1 =
            interface1.getClassSymbol().getMethodTable(parser);
        MethodSymbol [] methodArray2 =
            interface2.getClassSymbol().getMethodTable(parser);
        // Both loops walk backwards, and the inner loop stops at the first match, so only that
        // match's result type is compared.
        for (int i = methodArray1.length; --i >= 0;) {
            MethodSymbol methodSymbol1 = methodArray1[i];
            if (methodSymbol1.definingClass == parser.javaLangObjectSymbol) {
                continue;
            }
            for (int j = methodArray2.length; --j >= 0;) {
                  MethodSymbol methodSymbol2 = methodArray2[j];
                  if (methodSymbol2.definingClass == parser.javaLangObjectSymbol) {
                      continue;
                  }
                  if (compareMethods(methodSymbol1, methodSymbol2)) {
                      if (!methodSymbol1.resultType.equalTo(methodSymbol2.resultType)) {
                          return false;
                      }
                      break; // exit loop
                  }

            }
        }
        return true;
    }


    /**
     * Answers whether a cast from this type to targetType may be allowed. Unlike assignment, two
     * classes pass if either is a superclass of the other. A non-final class may also be cast to
     * any interface, and an interface to any non-final class.
     */
    boolean isCastCompatible(Parser parser, ReferenceTypeSymbol targetType) {
        if (targetType.equalTo(this)) {
            return true;
        }
        if (this == nullTypeSymbol || targetType == nullTypeSymbol) {
            return true;
        }
        ClassSymbol targetClass;
        if (isClass()) {
            ClassSymbol sourceClass = (ClassSymbol)this;
            // Type parameters are caught inside the class branch, so isClass holds for them; the
            // source bound is tried before the target's.
            if (sourceClass.isTypeParameter()) {
                return ((TypeParameterSymbol)this).bound.isCastCompatible(parser, targetType);
            }
            if (!sourceClass.isInterface()) {
                // source is a class
                if (!targetType.isClass()) {
                    // Class to array: only Object may be cast to an array type.
                    return sourceClass.equalTo(parser.javaLangObjectSymbol);
                }
                targetClass = (ClassSymbol)targetType;
                if (targetClass.isTypeParameter()) {
                    return isCastCompatible(parser, ((TypeParameterSymbol)targetType).bound);
                }
                if (!targetClass.isInterface()) {
                    return targetClass.isSuperclass(sourceClass) ||
                      sourceClass.isSuperclass(targetClass);
                }
                // target is interface
                if ((sourceClass.access & Symbol.ACC_FINAL) == 0) {
                    return true;
                }
                return sourceClass.implementsInterface(targetClass);
            }
            // source is an interface
            if (!targetType.isClass()) {
                // shortcut interfaces that must be serializable or cloneable:
                return sourceClass.equalTo(parser.javaLangCloneableSymbol) ||
                  sourceClass.equalTo(parser.javaIoSerializableSymbol);
            }
            targetClass = (ClassSymbol)targetType;
            if (!targetClass.isInterface()) {
                if ((targetClass.access & Symbol.ACC_FINAL) == 0) {
                    return true;
                }
                // a final class must implement sourceClass
                return targetClass.implementsInterface(sourceClass);
            }
            // must both be interfaces:
            if (parser.options.sourceJDKVersion >= 150) {
                return true;
            }
            return checkInterfaces(parser, sourceClass, targetClass);
        }  // This is an array
        // Array to array: reference element types recurse, and primitive element types must be the
        // same symbol.
        if (!targetType.isClass()) {
            ArraySymbol sourceArray = (ArraySymbol)this;
            ArraySymbol targetArray = (ArraySymbol)targetType;
            TypeSymbol sourceBaseType =
              ArraySymbol.getArrayType(sourceArray.baseType,
                                       sourceArray.dimension - 1);
            TypeSymbol targetBaseType =
              ArraySymbol.getArrayType(targetArray.baseType,
                                       targetArray.dimension - 1);
            if (!sourceBaseType.isPrimitiveType() &&
              !targetBaseType.isPrimitiveType()) {
                return ((ReferenceTypeSymbol)sourceBaseType)
                         .isCastCompatible(parser, (ReferenceTypeSymbol)targetBaseType);
            }
            return (sourceBaseType == targetBaseType);
        }
        // Array to class: after a type-parameter target is unwrapped, only Object, Cloneable and
        // Serializable accept an array.
        targetClass = (ClassSymbol)targetType;
        if (targetClass.isTypeParameter()) {
            return isCastCompatible(parser, (((TypeParameterSymbol)targetType).bound));
        }
        if (!targetClass.isInterface()) {
            return  targetClass.equalTo(parser.javaLangObjectSymbol);
        }
        // shortcut interfaces that must be serializable or cloneable:
        return targetClass.equalTo(parser.javaLangCloneableSymbol) ||
          targetClass.equalTo(parser.javaIoSerializableSymbol);
    }

}
