/*
 * Models one type argument of a generic type: an unbounded wildcard, a plain type, or a wildcard
 * bounded above or below by the reference type in refSymbol. The kind byte decides how the
 * argument prints, how its generic signature is formed and which test equalTo applies. equalTo
 * first settles unbounded wildcards, array bounds and raw-versus-parameterized bounds, then
 * requires equal bounds or a supertype relation depending on the pair of kinds. Substitution
 * builds a new instance when the bound changes, while resolveType and
 * replaceUnresolvedTypeParameters overwrite refSymbol in place, and the class queries forward to
 * the bound.
 */
package oracle.ojc.compiler;

import java.util.ArrayList;

final class TypeVariableSymbol
  extends ClassSymbol
{
  /**
   * Kinds are '?', a plain type, '? extends' bound and '? super' bound; equalTo and
   * applyTypeVariables pack two kinds into one int, so each value must fit in a byte.
   */
  static final byte TVK_ANY = 0;
  static final byte TVK_VARIABLE = 1;
  static final byte TVK_UPPERBOUND = 2;
  static final byte TVK_LOWERBOUND = 3;

  /**
   * Generic signature of an unbounded wildcard, shared by every instance.
   */
  private static final char[] wildcardSignature = new char[] { '*' };

  byte typeVariableKind;

  /**
   * May be null: applyTypeVariables creates TVK_ANY instances with no bound, which is why the
   * substitution and query helpers check it first.
   */
  TypeSymbol refSymbol;

  TypeVariableSymbol( int pos, byte typeVariableKind, ReferenceTypeSymbol refSymbol )
  {
    super( pos, null, (byte) 10, (short) 0, null );
    this.typeVariableKind = typeVariableKind;
    this.refSymbol = refSymbol;
  }



  /**
   * Gives an empty name when the bound is erroneous, otherwise the printed form from toString.
   */
  String errorName()
  {
    if ( refSymbol != null && refSymbol.isErroneous() )
    {
      return "";
    }
    else
    {
      return toString();
    }
  }
  /**
   * Only the generic signature applies to a type argument, so reaching this trips the assertion.
   */
  char[] getSignature()
  {
    assert false;
    return null;
  }



  /**
   * An upper bound prints as "? extends " followed by the bound's own text. With assertions off,
   * an unknown kind falls through to the TVK_ANY case and prints '?'.
   */
  protected void toString( StringBuffer sb )
  {
    switch ( typeVariableKind )
    {
    default:
      assert false;

    case TVK_ANY:
      sb.append( '?' );
      break;

    case TVK_VARIABLE:
      refSymbol.toString( sb );
      break;

    case TVK_UPPERBOUND:
      sb.append( "? extends " );
      refSymbol.toString( sb );
      break;

    case TVK_LOWERBOUND:
      sb.append( "? super " );
      refSymbol.toString( sb );
      break;
    }
  }

  /**
   * Tells whether this source argument fits the target argument; any target that is not a
   * TypeVariableSymbol gives false.
   */
  boolean equalTo( TypeSymbol typeSymbol, TypeSymbol recursionCheck )
  {
    if ( typeSymbol instanceof TypeVariableSymbol )
    {
      final TypeVariableSymbol targetTvs = (TypeVariableSymbol) typeSymbol;
      final TypeVariableSymbol sourceTvs = this;

      // an unbounded target wildcard accepts everything
      if ( targetTvs.typeVariableKind == TVK_ANY )
      {
        return true;
      }

      // an unbounded source wildcard only matches a target bounded by java.lang.Object
      if ( sourceTvs.typeVariableKind == TVK_ANY )
      {
        // A '?' source fits only a target whose bound is java.lang.Object, given directly or as
        // the bound of a type parameter.
        if ( targetTvs.refSymbol.isTypeParameter() )
        {
          final TypeParameterSymbol tps = (TypeParameterSymbol) targetTvs.refSymbol;

          return isJavaLangObject( tps.bound );
        }
        else if ( targetTvs.refSymbol.isClass() )
        {
          return isJavaLangObject( (ClassSymbol) targetTvs.refSymbol );
        }
        else
        {
          return false;
        }
      }
      else if ( sourceTvs.refSymbol.isParameterizedClass() &&
                targetTvs.refSymbol.isParameterizedClass() )
      {
        final ParameterizedClassSymbol pcs = (ParameterizedClassSymbol) sourceTvs.refSymbol;
        final ParameterizedClassSymbol tpcs = (ParameterizedClassSymbol) targetTvs.refSymbol;

        // When both bounds use the same generic class, a raw source cannot fit a parameterized
        // target. A parameterized source fits a raw target only if the target is '? extends' and
        // the source is not '? super'; accepted cases go on to the checks below.
        if ( pcs.genericClassSymbol == tpcs.genericClassSymbol )
        {
          boolean hasTvl =
            pcs.typeVariableList != null;

          boolean targetHasTvl =
            tpcs.typeVariableList != null;

          if ( !hasTvl && targetHasTvl )
          {
            return false;
          }

          if ( hasTvl && !targetHasTvl )
          {
            if ( targetTvs.typeVariableKind == TVK_UPPERBOUND &&
                 sourceTvs.typeVariableKind != TVK_LOWERBOUND )
            {
              ;                 //OK
            }
            else
            {
              return false;
            }
          }
        }
      }

      // Array bounds are compared with one dimension removed, so two-dimensional bounds compare as
      // one-dimensional array types. An array source fits a type parameter target only if that
      // parameter is bounded by Object.
      if ( sourceTvs.refSymbol.isArrayType() )
      {
        if ( targetTvs.refSymbol.isArrayType() )
        {
          final ArraySymbol sourceArraySymbol = (ArraySymbol) sourceTvs.refSymbol;
          final ArraySymbol targetArraySymbol = (ArraySymbol) targetTvs.refSymbol;

          // compare the array types with one dimension less
          TypeSymbol sourceTypeSymbol = ArraySymbol.getArrayType( sourceArraySymbol.baseType,
                                                            sourceArraySymbol.dimension - 1 );
          TypeSymbol targetTypeSymbol = ArraySymbol.getArrayType( targetArraySymbol.baseType,
                                                            targetArraySymbol.dimension - 1 );

          return sourceTypeSymbol.equalTo( targetTypeSymbol, recursionCheck );
        }
        else if ( targetTvs.refSymbol.isTypeParameter() )
        {
          return isJavaLangObject( ( (TypeParameterSymbol) targetTvs.refSymbol ).bound );
        }
        else
        {
          return false;
        }
      }
      else if ( targetTvs.refSymbol.isArrayType() )
      {
        return false;
      }

      // From here on both bounds must be classes, so the casts below hold.
      if ( !sourceTvs.refSymbol.isClass() || !targetTvs.refSymbol.isClass() )
      {
        return false;
      }

      // Key holds the source kind in the high byte and the target kind in the low byte. For
      // example, an upper-bounded source (2) against a plain target (1) gives 2<<8|1 = 513. The
      // '?' pairs cannot arrive here because both were decided above. A bounded source against a
      // plain target needs a type parameter on one side.
      switch ( sourceTvs.typeVariableKind << 8 | targetTvs.typeVariableKind )
      {
      // unbounded wildcards have been handled above
      case TVK_ANY << 8 | TVK_ANY:
      case TVK_ANY << 8 | TVK_VARIABLE:
      case TVK_ANY << 8 | TVK_UPPERBOUND:
      case TVK_ANY << 8 | TVK_LOWERBOUND:
      case TVK_VARIABLE << 8 | TVK_ANY:
      case TVK_UPPERBOUND << 8 | TVK_ANY:
      case TVK_LOWERBOUND << 8 | TVK_ANY:
        assert false;
        return false;

      case TVK_UPPERBOUND << 8 | TVK_VARIABLE:
      case TVK_LOWERBOUND << 8 | TVK_VARIABLE:
        if ( !targetTvs.refSymbol.isTypeParameter() && !sourceTvs.refSymbol.isTypeParameter() )
        {
          return false;
        }
        break;

      default:
        break;
      }

      // Equal bounds satisfy every kind pair that reaches this point.
      if ( sourceTvs.refSymbol.equalTo( targetTvs.refSymbol, recursionCheck ) )
      {
        return true;
      }

      ClassSymbol refClass;
      ClassSymbol tvsRefClass;

      switch ( sourceTvs.typeVariableKind << 8 | targetTvs.typeVariableKind )
      {
      // With unequal bounds, two plain types, or wildcards pointing in opposite directions, never
      // fit.
      case TVK_VARIABLE << 8 | TVK_VARIABLE:
      case TVK_UPPERBOUND << 8 | TVK_LOWERBOUND:
      case TVK_LOWERBOUND << 8 | TVK_UPPERBOUND:
        return false;

      // the target must be a supertype of the source
      case TVK_VARIABLE << 8 | TVK_UPPERBOUND:
      case TVK_UPPERBOUND << 8 | TVK_UPPERBOUND:
      case TVK_LOWERBOUND << 8 | TVK_VARIABLE:
        // refSymbol is the source bound. For example, source '? extends Integer' against target '?
        // extends Number' is accepted because Number is a superclass of Integer.
        refClass = (ClassSymbol) refSymbol;
        tvsRefClass = (ClassSymbol) targetTvs.refSymbol;
        return tvsRefClass.isSuperclass( refClass, recursionCheck ) ||
               refClass.implementsInterface( tvsRefClass, recursionCheck );

      // the source must be a supertype of the target
      case TVK_VARIABLE << 8 | TVK_LOWERBOUND:
      case TVK_UPPERBOUND << 8 | TVK_VARIABLE:
      case TVK_LOWERBOUND << 8 | TVK_LOWERBOUND:
        // Reversed test: source '? super Number' fits target '? super Integer' because Number is a
        // superclass of Integer.
        refClass = (ClassSymbol) refSymbol;
        tvsRefClass = (ClassSymbol) targetTvs.refSymbol;
        return refClass.isSuperclass( tvsRefClass, recursionCheck ) ||
               tvsRefClass.implementsInterface( refClass, recursionCheck );

      default:
        break;
      }
    }

    return false;
  }

  /**
   * Resolves the bound eagerly, ignoring lazy, and swaps an erroneous bound for the parameterized
   * java.lang.Object so later checks see a usable class; returns this, changed in place.
   */
  TypeSymbol resolveType( Parser parser, int pos, boolean mustBePublic,
                          boolean checkActualTypeParameters, boolean lazy )
  {
    if ( null != refSymbol )
    {
      refSymbol = refSymbol.resolveType( parser, pos, mustBePublic, checkActualTypeParameters, false );

      if ( refSymbol.isErroneous() )
      {
        refSymbol = parser.javaLangObjectPcs;
      }
    }

    return this;
  }

  boolean isTypeVariable()
  {
    return true;
  }

  boolean involvesGenerics()
  {
    return true;
  }

  /**
   * A plain argument uses the bound's signature unchanged, '? extends' adds '+' in front and '?
   * super' adds '-'. For a bound signature Ljava/lang/Number; an upper bound gives
   * +Ljava/lang/Number;. TVK_ANY and unknown kinds return '*'.
   */
  char[] getGenericSignature()
  {
    StringBuffer sb;

    switch ( typeVariableKind )
    {
    default:
      assert false;
      break;

    case TVK_ANY:
      break;

    case TVK_VARIABLE:
      sb = new StringBuffer();
      sb.append( refSymbol.getGenericSignature() );
      return sb.toString().toCharArray();

    case TVK_UPPERBOUND:
      sb = new StringBuffer( "+" );
      sb.append( refSymbol.getGenericSignature() );
      return sb.toString().toCharArray();

    case TVK_LOWERBOUND:
      sb = new StringBuffer( "-" );
      sb.append( refSymbol.getGenericSignature() );
      return sb.toString().toCharArray();
    }

    return wildcardSignature;
  }

  /**
   * The type-parameter queries forward to the bound and treat a missing bound as containing no
   * type parameters.
   */
  boolean involvesTypeParameter()
  {
    if ( null != refSymbol )
    {
      return refSymbol.involvesTypeParameter();
    }

    return false;
  }

  boolean containsTypeParameterDefinedBy( Symbol definedBySymbol )
  {
    if ( null != refSymbol )
    {
      return refSymbol.containsTypeParameterDefinedBy( definedBySymbol );
    }

    return false;
  }

  boolean containsTypeParameter( TypeParameterSymbol tps )
  {
    if ( null != refSymbol )
    {
      return refSymbol.containsTypeParameter( tps );
    }

    return false;
  }

  void getTypeParameterSymbol( ArrayList list )
  {
    if ( null != refSymbol )
    {
      refSymbol.getTypeParameterSymbol( list );
    }
  }

  void changeScope( Scope scope )
  {
    if ( null != refSymbol )
    {
      refSymbol.changeScope( scope );
    }
  }

  /**
   * Overwrites the bound in place and returns this instance.
   */
  TypeSymbol replaceUnresolvedTypeParameters( TypeParameterList tpl )
  {
    if ( null != refSymbol )
    {
      refSymbol = refSymbol.replaceUnresolvedTypeParameters( tpl );
    }

    return this;
  }

  /**
   * Builds a new instance when substitution changes the bound, leaving this one untouched; an
   * unchanged bound returns this.
   */
  TypeSymbol replaceTypeParameters( TypeParameterList tpl )
  {
    if ( null != refSymbol )
    {
      TypeSymbol newRefSymbol = refSymbol.replaceTypeParameters( tpl );

      if ( newRefSymbol != refSymbol )
      {
        return new TypeVariableSymbol( pos, typeVariableKind, (ReferenceTypeSymbol) newRefSymbol );
      }
    }

    return this;
  }

  /**
   * A type-parameter bound can be replaced by a whole type argument, so the result may itself be a
   * TypeVariableSymbol. A null result, or one without a bound, collapses to '?'.
   */
  TypeSymbol applyTypeVariables( TypeParameterList tpl, TypeVariableList tvl, boolean topLevel )
  {
    if ( null != refSymbol )
    {
      TypeSymbol newRefSymbol;

      if ( refSymbol.isTypeParameter() )
      {
        newRefSymbol = ( (TypeParameterSymbol) refSymbol ).applyAndPossiblyReturnTypeVariables( tpl, tvl, false );
      }
      else
      {
        newRefSymbol = refSymbol.applyTypeVariables( tpl, tvl, false );
      }

      if ( newRefSymbol != refSymbol )
      {
        if ( null == newRefSymbol )
        {
          return new TypeVariableSymbol( pos, TVK_ANY, null );
        }
        else
        {
          if ( newRefSymbol.isTypeVariable() )
          {
            final TypeVariableSymbol tvs = (TypeVariableSymbol) newRefSymbol;

            if ( null == tvs.refSymbol )
            {
              return new TypeVariableSymbol( pos, TVK_ANY, null );
            }

            // combine the outer kind (low byte) with the inner kind (high byte)
            byte newTypeVariableKind = typeVariableKind;
            // Key holds the outer kind in the low byte and the inner kind in the high byte. Same
            // directions are kept, a plain side takes the other side's kind, and opposite
            // directions become plain. So '? super T' with T set to '? extends Number' becomes
            // plain Number.
            switch ( typeVariableKind | tvs.typeVariableKind << 8 )
            {
            case TVK_VARIABLE   | TVK_VARIABLE << 8:
              newTypeVariableKind = TVK_VARIABLE;
              break;

            case TVK_UPPERBOUND | TVK_VARIABLE << 8:
              newTypeVariableKind = TVK_UPPERBOUND;
              break;

            case TVK_LOWERBOUND | TVK_VARIABLE << 8:
              newTypeVariableKind = TVK_LOWERBOUND;
              break;

            case TVK_VARIABLE   | TVK_UPPERBOUND << 8:
              newTypeVariableKind = TVK_UPPERBOUND;
              break;

            case TVK_UPPERBOUND | TVK_UPPERBOUND << 8:
              newTypeVariableKind = TVK_UPPERBOUND;
              break;

            case TVK_LOWERBOUND | TVK_UPPERBOUND << 8:
              newTypeVariableKind = TVK_VARIABLE;
              break;

            case TVK_VARIABLE   | TVK_LOWERBOUND << 8:
              newTypeVariableKind = TVK_LOWERBOUND;
              break;

            case TVK_UPPERBOUND | TVK_LOWERBOUND << 8:
              newTypeVariableKind = TVK_VARIABLE;
              break;

            case TVK_LOWERBOUND | TVK_LOWERBOUND << 8:
              newTypeVariableKind = TVK_LOWERBOUND;
              break;

            default:
              break;
            }

            return new TypeVariableSymbol( pos, newTypeVariableKind, (ReferenceTypeSymbol) tvs.refSymbol );
          }

          // A substituted bound that is not a type argument keeps this instance's kind.
          return new TypeVariableSymbol( pos, typeVariableKind, (ReferenceTypeSymbol) newRefSymbol );
        }
      }
    }

    return this;

  }

  /**
   * Needs a non-null bound. An array bound has no class, so these queries return null or false;
   * any other bound is cast to ClassSymbol and answers for this argument.
   */
  RawClassSymbol getClassSymbol()
  {
    if ( refSymbol.isArrayType() )
    {
      // an array bound has no class symbol
      return null;
    }

    return ( (ClassSymbol) refSymbol ).getClassSymbol();
  }

  ClassSymbol getSuperClassSymbol()
  {
    if ( refSymbol.isArrayType() )
    {
      return null;
    }

    return ( (ClassSymbol) refSymbol ).getSuperClassSymbol();
  }

  ClassSymbol getInterface( RawClassSymbol interfaceSymbol )
  {
    if ( refSymbol.isArrayType() )
    {

      return null;
    }

    return ( (ClassSymbol) refSymbol ).getInterface( interfaceSymbol );
  }

  ImplementationList getImplementationList()
  {
    if ( refSymbol.isArrayType() )
    {
      return null;
    }

    return ( (ClassSymbol) refSymbol ).getImplementationList();
  }

  boolean isSuperclass( ClassSymbol ofClass )
  {
    // Starts the superclass test with no recursion guard.
    return isSuperclass( ofClass, null );
  }
  boolean isSuperclass( ClassSymbol ofClass, TypeSymbol recursionCheck )
  {
    if ( refSymbol.isArrayType() )
    {
      return false;
    }

    return ( (ClassSymbol) refSymbol ).isSuperclass( ofClass, recursionCheck );
  }

  // used by equalTo()
  private boolean isJavaLangObject( ClassSymbol classSymbol )
  {
    // Recognises Object by comparing the raw class's printed error name with "class
    // java.lang.Object".
    return classSymbol.getClassSymbol().errorName().equals( "class java.lang.Object" );
  }

  void checkForOutOfPackageInnerClasses( ConstantPool constantPool, RawClassSymbol outerClass )
  {
    if ( null != refSymbol )
    {
      ClassSymbol classSymbol;

      // An array bound is checked through its base type; a non-class base type needs no check.
      if ( refSymbol.isArrayType() )
      {
        final ArraySymbol arraySymbol = (ArraySymbol) refSymbol;

        if ( arraySymbol.baseType.isClass() )
        {
          classSymbol = (ClassSymbol) arraySymbol.baseType;
        }
        else
        {
          return;
        }
      }
      else
      {
        classSymbol = (ClassSymbol) refSymbol;
      }

      // Reports the bound's raw class to the constant pool, then lets the class check its own
      // components.
      constantPool.checkForOutOfPackageInnerClass( outerClass, classSymbol.getClassSymbol() );

      classSymbol.checkForOutOfPackageInnerClasses( constantPool, outerClass );
    }
  }
}
