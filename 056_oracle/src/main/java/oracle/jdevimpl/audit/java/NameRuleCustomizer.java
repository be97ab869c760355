/*
 * Exposes the "convention" and "pattern" properties of a NameRule for editing. The pattern is
 * editable only while the rule's convention is ALTERNATE, and every other item gets null.
 */
package oracle.jdevimpl.audit.java;

import oracle.jdeveloper.audit.bean.BeanCustomizer;

/** Customizer for name rules.
 */
public class NameRuleCustomizer
extends BeanCustomizer
{
  public Class getType()
  {
    return NameRule.class;
  }

  public String[] items(final Object bean, final String groupName)
  {
    return new String[]
      {
        "convention",
        "pattern",
      };
  }

  public Boolean modifiable(final Object bean, final String itemName)
  {
    if(itemName.equals("pattern"))
    {
      NameConvention type = ((NameRule) bean).getConvention();
      return type.equals(NameConvention.ALTERNATE);
    }
    return null;
  }

}
