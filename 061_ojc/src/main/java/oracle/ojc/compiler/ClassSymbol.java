package oracle.ojc.compiler;

import java.util.ArrayList;
import java.util.Set;

/**
 * This is the superclass for signature type classes that have a corresponding
 * RawClassSymbol. These can be either non-parameterized classes, thus like
 * java.util.Iterator, or they can be parameterized types, for which actual types
 * are supplied as type arguments, such as java.util.Iterator<String>.
 */
abstract class ClassSymbol extends ReferenceTypeSymbol {

  ClassSymbol (int pos, Identifier identifier, byte kind, short access, Annotation annotation) {
    super (pos, identifier, kind, access, annotation);
  }

  /**
   * Text representation of this symbol.
   */
  public String toString () {
    // The buffer starts at 80 chars and grows as toString(sb) appends.
    StringBuffer sb = new StringBuffer (80);
    toString (sb);
    return sb.toString ();
  }

  char[] getInternalName () {
    return getClassSymbol ().getInternalName ();
  }

  boolean isErroneous () {
    // A missing raw class counts as not erroneous.
    RawClassSymbol classSymbol = getClassSymbol ();
    if (classSymbol != null)
      return classSymbol.isErroneous ();
    return false;
  }

  boolean isClass () {
    return true;
  }

  boolean isCompiled () {
    return getClassSymbol ().isCompiled ();
  }

  TypeSymbol eraseType () {
    return getClassSymbol ();
  }

  /**
   * Every class symbol reports itself as not reifiable.
   */
  boolean isReifiable () {
    return false;
  }

  abstract RawClassSymbol getClassSymbol ();

  abstract ClassSymbol getSuperClassSymbol ();

  abstract ImplementationList getImplementationList ();

  abstract void checkForOutOfPackageInnerClasses (ConstantPool constantPool, RawClassSymbol classSymbol);

  /**
   * Check whether a class symbol is a superclass of another class symbol.
   * Note that for interfaces this always returns false.
   *
   * @param  ofClass  Class symbol of class of which we want to check this is a superclass.
   *
   * @return true if this is a superclass, otherwise false.
   */
  boolean isSuperclass (ClassSymbol ofClass) {
    return isSuperclass (ofClass, null);
  }

  /**
   * Walks ofClass's superclass chain starting at its direct superclass, so a class is never its
   * own superclass. An unresolved link aborts the walk with UnresolvedSuperClassException instead
   * of answering false. recursionCheck is only passed on to equalTo.
   */
  boolean isSuperclass (ClassSymbol ofClass, TypeSymbol recursionCheck) {
    do {
      ofClass = ofClass.getSuperClassSymbol ();
      if (ofClass == null)
        return false;
      if (ofClass instanceof UnresolvedClassSymbol)
        throw new UnresolvedSuperClassException (ofClass);
    }
    while (!ofClass.equalTo (this, recursionCheck));
    return true;
  }

  ClassScope getClassScope () {
    return getClassSymbol ().classScope;
  }

  RawClassSymbol getOuterClass () {
    return getClassSymbol ().getOuterClass ();
  }

  RawClassSymbol getTopLevelClass () {
    return getClassSymbol ().getTopLevelClass ();
  }

  /**
   * Check if this class symbol implements a (super)interface directly or indirectly.
   *
   * @param   interfaceClass  The (super)interface we want to check for.
   *
   * @return  true if this class symbol implements the given (super)interface.
   */
  boolean implementsInterface (ClassSymbol interfaceClass) {
    return implementsInterface (interfaceClass, null);
  }

