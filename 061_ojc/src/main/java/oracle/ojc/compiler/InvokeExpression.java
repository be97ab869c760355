/*
 * Resolves, type-checks and compiles one method or constructor call. resolveAndCheck resolves the
 * receiver and the arguments, then runs up to three matching phases. Each phase calls
 * findMatchingMethods, which calls inferTypeParameters for a generic method. That turns each
 * argument pair into an InitialConstraint, expands it into a chain of EqualityConstraints, and
 * fixes each type parameter from exact types, least upper bounds or intersections. Candidates are
 * filtered by access and ranked first by conversion count, then by compareMethods; the winner's
 * arguments are promoted, its exceptions checked and its result type set. generateByteCode relies
 * on method, argCount and flags (IEF_VARARG included) having been set by resolveAndCheck.
 */
package oracle.ojc.compiler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Invocation node. The chosen MethodSymbol replaces the unresolved method symbol only after
 * resolveAndCheck has succeeded, so generateByteCode must run after it.
 */
final
class InvokeExpression extends MemberExpression {

  /**
   * One candidate method found by findMatchingMethods. Records are prepended as they are found, so
   * the list holds candidates in reverse order of discovery.
   */
  private
  static
  class MethodMatchRecord {
    MethodMatchRecord next;
    /**
     * Parameterization of the method's declaring class as seen through the receiver, or null when
     * that class has no type parameters; later used to substitute class type parameters in
     * argument, result and throws types.
     */
    ParameterizedClassSymbol definingClass;
    MethodSymbol method;
    /**
     * Explicit or inferred method type arguments, or null when matching fell back to erasure;
     * passed to replaceTypeParameters for the result and throws types.
     */
    TypeVariableList typeArguments;
    /**
     * Number of arguments for which compareArguments returned -1. Among several candidates,
     * resolveAndCheck keeps only those with the smallest count before it compares argument types.
     */
    int conversions;

    MethodMatchRecord(ParameterizedClassSymbol definingClass,
                      MethodSymbol method,
                      TypeVariableList typeArguments,
                      int conversions) {
      this.definingClass = definingClass;
      this.method = method;
      this.typeArguments = typeArguments;
      this.conversions = conversions;
    }
  }

  /**
   * Pairs a formal parameter type with an actual argument type for one generic method. The
   * subclass chooses the direction of the relation, and getImpliedEqualityConstraint turns the
   * pair into EqualityConstraints on that method's own type parameters. The walk overwrites
   * formalArgType and actualArgType as it strips array dimensions, so each instance answers one
   * call.
   */
  private
  static
  abstract
  class InitialConstraint {
    /**
     * Links the constraints built by inferTypeParameters; each new one is prepended.
     */
    InitialConstraint next;
    MethodSymbol methodSymbol;
    TypeSymbol formalArgType;
    TypeSymbol actualArgType;

    InitialConstraint(MethodSymbol methodSymbol,
                      TypeSymbol formalArgType,
                      TypeSymbol actualArgType) {
      this.methodSymbol = methodSymbol;
      this.formalArgType = formalArgType;
      this.actualArgType = actualArgType;
    }

    /**
     * Returns the head of a chain of constraints, or null when the pair says nothing about the
     * method's type parameters or their shapes cannot match.
     */
    abstract
    EqualityConstraint getImpliedEqualityConstraint(Parser parser);
  }

  /**
   * The actual argument converts into the formal parameter. A bare method type parameter in formal
   * position yields a lower bound: a Supertype constraint, or a FormalIsT constraint in the array
   * case.
   */
  private
  static
  class InitialConstraintActualConvertsIntoFormal
  extends InitialConstraint {

    InitialConstraintActualConvertsIntoFormal(
      MethodSymbol methodSymbol, TypeSymbol formalArgType, TypeSymbol actualArgType
    ) {
      super(methodSymbol, formalArgType, actualArgType);
    }

    EqualityConstraint getImpliedEqualityConstraint(Parser parser) {
      for (;;) {
        // Boxing happens on every pass of the loop, so a primitive actual reached after stripping
        // array dimensions is also replaced by its boxed type before it is matched.
        if (BoxingExpression.isBoxableType(actualArgType)) {
          actualArgType = BoxingExpression.getBoxedType(parser, actualArgType);
        }
        if (formalArgType.isTypeParameter()) {
          TypeParameterSymbol typeParameter = (TypeParameterSymbol) formalArgType;
          // Only type parameters declared by the method being inferred are constrained; type
          // parameters of a class, or of another method, fall through to the array and
          // parameterized checks below.
          if (typeParameter.definingSymbol == methodSymbol) {
            // An array actual for a parameter whose bound's class is Object yields FormalIsT,
            // which fixes the parameter to the array type by itself. Any other actual yields a
            // Supertype constraint, which later feeds the least upper bound pass.
            if (   actualArgType.isArrayType()
                && (typeParameter.bound.getClassSymbol() == parser.javaLangObjectSymbol)) {
              return new EqualityConstraintFormalIsT(typeParameter, actualArgType);
            } else {
              return new EqualityConstraintSupertype(typeParameter, actualArgType);
            }
          }
        }
        // Strips matching array dimensions. For example, formal T[][] with actual String[][]
        // becomes T with String after two passes. A type variable of kind 2 whose ref is an array
        // counts as an array. An array formal against any other non-array actual returns null.
        if (formalArgType.isArrayType()) {
          if (actualArgType.isArrayType()) {
            formalArgType = ((ArraySymbol) formalArgType).baseType;
            actualArgType = ((ArraySymbol) actualArgType).baseType;
          } else if (actualArgType.isTypeVariable()) {
            TypeVariableSymbol typeVariable = (TypeVariableSymbol) actualArgType;
            if (   (typeVariable.kind == 2)
                && typeVariable.refSymbol.isArrayType()) {
              formalArgType = ((ArraySymbol) formalArgType).baseType;
              actualArgType = ((ArraySymbol) typeVariable.refSymbol).baseType;
            } else {
              return null;
            }
          } else {
            return null;
          }
        } else {
          break;
        }
      }
      // For a parameterized formal, the actual's supertype with the same generic class is found,
      // and the two type-argument lists are walked pairwise.
      if (formalArgType.isParameterizedClass() && actualArgType.isClass()) {
        // A type parameter in actual position gives no constraint.
        if (actualArgType.isTypeParameter()) {
          return null;
        }
        ParameterizedClassSymbol fpcs = (ParameterizedClassSymbol) formalArgType;
        ParameterizedClassSymbol apcs = getParameterizedSuperType(
                                          (ClassSymbol) actualArgType, fpcs.genericClassSymbol
                                        );
        TypeVariableList ftvl = fpcs.typeVariableList;
        TypeVariableList atvl = apcs.typeVariableList;
        EqualityConstraint ecList = null;
        EqualityConstraint ec;
        // The walk stops at the shorter list. Arguments that do not mention the method's type
        // parameters are skipped, but both lists advance together so their positions stay aligned.
        while ((ftvl != null) && (atvl != null)) {
          if (ftvl.typeVariable.containsTypeParameterDefinedBy(methodSymbol)) {
            TypeVariableSymbol ftv = ftvl.typeVariable;
            TypeVariableSymbol atv = atvl.typeVariable;
            ftvl = ftvl.next;
            atvl = atvl.next;
            // constraint implied by the kinds of the formal and the actual type argument
            switch (ftv.typeVariableKind) {
              // The formal argument's kind picks the direction of the nested constraint. Pairs
              // that are not listed add nothing; for example, a formal of kind 2 with an actual of
              // kind 3 adds no constraint.
              case 1:
                    if (atv.typeVariableKind == 1) {
                      ec = new InitialConstraintActualEqualsFormal(
                                   methodSymbol, ftv.refSymbol, atv.refSymbol
                               ).getImpliedEqualityConstraint(parser);
                      // Each nested result is prepended, so the returned chain holds the arguments
                      // in reverse order.
                      ec.next = ecList;
                      ecList = ec;
                    }
                    break;
              case 2:
                    if (   (atv.typeVariableKind == 1)
                        || (atv.typeVariableKind == 2)) {
                      ec = new InitialConstraintActualConvertsIntoFormal(
                               methodSymbol, ftv.refSymbol, atv.refSymbol
                            ).getImpliedEqualityConstraint(parser);
                      ec.next = ecList;
                      ecList = ec;
                    }
                    break;
              case 3:
                    if (   (atv.typeVariableKind == 1)
                        || (atv.typeVariableKind == 3)) {
                      ec = new InitialConstraintFormalConvertsIntoActual(
                               methodSymbol, ftv.refSymbol, atv.refSymbol
                            ).getImpliedEqualityConstraint(parser);
                      ec.next = ecList;
                      ecList = ec;
                    }
                    break;
            }
          } else {
            ftvl = ftvl.next;
            atvl = atvl.next;
          }
        }
        return ecList;
      }
      return null;
    }
  }

  /**
   * The formal parameter converts into the actual type. A bare method type parameter in formal
   * position yields an upper bound, a Subtype constraint. Unlike the opposite direction, no boxing
   * is done here.
   */
  private
  static
  class InitialConstraintFormalConvertsIntoActual
  extends InitialConstraint {

    InitialConstraintFormalConvertsIntoActual(
      MethodSymbol methodSymbol, TypeSymbol formalArgType, TypeSymbol actualArgType
    ) {
      super(methodSymbol, formalArgType, actualArgType);
    }

    EqualityConstraint getImpliedEqualityConstraint(Parser parser) {
      for (;;) {
        if (formalArgType.isTypeParameter()) {
          TypeParameterSymbol typeParameter = (TypeParameterSymbol) formalArgType;
          if (typeParameter.definingSymbol == methodSymbol) {
            // Subtype constraints are only read by getTypeIntersectionSet, in the third inference
            // pass that runs when useSubTypes is set.
            return new EqualityConstraintSubtype(typeParameter, actualArgType);
          }
        }
        if (formalArgType.isArrayType()) {
          if (actualArgType.isArrayType()) {
            formalArgType = ((ArraySymbol) formalArgType).baseType;
            actualArgType = ((ArraySymbol) actualArgType).baseType;
          } else if (actualArgType.isTypeVariable()) {
            TypeVariableSymbol typeVariable = (TypeVariableSymbol) actualArgType;
            if (   (typeVariable.kind == 2)
                && typeVariable.refSymbol.isArrayType()) {
              formalArgType = ((ArraySymbol) formalArgType).baseType;
              actualArgType = ((ArraySymbol) typeVariable.refSymbol).baseType;
            } else {
              return null;
            }
          } else {
            return null;
          }
        } else {
          break;
        }
      }
      // Both sides must be parameterized. Here it is the formal's supertype that must reach the
      // actual's generic class; when it cannot, null is returned and nothing is inferred.
      if (formalArgType.isParameterizedClass() && actualArgType.isParameterizedClass()) {
        ParameterizedClassSymbol apcs = (ParameterizedClassSymbol) actualArgType;
        ParameterizedClassSymbol fpcs = getParameterizedSuperType(
                                          (ClassSymbol) formalArgType, apcs.genericClassSymbol
                                        );
        if (fpcs == null) {
          return null;
        }
        TypeVariableList ftvl = fpcs.typeVariableList;
        TypeVariableList atvl = apcs.typeVariableList;
        EqualityConstraint ecList = null;
        EqualityConstraint ec;
        while ((ftvl != null) && (atvl != null)) {
          if (ftvl.typeVariable.containsTypeParameterDefinedBy(methodSymbol)) {
            TypeVariableSymbol ftv = ftvl.typeVariable;
            TypeVariableSymbol atv = atvl.typeVariable;
            ftvl = ftvl.next;
            atvl = atvl.next;
            // constraint implied by the kinds of the formal and the actual type argument
            switch (ftv.typeVariableKind) {
              // For a formal of kind 1, the nesting follows the actual's kind. Formal and actual
              // both of kind 2 reverse into FormalConvertsIntoActual, and both of kind 3 into
              // ActualConvertsIntoFormal; mixed kinds under 2 or 3 add nothing.
              case 1:
                    switch (atv.typeVariableKind) {
                      case 1:
                            ec = new InitialConstraintActualEqualsFormal(
                                     methodSymbol, ftv.refSymbol, atv.refSymbol
                                 ).getImpliedEqualityConstraint(parser);
                            ec.next = ecList;
                            ecList = ec;
                            break;
                      case 2:
                            ec = new InitialConstraintActualConvertsIntoFormal(
                                     methodSymbol, ftv.refSymbol, atv.refSymbol
                                 ).getImpliedEqualityConstraint(parser);
                            ec.next = ecList;
                            ecList = ec;
                            break;
                      case 3:
                            ec = new InitialConstraintFormalConvertsIntoActual(
                                     methodSymbol, ftv.refSymbol, atv.refSymbol
                                 ).getImpliedEqualityConstraint(parser);
                            ec.next = ecList;
                            ecList = ec;
                            break;
                    }
                    break;
              case 2:
                    if (atv.typeVariableKind == 2) {
                      ec = new InitialConstraintFormalConvertsIntoActual(
                               methodSymbol, ftv.refSymbol, atv.refSymbol
                            ).getImpliedEqualityConstraint(parser);
                      ec.next = ecList;
                      ecList = ec;
                    }
                    break;
              case 3:
                    if (atv.typeVariableKind == 3) {
                      ec = new InitialConstraintActualConvertsIntoFormal(
                               methodSymbol, ftv.refSymbol, atv.refSymbol
                            ).getImpliedEqualityConstraint(parser);
                      ec.next = ecList;
                      ecList = ec;
                    }
                    break;
            }
          } else {
            ftvl = ftvl.next;
            atvl = atvl.next;
          }
        }
        return ecList;
      }
      return null;
    }
  }

  /**
   * The actual must equal the formal. The walk is the same as in ActualConvertsIntoFormal, but
   * without boxing, and a bare method type parameter yields an Exacttype constraint.
   */
  private
  static
  class InitialConstraintActualEqualsFormal
  extends InitialConstraint {

    InitialConstraintActualEqualsFormal(
      MethodSymbol methodSymbol, TypeSymbol formalArgType, TypeSymbol actualArgType
    ) {
      super(methodSymbol, formalArgType, actualArgType);
    }

    EqualityConstraint getImpliedEqualityConstraint(Parser parser) {
      for (;;) {
        if (formalArgType.isTypeParameter()) {
          TypeParameterSymbol typeParameter = (TypeParameterSymbol) formalArgType;
          if (typeParameter.definingSymbol == methodSymbol) {
            if (   actualArgType.isArrayType()
                && (typeParameter.bound.getClassSymbol() == parser.javaLangObjectSymbol)) {
              return new EqualityConstraintFormalIsT(typeParameter, actualArgType);
            } else {
              return new EqualityConstraintExacttype(typeParameter, actualArgType);
            }
          }
        }
        if (formalArgType.isArrayType()) {
          if (actualArgType.isArrayType()) {
            formalArgType = ((ArraySymbol) formalArgType).baseType;
            actualArgType = ((ArraySymbol) actualArgType).baseType;
          } else if (actualArgType.isTypeVariable()) {
            TypeVariableSymbol typeVariable = (TypeVariableSymbol) actualArgType;
            if (   (typeVariable.kind == 2)
                && typeVariable.refSymbol.isArrayType()) {
              formalArgType = ((ArraySymbol) formalArgType).baseType;
              actualArgType = ((ArraySymbol) typeVariable.refSymbol).baseType;
            } else {
              return null;
            }
          } else {
            return null;
          }
        } else {
          break;
        }
      }
      if (formalArgType.isParameterizedClass() && actualArgType.isClass()) {
        if (actualArgType.isTypeParameter()) {
          return null;
        }
        // The list stays null when no type argument mentions the method's type parameters, so such
        // a parameterized pair gives no constraint.
        EqualityConstraint ecList = null;
        ParameterizedClassSymbol fpcs = (ParameterizedClassSymbol) formalArgType;
        ParameterizedClassSymbol apcs = getParameterizedSuperType(
                                          (ClassSymbol) actualArgType, fpcs.genericClassSymbol
                                        );
        EqualityConstraint ec;
        TypeVariableList ftvl = fpcs.typeVariableList;
        TypeVariableList atvl = apcs.typeVariableList;
        while ((ftvl != null) && (atvl != null)) {
          if (ftvl.typeVariable.containsTypeParameterDefinedBy(methodSymbol)) {
            TypeVariableSymbol ftv = ftvl.typeVariable;
            TypeVariableSymbol atv = atvl.typeVariable;
            ftvl = ftvl.next;
            atvl = atvl.next;
            // the two kinds are combined as (formal << 8) | actual
            switch ((ftv.typeVariableKind << 8) | atv.typeVariableKind) {
              // Worked values: 258 is (1 << 8) | 2, 259 is (1 << 8) | 3, 513 is (2 << 8) | 1 and
              // 769 is (3 << 8) | 1; these four nest as ActualConvertsIntoFormal. The equal pairs
              // such as 257, 514 and 771, plus 515, 770 and formal kind 0 with actuals 0 to 3,
              // nest as ActualEqualsFormal. Unlisted pairs such as 256, 512 or 768 add nothing.
              case 0:
              case 1:
              case 2:
              case 3:
              case 257:
              case 514:
              case 515:
              case 770:
              case 771:
                   ec = new InitialConstraintActualEqualsFormal(
                                methodSymbol, ftv.refSymbol, atv.refSymbol
                            ).getImpliedEqualityConstraint(parser);
                    ec.next = ecList;
                    ecList = ec;
                    break;
              case 258:
              case 259:
              case 513:
              case 769:
                   ec = new InitialConstraintActualConvertsIntoFormal(
                                methodSymbol, ftv.refSymbol, atv.refSymbol
                            ).getImpliedEqualityConstraint(parser);
                    ec.next = ecList;
                    ecList = ec;
                    break;
            }
          } else {
            ftvl = ftvl.next;
            atvl = atvl.next;
          }
        }
        return ecList;
      }
      return null;
    }
  }

