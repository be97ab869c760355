package oracle.bali.xml.grammar.util;

import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.SimpleType;

/**
 * Converts the text of a simple type value to the Java object for it.
 */
public interface SimpleTypeConverter
{
  public Object convertToJavaType(String value, SimpleType simpleType)
    throws GrammarException;

  public Class getJavaClass(SimpleType simpleType);
}