  /**
   * When interfaceClass is a type parameter, the answer is true if this class is, or implements,
   * any of its interface bounds. That branch ignores this symbol's own flags.
   */
  boolean implementsInterface (ClassSymbol interfaceClass, TypeSymbol recursionCheck) {
    if (interfaceClass.isTypeParameter ()) {
      // If the interface is a type variable, look at the interface bounds.
      ClassSymbolList csl = ((TypeParameterSymbol) interfaceClass).interfaceBounds;
      while (csl != null) {
        RawClassSymbol classSymbol = csl.classSymbol.getClassSymbol ();
        if (classSymbol == this || implementsInterface (classSymbol, recursionCheck))
          return true;
        csl = csl.next;
      }
      return false;
    }
    RawClassSymbol classSymbol = getClassSymbol ();
    // Superclass flags are propagated only while no bit outside the 0x7fff mask is set, which
    // avoids repeating the call on every lookup.
    if ((classSymbol.flags & ~0x7fff) == 0) // precheck to avoid unnecessary calls
      classSymbol.propagateFlagsFromSuperclasses ();
    // Only symbols with bit 0x400 set search their implementation lists and superclass chains;
    // every other symbol answers false. When this is a parameterized class whose generic
    // declaration has type parameters but no type variables are supplied, interfaceClass is
    // reduced to its raw class before the comparisons below.
    if ((classSymbol.flags & 0x400) != 0) {
      // For parameterized interface classes, we need to check whether the
      // given interface symbol is the same as the implementation list entry.
      if (isParameterizedClass () && classSymbol.cd.getTypeParameterList () != null &&
          ((ParameterizedClassSymbol) this).typeVariableList == null)
        interfaceClass = interfaceClass.getClassSymbol ();
      ImplementationList implList = getImplementationList ();
      ClassSymbol interfaceSymbol;
      while (implList != null) {
        interfaceSymbol = implList.interfaceSymbol;
        if (interfaceSymbol instanceof UnresolvedClassSymbol)
          throw new UnresolvedSuperClassException (interfaceSymbol);
        if (interfaceSymbol.equalTo (interfaceClass, recursionCheck))
          return true;
        if (interfaceSymbol.implementsInterface (interfaceClass, recursionCheck))
          return true;
        implList = implList.next;
      }
      // Interfaces inherited through superclasses also count, so every superclass up the chain is
      // asked in turn.
      interfaceSymbol = getSuperClassSymbol ();
      while (interfaceSymbol != null) {
        if (interfaceSymbol.implementsInterface (interfaceClass, recursionCheck))
          return true;
        interfaceSymbol = interfaceSymbol.getSuperClassSymbol ();
      }
      return false;
    }
    return false;
  }

  /**
   * Check if this class symbol directly implements the specified interface.
   *
   * @param   interfaceClass  The interface we want to check for.
   *
   * @return  true if this class symbol directly implements the given interface.
   */
  boolean implementsInterfaceDirectly (ClassSymbol interfaceClass) {
    ImplementationList implList = getImplementationList ();
    while (implList != null) {
      if (implList.interfaceSymbol.equalTo (interfaceClass))
        return true;
      implList = implList.next;
    }
    return false;
  }

  /**
   * Check if this class symbol directly implements the specified interface
   * and returns the actual class symbol if found.
   * There could be a parameterized interface present in the implementation
   * list whose type arguments differ from those of the given interface. So if
   * the interfaces are equal, this returns the class symbol based on the
   * existing interface of this class.
   *
   * @param   interfaceClass  The interface we want to check for.
   *
   * @return  class symbol if this class symbol directly implements the given interface else null.
   */
  ClassSymbol getDirectInterfaceImplementation (ClassSymbol interfaceClass) {
    // Matching uses equalTo, but the returned symbol is this class's own list entry, not the
    // argument.
    ImplementationList implList = getImplementationList ();
    while (implList != null) {
      if (implList.interfaceSymbol.equalTo (interfaceClass))
        return implList.interfaceSymbol;
      implList = implList.next;
    }
    return null;
  }