  /**
   * One link in a chain that must end in an EqualityConstraintAnchor. Every base method only
   * forwards to next, so each subclass overrides just the query it contributes to, and the anchor
   * stops the recursion. A chain that is not anchored would fail on a null next.
   */
  private
  static
  abstract
  class EqualityConstraint {
    EqualityConstraint next;
    TypeParameterSymbol typeParameter;
    TypeSymbol typeSymbol;

    EqualityConstraint(TypeParameterSymbol typeParameter, TypeSymbol typeSymbol) {
      this.typeParameter = typeParameter;
      this.typeSymbol = typeSymbol;
    }

    TypeSymbol findResolvedTypeParameter(TypeParameterSymbol tps, TypeSymbol foundType) {
      return next.findResolvedTypeParameter(tps, foundType);
    }

    void computeSuperTypeSets(Set/* <TypeSymbol> */ superTypeSet, TypeParameterSymbol tps) {
      next.computeSuperTypeSets(superTypeSet, tps);
    }

    void getTypeIntersectionSet(Set/* <TypeSymbol> */ typeIntersectionSet,
                                TypeParameterSymbol tps) {
      next.getTypeIntersectionSet(typeIntersectionSet, tps);
    }

    /**
     * Substitutes a newly fixed type variable for the parameter in every constraint's type, so
     * later passes over the chain see the instantiated types. Only the anchor stops this.
     */
    void applyType(TypeParameterSymbol tps, TypeVariableSymbol tvs) {
      typeSymbol = typeSymbol.applyTypeVariable(tps, tvs);
      next.applyType(tps, tvs);
    }

    /**
     * Only EqualityConstraintSupertype contributes to this set.
     */
    void computeErasedCanditiateSet(Set erasedCandidateSet, TypeParameterSymbol tps) {
      next.computeErasedCanditiateSet(erasedCandidateSet, tps);
    }
  }

  /**
   * The terminator that inferTypeParametersFromInitialConstraints creates first, so it always
   * stays last in the chain. findResolvedTypeParameter hands back the accumulated foundType, and
   * every other query ends here without effect.
   */
  private
  static
  class EqualityConstraintAnchor
  extends EqualityConstraint {

    EqualityConstraintAnchor() {
      super(null, null);
    }

    TypeSymbol findResolvedTypeParameter(TypeParameterSymbol tps, TypeSymbol foundType) {
      return foundType;
    }

    void computeSuperTypeSets(Set/* <TypeSymbol> */ superTypeSet, TypeParameterSymbol tps) {
      // nothing to do
    }

    void getTypeIntersectionSet(Set/* <TypeSymbol> */ typeIntersectionSet,
                                TypeParameterSymbol tps) {
      // nothing to do
    }

    void applyType(TypeParameterSymbol tps, TypeVariableSymbol tvs) {
      // nothing to do
    }

    void computeErasedCanditiateSet(Set erasedCandidateSet, TypeParameterSymbol tps) {
      // nothing to do
    }
  }

  /**
   * Upper bound on a type parameter; it only adds its type to the intersection set used in the
   * third inference pass.
   */
  private
  static
  class EqualityConstraintSubtype
  extends EqualityConstraint {

    EqualityConstraintSubtype(TypeParameterSymbol typeParameter, TypeSymbol typeSymbol) {
      super(typeParameter, typeSymbol);
    }

    void getTypeIntersectionSet(Set/* <TypeSymbol> */ typeIntersectionSet,
                                TypeParameterSymbol tps) {
      if (typeParameter == tps) {
        typeIntersectionSet.add(typeSymbol);
      }
      next.getTypeIntersectionSet(typeIntersectionSet, tps);
    }
  }

  /**
   * Lower bound on a type parameter. It supplies both sets that computeLeastUpperBound needs: all
   * supertypes of its type, and the erased supertypes common to every Supertype constraint on the
   * same parameter.
   */
  private
  static
  class EqualityConstraintSupertype
  extends EqualityConstraint {

    EqualityConstraintSupertype(TypeParameterSymbol typeParameter, TypeSymbol typeSymbol) {
      super(typeParameter, typeSymbol);
    }

    void computeSuperTypeSets(Set/* <TypeSymbol> */ superTypeSet, TypeParameterSymbol tps) {
      if (tps == typeParameter) {
        // The cast requires the constrained type to be a class symbol; array lower bounds are
        // turned into FormalIsT before they get here.
        ClassSymbol classSymbol = (ClassSymbol) typeSymbol;
        superTypeSet.add(classSymbol);
        classSymbol.getSuperclasses(superTypeSet);
      }
      next.computeSuperTypeSets(superTypeSet, tps);
    }

    /**
     * Narrows erasedCandidateSet to the erased supertypes shared by all Supertype constraints on
     * tps. The first constraint seeds the set. Each later one removes the entries that are not
     * among its own erased type and erased superclasses.
     */
    void computeErasedCanditiateSet(Set erasedCandidateSet, TypeParameterSymbol tps) {
      if (tps == typeParameter) {
        ClassSymbol classSymbol = (ClassSymbol) typeSymbol;
        Set/* <TypeSymbol> */ erasedSuperTypeSet = new HashSet/* <TypeSymbol> */();
        erasedSuperTypeSet.add(classSymbol.getClassSymbol());
        classSymbol.getErasedSuperclasses(erasedSuperTypeSet);
        // An empty set is taken as not yet seeded, so it is filled with this constraint's whole
        // erased supertype set instead of being intersected.
        if( !erasedCandidateSet.isEmpty() ) {
          // Removals are collected first and applied after the loop, because removing from the set
          // while its iterator is live would make the iterator throw
          // ConcurrentModificationException.
          List/* <Object> */ toBeRemoved = new ArrayList/* <Object> */();

          for( Iterator/* <RawClassSymbol> */ iterator = erasedCandidateSet.iterator();
               iterator.hasNext(); ) {

            Object element = iterator.next();
            if( !erasedSuperTypeSet.contains(element) ) {
              toBeRemoved.add(element);
            }
          }

          for( Iterator iterator = toBeRemoved.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            erasedCandidateSet.remove(element);
          }
          toBeRemoved.clear();
        } else {
          erasedCandidateSet.addAll(erasedSuperTypeSet);
        }
      }
      next.computeErasedCanditiateSet(erasedCandidateSet, tps);
    }
  }

  /**
   * Fixes a type parameter to exactly one type, ignoring the other constraints.
   * findResolvedTypeParameter returns at the first FormalIsT for the parameter, so the Exacttype
   * constraints after it in the chain are never merged.
   */
  private
  static
  class EqualityConstraintFormalIsT
  extends EqualityConstraint {

    EqualityConstraintFormalIsT(
      TypeParameterSymbol typeParameter, TypeSymbol typeSymbol
    ) {
      super(typeParameter, typeSymbol);
    }

    TypeSymbol findResolvedTypeParameter(TypeParameterSymbol tps, TypeSymbol foundType) {
      // this constraint decides the type parameter on its own
      if (tps == typeParameter) {
        return typeSymbol;
      }
      return next.findResolvedTypeParameter(tps, foundType);
    }
  }

  /**
   * Exact-type constraint. Several Exacttype constraints on the same parameter are merged by
   * findResolvedTypeParameter while it walks toward the anchor.
   */
  private
  static
  class EqualityConstraintExacttype
  extends EqualityConstraint {

    EqualityConstraintExacttype(TypeParameterSymbol typeParameter, TypeSymbol typeSymbol) {
      super(typeParameter, typeSymbol);
    }

    TypeSymbol findResolvedTypeParameter(TypeParameterSymbol tps, TypeSymbol foundType) {
      // for a matching type parameter merge typeSymbol into foundType;
      // types that cannot be related give the error type
      if (typeParameter == tps) {
        // Merging keeps the more general type. For example, if foundType is class A and typeSymbol
        // is B, where A.isSuperclass(B) holds, A is kept; if B.isSuperclass(A) holds, B becomes
        // foundType. Interfaces go the same way through implementsInterface. Two unrelated types,
        // or any non-class type that is not equal, return errorSymbol at once and skip the rest of
        // the chain.
        if (foundType != null) {
          if (!foundType.equalTo(typeSymbol)) {
            if (foundType.isClass() && typeSymbol.isClass()) {
              ClassSymbol foundClass = (ClassSymbol) foundType;
              ClassSymbol classSymbol = (ClassSymbol) typeSymbol;
              if (foundClass.isSuperclass(classSymbol)) {
                // keep foundType
              } else if (classSymbol.isSuperclass(foundClass)) {
                foundType = typeSymbol;
              } else if (classSymbol.implementsInterface(foundClass)) {
                // keep foundType
              } else if (foundClass.implementsInterface(classSymbol)) {
                foundType = typeSymbol;
              } else {
                return TypeSymbol.errorSymbol;
              }
            } else {
              return TypeSymbol.errorSymbol;
            }
          }
        } else {
          foundType = typeSymbol;
        }
      }
      return next.findResolvedTypeParameter(tps, foundType);
    }

  }

  /**
   * Invocation modes. generateByteCode picks one to choose invokeinterface, invokespecial,
   * invokevirtual or invokestatic, or to pass it to generateMethodAccessor.
   */
  public static final byte IM_INTERFACE = 0;
  public static final byte IM_SUPER = 1;
  public static final byte IM_CONSTRUCTOR = 2;
  public static final byte IM_VIRTUAL = 3;
  public static final byte IM_STATIC = 4;

  /**
   * Bits in flags. THIS and SUPER constructor calls are tested together as a mask, and
   * IEF_CONSTR_CALL equals both bits. IEF_VARARG is set by resolveAndCheck when the phase-3 match
   * packs the trailing arguments into an array.
   */
  public static final byte IEF_NONE = 0;
  public static final byte IEF_THIS_CONSTR_CALL = 1;
  public static final byte IEF_SUPER_CONSTR_CALL = 2;
  public static final byte IEF_CONSTR_CALL = 3;
  public static final byte IEF_VARARG = 4;

  /**
   * Starts as an UnresolvedSymbol unless it was resolved earlier; resolveAndCheck replaces it with
   * the chosen MethodSymbol, and generateByteCode casts it to MethodSymbol.
   */
  Symbol method;
  /**
   * Explicit method type arguments from the source, or null. When null, findMatchingMethods infers
   * them per candidate. applyTypeParameters always substitutes this field, not the inferred list.
   */
  TypeVariableList typeArguments;
  ExpressionList arguments;

  /**
   * Argument count stored in a byte; generateByteCode reads it with & 0xff, so counts up to 255
   * come back unsigned.
   */
  byte argCount;
  byte flags;
  /**
   * Position of the method name, used when generateByteCode records the name reference.
   */
  int methodPos;
  /**
   * When true, resolveAndCheck only reads the argument types and does not resolve the argument
   * expressions a second time.
   */
  boolean resolvedArguments;

  /**
   * Kind 4 passed to the superclass is what the constructor-chaining check in resolveAndCheck
   * tests (exssn.kind == 4) to recognize a nested invocation.
   */
  InvokeExpression(int pos, Symbol method, TypeVariableList typeArguments,
                   Expression thisArgument, ExpressionList arguments) {
    super((byte) 4, pos, thisArgument);
    this.method = method;
    this.typeArguments = typeArguments;
    this.arguments = arguments;
    this.methodPos = method.pos;
  }

  /*package*/ boolean takeAssignmentContext() {
    // resolveAndCheck takes parser.assignmentContext as the target type and uses it in step 1 b of
    // inference.
    return true;
  }

  // widening reference conversion from t1 to t2
  private static boolean isWideningReferenceConversion(Parser parser, TypeSymbol t1, TypeSymbol t2, byte phase) {
    // The null type widens to any reference type, and every type widens to the parameterized
    // Object.
    if( t1 == ReferenceTypeSymbol.nullTypeSymbol ) {
      return true;
    }

    if( t2 == parser.javaLangObjectPcs ) {
      return true;
    }

    byte t2Kind = t2.typeKind;
    byte t1Kind = t1.typeKind;

    if( (t1Kind == 10) && (t2Kind == 10) ) { // class to class
      // Both sides are resolved before any class relation is asked.
      ClassSymbol classSymbol1 = (ClassSymbol) t1.resolveType(parser, 0, false, true, false);
      ClassSymbol classSymbol2 = (ClassSymbol) t2.resolveType(parser, 0, false, true, false);

      // A type parameter target cannot be reached from a type that contains that parameter; for
      // example, a parameterized class mentioning T does not widen to T.
      if( t2.isTypeParameter() && t1.containsTypeParameter((TypeParameterSymbol) t2) ) {
        return false;
      }

      // Interface targets are tested with implementsInterface; class targets require that t2 is a
      // superclass of t1.
      if( classSymbol2.isInterface() ) {
        return classSymbol1.implementsInterface(classSymbol2);
      } else if( classSymbol2.isSuperclass(classSymbol1) ) {
        return true;
      } else {
        return false;
      }
    } else if( (t1Kind == 11) && (t2Kind == 10) ) { // array to class
      // An array widens to no class except Object, and to no interface except Cloneable and
      // Serializable.
      ClassSymbol classSymbol2 = (ClassSymbol) t2;
      if( classSymbol2.isInterface() ) {
        return    classSymbol2.equalTo(parser.javaLangCloneableSymbol)
               || classSymbol2.equalTo(parser.javaIoSerializableSymbol);
      } else {
        return classSymbol2.equalTo(parser.javaLangObjectSymbol);
      }
    } else if( (t1Kind == 11) && (t2Kind == 11) ) { // array to array
      ArraySymbol array1 = (ArraySymbol) t1;
      ArraySymbol array2 = (ArraySymbol) t2;
      // Drops one dimension from each side. For example, String[][] against Object[][] becomes
      // String[] against Object[], then String against Object. If a primitive component is
      // involved, the types must be identical, so int[] against long[] is false.
      TypeSymbol type1 = ArraySymbol.getArrayType(array1.baseType, array1.dimension - 1);
      TypeSymbol type2 = ArraySymbol.getArrayType(array2.baseType, array2.dimension - 1);

      if( !type1.isPrimitiveType() && !type2.isPrimitiveType() ) {
        return isWideningReferenceConversion(parser, type1, type2, phase);
      } else {
        return type2 == type1;
      }
    } else {
      return false;
    }
  }

