/*
 * Resolves and encodes the bounds of a singly linked chain of type parameters. resolve walks the
 * chain twice. The first pass resolves every class bound and interface bound in place while bound
 * checking is suspended, and reports misplaced, non-interface and repeated bounds. The second pass
 * re-enables checking and validates the type arguments of parameterized bounds. Unresolved
 * superclasses are counted instead of propagated, and the count is returned. The signature methods
 * write the chain as an angle-bracketed list, with or without parameter names and with generic or
 * erased bound types.
 */
package oracle.ojc.compiler;

/**
 * Objects of this class represent type parameters in type parameter lists.
 */
final class TypeParameterList
{
  /** next type parameter of this type parameter list */
  TypeParameterList      next;

  /** the type parameter of this list */
  TypeParameterSymbol    typeParameter;

  /**
   * Constructor for type parameter list.
   * @param typeParameter the type parameter to be added to the list
   */
  TypeParameterList(TypeParameterSymbol typeParameter)
  {
    this.typeParameter = typeParameter;
  }

  /**
   * Resolves the bounds of this node and every following node. It returns the number of
   * UnresolvedSuperClassException catches; zero means the whole list resolved and passed the
   * second-pass bound checks.
   */
  int resolve(Parser parser)
  {
    int resolutionFailures = 0;

    TypeParameterList tpl;

    TypeSymbol typeSymbol;

    // Keeps type argument bound checks from running while bounds are still being resolved; those
    // checks run in the second pass below.
    parser.suspendTypeBoundsChecking = true;

    for (tpl = this; tpl != null; tpl = tpl.next)
    {
      try
      {
        // Exposes the bound's position to the parser during resolution; the finally block resets
        // it to zero even when an exception escapes.
        parser.currentResolveTypePos = tpl.typeParameter.boundPos;

        typeSymbol =
            tpl.typeParameter.bound.resolveType
                (parser, tpl.typeParameter.boundPos, false, true, false);

        // An erroneous bound is replaced by the parser's javaLangObjectPcs, so later steps still
        // see a class symbol.
        if (typeSymbol.isErroneous())
        {
          typeSymbol = parser.javaLangObjectPcs;
        }

        // Reports a class bound that is itself a type parameter but is followed by interface
        // bounds, such as <T extends U & I>, at the first interface bound's position.
        if (tpl.typeParameter.interfaceBounds != null &&
            typeSymbol.isTypeParameter())
        {
          parser.error
            (Message.errorNoBoundsAfterTypeParameter,
             tpl.typeParameter.interfaceBounds.getPos(), false);
        }

        ClassSymbol classSymbol;

        tpl.typeParameter.bound = classSymbol = (ClassSymbol)typeSymbol;
      }
      catch (UnresolvedSuperClassException e)
      {
        // The failure count is shared by all parameters. After one failure, the repeated-bound
        // checks and the whole second pass are skipped for the rest of the list.
        resolutionFailures++;
      }
      finally
      {
        parser.currentResolveTypePos = 0;
      }

      for (ClassSymbolList tsl = tpl.typeParameter.interfaceBounds;
           tsl != null; tsl = tsl.next)
      {
        try
        {
          parser.currentResolveTypePos = tsl.getPos();

          typeSymbol = tsl.classSymbol.resolveType
              (parser, tsl.getPos(), false, true, false);

          boolean erroneous = typeSymbol.isErroneous();

          if (erroneous)
          {
            typeSymbol = parser.javaLangObjectPcs;
          }

          // The resolved type is stored even when it is not an interface; the erroneous flag is
          // passed to the error report.
          tsl.classSymbol = (ClassSymbol)typeSymbol;

          if (!typeSymbol.isInterface())
          {
            parser.error
              (Message.errorNotInterface, tsl.getPos(),
               erroneous, typeSymbol.errorName());
          }
        }
        catch (UnresolvedSuperClassException e)
        {
          resolutionFailures++;
        }
        finally
        {
          parser.currentResolveTypePos = 0;
        }
      }

      // Compares raw classes: an interface bound equal to the class bound, or equal to a later
      // interface bound, is reported at the later occurrence. For example, <T extends A & I & I>
      // reports the second I.
      if (resolutionFailures == 0)
      {
        RawClassSymbol classBound =
          tpl.typeParameter.bound.getClassSymbol();

        for (ClassSymbolList tsl = tpl.typeParameter.interfaceBounds;
             tsl != null; tsl = tsl.next)
        {
          RawClassSymbol rcs1 = tsl.classSymbol.getClassSymbol();

          if (rcs1.equalTo(classBound))
          {
            parser.error
              (Message.errorRepeatedInheritance, tsl.getPos(),
               rcs1.isErroneous(), rcs1.errorName());
          }

          for (ClassSymbolList tsl2 = tsl.next;
               tsl2 != null; tsl2 = tsl2.next)
          {
            RawClassSymbol rcs2 = tsl2.classSymbol.getClassSymbol();

            if (rcs1.equalTo(rcs2))
            {
              parser.error
                (Message.errorRepeatedInheritance, tsl2.getPos(),
                 rcs2.isErroneous(), rcs2.errorName());
            }
          }
        }
      }
    }

    parser.suspendTypeBoundsChecking = false;

    // For every parameterized class or interface bound, checks its actual type arguments against
    // their declared bounds at that bound's position.
    if (resolutionFailures == 0)
    {
      // check bounds now
      for (tpl = this; tpl != null; tpl = tpl.next)
      {
        try
        {
          typeSymbol = tpl.typeParameter.bound;

          if (typeSymbol.isParameterizedClass())
          {
            ((ParameterizedClassSymbol)typeSymbol).
              checkActualTypeParameters
                (parser, tpl.typeParameter.boundPos);
          }

          for (ClassSymbolList tsl = tpl.typeParameter.interfaceBounds;
               tsl != null; tsl = tsl.next)
          {
            typeSymbol = tsl.classSymbol;

            if (typeSymbol.isParameterizedClass())
            {
              ((ParameterizedClassSymbol)typeSymbol).
                checkActualTypeParameters(parser, tsl.getPos());
            }
          }
        }
        catch (UnresolvedSuperClassException e)
        {
          resolutionFailures++;
        }
      }
    }

    return resolutionFailures;
  }