  /**
   * Check if this class symbol directly or indirectly implements the specified interface.
   *
   * @param   interfaceClass  The interface we want to check for.
   *
   * @return  true if this class symbol directly or indirectly implements the given interface.
   */
  boolean implementsInterfaceDirectlyIndirectly (ClassSymbol interfaceClass) {
    // Only implementation lists are followed, so interfaces reached through superclasses are not
    // found.
    ImplementationList implList = getImplementationList ();
    while (implList != null) {
      if (implList.interfaceSymbol.equalTo (interfaceClass) ||
        implList.interfaceSymbol.implementsInterfaceDirectlyIndirectly (interfaceClass))
        return true;
      implList = implList.next;
    }
    return false;
  }

  /**
   * Get interface class symbol implemented by this class symbol.
   *
   * @param   interfaceSymbol  Interface class symbol.
   *
   * @return  Class symbol (parameterized) version of implemented interface.
   */
  ClassSymbol getInterface (RawClassSymbol interfaceSymbol) {
    // Depth first: the direct implementations of each class come first, then the interfaces they
    // extend, then the same search is repeated up the superclass chain. The first match wins. The
    // entry from the implementation list is returned, so it carries that entry's type arguments.
    ClassSymbol classSymbol = this;
    do {
      // First check all direct implementations.
      ImplementationList implList = classSymbol.getImplementationList ();
      while (implList != null) {
        if (implList.interfaceSymbol.getClassSymbol () == interfaceSymbol)
          return implList.interfaceSymbol;
        // Then recursively check each implemented interface
        ClassSymbol classSym = implList.interfaceSymbol.getInterface (interfaceSymbol);
        if (classSym != null)
          return classSym;
        implList = implList.next;
      }
      classSymbol = classSymbol.getSuperClassSymbol ();
    }
    while (classSymbol != null);
    return null;
  }

  /**
   * Compare the argument signatures of two methods.
   *
   * @param   method1  Method to compare signature (argument section of) against.
   * @param   method2  Method to compare signature (argument section of) against.
   *
   * @return  True if the argument sections of the signatures are identical.
   */
  static boolean compareArgumentSignatures (MethodSymbol method1, MethodSymbol method2) {
    // Return types are ignored. For "(Ljava/lang/String;I)V" and "(Ljava/lang/String;I)Z", both
    // ')' are at index 20, so only the first 20 chars are compared and the two signatures match.
    // Different ')' positions mean different argument sections, so they are rejected before
    // comparing.
    char[] signature1 = method1.getSignature ();
    char[] signature2 = method2.getSignature ();
    // Compare only the argument section, up to the closing ')'.
    int len1 = Identifier.lastIndexOf (signature1, ')');
    int len2 = Identifier.lastIndexOf (signature2, ')');
    if (len1 != len2)
      return false;
    return Identifier.compare (signature1, 0, signature2, 0, len1);
  }