  // identity, widening primitive and widening reference conversions
  private static boolean canConvertArgument(Parser parser, TypeSymbol t1, TypeSymbol t2, byte phase) {
    // Covers identity, primitive widening and reference widening; from phase 2 on, also one boxing
    // or unboxing step.
    if( t1.equalTo(t2) ) {
      return true;
    }

    byte t2Kind = t2.typeKind;
    byte t1Kind = t1.typeKind;

    // An erroneous type on either side counts as convertible, so a type that is already in error
    // matches any parameter.
    if( t1.isErroneous() || t2.isErroneous() ) {
      return true;
    }

    // for phase 2 and up - add (un)boxing conversion
    if( phase > 1 ) {
      // The reference type is mapped to its primitive type, and the rest is checked in phase 1, so
      // no second boxing step is tried. When getPrimitiveType gives null, the ordinary rules below
      // are used.
      if( t1.isReferenceType() && t2.isPrimitiveType() ) {
        TypeSymbol rt = BoxingExpression.getPrimitiveType(parser, t1);

        if( rt != null ) {
          return canConvertArgument(parser, rt, t2, (byte) 1);
        }
      } else if( BoxingExpression.isBoxableType(t1) && t2.isReferenceType() ) {
        // A boxable primitive is boxed, and the boxed type must then convert into the reference
        // target with phase-1 rules.
        TypeSymbol rt = BoxingExpression.getBoxedType(parser, t1);

        return canConvertArgument(parser, rt, t2, (byte) 1);
      }
    }

    // Each primitive kind of t1 is decided from the kind of t2 or the typeClass bits of t2. Kinds
    // 10 and 11 go on to the reference rules below.
    switch( t1Kind ) {
      case 1 :
      case 2 :
      case 9 :
           return false;
      case 3 :
           if( (t2.typeClass & 0x38) != 0 ) {
             return true;
           } else if( (t2Kind == 5) || (t2Kind == 6) ) {
             return true;
           } else {
             return false;
           }
      case 4 :
      case 5 :
           if( (t2.typeClass & 0x38) != 0 ) {
             return true;
           } else if( t2Kind == 6 ) {
             return true;
           } else {
             return false;
           }

      case 6 :
           return (t2.typeClass & 0x38) != 0;
      case 7 :
           return (t2.typeClass & 0x30) != 0;
      case 8 :
           return t2Kind == 9;
      case 10 :
      case 11 :
           break;
      default:
           assert false;
    }
    // Only a reference target can be reached from a reference source.
    if( !t2.isReferenceType() ) {
      return false;
    } else {
      return isWideningReferenceConversion(parser, t1, t2, phase);
    }
  }

  // 1: fits directly, -1: fits after a conversion, 0: does not fit
  private static int compareArguments(Parser parser, TypeSymbol formal, TypeSymbol actual, byte phase) {
    // Result values: 1 for an exact or plain fit, -1 for a fit through a conversion, 0 for no fit.
    // findMatchingMethods counts -1 results as conversions, and inferTypeParameters uses the value
    // to choose the direction of a constraint.
    if( actual.equalTo(formal) ) {
      return 1;
    }

    if( actual.isClass() && formal.isClass() ) {
      ClassSymbol cs1 = (ClassSymbol) formal;
      ClassSymbol cs2 = (ClassSymbol) actual;

      // A formal interface that the actual implements directly is judged by the direct
      // implementation's type arguments. Equal lists give 1 and different lists give 0. If either
      // side is raw, or not parameterized, the result is 1.
      if( cs1.isInterface() && cs2.implementsInterfaceDirectly(cs1) ) {
        cs2 = cs2.getDirectInterfaceImplementation(cs1);
        if( cs1.isParameterizedClass() && cs2.isParameterizedClass() ) {
          ParameterizedClassSymbol intf1 = (ParameterizedClassSymbol) cs1;
          ParameterizedClassSymbol intf2 = (ParameterizedClassSymbol) cs2;
          if( (intf1.typeVariableList != null) && (intf2.typeVariableList != null) ) {
            if( intf2.typeVariableList.equals(intf1.typeVariableList) ) {
              return 1;
            } else {
              return 0;
            }
          }
        }
        return 1;
      }
    }
    // Both types are resolved before canConvertArgument inspects their kinds.
    formal.resolveType(parser, 0, false, true, false);
    actual.resolveType(parser, 0, false, true, false);

    if( canConvertArgument(parser, actual, formal, phase) ) {
      // A numeric actual counts as a plain fit in phase 1. In later phases it still counts as a
      // plain fit unless boxing crosses between primitive and reference. So in phase 2, int to
      // long gives 1, int to Object gives -1, and String to Object always gives -1.
      if( actual.isNumericType() &&
          (   (phase <= 1)
           || (   (!actual.isPrimitiveType() || !formal.isReferenceType())
               && (!actual.isReferenceType() || !formal.isPrimitiveType())))
        ) {
        return 1;
      } else {
        return -1;
      }
    } else {
      return 0;
    }
  }

  /**
   * Merges two type arguments found at the same position of two parameterizations of one generic
   * class. A null ref stands for the parameterized Object.
   */
  private static TypeVariableSymbol computeLeastContainingTypeArgument(
                                      Parser parser,
                                      TypeVariableSymbol tvs1,
                                      TypeVariableSymbol tvs2
                                    ) {
    ClassSymbol refSymbol1 = (ClassSymbol) tvs1.refSymbol;
    if( refSymbol1 == null ) {
      refSymbol1 = parser.javaLangObjectPcs;
    }
    ClassSymbol refSymbol2 = (ClassSymbol) tvs2.refSymbol;
    if( refSymbol2 == null ) {
      refSymbol2 = parser.javaLangObjectPcs;
    }

    ReferenceTypeSymbol refSymbol;
    byte typeVariableKind;

    // the two kinds are combined as (first << 8) | second
    switch( (tvs1.typeVariableKind << 8) | tvs2.typeVariableKind ) {
      default :
        assert false;
      // Kind 1 on both sides with the same ref returns the first argument unchanged. Different
      // refs fall through to the next group, so for example (1, 1) with refs A and B gives kind 2
      // with computeLeastUpperBound(A, B).
      case 257 :
        if( refSymbol1 == refSymbol2 ) {
          return tvs1;
        }
      case 0 :
      case 1 :
      case 2 :
      case 256 :
      case 258 :
      case 512 :
      case 513 :
      case 514 :
        // A null upper bound makes the whole merge fail, through the null check below.
        refSymbol = computeLeastUpperBound(parser, refSymbol1, refSymbol2);
        typeVariableKind = 2;
        break;
      // These pairs keep the argument only when the refs are identical; otherwise the result is
      // kind 2 over the parameterized Object.
      case 3 :
      case 515 :
      case 768 :
      case 770 :
        if( refSymbol1 == refSymbol2 ) {
          return tvs1;
        }
        refSymbol = parser.javaLangObjectPcs;
        typeVariableKind = 2;
        break;
      // Pairs that include kind 3 alongside kind 1 or 3 give kind 3 with the intersection of both
      // refs.
      case 259 :
      case 769 :
      case 771 :
        refSymbol = computeInterSectionType(parser, new ClassSymbol[] { refSymbol1, refSymbol2 });
        typeVariableKind = 3;
        break;
    }
    // Propagates a failed least upper bound or intersection to computeLeastContainingInvocation,
    // which then returns null.
    if( refSymbol == null ) {
      return null;
    }
    return new TypeVariableSymbol(0, typeVariableKind, refSymbol);
  }

  /**
   * Folds two parameterizations of the same generic class into one that contains both. For
   * example, G with argument A (kind 1) and G with argument B (kind 1) give G with one argument of
   * kind 2 whose ref is the least upper bound of A and B.
   */
  private static ClassSymbol computeLeastContainingInvocation(
                               Parser parser,
                               ClassSymbol classSymbol1,
                               ClassSymbol classSymbol2
                             ) {
    // Type parameters cannot be merged; null makes computeLeastUpperBound give up.
    if( classSymbol1.isTypeParameter() || classSymbol2.isTypeParameter() ) {
      return null;
    }
    ParameterizedClassSymbol pcs1 = (ParameterizedClassSymbol) classSymbol1;
    TypeVariableList tvl1 = pcs1.typeVariableList;
    // A raw side wins as it stands, with no argument-by-argument merge.
    if( tvl1 == null ) {    // we have a raw format
      return pcs1;
    }
    ParameterizedClassSymbol pcs2 = (ParameterizedClassSymbol) classSymbol2;
    TypeVariableList tvl2 = pcs2.typeVariableList;
    if( tvl2 == null ) {
      return pcs2;
    }

    TypeVariableList tvlLast = null;
    TypeVariableList tvlList = null;
    // tvl2 is walked in step with tvl1; both come from the same generic class, so they have the
    // same length.
    while( tvl1 != null ) {
      TypeVariableSymbol tvs = computeLeastContainingTypeArgument(
                                 parser, tvl1.typeVariable, tvl2.typeVariable
                               );
      if( tvs == null ) {
        return null;
      }
      TypeVariableList tvl = new TypeVariableList(tvs);
      if( tvlList == null ) {
        tvlList = tvlLast = tvl;
      } else {
        tvlLast = tvlLast.next = tvl;
      }

      tvl1 = tvl1.next;
      tvl2 = tvl2.next;
    }
    return ParameterizedClassSymbol.getParameterizedClassSymbol(
             pcs1.genericClassSymbol, tvlList, null
           );
  }

  /**
   * Least upper bound in three steps: keep the minimal erased candidates, merge all
   * parameterizations found for each one, then intersect the results. An empty candidate set
   * returns null, which leaves the type parameter unresolved.
   */
  private static ClassSymbol computeLeastUpperBound(
                               Parser parser,
                               Set/*<TypeSymbol>*/        superTypeSet, // super types of
                                                                        // t1 and t2
                               Set/*<RawClassSymbol>*/    erasedCandidateSet // common erased super types of
                                                                             // t1 and t2
                             ) {
    int i;
    int j;
    int size;

    size = erasedCandidateSet.size();
    if( size == 0 ) {
      return null;
    }

    ClassSymbol[] ec = (ClassSymbol[])
                       erasedCandidateSet.toArray(new ClassSymbol[size]);

    // drop every candidate that is a supertype of another candidate
    int count = size;
    // Drops every candidate that is a supertype of another candidate. For example, with candidates
    // [A, B, I], where B extends A and B implements I, the pass for B clears A and I, leaving only
    // B.
    for( i = 0; i < size; i++) {
      ClassSymbol tsi = ec[i];

      if (tsi == null) {
        continue;
      }

      for( j = 0; j < size; j++) {
        if( i == j ) {
          continue;
        }

        ClassSymbol tsj = ec[j];

        if( tsj == null ) {
          continue;
        }

        if( tsj.isInterface() ) {
          if( tsi.implementsInterface(tsj) ) {
            ec[j] = null;
            count--;
          }
        } else if( tsj.isSuperclass(tsi) ) {
          ec[j] = null;
          count--;
        }
      }
    }
    // Collects the candidates that were not cleared.
    Set minimalErasedCandidateSet = new HashSet(count);
    for( i = 0; i < size; i++ ) {
      ClassSymbol tsi = ec[i];

      if( tsi == null )  {
        continue;
      }

      minimalErasedCandidateSet.add(tsi);
    }

    List candidateSet = new ArrayList();
    Iterator mecIterator = minimalErasedCandidateSet.iterator();
    while( mecIterator.hasNext() ) {
      RawClassSymbol rcs = (RawClassSymbol) mecIterator.next();

      // Gathers every parameterization in superTypeSet whose erased class is this candidate.
      Iterator stIterator = superTypeSet.iterator();
      List invocationSet = new ArrayList();
      while( stIterator.hasNext() ) {
        ClassSymbol classSymbol = (ClassSymbol) stIterator.next();
        if( classSymbol.getClassSymbol() == rcs ) {
          invocationSet.add(classSymbol);
        }
      }
      // Requires at least one parameterization per candidate. Both sets are built from the same
      // constraint types, so each erased candidate has a matching entry in superTypeSet.
      ClassSymbol classSymbol1 = (ClassSymbol) invocationSet.get(0);
      size = invocationSet.size();
      for( i = 1; i < size; i++ ) {
        ClassSymbol classSymbol2 = (ClassSymbol) invocationSet.get(i);

        // Merges the parameterizations left to right. If one pair cannot be merged, the whole
        // least upper bound fails with null.
        classSymbol1 = computeLeastContainingInvocation(
                         parser, classSymbol1, classSymbol2
                       );
        if( classSymbol1 == null ) {
          return null;
        }
      }
      candidateSet.add(classSymbol1);
    }
    // With a single candidate, the intersection helper hands back that class itself; with several,
    // it may build an IntersectionType.
    return computeInterSectionType( parser
                                  , (ClassSymbol[])
                                    candidateSet.toArray(
                                      new ClassSymbol[candidateSet.size()]
                                    )
                                  );
  }

  /**
   * Returns a new set of the elements of set1 that are also in set2; neither input is changed.
   */
  private static Set/*<TypeSymbol>*/ intersect( Set/*<TypeSymbol>*/ set1
                                              , Set/*<TypeSymbol>*/ set2
                                              ) {
    Set resultSet = new HashSet();
    for( Iterator iterator = set1.iterator(); iterator.hasNext(); ) {
      Object element = iterator.next();
      if( set2.contains(element) ) {
        resultSet.add(element);
      }
    }
    return resultSet;
  }

  /**
   * Entry point for two known classes, used by computeLeastContainingTypeArgument. It builds the
   * full supertype set of both, intersects their erased supertype sets, and hands over to the
   * set-based overload.
   */
  static ClassSymbol computeLeastUpperBound(Parser parser, ClassSymbol cSymbol1, ClassSymbol cSymbol2) {
    Set/*<TypeSymbol>*/ superTypeSet = new HashSet/*<TypeSymbol>*/();
    superTypeSet.add(cSymbol1);
    cSymbol1.getSuperclasses(superTypeSet);
    superTypeSet.add(cSymbol2);
    cSymbol2.getSuperclasses(superTypeSet);

    Set/*<RawClassSymbol>*/ erasedSuperTypeSet1 = new HashSet/*<RawClassSymbol>*/();
    erasedSuperTypeSet1.add(cSymbol1.getClassSymbol()); // "t1"
    cSymbol1.getErasedSuperclasses(erasedSuperTypeSet1);

    Set/*<TypeSymbol>*/ erasedSuperTypeSet2 = new HashSet/*<TypeSymbol>*/();
    erasedSuperTypeSet2.add(cSymbol2.getClassSymbol()); // "t2"
    cSymbol2.getErasedSuperclasses(erasedSuperTypeSet2);

    Set erasedCandidateSet = intersect(
                               erasedSuperTypeSet1, erasedSuperTypeSet2
                             );

    // A null result means the two classes share no erased supertype.
    return computeLeastUpperBound(parser, superTypeSet, erasedCandidateSet);
  }


  /**
   * Builds the most specific single type for several bounds. Classes are folded with
   * findCommonSuperclass, interfaces are collected, and type parameters are kept. Object adds
   * nothing. The result is simplified where possible.
   */
  private static ClassSymbol computeInterSectionType(
                               Parser parser,
                               ClassSymbol[] types
                             ) {
    ClassSymbol superClassSymbol = null;
    ImplementationList interfaceList = null; // null terminated IntersectionType-aware interface list
    List typeParameterList = new ArrayList(); // IntersectionType-aware type parameter list

    for( int i = 0; i < types.length; i++ ) {
      ClassSymbol classSymbol = types[i];

      if( classSymbol.isTypeParameter() ) {
        typeParameterList.add(classSymbol);
        // A type parameter adds itself and each of its interface bounds; its class bound is not
        // looked at.
        ClassSymbolList csl = ((TypeParameterSymbol) classSymbol).interfaceBounds;
        while( csl != null ) {
          ImplementationList impl = new ImplementationList(csl.classSymbol);
          impl.next = interfaceList;
          interfaceList = impl;
          csl = csl.next;
        }
      } else if( classSymbol.isInterface() ) {
        ImplementationList impl = new ImplementationList(classSymbol);
        impl.next = interfaceList;
        interfaceList = impl;
      } else if( classSymbol == parser.javaLangObjectPcs ) {
        // nothing to do
      } else if( superClassSymbol == null ) {
        superClassSymbol = classSymbol;
      } else if( superClassSymbol != classSymbol ) {
        // Two different classes are replaced by their common superclass, so the loop ends with at
        // most one class.
        superClassSymbol = (ClassSymbol)
                               findCommonSuperclass(
                                 parser, superClassSymbol, classSymbol
                               );
      }
    }

    if( superClassSymbol == null ) {
      // One type parameter alone is returned as it stands, and one interface alone likewise. If
      // nothing but Object was given, the result is the parameterized Object.
      if( (interfaceList == null) && (typeParameterList.size() == 1) ) {
        return (ClassSymbol) typeParameterList.get(0);
      }
      if( (interfaceList != null) && (typeParameterList.size() == 0) && (interfaceList.next == null) ) {
        return interfaceList.interfaceSymbol;
      }
      superClassSymbol = parser.javaLangObjectPcs;
    }

    if( interfaceList == null ) {
      return superClassSymbol;
    }

    // With no type parameters, all interfaces are folded pairwise through
    // findCommonSuperInterface. The folded interface alone is returned when the class part is
    // Object or equals it.
    if( typeParameterList.size() == 0 ) {
      ClassSymbol interfaceSymbol = interfaceList.interfaceSymbol;
      for( interfaceList = interfaceList.next;
           interfaceList != null;
           interfaceList = interfaceList.next
         ) {
        interfaceSymbol = (ClassSymbol) findCommonSuperInterface( parser
                                                                , interfaceSymbol
                                                                , interfaceList.interfaceSymbol
                                                                );
      }
      if( parser.javaLangObjectPcs.equalTo(superClassSymbol)) {
        return interfaceSymbol;
      }
      if (superClassSymbol.equalTo(interfaceSymbol)) {
        return interfaceSymbol;
      }
    }

    return new IntersectionType(superClassSymbol, interfaceList);
  }

