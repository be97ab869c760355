package oracle.ojc.compiler;

import java.util.ArrayList;

/**
 * <p> Symbol class for type parameters. </p>
 *
 * <p> Type parameters are contained in type parameter lists of classes and
 * methods. A type parameter has a class bound and optional interface
 * bounds, which are stored as <code>ClassSymbol</code> objects and
 * <code>ClassSymbolList</code> objects respectively. </p>
 */
final class TypeParameterSymbol extends ClassSymbol
{
  /** the defining symbol (generic method or generic class) where this
      type parameter is defined in */
  Symbol                       definingSymbol;

  /** true if this type parameter is defined in a method */
  boolean                      methodTypeParameter;

  /** true if there was no bound declared */
  boolean                      emptyBound;

  /** actual bound (upper bound) or extends type */
  ClassSymbol                  bound;

  /** bound position */
  int                          boundPos;

  /** interface upper bounds */
  ClassSymbolList              interfaceBounds;

  /** merged method table (built as needed) */
  MethodSymbol[]               methodTable;

  /**
   * Constructor for type parameter symbol.
   * @param pos source code position
   * @param identifier identifier representing the name of the symbol
   * @param bound extends type
   * @param boundPos position of bound
   * @param interfaceBounds interface bounds
   */
  TypeParameterSymbol(int pos, Identifier identifier, ClassSymbol bound,
                      int boundPos, ClassSymbolList interfaceBounds)
  {
    super(pos, identifier, (byte)10, (short)0, null);

    this.bound = bound;
    this.boundPos = boundPos;
    this.interfaceBounds = interfaceBounds;
  }

  /**
   * Constructor for type parameter symbol.
   * @param pos source code position
   * @param identifier identifier representing the name of the symbol
   */
  TypeParameterSymbol(int pos, Identifier identifier)
  {
    super(pos, identifier, (byte)10, (short)0, null);
  }