  /**
   * Decides whether thisMethod and classMethod, seen from classSymbol, have the same name and the
   * same parameter types. Identifiers are compared by reference. If only one method declares type
   * parameters, their bounds are not compared.
   */
  protected boolean compareMethods (MethodSymbol thisMethod, ClassSymbol classSymbol, MethodSymbol classMethod) {
    // Only compare methods with identical method signature names.
    if (thisMethod.identifier != classMethod.identifier)
      return false;

    // Also check the number of arguments.
    if (thisMethod.argCount != classMethod.argCount)
      return false;
    RawClassSymbol thisClassSymbol = getClassSymbol ();
    ArgumentVariableList thisAvl = thisMethod.argumentList;
    ArgumentVariableList classAvl = classMethod.argumentList;

    // Replace type parameters.
    TypeParameterList tpl = null;
    TypeVariableList tvl = null;
    // tpl and tvl stay null unless classSymbol is parameterized with actual type variables, and
    // then no substitution takes place.
    if (classSymbol.isParameterizedClass ()) {
      ParameterizedClassSymbol pcs = (ParameterizedClassSymbol) classSymbol;
      tvl = pcs.typeVariableList;
      if (tvl != null)
        tpl = pcs.genericClassSymbol.cd.getTypeParameterList ();
    }

    TypeParameterList thisTpl = thisMethod.typeParameterList;
    TypeParameterList classTpl = classMethod.typeParameterList;
    if (thisTpl != null && classTpl != null) {
      // Compare type parameter.
      do {
        // Compare the bounds of corresponding type parameters rather than
        // the type parameter symbols themselves.
        if (!thisTpl.typeParameter.bound.equalTo (classTpl.typeParameter.bound))
          return false;
        thisTpl = thisTpl.next;
        classTpl = classTpl.next;
      }
      while (thisTpl != null && classTpl != null);
      // There must be the same number of type parameters.
      if (thisTpl != classTpl)
        return false;
    }

    // Compare method arguments.
    while (thisAvl != null && classAvl != null) {
      // Always replace the type parameters, even if they are not stored in this symbol.
      TypeSymbol thisArgType = thisAvl.argSymbol.type;
      // Both argument types are substituted the same way and then reduced to their bounds, so two
      // differently named type parameters with equal bounds compare equal.
      thisArgType = thisArgType.replaceTypeParameters (thisClassSymbol, tpl, tvl, null);
      if (thisArgType.isTypeParameter ())
        thisArgType = ((TypeParameterSymbol) thisArgType).bound;
      TypeSymbol classArgType = classAvl.argSymbol.type;
      classArgType = classArgType.replaceTypeParameters (thisClassSymbol, tpl, tvl, null);
      if (classArgType.isTypeParameter ())
        classArgType = ((TypeParameterSymbol) classArgType).bound;
      if (!classArgType.equalTo (thisArgType))
        return false;
      thisAvl = thisAvl.next;
      classAvl = classAvl.next;
    }

    // Check whether there's an equal number of (formal) parameters.
    return thisAvl == classAvl;
  }