  /**
   * Runs the three inference passes over the constraints and writes the results into
   * typeVariableList in place. It returns true once every type variable has a ref. The caller
   * reuses the same list for step 2, so parameters fixed in step 1 a stay fixed.
   */
  private boolean inferTypeParametersFromInitialConstraints(
                    Parser parser,
                    MethodSymbol methodSymbol,
                    TypeVariableList typeVariableList,
                    InitialConstraint initialConstraintList,
                    boolean useSubTypes // i.e. second part of step 1
                  ) {
    // The anchor is created first and each expanded chain is joined in front of it, so the anchor
    // always stays last.
    EqualityConstraint equalityConstraintList = new EqualityConstraintAnchor();
    EqualityConstraint ec;
    EqualityConstraint ecn;
    for( InitialConstraint ic = initialConstraintList; ic != null; ic = ic.next ) {
      ec = ic.getImpliedEqualityConstraint(parser);
      if( ec != null ) {
        ecn = ec;
        // Finds the tail of a multi-link chain so the whole chain is joined, not just its head.
        while( ecn.next != null ) {
          ecn = ecn.next;
        }
        ecn.next = equalityConstraintList;
        equalityConstraintList = ec;
      }
    }

    boolean done = true;
    TypeVariableList tvl;
    TypeParameterList tpl;

    // exact constraints
    tpl = methodSymbol.typeParameterList;
    // Pass 1 takes the type fixed by Exacttype or FormalIsT constraints. Each fixed type is
    // applied to the chain at once, so later parameters see it.
    tvl = typeVariableList;
    while( tpl != null ) {
      TypeSymbol resolvedType = equalityConstraintList.findResolvedTypeParameter(
                                  tpl.typeParameter, null
                                );
      // A variable already fixed by an earlier call counts as done even when no constraint
      // mentions it now.
      if( resolvedType == null ) { // left in initial state
        if( (tvl.typeVariable).refSymbol == null ) {
          done = false;
        }
      } else { // it is instantiated
        (tvl.typeVariable).refSymbol = resolvedType;
        equalityConstraintList.applyType(
          tpl.typeParameter, tvl.typeVariable
        );
      }

      tpl = tpl.next;
      tvl = tvl.next;
    }
    if( done ) {
      return true;
    }

    // least upper bound of the supertype constraints
    done = true;
    // Pass 2 handles the parameters still open, using the least upper bound of their Supertype
    // constraints. A success sets kind 1.
    tpl = methodSymbol.typeParameterList;
    tvl = typeVariableList;
    while( tpl != null ) {
      if( (tvl.typeVariable).refSymbol == null ) {
        Set/*<TypeSymbol>*/ superTypeSet = new HashSet/*<TypeSymbol>*/();
        equalityConstraintList.computeSuperTypeSets(superTypeSet, tpl.typeParameter);
        Set/*<RawClassSymbol>*/ erasedCandidateSet = new HashSet/*<RawClassSymbol>*/();
        equalityConstraintList.computeErasedCanditiateSet(erasedCandidateSet, tpl.typeParameter);
        ClassSymbol classSymbol = computeLeastUpperBound(parser, superTypeSet, erasedCandidateSet);
        // No common erased supertype, or no Supertype constraint at all, leaves the parameter open
        // for pass 3.
        if( classSymbol == null ) {
          done = false;
        } else {
          (tvl.typeVariable).refSymbol = classSymbol;
          (tvl.typeVariable).typeVariableKind = 1;
        }
      }

      tpl = tpl.next;
      tvl = tvl.next;
    }
    if( done ) {
      return true;
    }

    // Pass 3 runs only from step 2. It uses the intersection of the Subtype constraint types,
    // which come from the result type and from each parameter's bound.
    if( useSubTypes ) {
      done = true;
      tpl = methodSymbol.typeParameterList;
      tvl = typeVariableList;
      while( tpl != null ) {
        if( (tvl.typeVariable).refSymbol == null ) {
         ClassSymbol classSymbol;
         int size;
         Set/*<TypeSymbol>*/ typeIntersectionSet = new HashSet/*<TypeSymbol>*/();
         equalityConstraintList.getTypeIntersectionSet(
           typeIntersectionSet, tpl.typeParameter
         );
         size = typeIntersectionSet.size();
         if( size == 0 ) {
           done = false;
         } else {
           classSymbol = computeInterSectionType(
                           parser, (ClassSymbol[])
                           typeIntersectionSet.toArray(
                             new ClassSymbol[size]
                           )
                         );
           if( classSymbol == null ) {
             done = false;
           } else {
             (tvl.typeVariable).refSymbol = classSymbol;
             (tvl.typeVariable).typeVariableKind = 1;
           }
         }
        }

        tpl = tpl.next;
        tvl = tvl.next;
      }
    }

    // False means at least one type variable still has no ref.
    return done;
  }

  /**
   * Infers the method type arguments for one candidate. It returns null only when an argument and
   * its parameter cannot be related in either direction. Any parameter still open at the end is
   * set to the parameterized Object.
   */
  private TypeVariableList inferTypeParameters(
                            Parser parser,
                            MethodSymbol methodSymbol,
                            ParameterizedClassSymbol definingClass,
                            ExpressionList actualArgument,
                            TypeSymbol assignmentContext,
                            byte phase
                          ) {
    // Built in reverse order by prepending one constraint per argument.
    InitialConstraint initialConstraintList = null;
    InitialConstraint ic;
    ArgumentVariableList formalArgumentList = methodSymbol.argumentList;

    // create InitialConstraints
    TypeSymbol lastFormalArgType = null;
    // Walks formals and actuals together; findMatchingMethods has already checked that the counts
    // fit the phase.
    while( formalArgumentList != null ) {
      boolean skipArgument = false;
      ArgumentVariableSymbol argSymbol = formalArgumentList.argSymbol;
      TypeSymbol formalArgType = argSymbol.type;

      // Primitive formals, and formals that do not mention the method's type parameters, add no
      // constraint, but the actual argument still advances so positions stay aligned.
      if( !formalArgType.isReferenceType() ) {
        skipArgument = true;
      } else {
        formalArgType = applyTypeParameters(formalArgType, definingClass, methodSymbol);
        if( !formalArgType.containsTypeParameterDefinedBy(methodSymbol) ) {
          skipArgument = true;
        }
      }

      // 0x80: vararg method
      if( (phase == 3) && ((methodSymbol.access & 0x80) != 0) &&
          (formalArgumentList.next == null)) {
        // A vararg call with no trailing arguments has nothing more to constrain.
        if( actualArgument == null ) {
          break;
        }
        // The first trailing argument computes the component type of the vararg array.
        // lastFormalArgType keeps it for the rest, so for T... xs called with three trailing
        // arguments, each argument is constrained against T.
        if( lastFormalArgType != null ) {
          formalArgType = lastFormalArgType;
        } else {
          ArraySymbol arraySymbol = (ArraySymbol) formalArgType;
          lastFormalArgType = formalArgType = ArraySymbol.getArrayType(arraySymbol.baseType, arraySymbol.dimension - 1);
        }
      }

      if( !skipArgument ) {
        // The null literal gives no constraint.
        TypeSymbol actualArgType = actualArgument.expr.getType();
        if( actualArgType != ReferenceTypeSymbol.nullTypeSymbol ) {
          // The direction follows compareArguments: 1 gives ActualEqualsFormal, -1 gives
          // ActualConvertsIntoFormal, and 0 asks the reverse question.
          switch( compareArguments(parser, formalArgType, actualArgType, phase) ) {
            default:
                 assert false;
            case -1 :
                 ic = new InitialConstraintActualConvertsIntoFormal(
                                        methodSymbol, formalArgType, actualArgType
                          );
                 break;
            case 0 :
                 // When the formal converts into the actual (-1), a FormalConvertsIntoActual
                 // constraint is built. When neither direction fits (0), the candidate is rejected
                 // with null.
                 switch( compareArguments(parser, actualArgType, formalArgType, phase) ) {
                   case -1 :
                        break;
                   case 0 :
                        // illegal pair of parameter and argument
                        return null;
                   default:
                        assert false;
                        break;
                 }
                 ic = new InitialConstraintFormalConvertsIntoActual(
                                methodSymbol, formalArgType, actualArgType
                          );
                 break;
            case 1 :
                 ic = new InitialConstraintActualEqualsFormal(
                                  methodSymbol, formalArgType, actualArgType
                          );
                 break;
          }
          ic.next = initialConstraintList;
          initialConstraintList = ic;
        }
      }

      // Once lastFormalArgType is set, the formal list stays on the vararg parameter while the
      // actuals advance.
      formalArgumentList = (lastFormalArgType == null) ? formalArgumentList.next : formalArgumentList;
      actualArgument = actualArgument.next;
    }

    // step 1 a
    TypeVariableList typeVariableLast = null;
    // Step 1 a: one fresh variable per method type parameter, in declaration order, with kind 1
    // and no ref. The other passes index the parameter and variable lists in lockstep.
    TypeVariableList typeVariableList = null;
    TypeParameterList tpl;
    TypeVariableList tvl;

    for( tpl = methodSymbol.typeParameterList; tpl != null; tpl = tpl.next ) {
      TypeVariableSymbol tvs = new TypeVariableSymbol(0, (byte) 1, null);
      tvl = new TypeVariableList(tvs);
      if( typeVariableList == null ) {
        typeVariableList = typeVariableLast = tvl;
      } else {
        typeVariableLast = typeVariableLast.next = tvl;
      }
    }
    if( inferTypeParametersFromInitialConstraints(
          parser, methodSymbol, typeVariableList, initialConstraintList, false)
      ) {
      return typeVariableList;
    }
    // The argument constraints are discarded; step 2 starts only from the result type and the
    // bounds, on top of the variables already fixed.
    initialConstraintList = null;

    // step 1 b
    TypeSymbol typeSymbol;
    // Step 1 b: only a class result type that still mentions method type parameters after the
    // known variables are substituted gives a constraint. That constraint says the result converts
    // into the assignment context, or into the parameterized Object when there is none.
    typeSymbol = methodSymbol.resultType;
    if( typeSymbol.isClass() ) {
      typeSymbol = applyTypeParameters(typeSymbol, definingClass, methodSymbol);

      if( typeSymbol.containsTypeParameterDefinedBy(methodSymbol) ) {
        tpl = methodSymbol.typeParameterList;
        tvl = typeVariableList;
        while( tpl != null ) {
          if( tvl.typeVariable.refSymbol != null ) {
            typeSymbol = typeSymbol.applyTypeVariable(
                                      tpl.typeParameter,
                                      tvl.typeVariable
                                    );
          }
          tpl = tpl.next;
          tvl = tvl.next;
        }

        if( typeSymbol.containsTypeParameterDefinedBy(methodSymbol) ) {
          // create InitialConstraint
          if( assignmentContext == null ) {
             assignmentContext = parser.javaLangObjectPcs;
          }
          initialConstraintList = new InitialConstraintFormalConvertsIntoActual(
                                    methodSymbol, typeSymbol, assignmentContext
                                  );
        }
      }
    }

    // step 2
    tpl = methodSymbol.typeParameterList;
    tvl = typeVariableList;
    while( tpl != null ) {
      // Step 2: every parameter is also constrained to convert into its bound, with the known
      // variables substituted. In pass 3 this gives an upper bound even when no argument mentioned
      // the parameter.
      TypeSymbol bound = tpl.typeParameter.bound.applyTypeVariables(
                                                   methodSymbol.typeParameterList,
                                                   typeVariableList
                                                 );
      ic = new InitialConstraintFormalConvertsIntoActual(methodSymbol, tpl.typeParameter, bound);
      if( initialConstraintList != null ) {
        ic.next = initialConstraintList;
        initialConstraintList = ic;
      } else {
        initialConstraintList = ic;
      }
      tpl = tpl.next;
      tvl = tvl.next;
    }
    if( inferTypeParametersFromInitialConstraints(
          parser, methodSymbol, typeVariableList, initialConstraintList, true)
      ) {
      return typeVariableList;
    }
    // Parameters that nothing fixed default to the parameterized Object.
    for( tvl = typeVariableList; tvl != null; tvl = tvl.next ) {
      if( tvl.typeVariable.refSymbol == null ) {
        tvl.typeVariable.refSymbol = parser.javaLangObjectPcs;
      }
    }

    return typeVariableList;
  }

  /**
   * Checks the type arguments against the method's parameter list. A kind 0 argument fails. An
   * argument whose ref is not equalTo the parameter is accepted only when the parameter is equalTo
   * the parameterized Object and the ref is an array or a type parameter.
   */
  private static boolean compareTypeParameters(
                           Parser parser,
                           TypeParameterList tpl, TypeVariableList tvl
                         ) {
    while( (tpl != null) && (tvl != null) ) {
      if( tvl.typeVariable.typeVariableKind == 0 ) {
        return false;
      }
      if( !tvl.typeVariable.refSymbol.equalTo(tpl.typeParameter) ) {
        if( !tpl.typeParameter.equalTo(parser.javaLangObjectPcs) ||
            !(tvl.typeVariable.refSymbol.isArrayType() || tvl.typeVariable.refSymbol.isTypeParameter())
          ) {
          return false;
        }
      }
      tpl = tpl.next;
      tvl = tvl.next;
    }

    // both lists must end together
    return (Object) tpl == (Object) tvl;
  }

  /**
   * Maps a declared type into the call's view. It substitutes the method's type parameters with
   * the explicit typeArguments field, then the declaring class's parameters with definingClass's
   * arguments. It erases the result when definingClass is an erased type.
   */
  private TypeSymbol applyTypeParameters(
                       TypeSymbol typeSymbol,
                       ParameterizedClassSymbol definingClass,
                       MethodSymbol methodSymbol
                     ) {
    // Substitution is only tried when containsTypeParameterDefinedBy(null) reports type
    // parameters, but erasure below is applied either way.
    if( typeSymbol.containsTypeParameterDefinedBy(null) ) {
      if( methodSymbol.typeParameterList != null ) {
        typeSymbol = typeSymbol.applyTypeVariables(
                                  methodSymbol.typeParameterList,
                                  typeArguments
                                );
      }
      if( (definingClass != null) && (definingClass.typeVariableList != null) ) {
        typeSymbol = typeSymbol.applyTypeVariables(
                                  definingClass.genericClassSymbol.cd.getTypeParameterList(),
                                  definingClass.typeVariableList
                                );
      }
    }
    if( (definingClass != null) && definingClass.isErasedType() ) {
      typeSymbol = typeSymbol.eraseType();
    }

    return typeSymbol;
  }

