package oracle.bali.xml.grammar.util;

import java.beans.PropertyEditor;

import oracle.bali.xml.grammar.SimpleType;

/**
 * Supplies a property editor for values of a simple type.
 */
public interface SimpleTypePropertyEditorProvider
{
  /**
   * @return the editor, or null when this provider has none for the type
   */
  public PropertyEditor getPropertyEditor(SimpleType type);
}