  /**
   * Merge overloaded methods from a super class/interface into this method table.
   */
  boolean mergeIntoMethodTable (Parser parser, ArrayList methodArrayList, ParameterizedClassSymbol classSymbol) {
    // Merges the visible methods of classSymbol into methodArrayList and reports override errors.
    // It returns true only when at least one covariant return type was accepted. On erroneous
    // input it returns false before touching parser.sourceFile.
    if (isErroneous () || classSymbol.isErroneous ())
      return false;
    RawClassSymbol classClassSymbol = classSymbol.getClassSymbol ();
    // The method table of the supertype is built lazily, the first time it is needed.
    if (classClassSymbol.cd.methodTable == null)
      classClassSymbol.buildMethodTable (parser);
    // Errors are reported against this class's source file, and the parser's file is restored
    // before the method returns.
    SourceFile savedSourceFile = parser.sourceFile; // saved for erroneous definitions in other source file
    RawClassSymbol thisClassSymbol = getClassSymbol ();
    if (thisClassSymbol.cd.ccd != null)
      parser.sourceFile = thisClassSymbol.cd.ccd.sourceFile;
    MethodSymbol classMethodArray [] = classClassSymbol.getMethodTable (parser);
    boolean covariantReturnFound = false;
    // For compiled classes, save the resolution state (of the class cache)
    // while we look up our methods.
    Object state = null;
    // The state saved here is restored after the loop, and only on the same isCompiled condition.
    if (thisClassSymbol.isCompiled ())
      state = parser.saveResolutionState (thisClassSymbol);
    int i = classMethodArray.length;
    while (--i >= 0) {
      MethodSymbol classMethodSymbol = classMethodArray [i];
      if (classMethodSymbol.isConstructor () || classMethodSymbol.isClassInitializer () ||
          classMethodSymbol.isSynthetic ())
        continue;
      // An interface inherits only the public methods of Object. Other inaccessible methods are
      // skipped, except abstract ones, which are kept so that unimplemented inherited abstract
      // methods can still be found.
      if (isInterface () && classClassSymbol == parser.javaLangObjectSymbol) {
        if ((classMethodSymbol.access & ACC_PUBLIC) == 0)
          continue; // interface can only override public methods of Object
      }
      else if (!classMethodSymbol.isAccessible (this, this)) {
        // Remember all inaccessible methods.
        // This is only done for abstract methods. This set of methods is used
        // to determine if the abstract class doesn't provide implementations
        // for all inherited abstract methods.
        if ((classMethodSymbol.access & ACC_ABSTRACT) != 0)
          methodArrayList.add (classMethodSymbol);
        continue;
      }
      // Scans the merged list backwards. Finding the same symbol means it is already merged.
      // Leaving the loop with j < 0 means no matching entry, and the method is appended below.
      int j = methodArrayList.size ();
      while (--j >= 0) {
        MethodSymbol thisMethodSymbol = (MethodSymbol) methodArrayList.get (j);
        if (thisMethodSymbol == classMethodSymbol)
          break;
        // Report at the method itself if it is defined in this class, otherwise at the class.
        int pos = thisClassSymbol.pos;
        if (thisMethodSymbol.definingClass == thisClassSymbol)
          pos = thisMethodSymbol.pos;
        if (thisMethodSymbol.isBridgeMethod ())
          continue;
        // We need to look for methods that differ by return type only. These are
        // maintained together in the method list for easy lookup.
        if (compareMethods (thisMethodSymbol, classSymbol, classMethodSymbol)) {
          // It is possible the method we find in the list hasn't got the correct
          // definingClass. We want to give the warning against the most narrow
          // class, interface or not.
          if (parser.options.sourceJDKVersion >= 150 && !compareArgumentSignatures (classMethodSymbol, thisMethodSymbol)) {
            if (thisClassSymbol.isCompiled () &&
                thisMethodSymbol.definingClass == classMethodSymbol.definingClass) {
              parser.error (Message.errorDuplicateDefinition, pos, classMethodSymbol.isErroneous () | thisMethodSymbol.isErroneous (),
                            thisMethodSymbol.errorName () + ' ' + Message.inString + ' ' + thisMethodSymbol.definingClass.errorName ());
            }
            if (!classMethodSymbol.definingClass.isInterface ()) {
              MethodSymbol methodSymbol = (MethodSymbol) getClassSymbol ().classScope.lookupSpecificSymbolInScope (thisMethodSymbol.identifier, 8, true);
              while (methodSymbol != null) {
                if (compareMethods (methodSymbol, classSymbol, classMethodSymbol))
                  break;
                methodSymbol = methodSymbol.nextWithSameName;
              }
              if (methodSymbol == null) {
                methodArrayList.add (classMethodSymbol);
                break;
              }
              thisMethodSymbol = methodSymbol;
            }
          }
          // Only perform this method override compatibility check if parsing
          // a CompiledClassSymbol.
          if (thisClassSymbol.isCompiled ()) {
            // A static method hiding an instance method, or an instance method overriding a static
            // one, gets its own message for each direction.
            if ((classMethodSymbol.access & ACC_STATIC) != (thisMethodSymbol.access & ACC_STATIC)) {
              if ((classMethodSymbol.access & ACC_STATIC) != 0) {
                parser.error (Message.errorCannotBeOverridden, pos, classMethodSymbol.isErroneous () | thisMethodSymbol.isErroneous (),
                              "static " + classMethodSymbol.errorName () + ' ' + Message.inString + ' ' + classMethodSymbol.definingClass.errorName (),
                              thisMethodSymbol.errorName () + ' ' + Message.inString + ' ' + thisMethodSymbol.definingClass.errorName ());
              }
              else {
                parser.error (classSymbol.isInterface () ? Message.errorCannotImplement : Message.errorCannotOverride, pos, classMethodSymbol.isErroneous () | thisMethodSymbol.isErroneous (),
                              thisMethodSymbol.errorName () + ' ' + Message.inString + ' ' + thisMethodSymbol.definingClass.errorName (),
                              classMethodSymbol.errorName () + ' ' + Message.inString + ' ' + classMethodSymbol.definingClass.errorName (),
                              classMethodSymbol.resultType.errorName ());
              }
            }
            // The final check applies only when classSymbol is the direct superclass.
            if (classSymbol.equalTo (getSuperClassSymbol ()) && (classMethodSymbol.access & ACC_FINAL) != 0) {
              parser.error (Message.errorCannotBeOverridden, pos, classMethodSymbol.isErroneous () | thisMethodSymbol.isErroneous (),
                            "final " + classMethodSymbol.errorName () + ' ' + Message.inString + ' ' + classMethodSymbol.definingClass.errorName (),
                            thisMethodSymbol.errorName () + ' ' + Message.inString + ' ' + thisMethodSymbol.definingClass.errorName ());
            }
            // Compare return type.
            TypeParameterList tpl = null;
            TypeVariableList tvl = classSymbol.typeVariableList;
            if (tvl != null)
              tpl = classSymbol.genericClassSymbol.cd.getTypeParameterList ();
            TypeSymbol thisResultType = thisMethodSymbol.resultType.replaceTypeParameters (thisClassSymbol, tpl, tvl, null);
            TypeSymbol classResultType = classMethodSymbol.resultType.replaceTypeParameters (thisClassSymbol, tpl, tvl, null);
            boolean giveError = false;
            // A class type variable in the supertype's return type matches only the identical
            // symbol.
            if (tvl != null && classResultType.isTypeParameter () && !classResultType.isMethodTypeParameter () && thisResultType != classResultType) {
              // A class type variable only matches itself, while the return type of the
              // method in this class could be a different type variable.
              giveError = true;
            }
            else if (!thisResultType.equalTo (classResultType)) {
              // Check whether this is a return-type substitutable case.
              // Note that this is possible for source version 1.5 or higher.
              if (parser.options.sourceJDKVersion >= 150 && classResultType.isReferenceType () && thisResultType.isReferenceType ()) {
                ReferenceTypeSymbol classRefType = (ReferenceTypeSymbol) classResultType;
                ReferenceTypeSymbol thisRefType = (ReferenceTypeSymbol) thisResultType;
                // A method declared in this class must be return-substitutable for the supertype's
                // method. Two inherited methods need only be substitutable in one direction or the
                // other.
                if (thisMethodSymbol.definingClass == thisClassSymbol) {
                  // In this case we can only change the return type if the return type
                  // is substitutable. The restriction that the return type is substitutable
                  // is limited to methods defined in thisClassSymbol. This restriction is
                  // needed to prevent that two classes inheriting from this class access
                  // the same method but observe different types for the same method.
                  if (!classRefType.isReturnSubstitutable (parser, thisRefType))
                    giveError = true;
                }
                else if (!classRefType.isReturnSubstitutable (parser, thisRefType) && !thisRefType.isReturnSubstitutable (parser, classRefType))
                  giveError = true;
                if (!giveError)
                  covariantReturnFound = true;
              }
              else
                giveError = true;
            }
            if (giveError) {
              parser.error (classSymbol.isInterface () ? Message.errorDifferentReturnImplement : Message.errorDifferentReturnOverride, pos, classMethodSymbol.isErroneous () | thisMethodSymbol.isErroneous (),
                            thisMethodSymbol.errorName () + ' ' + Message.inString + ' ' + thisMethodSymbol.definingClass.errorName (),
                            classMethodSymbol.errorName () + ' ' + Message.inString + ' ' + classMethodSymbol.definingClass.errorName (),
                            classResultType.errorName ());
            }
            // Compare throws class.
            MethodSymbol.ThrowsList thisTl = thisMethodSymbol.throwsList;
            // Only checked exceptions are compared: Exception and its subclasses, excluding
            // RuntimeException and its subclasses. Type parameters are replaced by their bounds
            // first. Erroneous throw types are skipped on both sides.
            while (thisTl != null) {
              if (!thisTl.throwsType.isErroneous ()) {
                // Only do the checked/unchecked throws comparison if the thrown type is not erroneous.
                ClassSymbol thisThrowClassSymbol = (ClassSymbol) thisTl.throwsType;
                // If the throws symbol is a type variable, look at the bound. We
                // do not allow unchecked exceptions with 'throws T' (not even
                // if T extends RuntimeException).
                if (thisThrowClassSymbol.isTypeParameter ())
                  thisThrowClassSymbol = ((TypeParameterSymbol) thisThrowClassSymbol).bound;
                // Since RuntimeException extends Exception, 'thisThrowClassSymbol' must be
                // Exception or a subclass of it, but neither RuntimeException nor a subclass of that.
                if ((parser.javaLangExceptionSymbol.equalTo (thisThrowClassSymbol) || parser.javaLangExceptionSymbol.isSuperclass (thisThrowClassSymbol)) &&
                    !parser.javaLangRuntimeExceptionSymbol.equalTo(thisThrowClassSymbol) && !parser.javaLangRuntimeExceptionSymbol.isSuperclass(thisThrowClassSymbol) /*not RuntimeException or its subclass*/) {
                  MethodSymbol.ThrowsList classTl = classMethodSymbol.throwsList;
                  while (classTl != null) {
                    if (!classTl.throwsType.isErroneous ()) {
                      // Only do the checked/unchecked throws comparison if the thrown type is not erroneous.
                      ClassSymbol classThrowClassSymbol = (ClassSymbol) classTl.throwsType;
                      // If the throws symbol is a type variable, look at the bound. We
                      // do not allow unchecked exceptions with 'throws T' (not even
                      // if T extends RuntimeException).
                      if (classThrowClassSymbol.isTypeParameter ())
                        classThrowClassSymbol = ((TypeParameterSymbol) classThrowClassSymbol).bound;
                      // A thrown type is covered when the overridden method declares the same
                      // class or a superclass of it.
                      if (thisThrowClassSymbol.equalTo (classThrowClassSymbol) || classThrowClassSymbol.isSuperclass (thisThrowClassSymbol))
                        break; // OK, superclass is declared as throwable
                    }
                    classTl = classTl.next;
                  }
                  // If both the classes are interfaces, then no clash.
                  if (!thisMethodSymbol.definingClass.isInterface () || !classMethodSymbol.definingClass.isInterface ())
                    if (classTl == null) {
                      // Thrown class not covered by the throws list of the overridden method.
                      parser.error (classSymbol.isInterface () ? Message.errorMoreThrowsImplement : Message.errorMoreThrowsOverride, pos, classMethodSymbol.isErroneous () | thisMethodSymbol.isErroneous (),
                                    thisMethodSymbol.errorName () + ' ' + Message.inString + ' ' + thisMethodSymbol.definingClass.errorName (),
                                    classMethodSymbol.errorName () + ' ' + Message.inString + ' ' + classMethodSymbol.definingClass.errorName (),
                                    thisThrowClassSymbol.errorName ());
                    }
                }
              }
              thisTl = thisTl.next;
            }
            // A larger access strength on the supertype method means the override narrows access.
            // The message names the low three access bits of the supertype method.
            if (getAccessStrength (classMethodSymbol.access) > getAccessStrength (thisMethodSymbol.access)) {
              // Weaker access.
              parser.error (classSymbol.isInterface () ? Message.errorWeakerAccessImplement : Message.errorWeakerAccessOverride, pos, classMethodSymbol.isErroneous () | thisMethodSymbol.isErroneous (),
                            thisMethodSymbol.errorName () + ' ' + Message.inString + ' ' + thisMethodSymbol.definingClass.errorName (),
                            classMethodSymbol.errorName () + ' ' + Message.inString + ' ' + classMethodSymbol.definingClass.errorName (),
                            accessToString ((short) (classMethodSymbol.access & 7)));
            }
            // Give a warning if the overridden or implemented method was deprecated.
            if (classMethodSymbol.isDeprecated () && !thisMethodSymbol.isDeprecated ()) {
              parser.warning (this, Message.warningOverridesDeprecated, pos, classMethodSymbol.errorName (),
                              classSymbol.isInterface () ? Message.implementedString : Message.overriddenString, Message.methodString);
            }
          }
          // Found a corresponding method entry. Prepare to leave loop.
          break;
        }
        else if (parser.options.sourceJDKVersion >= 150 && thisMethodSymbol.identifier == classMethodSymbol.identifier &&
                 compareArgumentSignatures (classMethodSymbol, thisMethodSymbol)) {
          // A method can be ambiguous due to sub-classing.
          parser.error (Message.errorDuplicateDefinition, pos, classMethodSymbol.isErroneous () | thisMethodSymbol.isErroneous (),
                        thisMethodSymbol.errorName () + ' ' + Message.inString + ' ' + thisMethodSymbol.definingClass.errorName ());
        }
      }
      // j < 0 only when the backward scan found no matching entry.
      if (j < 0) {
        // Add method to list if no corresponding method entry was found.
        methodArrayList.add (classMethodSymbol);
      }
    }
    if (thisClassSymbol.isCompiled ())
      parser.restoreResolutionState (state);
    parser.sourceFile = savedSourceFile;
    return covariantReturnFound;
  }