  /**
   * Collects every method named like the call that fits argCount and the arguments in this phase,
   * prepending a MethodMatchRecord for each. When the class has no method of that name at all, it
   * searches the enclosing classes. A null table returns the list unchanged.
   */
  private MethodMatchRecord findMatchingMethods(MethodMatchRecord methodMatchRecord,
                                                Parser parser,
                                                RawClassSymbol invocationClass,
                                                MethodSymbol[] methodTable,
                                                int argCount,
                                                ExpressionList actualArg,
                                                TypeSymbol assignmentContext,
                                                byte phase) {
    if( methodTable == null ) {
      return methodMatchRecord;
    }

    // Becomes false on the first method with the right name, even if that method fails to match.
    // Outer classes are therefore searched only when this class has no method of that name.
    boolean tryOuterClasses = true;
    Identifier identifier = method.identifier;

    for( int j = 0; j < methodTable.length; j++ ) {
      MethodSymbol methodSymbol = methodTable[j];
      // Identifiers are compared by reference. Bridge methods are skipped, and explicit type
      // arguments exclude non-generic methods.
      if(    (methodSymbol.identifier != identifier)
          || methodSymbol.isBridgeMethod()
          || ((typeArguments != null) && (methodSymbol.typeParameterList == null)) ) {
        continue;
      }
      tryOuterClasses = false;

      // Arity check: outside phase 3, counts must be equal. A phase-3 vararg method accepts one
      // argument fewer than it declares, or any number more. For example, f(int, String...) with
      // argCount 1, 2 or 5 passes.
      boolean isVarArgMethod = (methodSymbol.access & 0x80) != 0;

      // a vararg method needs at least all arguments but the last one
      if( !(   (methodSymbol.argCount == argCount)
            || ((phase == 3) && isVarArgMethod && (methodSymbol.argCount - 1 <= argCount))) ) {
        continue;
      }
      // For a generic declaring class, the receiver's type decides the parameterization. A
      // parameterized receiver is used directly, and a type parameter receiver uses its bound; any
      // other receiver is made raw. Without a receiver, the invocation class is parameterized with
      // its own type parameters. getParameterizedSuperType then maps the result up to the class
      // that declares the method.
      ParameterizedClassSymbol definingClass = null;
      if( methodSymbol.definingClass.cd.getTypeParameterList() != null ) {
        if( thisArgument != null ) {
          TypeSymbol ts = thisArgument.getType();
          if( ts.isParameterizedClass() ) {
            definingClass = (ParameterizedClassSymbol) ts;
          } else if( ts.isTypeParameter() ) {
            definingClass = (ParameterizedClassSymbol) ((TypeParameterSymbol) ts).bound;
          } else {
            definingClass = ParameterizedClassSymbol.getParameterizedClassSymbol(
                              (RawClassSymbol) ts, null, null
                            );
          }
        } else {
          definingClass = ParameterizedClassSymbol.getParameterizedClassSymbol(
                            invocationClass,
                            TypeVariableList.newTypeVariableList((invocationClass.cd).getTypeParameterList()),
                            null
                          );
        }
        definingClass = getParameterizedSuperType(definingClass, methodSymbol.definingClass);
      }
      TypeVariableList typeArguments = null;
      // Explicit type arguments take precedence. Otherwise they are inferred, and a null result
      // from inference rejects this candidate only.
      if( methodSymbol.typeParameterList != null ) {
        typeArguments = this.typeArguments;
        if( typeArguments == null ) {
          typeArguments = inferTypeParameters(
                            parser, methodSymbol, definingClass, actualArg,
                            assignmentContext, phase
                          );
          if( typeArguments == null ) { // illegal instance
            continue;
          }
        }
        // Type arguments that fail compareTypeParameters reject the method, unless some argument
        // has a raw generic type. Anonymous classes are judged by the class they override. In that
        // case, or when there are no arguments at all, matching falls back to erasure with null
        // type arguments.
        if( !compareTypeParameters(parser, methodSymbol.typeParameterList, typeArguments) ) {
          ExpressionList an = actualArg;
          if( an != null ) {
            // look for an argument of a raw generic type
            while( an != null ) {
              TypeSymbol ts1 = an.expr.getType();
              if( ts1.isAnonymousInnerClass() ) {
                AnonymousClassSymbol acs1 = (AnonymousClassSymbol) ts1;
                ts1 = acs1.getOverriddenClass();
              }
              if(    ts1.isParameterizedClass()
                  && ((ParameterizedClassSymbol) ts1).getClassSymbol().involvesGenerics()
                  && (((ParameterizedClassSymbol) ts1).typeVariableList == null)) {
                break;
              }
              an = an.next;
            }
            if( an == null ) {
              continue;
            }
          }
          typeArguments = null; // fall back to erasure model
        }
        // A raw use of a generic declaring class also forces the erasure model.
        if(    (definingClass != null) && definingClass.genericClassSymbol.isGenericType()
            && (definingClass.typeVariableList == null)) {
          typeArguments = null;
        }
      }

      ExpressionList actualArgument = actualArg;
      int conversions = 0;

      ArgumentVariableList fal;

      // Leaving the loop through break argLoop keeps fal non-null, and that is what rejects the
      // candidate below. Only a full walk, with fal reaching null, records a match.
      argLoop:
      for( fal = methodSymbol.argumentList; fal != null; fal = fal.next ) {
        ArgumentVariableSymbol as;
        TypeSymbol formalArgType;
        Expression expr;
        TypeSymbol actualArgType;

        // The vararg parameter takes every remaining actual, including none. Each remaining actual
        // is compared with the array's component type and adds to the conversion count.
        if( (phase == 3) && isVarArgMethod && (fal.next == null) ) {
          as = fal.argSymbol;

          // every remaining argument must fit the vararg component type
          ArraySymbol arraySymbol = (ArraySymbol) as.type;
          formalArgType = ArraySymbol.getArrayType(arraySymbol.baseType, arraySymbol.dimension - 1);
          while( actualArgument != null ) {
            expr = actualArgument.expr;
            actualArgType = expr.getType();

            // A formal that is a type parameter of the class being compiled matches only itself or
            // null. Any other actual that is a type parameter is compared through its bound.
            if( formalArgType.isTypeParameter() ) {
              if(    (actualArgType != formalArgType)
                  && (actualArgType != ReferenceTypeSymbol.nullTypeSymbol)
                  && (((TypeParameterSymbol) formalArgType).definingSymbol
                                        == parser.currentClassSymbol) ) {
                break argLoop;
              }
            } else if( actualArgType.isTypeParameter() ) {
              actualArgType = ((TypeParameterSymbol) actualArgType).bound;
            }

            switch( compareArguments(parser, formalArgType, actualArgType, phase) ) {
              default:
                   assert false;
              case -1 :
                   conversions++;
                   break;
              case 0 :
                   break argLoop;
              case 1 :
                   break;
            }
            actualArgument = actualArgument.next;
          }
        } else {
          as = fal.argSymbol;
          // Fixed parameters are compared after applyTypeParameters; one argument is consumed per
          // formal.
          formalArgType = as.type;
          formalArgType = applyTypeParameters(formalArgType, definingClass, methodSymbol);

          expr = actualArgument.expr;
          actualArgType = expr.getType();

          if( formalArgType.isTypeParameter() ) {
            if(    (actualArgType != formalArgType)
                && (actualArgType != ReferenceTypeSymbol.nullTypeSymbol)
                && (((TypeParameterSymbol) formalArgType).definingSymbol
                                      == parser.currentClassSymbol) ) {
              break argLoop;
            }
          } else if( actualArgType.isTypeParameter() ) {
            actualArgType = ((TypeParameterSymbol) actualArgType).bound;
          }

          switch( compareArguments(parser, formalArgType, actualArgType, phase) ) {
            default:
                 assert false;
            case -1 :
                 conversions++;
                 break;
            case 0 :
                 break argLoop;
            case 1 :
                 break;
          }
          actualArgument = actualArgument.next;
        }
      }
      // fal reaches null only when the loop ended normally, so every argument fitted.
      if( fal == null ) {
        MethodMatchRecord mmr = new MethodMatchRecord(
                                  definingClass, methodSymbol, typeArguments, conversions
                                );
        mmr.next = methodMatchRecord;
        methodMatchRecord = mmr;
      }
    }

    // Constructors are never looked up in enclosing classes. The recursion climbs one enclosing
    // class at a time until a method of that name is found or the class is no longer inner.
    if( tryOuterClasses && (methodMatchRecord == null) &&
        invocationClass.isInnerClass() && (identifier != Identifier.initializerIdentifier) ) {
      invocationClass = ((InnerClassSymbol) invocationClass).getOuterClass();
      methodTable = invocationClass.getMethodTable(parser);
      methodMatchRecord = findMatchingMethods(
                            methodMatchRecord,
                            parser,
                            invocationClass,
                            methodTable,
                            argCount,
                            actualArg,
                            assignmentContext,
                            phase
                          );
    }
    return methodMatchRecord;
  }

  // compares two candidate argument types: 1 if challenger is more specific, -1 if best is, 0 otherwise
  private static int compareTypes(Parser parser, TypeSymbol actual, TypeSymbol best, TypeSymbol challenger) {
    // Type parameters are compared through their bounds.
    if( actual.isTypeParameter() ) {
      actual = ((TypeParameterSymbol) actual).bound;
    }

    if( best.isTypeParameter() ) {
      best = ((TypeParameterSymbol) best).bound;
    }

    if( challenger.isTypeParameter() ) {
      challenger = ((TypeParameterSymbol) challenger).bound;
    }

    // Equal candidate types decide nothing. A challenger type identical to the actual type wins at
    // once.
    if( best.equalTo(challenger) || challenger.equalTo(best) ) {
      return 0;
    } else {
      // check if "actual" type is same as "challenger"
      if( actual.equalTo(challenger) ) {
        return 1;
      }
      // Numeric types compare by width: -1 when isWider(challenger, best) holds, 1 when
      // isWider(best, challenger) holds, 0 otherwise.
      if( actual.isNumericType() || (challenger.isNumericType() && best.isNumericType()) ) {
        if( TypeSymbol.isWider(challenger.typeKind, best.typeKind) ) {
          return -1;
        } else if( TypeSymbol.isWider(best.typeKind, challenger.typeKind) ) {
          return 1;
        } else {
          return 0;
        }
      } else {
        if( challenger.isArrayType() || best.isArrayType() ) {
          ArraySymbol challengerArray;
          ArraySymbol bestArray;

          // Two arrays compare their components, recursing with the actual's component too. For
          // example, best String[] against challenger Object[] compares String with Object and
          // returns -1.
          if( challenger.isArrayType() && best.isArrayType() ) {
            challengerArray = (ArraySymbol) challenger;
            bestArray = (ArraySymbol) best;
            if (actual.isArrayType()) { // actual could be null type
              actual = ((ArraySymbol)actual).baseType;
            }
            return compareTypes(
                     parser, actual, bestArray.baseType, challengerArray.baseType
                   );
          } else if( challenger.isArrayType() ) {
            // An array is more specific than Cloneable, Serializable or Object, whichever side
            // holds it.
            challengerArray = (ArraySymbol) challenger;
            if( best.equalTo(parser.javaLangCloneableSymbol) ||
              best.equalTo(parser.javaIoSerializableSymbol) ||
              best.equalTo(parser.javaLangObjectSymbol)) {
              return 1;
            }
          } else {
            bestArray = (ArraySymbol) best;
            if( challenger.equalTo(parser.javaLangCloneableSymbol) ||
              challenger.equalTo(parser.javaIoSerializableSymbol) ||
              challenger.equalTo(parser.javaLangObjectSymbol)) {
              return -1;
            }
          }
        } else if( best.isClass() && challenger.isClass() ) {
          ClassSymbol bestClass = (ClassSymbol) best;
          ClassSymbol challengerClass = (ClassSymbol) challenger;

          // A challenger that is a supertype of best loses (-1); a challenger that is a subtype of
          // best wins (1); unrelated classes give 0.
          if( bestClass.implementsInterface(challengerClass) ||
              challengerClass.isSuperclass(bestClass) ) {
            return -1;
          } else if( challengerClass.implementsInterface(bestClass) ||
                     bestClass.isSuperclass(challengerClass) ) {
            return 1;
          }
        }
      }
    }

    return 0;
  }

  /*
   * Sums up the comparison of the argument types of two candidate methods;
   * a positive result means the challenger is the more specific one.
   */

  private int compareMethods(Parser parser,
                             ExpressionList actualArgList,
                             MethodMatchRecord best,
                             MethodMatchRecord challenger) {
    // Sums one compareTypes score per parameter of best, so two arguments that favour different
    // methods cancel out to 0, which resolveAndCheck treats as a tie.
    int result = 0;
    ArgumentVariableList bestArgList = best.method.argumentList;
    ArgumentVariableList challengerArgList = challenger.method.argumentList;

    // Walks the actual list in step with best's parameters, so it must hold at least as many
    // arguments as best declares.
    while( bestArgList != null ) {
      Expression actualArg = actualArgList.expr;
      TypeSymbol actualArgType = actualArg.getType();
      ArgumentVariableSymbol bestArg = bestArgList.argSymbol;
      // Both candidates' parameter types are mapped through their own declaring-class view before
      // they are compared.
      TypeSymbol bestArgType = applyTypeParameters(
                                 bestArg.type, best.definingClass, best.method
                               );
      ArgumentVariableSymbol challengerArg = challengerArgList.argSymbol;
      TypeSymbol challengerArgType = applyTypeParameters(
                                       challengerArg.type, challenger.definingClass, challenger.method
                                     );
      result += compareTypes(parser, actualArgType, bestArgType, challengerArgType);
      bestArgList = bestArgList.next;
      challengerArgList = challengerArgList.next;
      actualArgList = actualArgList.next;
    }
    return result;
  }

  /**
   * Checks that methodSymbol can be used from the current class through receiver class actual.
   * Without reportError it returns false silently, which the ambiguity filter in resolveAndCheck
   * relies on. If access is only possible through nesting, it sets the useAccessor field and
   * returns true.
   */
  private boolean isAccessible(Parser parser, RawClassSymbol actual, MethodSymbol methodSymbol, boolean reportError) {
    RawClassSymbol currentClass = parser.currentClassSymbol;
    boolean protectedAccess;

    // A receiver of typeKind 11, which the conversion code treats as an array, is never rejected
    // here.
    if( !methodSymbol.isAccessible(currentClass, actual) && ((thisArgument == null) ||
          (thisArgument.getType().typeKind != 11)) ) {

      // check if inner classes are involved in access to the method
      if( methodSymbol.definingClass.isInnerClass() || currentClass.isInnerClass() ) {
        currentClass.getTopLevelClass();
        methodSymbol.definingClass.getTopLevelClass();

        // reachable through an accessor method (0x4: protected)
        protectedAccess = ((methodSymbol.definingClass.access | methodSymbol.access) & 4) != 0;
        // Climbs both nesting chains. For example, with current class Outer.Inner and a private
        // method of Outer: Outer is not Inner, and Outer is top level, so current moves out to
        // Outer while defining restarts at Outer. They are now equal, so access passes through an
        // accessor.
        RawClassSymbol currentOuterClass = currentClass;
        RawClassSymbol definingOuterClass = methodSymbol.definingClass;
        outer_loop:
        for( ;; ) {
          // A protected non-constructor member is reachable as soon as the defining side is a
          // superclass of the current side.
          if( protectedAccess && !methodSymbol.isConstructor() && definingOuterClass.isSuperclass(currentOuterClass) ) {
            break outer_loop;
          }
          if( definingOuterClass == currentOuterClass ) {
            break outer_loop;
          } else if( definingOuterClass.isInnerClass() ) {
            definingOuterClass = definingOuterClass.getOuterClass();
          } else if( currentOuterClass.isInnerClass() ) {
            // retry from the next enclosing class of the current class
            definingOuterClass = methodSymbol.definingClass;
            currentOuterClass = currentOuterClass.getOuterClass();
          } else {
            // Both chains are exhausted without meeting, so access fails.
            if( !reportError ) {
              return false;
            }
            parser.error(
                     Message.errorAccessError, pos, false,
                     methodSymbol.errorName(),
                     (!protectedAccess ? "private" : "protected"),
                     Message.inString + " " + methodSymbol.definingClass.errorName()
                   );
            return false;
          }
        }

        // generateByteCode sees this field and calls through a generated accessor method instead
        // of the target.
        useAccessor = true;
        return true;
      }

      if( !reportError ) {
        return false;
      }

      // Without inner classes, the error names the member as private when ACC_PRIVATE is set and
      // as protected otherwise.
      parser.error(
               Message.errorAccessError, pos, false,
               methodSymbol.errorName(),
               (((methodSymbol.access & Symbol.ACC_PRIVATE) != 0) // 0x2: private
                 ? "private" : "protected"
               ),
               Message.inString + " " + methodSymbol.definingClass.errorName()
             );
      return false;
    }
    return true;
  }

  private Error errorNotFound(Parser parser, ClassSymbol actual) {
    // Returns null when actual is already erroneous, so no second error is reported. Callers wrap
    // the result in an ErrorExpression either way.
    if( !actual.isErroneous() ) { // otherwise information about compile time error has been already stored
      String msg;
      if( method.identifier == Identifier.initializerIdentifier ) {
        msg = Message.constructorString + " " + actual.identifier.toString();
      } else {
        msg = Message.methodString + " " + method.identifier.toString();
      }
      // The message lists the argument types, so the report shows what was actually passed.
      msg += ExpressionList.toFormalParamString(arguments);
      return parser.error(
               Message.errorNotFound, pos, false,
               msg,
               Message.inString + " " + actual.errorName()
             );
    }
    return null;
  }

