package oracle.bali.xml.util;

import java.beans.PropertyVetoException;

/**
 * One choice offered for an attribute's value.
 */
public interface AttributeValueItem
{
  /**
   * @return the text shown for the choice
   */
  public String getDisplayText();

  /**
   * @return the value to store when the choice is picked, or null to store nothing
   * @throws PropertyVetoException when the choice refuses to be picked
   */
  public Object selectValue()
    throws PropertyVetoException;
}