  /**
   * Add all supertypes for this class to the set.
   *
   * @param  set  The set to add the superclasses to.
   */
  void getSuperclasses (Set set) {
    ClassSymbol classSymbol = this;
    // For interfaces, the result of getSuperClassSymbol and every superinterface are added
    // recursively, so the set may contain null. Every symbol then also gets its superclass chain
    // added.
    if (classSymbol.isInterface ()) {
      set.add (getSuperClassSymbol ());
      ImplementationList implList = classSymbol.getImplementationList ();
      while (implList != null) {
        // It is likely that we get null entries in this set, but that's ok,
        // since the set is used for containment checks, not to do something
        // with the resulting list.
        set.add (implList.interfaceSymbol);
        implList.interfaceSymbol.getSuperclasses (set);
        implList = implList.next;
      }
    }
    do {
      classSymbol = classSymbol.getSuperClassSymbol ();
      if (classSymbol == null)
        break;
      set.add (classSymbol);
    }
    while (true);
  }

  /**
   * Add all supertypes for this class to the set. Unlike the
   * <code>getSuperclasses</code> member, this version of getSuperclasses
   * does not parameterize classes, but adds the "bare" raw type to
   * the set for any parameterized type.
   *
   * @param  set  The set to add the superclasses to.
   */
  void getErasedSuperclasses (Set set) {
    ClassSymbol classSymbol = this;
    if (classSymbol.isInterface ()) {
      // Same walk as getSuperclasses, but every entry is reduced to its raw class.
      set.add (getSuperClassSymbol ().getClassSymbol ());
      ImplementationList implList = classSymbol.getImplementationList ();
      while (implList != null) {
        // It is likely that we get null entries in this set, but that's ok,
        // since the set is used for containment checks, not to do something
        // with the resulting list.
        set.add (implList.interfaceSymbol.getClassSymbol ());
        implList.interfaceSymbol.getErasedSuperclasses (set);
        implList = implList.next;
      }
    }
    do {
      classSymbol = classSymbol.getSuperClassSymbol ();
      if (classSymbol == null)
        break;
      set.add (classSymbol.getClassSymbol ());
    }
    while (true);
  }

}