  Expression resolveAndCheck(Parser parser) {
    UnresolvedSymbol unresolvedSymbol;
    RawClassSymbol actual = null;
    boolean errorInArg;
    // The target type is read once and cleared, so the argument and receiver expressions resolved
    // below do not see this call's assignment context.
    TypeSymbol assignmentContext = parser.assignmentContext;

    parser.assignmentContext = null;
    // A symbol that was resolved earlier is not looked up again; only a this(...) or super(...)
    // call marks this as initialized.
    if( !(method instanceof UnresolvedSymbol) ) {
      if( (flags & (IEF_THIS_CONSTR_CALL | IEF_SUPER_CONSTR_CALL)) != 0 ) {
        parser.thisInitialized = true;
      }
      return this;
    }
    unresolvedSymbol = (UnresolvedSymbol) method;
    MethodSymbol[] methodTable;
    // An unqualified name searches the current class. A qualified name is resolved through
    // resolveQualifiedName, and actual and methodTable are then set by the receiver or
    // qualification steps below.
    if( unresolvedSymbol.qualifierList == null ) {
      actual = parser.currentClassSymbol;
      methodTable = actual.getMethodTable(parser);
    } else {
      if( !resolveQualifiedName(parser, unresolvedSymbol) ) {
        return ErrorExpression.errorExpression;
      }
      actual = null;
      methodTable = null;
    }

    errorInArg = false;

    Expression thisArg = thisArgument;
    if( thisArg != null ) {
      thisArg = thisArg.resolveAndCheck(parser);
      TypeSymbol thisArgType = thisArg.getType();
      // A primitive receiver cannot have methods; an error is reported unless the type is already
      // erroneous.
      if( thisArgType.isPrimitiveType() ) {
        if( !thisArgType.isErroneous() ) {
          parser.error(
                   Message.errorObjectRequired, thisArg.pos, false,
                   Message.methodString + " " + unresolvedSymbol.errorName()
                 );
        }
        errorInArg = true;
      } else if( thisArgType.isArrayType() ) {
        // Methods on an array receiver are looked up in Object.
        actual = parser.javaLangObjectSymbol;
        methodTable = actual.getMethodTable(parser);
      } else if( thisArgType.isTypeParameter() ) {
        // A type parameter receiver uses its own method table, while actual becomes its class
        // symbol.
        actual = ((ClassSymbol) thisArgType).getClassSymbol();
        methodTable = ((TypeParameterSymbol) thisArgType).getMethodTable(parser);
      } else {
        actual = ((ClassSymbol) thisArgType).getClassSymbol();
        methodTable = actual.getMethodTable(parser);
      }
      // The resolved receiver replaces the original in the node.
      thisArgument = thisArg;
    }

    // An explicit qualification overrides the receiver as the class to search.
    if( qualification != null ) {
      actual = qualification.getClassSymbol();
      methodTable = actual.getMethodTable(parser);
    }

    // Explicit method type arguments must be of kind 1, otherwise an error is reported. Each one
    // is resolved in place either way.
    for( TypeVariableList tvl = typeArguments; tvl != null; tvl = tvl.next ) {
      if( tvl.typeVariable.typeVariableKind != 1 ) {
        parser.error(
                 Message.errorNoWildCardsInMethodTypeArgs, pos, false
               );
      }
      tvl.typeVariable = (TypeVariableSymbol) tvl.typeVariable.resolveType(parser, pos, false, true, false);
    }

    int argCount = 0;
    ExpressionList al = this.arguments;

    while( al != null ) {
      // Arguments are resolved once, counted, and checked for errors before any matching starts.
      if( !resolvedArguments ) {
        al.expr = al.expr.resolveAndCheck(parser);
      }
      TypeSymbol tSymbol = al.expr.getType();
      if( tSymbol.isErroneous() ) {
        errorInArg = true;
      }

      al = al.next;

      argCount++;
    }

    // Stored as a byte; generateByteCode reads it back unsigned.
    this.argCount = (byte) argCount;

    if( (flags & (IEF_THIS_CONSTR_CALL | IEF_SUPER_CONSTR_CALL)) != 0 ) {
      parser.thisInitialized = true;
    }

    // Any erroneous argument or class stops resolution without another error message.
    if( errorInArg || actual.isErroneous() ) {
      return ErrorExpression.errorExpression;
    }
    actual.resolveType(parser, pos, true, true, false);

    // A constructor call with explicit type arguments on a raw generic receiver is reported as not
    // found.
    if( unresolvedSymbol.identifier == Identifier.initializerIdentifier ) {
      if( (typeArguments != null) &&
          ((actual.cd).getTypeParameterList() != null) &&
          (((ParameterizedClassSymbol) thisArg.getType()).typeVariableList == null)) {
        String msg = Message.constructorString + " " + actual.identifier.toString();
        msg += ExpressionList.toFormalParamString(arguments);
        Error err = parser.error(
                       Message.errorNotFound, pos, false,
                       msg,
                       Message.inString + " " + actual.errorName()
                      );
        return new ErrorExpression(err);
      }
    }

    // Kept because getClass and the chaining checks need the class being compiled, while actual
    // may change during the static-import retry.
    RawClassSymbol originalClassSymbol = parser.currentClassSymbol;

    MethodMatchRecord bestMatchRecord = null;
    MethodSymbol bestMatchMethod = null;


    // Sources before version 150 use only phase 1. Otherwise phase 2 adds boxing in
    // canConvertArgument and phase 3 adds vararg matching. After the loop, phase still holds the
    // phase that matched, which the conversion step depends on.
    byte lastPhase = (byte) ((parser.options.sourceJDKVersion < 150)
                               ? 1
                               : 3);
    // Set once the static-import retry has started, so that retry happens at most once.
    boolean resolvedStaticImportSymbol = false;
    ImportSymbol importSymbol = null;
    byte phase;
    phaseLoop:
    for( phase = 1; phase <= lastPhase; phase++ ) {

      // Each phase searches afresh from an empty list with the stricter or looser rules of that
      // phase.
      MethodMatchRecord methodMatchRecord = findMatchingMethods(
                                              null, parser, actual,
                                              methodTable,
                                              argCount, arguments,
                                              assignmentContext,
                                              phase
                                            );
      int count = 0;
      MethodMatchRecord mmr = methodMatchRecord;
      while( mmr != null ) {
        count++;
        mmr = mmr.next;
      }
      switch( count ) {
        case 0 :
          break;
        // A single match must still be reachable and accessible. Static import use is recorded
        // only once it is certain.
        case 1 :
          if( resolvedStaticImportSymbol ) {
            importSymbol.used = true;
          }
          bestMatchRecord = methodMatchRecord;
          bestMatchMethod = bestMatchRecord.method;
          bestMatchMethod.flags |= 0x10; // method used

          // From an inner class with a receiver or qualification, a match from an unrelated class
          // does not count. The next phase is tried, and after the last phase the method is
          // reported as not found.
          if( actual.isInnerClass() && !bestMatchMethod.definingClass.equalTo(actual) &&
              !bestMatchMethod.definingClass.isSuperclass(actual) &&
              !actual.implementsInterface(bestMatchMethod.definingClass) &&
              ((thisArg != null) || (qualification != null)) ) {
            if( phase < lastPhase ) {
              continue;
            }
            Error err = errorNotFound(parser, actual);
            return new ErrorExpression(err);
          }

          // For a super receiver, access is judged from the class the super expression names.
          if((thisArg != null) && (thisArg instanceof SuperExpression)) {
            actual = ((SuperExpression) thisArg).classSymbol;
          }
          if( !isAccessible(parser, actual, bestMatchMethod, true) ) {
            return ErrorExpression.errorExpression;
          }

          break phaseLoop;

        // With several matches, inaccessible and unrelated ones are unlinked silently, and the
        // smallest conversion count among the rest is kept.
        default :
          // make some choice here, find the best match if any
          int i = argCount;
          // The previous kept record, needed to unlink the current record from the singly linked
          // list.
          MethodMatchRecord bstMth = null;
          mmr = methodMatchRecord;
          while( mmr != null ) {
            RawClassSymbol classSymbol = actual;

            if((thisArg != null) && (thisArg instanceof SuperExpression)) {
              classSymbol = ((SuperExpression) thisArg).classSymbol;
            }
            if( !isAccessible(parser, classSymbol, mmr.method, false) ||
                (actual.isInnerClass() &&
                 !mmr.method.definingClass.equalTo(actual) &&
                 !mmr.method.definingClass.isSuperclass(actual) &&
                 !actual.implementsInterface(mmr.method.definingClass) &&
                 ((thisArg != null) || (qualification != null)))) {
              // remove from list
              count--;
              if( bstMth == null ) {
                methodMatchRecord = mmr.next;
              } else {
                bstMth.next = mmr.next;
              }
            } else {
              // conversions never exceeds argCount, so argCount is a safe starting value for the
              // minimum.
              if( mmr.conversions < i ) {
                i = mmr.conversions;
              }
              bstMth = mmr;
            }
            mmr = mmr.next;
          }
          // Only records with the minimal conversion count compete.
          bestMatchRecord = null;
          MethodSymbol nm = null, om = null;
          boolean error = false;
          mmr = methodMatchRecord;

          while( mmr != null ) {
            if( mmr.conversions == i ) {
              if( bestMatchRecord == null ) {
                bestMatchRecord = mmr;
              } else {
                // Each record is compared with the current best. A tie between different methods
                // sets error, and a later record that beats the best clears it. For example, with
                // A, B and C: B ties A and sets error, then C beats A, so C wins with no error,
                // and B is never compared with C.
                int j = compareMethods(
                          parser, arguments, bestMatchRecord, mmr
                        );
                if( j == 0 ) {
                  nm = bestMatchRecord.method;
                  om = mmr.method;
                  if( nm != om ) {
                    error = true;
                  }
                } else if( j > 0 ) {
                  bestMatchRecord = mmr;
                  error = false;
                }
              }
            }
            mmr = mmr.next;
          }
          // With no error and no survivor, the switch ends and the end-of-phase check below runs.
          if( !error ) {
            if( bestMatchRecord != null ) {
              if( resolvedStaticImportSymbol ) {
                importSymbol.used = true;
              }
              bestMatchMethod = bestMatchRecord.method;
              bestMatchMethod.flags |= 0x10; // method used
              break phaseLoop;
            }
          } else {
            // Ambiguity in an early phase is not final; a looser phase may still pick a single
            // method.
            if( phase < lastPhase ) { //try next phase
              continue;
            }

            // report error - too many methods available
            Error err = parser.error(
                          Message.errorAmbiguousReference, pos, false,
                          nm.errorName(),
                          nm.errorName() + " " + Message.inString + " " + nm.definingClass.errorName(),
                          om.errorName() + " " + Message.inString + " " + om.definingClass.errorName()
                        );
            return new ErrorExpression(err);
          }
          break;
      }
      // After the last phase without a match, sources from version 150 on retry once with a
      // statically imported class of that name.
      if( phase >= lastPhase ) {
        if( (parser.options.sourceJDKVersion >= 150) && !resolvedStaticImportSymbol ) {
          // retry with a static import of the name
          importSymbol = parser.currentPackageScope.lookupImportSymbol(
                           unresolvedSymbol.identifier, (byte) 8
                         );
          if( importSymbol != null ) {
            resolvedStaticImportSymbol = true;
            // The loop's increment runs after continue, so the retried search starts at phase 2.
            phase = 1;
            actual = importSymbol.getImportSymbolClass();
            methodTable = actual.getMethodTable(parser);
            continue;
          }
        }
        // Reached only after every phase and the optional retry have failed.
        Error err = errorNotFound(parser, actual);
        return new ErrorExpression(err);
      }
    }

    // An instance method without a receiver is an error in three cases: a qualified call, a static
    // nested class calling a method of an unrelated class, and a context whose current method and
    // field are both missing or static. Otherwise an implicit this receiver is built.
    if( (bestMatchMethod.access & Symbol.ACC_STATIC) == 0 ) { // instance method
      if( thisArg == null ) {
        if( this.qualification != null ) {
          Error err = parser.error(
                        Message.errorStaticReference, pos, false,
                        bestMatchMethod.errorName()
                      );
          return new ErrorExpression(err);
        } else if( !bestMatchMethod.definingClass.equalTo(parser.currentClassSymbol) &&
                   !bestMatchMethod.definingClass.isSuperclass(parser.currentClassSymbol) &&
                   !parser.currentClassSymbol.implementsInterface(bestMatchMethod.definingClass) &&
                   (parser.currentClassSymbol.access & Symbol.ACC_STATIC) != 0 ) {
          Error err = parser.error(
                        Message.errorDynamicRef, pos, false,
                        bestMatchMethod.errorName()
                      );
          return new ErrorExpression(err);
        } else if( ((parser.currentMethodSymbol == null) ||
                    ((parser.currentMethodSymbol.access & Symbol.ACC_STATIC) != 0))
                && ((parser.currentFieldSymbol == null) ||
                    ((parser.currentFieldSymbol.access & Symbol.ACC_STATIC) != 0))
                 ) {
          // no instance available in a static context
          Error err = parser.error(
                        Message.errorDynamicRef, pos, false,
                        bestMatchMethod.errorName()
                      );
          return new ErrorExpression(err);
        }
        thisArg = new ThisExpression(pos, parser.currentClassSymbol);
        // The implicit receiver is resolved like any other, so generateByteCode treats it as a
        // ThisExpression.
        thisArgument = thisArg.resolveAndCheck(parser);
      }
    } else if( thisArg != null ) {
      // static method called through an instance
      parser.warning(
               bestMatchMethod, Message.warningStaticAccessWithObject, pos,
               bestMatchMethod.errorName()
             );
    }

    if( (thisArg != null) &&
        ((thisArg.getType().typeClass & ~0x7f) != 0) ) {

      // Calling Object's finalize through a receiver that passes this typeClass test is reported
      // as a protected-access error.
      if( bestMatchMethod.definingClass.equalTo(parser.javaLangObjectSymbol) &&
          (bestMatchMethod.identifier == Identifier.finalizeIdentifier) ) {
        Error err = parser.error(
                      Message.errorAccessError, pos, false,
                      bestMatchMethod.errorName(), "protected",
                      Message.inString + " " + bestMatchMethod.definingClass.errorName()
                    );
        return new ErrorExpression(err);
      }
    }
    // Conversion step: each argument is checked for unchecked conversion and promoted or boxed to
    // its parameter type. The walk uses the phase that matched.
    al = arguments;

    // step for conversion
    if( al != null ) {
      ArgumentVariableList fal = bestMatchMethod.argumentList;
      // Without explicit arguments, nothing happens here; for a vararg method, generateByteCode
      // then builds an empty array.
      ParameterizedClassSymbol definingClass = bestMatchRecord.definingClass;

      while( true ) {
        ArgumentVariableSymbol as = fal.argSymbol;
        TypeSymbol formalArgType;
        // In phase 3 the vararg parameter is not advanced, so every remaining argument is promoted
        // to the component type. IEF_VARARG tells generateByteCode to pack the arguments.
        if( (phase == 3) && ((bestMatchMethod.access & 0x80) != 0) && (fal.next == null) ) {
          ArraySymbol arraySymbol = (ArraySymbol) as.type;
          formalArgType = ArraySymbol.getArrayType(arraySymbol.baseType, arraySymbol.dimension - 1);

          // the remaining arguments are packed into an array
          flags |= IEF_VARARG;
        } else {
          fal = fal.next;

          formalArgType = as.type;
        }
        // Generic parameter types are mapped through the chosen record's declaring-class view
        // before promotion.
        formalArgType = applyTypeParameters(formalArgType, definingClass, bestMatchMethod);

        Expression expr = al.expr;
        TypeSymbol actualArgType = expr.getType();

        formalArgType.checkUncheckConversion(
                        parser, expr.pos, actualArgType, false
                      );
        // process promotion
        if( !actualArgType.equalTo(formalArgType) ) {
          // try to insert promotion/boxing
          al.expr = expr.promoteType(parser, formalArgType);
        }
        // The walk is driven by the actual arguments; the formal list only supplies their target
        // types.
        al = al.next;

        if (al != null) {
          continue;
        }

        break;
      }
    }

    // An abstract method cannot be called through super.
    if( ((thisArg != null) && (thisArg instanceof SuperExpression)) &&
        ((bestMatchMethod.access & Symbol.ACC_ABSTRACT) != 0) ) { // abstract
      Error err = parser.error(
                    Message.errorAccessAbstract, pos, false,
                    bestMatchMethod.errorName()
                  );
      return new ErrorExpression(err);
    }

    if( bestMatchMethod.isDeprecated() && !bestMatchMethod.isGenerated() ) {
      // Deprecated members of the class being compiled warn only when the selfDeprecation option
      // is on; generated members never warn.
      if( !bestMatchMethod.definingClass.equalTo(parser.currentClassSymbol) || parser.options.selfDeprecation ) {
        parser.warning(
                 bestMatchMethod, Message.warningIsDeprecated, pos,
                 bestMatchMethod.errorName()
               );
      }
    } else if( bestMatchMethod.definingClass.isDeprecated() && !bestMatchMethod.isGenerated() ) {
      if( !bestMatchMethod.definingClass.equalTo(parser.currentClassSymbol) || parser.options.selfDeprecation ) {
        parser.warning(
                 bestMatchMethod.definingClass, Message.warningIsDeprecated, pos,
                 bestMatchMethod.definingClass.errorName()
               );
      }
    }

    // check If we have static import - we will register it as being really imported
    if( (unresolvedSymbol.qualifierList == null) && ((bestMatchMethod.access & Symbol.ACC_STATIC) != 0) ) {
      // Only an unqualified static call can come from a static import, so only those are checked
      // for an ambiguous import.
      bestMatchMethod.checkForAmbigousImport(
                        parser, pos, parser.currentPackageScope, (short) 8
                      );
    }

    TypeSymbol ts;
    // A constructor call takes the receiver's type. When the constructor being compiled is chosen
    // with flag bit 2 set and a this receiver, a cyclic-constructor error is reported.
    if( bestMatchMethod.isConstructor() ) {
      if( (bestMatchMethod == parser.currentMethodSymbol) &&
          ((bestMatchMethod.flags & 2) != 0) &&
          (thisArg instanceof ThisExpression)) {
        parser.error(
                 Message.errorCyclicConstructors, pos, false,
                 bestMatchMethod.errorName()
               );
      }
      ts = thisArg.getType();
      // Anonymous class constructors are completed once one of them is chosen.
      if( bestMatchMethod.definingClass.isAnonymousInnerClass() ) {
        bestMatchMethod.definingClass.fixConstructors(parser);
      }
    } else {
      // A method call takes the declared result type, with two special cases that follow.
      ts = bestMatchMethod.resultType;
      if( bestMatchMethod.identifier == Identifier.cloneIdentifier ) {
        if( (thisArg != null) && (thisArg.getType().typeKind == 11) ) {
          // clone of an array keeps the array type
          ts = thisArg.getType();
        }
      } else if( (bestMatchMethod.identifier == Identifier.getClassIdentifier) &&
                 (bestMatchMethod.definingClass == parser.javaLangObjectSymbol) &&
                 (parser.options.sourceJDKVersion >= 150) &&
                 ((thisArg == null) || thisArg.getType().isClass())) {
        // From source 150 on, getClass on Object returns Class parameterized with one kind-2
        // argument whose ref is the raw receiver class, or the current class when there is no
        // receiver.
        RawClassSymbol classSymbol1;
        if( thisArg != null ) {
          classSymbol1 = ((ClassSymbol)
                            thisArg.getType()
                           ).getClassSymbol();
        } else {
          classSymbol1 = originalClassSymbol;
        }
        ParameterizedClassSymbol pcs1 = ParameterizedClassSymbol.getParameterizedClassSymbol(
                                          classSymbol1, null, null
                                        );
        ts = ParameterizedClassSymbol.getParameterizedClassSymbol(
               parser.javaLangClassSymbol,
               new TypeVariableList(
                     new TypeVariableSymbol(0, (byte) 2, pcs1)
                   ),
               null
             );
      }
      // The result type is mapped through the declaring class, then through the chosen or inferred
      // method type arguments and the receiver.
      ts = applyTypeParameters(ts, bestMatchRecord.definingClass, bestMatchMethod);
      if( ts.containsTypeParameterDefinedBy(null) ) {
        ts = ts.replaceTypeParameters(
               parser.currentClassSymbol,
               bestMatchMethod.typeParameterList,
               bestMatchRecord.typeArguments,
               thisArg
             );
      }

      // A raw receiver turns a type-parameter result into its bound. This does not happen when the
      // parameter belongs to the method being compiled, to the current or an enclosing class, or
      // to the receiver's own generic class.
      if( ts.isTypeParameter() && (thisArg != null) ) {
        TypeSymbol ts1 = thisArg.getType();

        if( ts1.isParameterizedClass() ) {
          ParameterizedClassSymbol pcs2 = (ParameterizedClassSymbol) ts1;
          TypeParameterSymbol tps1 = (TypeParameterSymbol) ts;

          // raw receiver: fall back to the bound
          if( pcs2.typeVariableList == null ) {
            if( tps1.definingSymbol instanceof MethodSymbol ) {
              if( tps1.definingSymbol != parser.currentMethodSymbol ) {
                ts = tps1.bound;
              }
            } else {
              if(    (tps1.definingSymbol != pcs2.genericClassSymbol)
                  && (tps1.definingSymbol != parser.currentClassSymbol)
                  && !parser.currentClassSymbol.isInnerClass((RawClassSymbol) tps1.definingSymbol)) {
                ts = tps1.bound;
              }
            }
          }
        }
      }
    }

    // The expression's type is set before the exception and access checks, which may still return
    // an error expression instead.
    setType(ts.resolveType(parser, 0, false, true, false));

    // Thrown types are checked only for a reference receiver or none. Each declared throws type is
    // resolved and stored back, then mapped like the result type.
    if( (thisArg == null) || thisArg.getType().isReferenceType() ) {
      for( MethodSymbol.ThrowsList tl = bestMatchMethod.throwsList; tl != null; tl = tl.next ) {
        tl.throwsType = ts = tl.throwsType.resolveType(parser, pos, true, true, false);
        if( !ts.isErroneous() ) {
          ts = applyTypeParameters(ts, bestMatchRecord.definingClass, bestMatchMethod);
          if( ts.containsTypeParameterDefinedBy(null) ) {
            ts = ts.replaceTypeParameters(
                   parser.currentClassSymbol,
                   bestMatchMethod.typeParameterList,
                   bestMatchRecord.typeArguments,
                   thisArg
                 );
          }
          // An Exception or subclass that is not a RuntimeException or subclass, and is not caught
          // by an enclosing try, must be declared. CloneNotSupportedException from an array
          // receiver is exempt.
          RawClassSymbol thrownException = ((ClassSymbol) ts).getClassSymbol();
          // checked exception that is not caught here
          if(    (   (thrownException.identifier != Identifier.cloneNotSupportedExceptionIdentifier)
                  || (thisArg == null) || !(thisArg.getType().isArrayType()))
              && !TryStatement.checkCatches(parser, thrownException)
              && (   thrownException.equalTo(parser.javaLangExceptionSymbol)
                  || parser.javaLangExceptionSymbol.isSuperclass(thrownException))
              && !thrownException.equalTo(parser.javaLangRuntimeExceptionSymbol)
              && !parser.javaLangRuntimeExceptionSymbol.isSuperclass(thrownException)
              && ((thisArg == null) || !(thisArg.getType().isArrayType())) ) {
            // In an anonymous class constructor or instance initializer, the exception is added to
            // the anonymous constructor's throws list instead of being reported.
            if( parser.currentClassSymbol.isAnonymousInnerClass() &&
                ((parser.currentMethodSymbol == null) ||
                  parser.currentMethodSymbol.isConstructor() ||
                  (parser.currentMethodSymbol == parser.currentClassSymbol.cd.ccd.dynamicInitializer)
                )) {
              // the anonymous class constructor declares the exception
              AnonymousClassSymbol acs = (AnonymousClassSymbol) parser.currentClassSymbol;
              if( !acs.constructorSymbol.checkThrowsList(thrownException) ) {
                MethodSymbol.CompiledThrowsList throwsList = new MethodSymbol.CompiledThrowsList(
                            thrownException, 0
                          );
                throwsList.next = acs.constructorSymbol.throwsList;
                acs.constructorSymbol.throwsList = throwsList;
              }
            } else if( (parser.currentMethodSymbol != null) &&
                       (parser.currentMethodSymbol != parser.currentClassSymbol.cd.ccd.dynamicInitializer) ) {
              // Inside an ordinary method the exception must appear in its throws list.
              if( !parser.currentMethodSymbol.checkThrowsList(thrownException) ) {
                parser.error(
                         Message.errorUnreportedException, pos, false,
                         ts.errorName()
                       );
              }
            } else {
              // Field initializers and the instance initializer cannot declare exceptions, so the
              // exception is reported.
              parser.error(
                       Message.errorUnreportedException, pos, false,
                       thrownException.errorName()
                     );
            }
          }
        }
      }
    }

    // Rejects calls through this before the object is initialized. Anonymous classes check this
    // when flag bit 4 is set, which the chaining check below sets, or when this is not yet
    // initialized.
    if( thisArgument instanceof ThisExpression ) {
      if( parser.currentClassSymbol.isAnonymousInnerClass() ) {
        if(    ((parser.currentClassSymbol.flags & 4) != 0)
            || !parser.thisInitialized ) {
          // Only an inner receiver class can refer to an outer instance too early.
          RawClassSymbol classSymbol = ((ClassSymbol) thisArgument.getType()).getClassSymbol();
          if( classSymbol.isInnerClass() ) {
            RawClassSymbol outerClass;

            outerClass = bestMatchMethod.definingClass;
            if( ((ThisExpression) thisArg).outerClassSymbol != null ) {
              outerClass = (RawClassSymbol) ((ThisExpression) thisArg).outerClassSymbol;
            }
            // The call is allowed when the method's class, or the explicit outer class, is the
            // receiver class itself. It is also allowed when it is an accessible superclass, an
            // implemented interface, or, from source 150 on, an enclosing class of the receiver.
            if(    !outerClass.equalTo(classSymbol)
                && (   !outerClass.isSuperclass(classSymbol)
                    || !bestMatchMethod.isAccessible(parser.currentClassSymbol, classSymbol))
                && (   !outerClass.isInterface()
                    || !classSymbol.implementsInterface(outerClass)
                   )
                && !((parser.options.sourceJDKVersion >= 150) && classSymbol.getClassSymbol().isInnerClass(outerClass))
              ) {
              Error err = parser.error(
                             Message.errorReferenceBeforeSuper, pos, false
                           );
              return new ErrorExpression(err);
            }
          }
        }
      } else if( !parser.thisInitialized &&
                 (((ThisExpression) thisArgument).outerClassSymbol == null) &&
                 (   bestMatchMethod.definingClass.equalTo(thisArgument.getType())
                  || bestMatchMethod.definingClass.isSuperclass(((ClassSymbol) thisArgument.getType()).getClassSymbol())
                 )
               ) {
        // Before super() returns, a plain this call to a method of this class or a superclass is
        // an error.
        Error err = parser.error(
                       Message.errorReferenceBeforeSuper, pos, false
                     );
        return new ErrorExpression(err);
      }
    }
    // check constructor chaining
    if( (flags & (IEF_THIS_CONSTR_CALL | IEF_SUPER_CONSTR_CALL)) != 0 ) {
      // this(...) and super(...) arguments must not refer to the object under construction.
      assert (thisArgument instanceof ThisExpression) || (thisArgument instanceof SuperExpression);

      // this must not be passed to the chained constructor
      boolean msgSuperError = false;

      for( al = arguments; al != null; al = al.next ) {
        Expression exssn = al.expr;

        // Casts are unwrapped, so (Object) this is caught too.
        while (exssn instanceof CastExpression ) {
          exssn = ((CastExpression) exssn).operand;
        }
        // Reset for each argument, so only the offending argument stops the check.
        msgSuperError = false;

        if( exssn instanceof SuperExpression ) {
          msgSuperError = true;
        } else if( exssn instanceof ThisExpression ) {
          if( (parser.currentClassSymbol != null) && parser.currentClassSymbol.equalTo(exssn.getType()) ) {
            msgSuperError = true;
          }
        } else if( (exssn.kind == 4) &&
                   (((InvokeExpression) exssn).method.identifier == Identifier.initializerIdentifier)) {
          // Creating a non-static inner class of the class being compiled would need this as its
          // enclosing instance. An anonymous class is judged by its superclass and marked with
          // flag bit 4, which the this-receiver check above reads.
          TypeSymbol ts1 = exssn.getType();

          if( ts1.isParameterizedClass() || ts1.isRawClass() ) {
            RawClassSymbol classSymbol1 = ((ClassSymbol) ts1).getClassSymbol();

            if( classSymbol1.isAnonymousInnerClass() ) {
              classSymbol1.flags |= 4;
              classSymbol1 = classSymbol1.getSuperClassSymbol().getClassSymbol();
            }
            if( classSymbol1.isNonStaticInnerClass() ) {
              if( classSymbol1.isInnerClass(originalClassSymbol) ) {
                msgSuperError = true;
              }
            }
          }
        }

        if( msgSuperError ) {
          Error err = parser.error(
                         Message.errorReferenceBeforeSuper, exssn.pos, false
                       );
          return new ErrorExpression(err);
        }
      }
    }
    // A qualified super(...) needs a non-static inner superclass and a qualifier whose type is
    // that class's outer class or a subclass of it, but never the current class.
    if( (this.flags & IEF_SUPER_CONSTR_CALL) != 0 ) {
      assert thisArgument instanceof SuperExpression;

      Expression outerClassExpr = ((SuperExpression) thisArgument).outerClassExpr;

      if( outerClassExpr != null ) {
        if( !bestMatchMethod.definingClass.isNonStaticInnerClass() ) {
          Error err = parser.error(
                        Message.errorIllegalQualifierNotInner, pos, false,
                        bestMatchMethod.definingClass.errorName()
                      );
          return new ErrorExpression(err);
        }

        RawClassSymbol outerClass = bestMatchMethod.definingClass.getOuterClass();
        RawClassSymbol classSymbol = ((ClassSymbol) outerClassExpr.getType()).getClassSymbol();

        if(    !( outerClass.equalTo(classSymbol)
                  || outerClass.isSuperclass(classSymbol)
                )
            || classSymbol.equalTo(parser.currentClassSymbol)) {
          Error err = parser.error(
                        Message.errorIllegalQualifierNotInner, pos, false,
                        bestMatchMethod.definingClass.errorName()
                      );
          return new ErrorExpression(err);
        }
      }
    }
    // From here on, generateByteCode can cast method to MethodSymbol.
    method = bestMatchMethod;
    return this;
  }