  /**
   * Erroneous if the class bound or any interface bound is erroneous; bound must be set before
   * this is called.
   */
  boolean isErroneous()
  {
    if (bound.isErroneous())
    {
      return true;
    }

    ClassSymbolList tsl;

    for (tsl = interfaceBounds; tsl != null; tsl = tsl.next)
    {
      if (tsl.classSymbol.isErroneous())
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Get this symbol's name for use in error messages.
   */
  String kindName()
  {
    return Message.classString;
  }

  /**
   * Get signature.
   * @return signature in Java notation
   */
  char[] getSignature()
  {
    // With no declared class bound, the first interface bound is used instead.
    if (emptyBound)
    {
      return interfaceBounds.classSymbol.getSignature();
    }

    return bound.getSignature();
  }

  /**
   * Get internal name.
   * @return internal name
   */
  char[] getInternalName()
  {
    if (emptyBound)
    {
      return interfaceBounds.classSymbol.getInternalName();
    }

    return bound.getInternalName();
  }

  /**
   * Append string representation to string buffer.
   * @param sb string buffer to append to
   */
  protected void toString(StringBuffer sb)
  {
    sb.append(identifier.toString());
  }

  /**
   * Two type parameters are equal only if their class bounds are equal. Otherwise the type must
   * equal the bound or be a class that is not built from this parameter and that the bound extends
   * or implements. For example, T extends ArrayList equals List and AbstractList.
   */
  boolean equalTo(TypeSymbol typeSymbol, TypeSymbol recursionCheck)
  {
    if (this == typeSymbol)
    {
      return true;
    }

    if (typeSymbol.isTypeParameter())
    {
      // equality iff bounds are equal
      return
        bound.equalTo(((TypeParameterSymbol)typeSymbol).bound, recursionCheck);
    }

    if (bound.equalTo(typeSymbol, recursionCheck))
    {
      return true;
    }

    if (!typeSymbol.isClass())
    {
      return false;
    }

    ClassSymbol classSymbol = (ClassSymbol)typeSymbol;

    // Keeps List<T> from comparing equal to T when T's bound implements List.
    if (classSymbol.containsTypeParameter(this))
    {
      // a type containing this type parameter is not equal to it
      return false;
    }

    if (classSymbol.isInterface())
    {
      return bound.implementsInterface(classSymbol, recursionCheck);
    }

    return classSymbol.isSuperclass(bound, recursionCheck);
  }

  /**
   * Resolve the bounds of this type parameter.
   * @param pos source code position for errors
   * @param mustBePublic if true, this type symbol must be public (applies
   *          to top-level types only)
   * @param checkActualTypeParameters if true, check the actual type parameters
   *          from resolved unresolved parameterized classes for bounds
   * @param lazy not used; bounds are always resolved
   * @return this type parameter
   */
  TypeSymbol resolveType(Parser parser, int pos, boolean mustBePublic,
                         boolean checkActualTypeParameters, boolean lazy)
  {
    // lazy is ignored and false is passed on, so bounds always resolve fully. A bound that does
    // not resolve to a class becomes Object, which keeps the ClassSymbol casts valid.
    TypeSymbol typeSymbol =
      bound.resolveType
        (parser, pos, mustBePublic, checkActualTypeParameters, false);

    if (!typeSymbol.isClass())
    {
      typeSymbol = parser.javaLangObjectPcs;
    }

    bound = (ClassSymbol)typeSymbol;

    for (ClassSymbolList tsl = interfaceBounds; tsl != null; tsl = tsl.next)
    {
      typeSymbol =
        tsl.classSymbol.resolveType
          (parser, pos, mustBePublic, checkActualTypeParameters, false);

      if (!typeSymbol.isClass())
      {
        typeSymbol = parser.javaLangObjectPcs;
      }

      tsl.classSymbol = (ClassSymbol)typeSymbol;
    }

    return this;
  }

  boolean isTypeParameter()
  {
    return true;
  }

  boolean isMethodTypeParameter()
  {
    return definingSymbol instanceof MethodSymbol;
  }

  /**
   * True if type uses parameterized classes or type parameters.
   */
  boolean involvesGenerics()
  {
    return true;
  }

  /**
   * True if type involves or is a type parameter.
   */
  boolean involvesTypeParameter()
  {
    return true;
  }

  /**
   * A null argument matches any defining symbol.
   */
  boolean containsTypeParameterDefinedBy(Symbol definedBySymbol)
  {
    return definedBySymbol == null || definedBySymbol == definingSymbol;
  }

  boolean containsTypeParameter(TypeParameterSymbol tps)
  {
    return tps == this;
  }

  /**
   * Get list of type parameter symbol objects contained in or equal
   * to this type. The list is appended to the specified array list.
   */
  void getTypeParameterSymbol(ArrayList al)
  {
    al.add(this);
  }

  /**
   * Change scope for the bounds of this type parameter.
   * @param scope new scope
   */
  void changeScope(Scope scope)
  {
    bound.changeScope(scope);

    for (ClassSymbolList tsl = interfaceBounds; tsl != null; tsl = tsl.next)
    {
      tsl.classSymbol.changeScope(scope);
    }
  }

  /**
   * Replace unresolved type parameters in the bounds of this type parameter.
   * @param tpl type parameter list
   * @return this type
   */
  TypeSymbol replaceUnresolvedTypeParameters(TypeParameterList tpl)
  {
    bound = (ClassSymbol)bound.replaceUnresolvedTypeParameters(tpl);

    for (ClassSymbolList tsl = interfaceBounds; tsl != null; tsl = tsl.next)
    {
      tsl.classSymbol = 
        (ClassSymbol)tsl.classSymbol.replaceUnresolvedTypeParameters(tpl);
    }

    return this;
  }

  /**
   * Replace this type parameter by the type parameter with the same
   * identifier from the type parameter list specified.
   * @param tpl type parameter list
   * @return replacement type parameter, or this type if none matches
   */
  TypeSymbol replaceTypeParameters(TypeParameterList tpl)
  {
    // Identifiers are compared by reference, so a match needs the same Identifier object.
    for (; tpl != null; tpl = tpl.next)
    {
      if (identifier == tpl.typeParameter.identifier)
      {
        return tpl.typeParameter;
      }
    }

    return this;
  }

  /**
   * Replace this type parameter by the type referenced by the matching
   * type variable from the type variable list.
   * @param tpl type parameter list
   * @param tvl type variable list
   * @param topLevel if true, return the bound for type variables without
   *        a referenced type
   * @return replacement type
   */
  TypeSymbol applyTypeVariables(TypeParameterList tpl, TypeVariableList tvl,
                               boolean topLevel)
  {
    // The two lists are walked in step, so the position in tpl selects the entry in tvl. A
    // parameter beyond the end of the shorter list is left as this.
    for (; tpl != null && tvl != null; tpl = tpl.next, tvl = tvl.next)
    {
      if (tpl.typeParameter == this)
      {
        if (topLevel && tvl.typeVariable.refSymbol == null)
        {
          // return upper bound for type parameter without a referenced type
          return tpl.typeParameter.bound;
        }

        // return the type the type variable refers to
        return tvl.typeVariable.refSymbol;
      }
    }

    return this;
  }

  /**
   * Apply type variables and possibly return the (non-resolved) type variable
   * symbol instead of the type it refers to.
   * @param tpl type parameter list
   * @param tvl type variable list
   * @param topLevel if true, return the bound for type variables without
   *        a referenced type
   * @return replacement type
   */
  TypeSymbol applyAndPossiblyReturnTypeVariables(TypeParameterList tpl, 
                                                 TypeVariableList tvl,
                                                 boolean topLevel)
  {
    for (; tpl != null && tvl != null; tpl = tpl.next, tvl = tvl.next)
    {
      if (tpl.typeParameter == this)
      {
        if (topLevel && tvl.typeVariable.refSymbol == null)
        {
          return tpl.typeParameter.bound;
        }

        // Unlike applyTypeVariables, this returns the type variable itself rather than the type it
        // refers to.
        return tvl.typeVariable;
      }
    }

    return this;
  }

  /**
   * Get generic signature for this type.
   * @return generic signature for this type in Java notation
   */
  char[] getGenericSignature()
  {
    // For a parameter named T this gives "TT;".
    StringBuffer sb = new StringBuffer("T");

    sb.append(identifier.name);
    sb.append(';');

    return sb.toString().toCharArray();
  }

  /**
   * Get class symbol of the bound of this type parameter.
   * @return generating class symbol
   */
  RawClassSymbol getClassSymbol()
  {
    return bound.getClassSymbol();
  }

  /**
   * Get the super class symbol, which is the bound of this type parameter.
   * @return super class symbol
   */
  ClassSymbol getSuperClassSymbol()
  {
    return bound;
  }

  /**
   * Get super interface.
   * @param interfaceSymbol interface symbol to check
   * @return not null if this implements the interface specified
   */
  ClassSymbol getInterface(RawClassSymbol interfaceSymbol)
  {
    return bound.getInterface(interfaceSymbol);
  }

  /**
   * Get implementation list.
   * @return implementation list
   */
  ImplementationList getImplementationList()
  {
    return bound.getImplementationList();
  }

  /**
   * Return true if this is a super class of the specified class
   * or super interface of the specified interface.
   * @param ofClass supposed sub-class (or interface).
   */
  boolean isSuperclass(ClassSymbol ofClass)
  {
    return isSuperclass(ofClass, null);
  }

  /**
   * Return true if this is a super class of the specified class
   * or super interface of the specified interface.
   * @param ofClass supposed sub-class (or interface).
   * @param recursionCheck type to check against whether circular bounds occur
   *        (such as <T extends U, U extends T>)
   */
  boolean isSuperclass(ClassSymbol ofClass, TypeSymbol recursionCheck)
  {
    return bound.isSuperclass(ofClass, recursionCheck);
  }

  /**
   * Return true if this class implements the specified
   * interface.
   * @param interfaceClass interface to check
   */
  boolean implementsInterface(ClassSymbol interfaceClass)
  {
    return implementsInterface(interfaceClass, null);
  }

  /**
   * Return true if this class implements the specified
   * interface.
   * @param interfaceClass interface to check
   * @param recursionCheck type to check against whether circular bounds occur
   *        (such as <T extends U&V, U extends T>)
   */
  boolean implementsInterface(ClassSymbol interfaceClass, 
                              TypeSymbol recursionCheck)
  {
    // Only interface bounds are searched here, not the class bound.
    for (ClassSymbolList tsl = interfaceBounds; tsl != null; tsl = tsl.next)
    {
      ClassSymbol classSymbol = tsl.classSymbol;

      if (classSymbol.equalTo(interfaceClass, recursionCheck))
      {
        return true;
      }

      if (classSymbol.implementsInterface(interfaceClass, recursionCheck))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Check the bounds of this type parameter for inner classes in
   * other packages and register them with the constant pool.
   * @param constantPool constant pool
   * @param outerClass calling class symbol
   */
  void checkForOutOfPackageInnerClasses(ConstantPool constantPool,
                                        RawClassSymbol outerClass)
  {
    // Registers the bound's raw class and, through the next call, whatever the bound itself
    // contains.
    constantPool.checkForOutOfPackageInnerClass(outerClass,
                                                bound.getClassSymbol());

    bound.checkForOutOfPackageInnerClasses(constantPool, outerClass);

    for (ClassSymbolList tsl = interfaceBounds; tsl != null; tsl = tsl.next)
    {
      ClassSymbol classSym = tsl.classSymbol;

      constantPool.checkForOutOfPackageInnerClass
        (outerClass, classSym.getClassSymbol());

      classSym.checkForOutOfPackageInnerClasses(constantPool, outerClass);
    }
  }

  /**
   * Built on first use and then cached; an empty table is still non-null and is not rebuilt.
   */
  MethodSymbol[] getMethodTable(Parser parser)
  {
    if (methodTable == null)
    {
      buildMethodTable(parser);
    }

    return methodTable;
  }

  /**
   * Only parameterized bounds contribute methods. This symbol is pushed onto
   * currentClassesBeingResolved for the duration and popped in finally. remove(len-1) relies on
   * nested pushes and pops balancing, so that this entry is last.
   */
  boolean buildMethodTable(Parser parser)
  {
    try
    {
      parser.currentClassesBeingResolved.add(this);

      ArrayList methodArrayList = new ArrayList();

      if (bound.isParameterizedClass())
      {
        mergeIntoMethodTable
          (parser, methodArrayList, (ParameterizedClassSymbol)bound);
      }

      for (ClassSymbolList ibList = interfaceBounds;
           ibList != null; ibList = ibList.next)
      {
        if (ibList.classSymbol.isParameterizedClass())
        {
          mergeIntoMethodTable
            (parser, methodArrayList, (ParameterizedClassSymbol)ibList.classSymbol);
        }
      }

      methodTable = 
        (MethodSymbol[])methodArrayList.toArray
          (new MethodSymbol[methodArrayList.size()]);
      return false;
    }
    finally
    {
      int len = parser.currentClassesBeingResolved.size();

      parser.currentClassesBeingResolved.remove(len-1);
    }
  }

  /**
   * Check the type referenced by the type variable symbol specified
   * against the bounds of this type parameter.
   * @param parser parser context
   * @param tvs type variable symbol (for error reporting)
   * @param tpl type parameter list
   * @param tvl type variable list
   */
  void checkBounds(Parser parser, TypeVariableSymbol tvs, TypeParameterList tpl, 
                   TypeVariableList tvl)
  {
    // Skipped once any resolution failure has been counted, to avoid follow-on errors.
    if (parser.resolutionFailures > 0)
    {
      // do not perform checks if there are resolution failures already
      return;
    }

    TypeSymbol typeSymbol = tvs.refSymbol;
    int pos = tvs.pos;

    // Erroneous or non-class arguments have nothing to check.
    if (typeSymbol.isErroneous() || !typeSymbol.isClass())
    {
      return;
    }

    // Variables of kind 2 that refer to an interface are not checked.
    if (tvs.typeVariableKind == 2)
    {
      if (typeSymbol.isInterface())
      {
        return;
      }
    }

    ClassSymbol classSymbol = (ClassSymbol)typeSymbol;
    ParameterizedClassSymbol classPcs = 
      classSymbol.isParameterizedClass()? (ParameterizedClassSymbol)classSymbol: null;

    RawClassSymbol rawClass = classSymbol.getClassSymbol();

    // Thrown to the caller rather than reported, so the caller can count it as a resolution
    // failure.
    if (bound instanceof UnresolvedClassSymbol)
    {
      throw new UnresolvedSuperClassException(bound);
    }

    // The bound is first instantiated with the actual arguments. For <T, U extends List<T>> with T
    // = String, U is checked against List<String>.
    ClassSymbol boundSymbol = (ClassSymbol)bound.applyTypeVariables(tpl, tvl);

    // Tests run in order: equality, subclass, implementation, then a raw-type relation followed by
    // a check of the type arguments.
    if (!classSymbol.equalTo(boundSymbol))
    {
      if (!boundSymbol.isSuperclass(classSymbol))
      {
        if (!classSymbol.implementsInterface(boundSymbol))
        {
          if (boundSymbol.isParameterizedClass() && classPcs != null)
          {
            ParameterizedClassSymbol boundPcs = (ParameterizedClassSymbol)boundSymbol;

            RawClassSymbol rawBound = boundPcs.getClassSymbol();

            if (!rawClass.equalTo(rawBound) &&
                !rawBound.isSuperclass(rawClass) &&
                !rawClass.implementsInterface(rawBound))
            {
              parser.error
                (Message.errorTypeParameterOutOfBounds, pos,
                 false, typeSymbol.errorName());
            }
            else
            {
              // raw types are related, check the type arguments
              boundPcs.checkBounds(parser, pos, classPcs);
            }
          }
          else
          {
            parser.error
              (Message.errorTypeParameterOutOfBounds, pos,
               false, typeSymbol.errorName());
          }
        }
      }
    }

    // Interface bounds use no superclass test, only equality and implementation.
    for (ClassSymbolList tsl = interfaceBounds; tsl != null; tsl = tsl.next)
    {
      boundSymbol = tsl.classSymbol;

      if (boundSymbol instanceof UnresolvedClassSymbol)
      {
        throw new UnresolvedSuperClassException(boundSymbol);
      }

      boundSymbol = (ClassSymbol)boundSymbol.applyTypeVariables(tpl, tvl);

      if (!classSymbol.equalTo(boundSymbol))
      {
        if (!classSymbol.implementsInterface(boundSymbol))
        {
          if (boundSymbol.isParameterizedClass() && classPcs != null)
          {
            ParameterizedClassSymbol boundPcs = (ParameterizedClassSymbol)boundSymbol;

            RawClassSymbol rawBound = boundPcs.getClassSymbol();

            if (!rawClass.equalTo(rawBound) &&
                !rawClass.implementsInterface(rawBound))
            {
              parser.error
                (Message.errorTypeParameterOutOfBounds, pos,
                 false, typeSymbol.errorName());
            }
            else
            {
              boundPcs.checkBounds(parser, pos, classPcs);
            }
          }
          else
          {
            parser.error
              (Message.errorTypeParameterOutOfBounds, pos,
               false, typeSymbol.errorName());
          }
        }
      }
    }
  }
}
