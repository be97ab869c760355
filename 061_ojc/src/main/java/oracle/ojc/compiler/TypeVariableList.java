package oracle.ojc.compiler;

/**
 * <p> Objects of this class represent type variables of type variable
 * lists. </p>
 */
final class TypeVariableList
{
  /** next type variable of this type variable list */
  TypeVariableList      next;

  /** the type variable of this list */
  TypeVariableSymbol    typeVariable;

  /**
   * Constructor for type variable list.
   * @param typeVariable the symbol to be added to the list
   */
  TypeVariableList(TypeVariableSymbol typeVariable)
  {
    this.typeVariable = typeVariable;
  }

  public boolean equals(TypeVariableList tvl2)
  {
    return equals(tvl2, null);
  }

  /**
   * Elementwise equality. The result is true only if both lists end together, so lists of
   * different lengths are unequal.
   */
  boolean equals(TypeVariableList tvl2, TypeSymbol recursionCheck)
  {
    TypeVariableList tvl1 = this;

    while (tvl1 != null && tvl2 != null)
    {
      if (!tvl1.typeVariable.equalTo(tvl2.typeVariable, recursionCheck))
      {
        return false;
      }

      tvl1 = tvl1.next;
      tvl2 = tvl2.next;
    }

    return tvl1 == tvl2;
  }

  boolean isAccessible(ClassSymbol fromClass)
  {
    TypeVariableList tvl = this;

    while (tvl != null)
    {
      if (!tvl.typeVariable.isAccessible(fromClass))
      {
        return false;
      }

      tvl = tvl.next;
    }

    return true;
  }

  /**
   * Creates one variable per parameter, in the same order, each referring to its parameter.
   * Appending at the tail keeps that order. A null list gives null.
   */
  static TypeVariableList newTypeVariableList(TypeParameterList tpl)
  {
    TypeVariableList tvLast = null;
    TypeVariableList tvList = null;

    while (tpl != null)
    {
      TypeVariableList tvl =
        new TypeVariableList
          (new TypeVariableSymbol(0, (byte)1, tpl.typeParameter));

      if (tvList == null)
      {
        tvLast = tvl;
        tvList = tvl;
      }
      else
      {
        tvLast.next = tvl;
        tvLast = tvl;
      }

      tpl = tpl.next;
    }

    return tvList;
  }
}