  // checks the class against the excluded classes option
  private static boolean isExcludeClass(Options compilerOptions, RawClassSymbol clsSymb) {
    // Compares the class's toString exactly with each configured name; a null option list excludes
    // nothing.
    ArrayList exclList = compilerOptions.excludeClasses;
    if (exclList != null) {
      String cname = clsSymb.toString();
      for (int i = 0, size = exclList.size(); i < size; i++) {
        if (cname.equals((String) exclList.get(i))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Pushes the receiver, the hidden and explicit arguments, and any vararg array, then emits the
   * invoke instruction or the accessor call. Afterwards it adjusts the stack height for the result
   * and pops the result when the expression's type is void.
   */
  void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
    int actualArgCount;

    Parser parser = byteCodeGenerator.parser;
    RawClassSymbol currentClass = parser.currentClassSymbol;
    MethodSymbol methodSymbol = (MethodSymbol) method;
    RawClassSymbol classSymbol = methodSymbol.definingClass;

    // Name references are recorded except for synthetic methods and constructors.
    if( !methodSymbol.isSynthetic() && (methodSymbol.identifier != Identifier.initializerIdentifier) ) {
      if(qualification != null) {
        currentClass.addNameReference(byteCodeGenerator.parser, qualification, pos);
      }
      currentClass.getClassSymbol().addNameReference(parser, methodSymbol, methodPos);
    }

    // calls of static void methods of excluded classes are left out
    if ((parser.options.excludeClasses != null) &&
        (methodSymbol.access & Symbol.ACC_STATIC) != 0 &&
        (methodSymbol.resultType).typeKind == 1) {
      // The whole call is left out, argument evaluation included, and nothing is pushed.
      if (isExcludeClass(parser.options, classSymbol)){
        return;
      }
    }


    // Cleared so argument expressions generate as ordinary values; restored at the end.
    boolean oldDoingStringConcatonation = byteCodeGenerator.doingStringConcatonation;
    byteCodeGenerator.doingStringConcatonation = false;

    boolean isConstructor = methodSymbol.isConstructor();
    if( thisArgument != null ) {
      if( !isConstructor ) {
        // The class named in the method reference is the receiver's static type, except for array
        // or type-parameter receivers. When that type is an interface but the method was declared
        // in a class, the declaring class is used.
        TypeSymbol objectTS = thisArgument.getType();
        if( thisArgument instanceof SuperExpression ) {
          classSymbol = ((ClassSymbol) objectTS).getClassSymbol();
        } else {
          if( !objectTS.isArrayType() && !objectTS.isTypeParameter() ) {
            classSymbol = ((ClassSymbol) objectTS).getClassSymbol();
          }

          if( classSymbol.isInterface() && !methodSymbol.definingClass.isInterface() ) {
            classSymbol = methodSymbol.definingClass;
          }
        }
      }

      // A this receiver for a non-static inner class whose method belongs to an unrelated
      // enclosing class is reached through the outer-instance field accessor, starting from slot 0
      // outside constructors. Otherwise the receiver is generated normally.
      if( classSymbol.isNonStaticInnerClass() && (thisArgument instanceof ThisExpression) ) {
        RawClassSymbol outerClass = methodSymbol.definingClass;
        if( ((ThisExpression) thisArgument).outerClassSymbol != null ) {
          outerClass = (RawClassSymbol) ((ThisExpression) thisArgument).outerClassSymbol;
        }
        if(    !outerClass.equalTo(classSymbol)
            && ( !outerClass.isSuperclass(classSymbol)
                 || !methodSymbol.isAccessible(currentClass, currentClass)
               )
            && (   !outerClass.isInterface()
                   || !classSymbol.implementsInterface(outerClass)
               )
          ) {
          // the receiver is an enclosing instance
          if( !parser.currentMethodSymbol.isConstructor() ) {
            byteCodeGenerator.loadLocalVariable(classSymbol, (short) 0);
          }
          classSymbol = byteCodeGenerator.generateOuterClassFieldAccessor(
                          methodSymbol.definingClass, classSymbol, false
                        );
        } else {
          thisArgument.generateByteCode(byteCodeGenerator);
        }
      } else {
        thisArgument.generateByteCode(byteCodeGenerator);
      }

      // A static method called through an instance still evaluates the receiver, then pops it.
      // Clearing thisArgument makes the mode below IM_STATIC.
      if( (methodSymbol.access & Symbol.ACC_STATIC) != 0 ) {
        // Generate a pop to get rid of the 'dummy' reference.
        byteCodeGenerator.generate_8((byte) 87); // pop
        byteCodeGenerator.decOpStackHeight(1);
        thisArgument = null;
      }
    } else if( qualification != null ) {
      // Static reference.
      classSymbol = qualification.getClassSymbol();
    } else if( ((methodSymbol.access & Symbol.ACC_STATIC) != 0) &&
               classSymbol.isSuperclass(currentClass)) {
      // A static method inherited by the current class is referenced through the current class.
      classSymbol = currentClass;
    }
    InnerClassSymbol innerClassSymbol;
    InnerClassSymbol.HiddenArgumentList hal;
    // Hidden arguments that an inner class constructor takes before the explicit ones are
    // forwarded here. A new expression, or a super call with an outer qualifier, pushes its own.
    if(    isConstructor
        && methodSymbol.definingClass.isInnerClass()
      ) {
      innerClassSymbol = (InnerClassSymbol) methodSymbol.definingClass;

      if( !((thisArgument instanceof NewExpression) ||
            ((thisArgument instanceof SuperExpression) &&
              ((SuperExpression) thisArgument).outerClassExpr != null)) ) {
        // hidden arguments passed before the explicit ones

        if( (this.flags & IEF_THIS_CONSTR_CALL) != 0 ) {
          // this(...) forwards every hidden argument except captured locals from the caller's own
          // slots.
          for( hal = innerClassSymbol.hiddenArgumentList; hal != null; hal = hal.next ) {
            if( hal.kind != 2 ) { // not a captured local variable
              byteCodeGenerator.loadLocalVariable(hal.type, hal.stackVarIndex);
            }
          }
        } else {
          assert (this.flags & IEF_SUPER_CONSTR_CALL) != 0;

          for( hal = innerClassSymbol.hiddenArgumentList; hal != null; hal = hal.next ) {
            switch( hal.kind ) {
              case 0 : // enclosing instance
                   // For super(...), the enclosing instance comes from slot 2 or 1 of an anonymous
                   // class, depending on ACC_STATIC. An unrelated inner current class uses the
                   // outer field accessor, and anything else uses slot 0.
                   if( currentClass.isAnonymousInnerClass() ) {
                     byteCodeGenerator.loadLocalVariable(
                        innerClassSymbol, ((currentClass.access & Symbol.ACC_STATIC) == 0) ? (short) 2 : (short) 1
                      );
                   } else if(    currentClass.isInnerClass()
                              && !innerClassSymbol.equalTo(currentClass)
                              && !innerClassSymbol.isInnerClass(currentClass)
                              && !innerClassSymbol.getOuterClass().isSuperclass(currentClass)
                            ) {
                     byteCodeGenerator.generateOuterClassFieldAccessor(
                        innerClassSymbol.getOuterClass(), currentClass, false
                      );
                   } else {
                     byteCodeGenerator.loadLocalVariable(innerClassSymbol, (short) 0);
                   }
                   break;
              case 2 : // captured local variable
                   break;
              default:
                   assert false;
            }
          }
        }
      }
    }
    // Counts down once per fixed argument, so when the vararg parameter is reached it holds the
    // number of trailing arguments. For example, f(int a, String... s) called with 3 arguments
    // builds an array of length 2.
    actualArgCount = this.argCount & 0xff;

    ArgumentVariableList fal = methodSymbol.argumentList;
    ExpressionList al = this.arguments;

    while( al != null ) {
      boolean createVarArgs = (this.flags & IEF_VARARG) != 0;
      // IEF_VARARG packs everything from the last formal on into a new array, storing each element
      // at its index through dup, the index and an array store.
      if( createVarArgs && (fal.next == null) ) {
        // pack the remaining arguments into the vararg array
        byteCodeGenerator.generateIntConst(actualArgCount);
        ArraySymbol varArgArray = (ArraySymbol) fal.argSymbol.type;
        TypeSymbol baseType = ArraySymbol.getArrayType(varArgArray.baseType, varArgArray.dimension - 1);

        if( baseType.isPrimitiveType() ) {
          byteCodeGenerator.generate_8_8(
            (byte) -68, NewExpression.newArrayKind[baseType.typeKind] // newarray
          );
        } else {
          short cidx = byteCodeGenerator.constantPool.enterConstantPoolClass(baseType.getInternalName());

          byteCodeGenerator.generate_8_16((byte) -67, cidx); // anewarray
        }
        byteCodeGenerator.incOpStackHeight(1);

        int idx = 0;
        for( ; al != null; al = al.next ) {
          byteCodeGenerator.generate_8((byte) 89); // dup
          byteCodeGenerator.generateIntConst(idx++);
          byteCodeGenerator.incOpStackHeight(2);
          Expression ex = al.expr;
          ex.generateByteCode(byteCodeGenerator);
          TypeSymbol exType = ex.getType();
          byteCodeGenerator.generate_8(ArrayExpression.astore_opcode[exType.typeKind]);
          byteCodeGenerator.decOpStackHeight(((exType.typeClass & 0x28) != 0) ? 4 : 3);
        }
        fal = null;
        break;
      }

      Expression ex = al.expr;
      ex.generateByteCode(byteCodeGenerator);

      fal = fal.next;
      al = al.next;

      actualArgCount--;
    }
    // A formal left over after all actuals can only be the vararg parameter, which receives an
    // empty array.
    if( fal != null ) {

      // in our case - this must be a vararg, passed as an empty array
      assert (methodSymbol.access & 0x80) != 0;
      byteCodeGenerator.generateIntConst(0);
      ArraySymbol arraySymbol = (ArraySymbol) fal.argSymbol.type;
      TypeSymbol typeSymbol = ArraySymbol.getArrayType(arraySymbol.baseType, arraySymbol.dimension - 1);

      if( typeSymbol.isPrimitiveType() ) {
        byteCodeGenerator.generate_8_8(
          (byte) -68, NewExpression.newArrayKind[typeSymbol.typeKind] // newarray
        );
      } else {
        short iidx = byteCodeGenerator.constantPool.enterConstantPoolClass(typeSymbol.getInternalName());

        byteCodeGenerator.generate_8_16((byte) -67, iidx); // anewarray
      }
      byteCodeGenerator.incOpStackHeight(1);
    }

    // Captured local variables go after the explicit arguments.
    if( isConstructor
       && methodSymbol.definingClass.isInnerClass()) {
      innerClassSymbol = (InnerClassSymbol) methodSymbol.definingClass;

      if( !((thisArgument instanceof NewExpression) ||
            ((thisArgument instanceof SuperExpression) &&
              ((SuperExpression) thisArgument).outerClassExpr != null)) ) {
        // captured local variables passed after the explicit arguments
        if( (this.flags & IEF_THIS_CONSTR_CALL) != 0 ) {
          // For this(...), each captured local is loaded from the slot counted back from the
          // current method's actualArgCount.
          for( hal = innerClassSymbol.hiddenArgumentList; hal != null; hal = hal.next ) {
            if( hal.kind == 2 ) {
              byteCodeGenerator.loadLocalVariable(
                hal.type, (short)(parser.currentMethodSymbol.actualArgCount - hal.stackVarIndex)
              );
            }
          }
        } else {
          assert (this.flags & IEF_SUPER_CONSTR_CALL) != 0;

          for( hal = innerClassSymbol.hiddenArgumentList; hal != null; hal = hal.next ) {
            if( hal.kind == 2 ) {
              assert currentClass.isAnonymousInnerClass();
              // For super(...) from an anonymous class, the same local is looked up in the current
              // class's hidden list to find the slot that holds it.
              for( InnerClassSymbol.HiddenArgumentList hhal = ((InnerClassSymbol) currentClass).hiddenArgumentList; hhal != null; hhal = hhal.next ) {
                if( hal.localVar == hhal.localVar ) {
                  byteCodeGenerator.loadLocalVariable(
                          hal.type, (short)(parser.currentMethodSymbol.actualArgCount - hhal.stackVarIndex)
                        );
                  break;
                }
              }
            }
          }
        }
      } else {
        // A new expression or qualified super call loads each captured local from its own stack
        // slot.
        for( hal = innerClassSymbol.hiddenArgumentList; hal != null; hal = hal.next ) {
          if( hal.kind == 2 ) {
            byteCodeGenerator.loadLocalVariable(
                                hal.type,
                                hal.localVar.varStackIndex
                              );
          }
        }
      }
    }

    byte imClass;

    // An interface target takes precedence over constructor and super. No receiver means
    // invokestatic.
    if( thisArgument != null ) {
      if( classSymbol.isInterface() ) {
        imClass = IM_INTERFACE;
      } else if( isConstructor ) {
        imClass = IM_CONSTRUCTOR;
      } else if( thisArgument instanceof SuperExpression ) {
        imClass = IM_SUPER;
        // A super call qualified with an outer class needs an accessor method in the enclosing
        // class.
        if( ((SuperExpression) thisArgument).outerClassSymbol != null ) {
          // qualified super call from an inner class needs an accessor method
          assert currentClass.isInnerClass();
          useAccessor = true;
        }
      } else {
        imClass = IM_VIRTUAL;
      }
    } else {
      imClass = IM_STATIC;
    }

    if( useAccessor ) {
      if( isConstructor ) {
        // The constructor accessor takes an extra null argument, pushed and popped in the stack
        // count.
        MethodSymbol accMethSym = byteCodeGenerator.generateConstructorAccessor(
                                    methodSymbol, currentClass
                                  );
        short indx = byteCodeGenerator.constantPool.enterConstantPoolMethodRef(
                       accMethSym.definingClass.getInternalName(), accMethSym.identifier.name,
                       accMethSym.getSignature()
                     );

        byteCodeGenerator.generate_8_8_16(
          (byte) 1, (byte) -73, indx // aconst_null, invokespecial
        );
        byteCodeGenerator.incOpStackHeight(1);
        byteCodeGenerator.decOpStackHeight(1);
      } else {
        MethodSymbol accMethSym = byteCodeGenerator.generateMethodAccessor(
                                    methodSymbol, imClass
                                  );
        // Accessors are static, so the instruction is always invokestatic.
        short indx = byteCodeGenerator.constantPool.enterConstantPoolMethodRef(
                       accMethSym.definingClass.getInternalName(), accMethSym.identifier.name,
                       accMethSym.getSignature()
                     );

        // As an accessor is always a static method,
        // just use the invokestatic bytecode.
        byteCodeGenerator.generate_8_16((byte) -72, indx);
      }
    } else {
      short index;
      if( classSymbol.isInterface() ) {
        index = byteCodeGenerator.constantPool.enterConstantPoolInterfaceMethodRef(
                  classSymbol.getInternalName(), methodSymbol.identifier.name,
                  methodSymbol.getSignature()
                );
      } else {
        index = byteCodeGenerator.constantPool.enterConstantPoolMethodRef(
                  classSymbol.getInternalName(), methodSymbol.identifier.name,
                  methodSymbol.getSignature()
                );
      }

      switch( imClass ) {
        case IM_INTERFACE :
          byteCodeGenerator.generate_8_16((byte) -71, index); // invokeinterface
          // invokeinterface carries the argument count byte followed by a zero byte, as the class
          // file format requires.
          byteCodeGenerator.generate_8_8(
                              (byte) methodSymbol.actualArgCount, (byte) 0x0
                            );
          break;

        case IM_SUPER :
        case IM_CONSTRUCTOR :
          //this is a super or constructor call.
          byteCodeGenerator.generate_8_16((byte) -73, index); // invokespecial
          break;

        case IM_VIRTUAL :
          byteCodeGenerator.generate_8_16((byte) -74, index); // invokevirtual
          break;

        case IM_STATIC :
          byteCodeGenerator.generate_8_16((byte) -72, index); // invokestatic
          break;
        default :
          assert false;

          byteCodeGenerator.generate_8_16((byte) -71, index); // invokeinterface
          byteCodeGenerator.generate_8_8(
                              (byte) methodSymbol.actualArgCount, (byte) 0x0
                            );
          break;
      }
    }

    // The arguments are taken off the modelled stack before the result is added.
    byteCodeGenerator.decOpStackHeight(methodSymbol.actualArgCount);

    TypeSymbol typeSymbol = getType();

    // Long and double results take two stack slots, void takes none, and everything else takes
    // one.
    switch( methodSymbol.resultType.typeKind ) {
      case 1 : // void
        break;
      case 7 : // long
      case 9 : // double
        byteCodeGenerator.incOpStackHeight(2);
        break;
      case 10 :
      case 11 :
        // A generic result is cast when its erased declared type differs from the expression type.
        if( typeSymbol.typeKind != 1 ) {
          TypeSymbol altTypeSymbol = methodSymbol.resultType.eraseType();

          // cast the erased result to the expression type
          if( !altTypeSymbol.equalTo(typeSymbol) ) {
            short cccci = byteCodeGenerator.constantPool.enterConstantPoolClass(
                            typeSymbol.getInternalName()
                          );
            byteCodeGenerator.generate_8_16((byte) -64, cccci); // checkcast
          }
        }
        byteCodeGenerator.incOpStackHeight(1);
        break;
      default :
        byteCodeGenerator.incOpStackHeight(1);
        break;
    }

    // A call used as a statement drops its result: pop2 for two-slot values, pop otherwise.
    if( typeSymbol == TypeSymbol.voidSymbol ) {
      switch( methodSymbol.resultType.typeKind ) {
        case 1 :
          break;
        case 7 :
        case 9 :
          byteCodeGenerator.generate_8((byte) 88); // pop2
          byteCodeGenerator.decOpStackHeight(2);
          break;
        default :
          byteCodeGenerator.generate_8((byte) 87); // pop
          byteCodeGenerator.decOpStackHeight(1);
          break;
      }
    }
    byteCodeGenerator.doingStringConcatonation = oldDoingStringConcatonation;

    // Registers the target class in case it is an inner class of another package.
    byteCodeGenerator.constantPool.checkForOutOfPackageInnerClass(
      currentClass, classSymbol
    );
  }
}