  /**
   * Get this type parameter list's signature.
   */
  void getSignature(StringBuffer sb)
  {
    // Includes parameter names and keeps generic bound types.
    getSignature(sb, true, false);
  }

  /**
   * Omits names and writes only the bounds, erased when eraseTypes is true.
   */
  void getBoundsSignature(StringBuffer sb, boolean eraseTypes)
  {
    getSignature(sb, false, eraseTypes);
  }

  private void getSignature(StringBuffer sb, boolean includeNames,
                            boolean eraseTypes)
  {
    sb.append('<');

    TypeParameterList tpl = this;

    // Since this is never null, the list has at least one element, so the body runs before the
    // null test.
    do
    {
      if (includeNames)
      {
        sb.append(tpl.typeParameter.identifier.name);

        sb.append(':');
      }

      if (!tpl.typeParameter.emptyBound)
      {
        if (eraseTypes)
        {
          sb.append(tpl.typeParameter.bound.eraseType().getSignature());
        }
        else
        {
          sb.append(tpl.typeParameter.bound.getGenericSignature());
        }
      }

      for (ClassSymbolList tsl = tpl.typeParameter.interfaceBounds;
           tsl != null; tsl = tsl.next)
      {
        sb.append(':');

        if (eraseTypes)
        {
          sb.append(tsl.classSymbol.eraseType().getSignature());
        }
        else
        {
          sb.append(tsl.classSymbol.getGenericSignature());
        }
      }

      tpl = tpl.next;
    }
    while (tpl != null);

    sb.append('>');
  }
}
