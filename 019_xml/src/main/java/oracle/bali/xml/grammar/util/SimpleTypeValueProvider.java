package oracle.bali.xml.grammar.util;

import oracle.bali.xml.grammar.SimpleType;

/**
 * Makes a new valid value of a simple type, for example for a newly created item.
 */
public interface SimpleTypeValueProvider
{
  public String createNewValue(SimpleType type);
}
