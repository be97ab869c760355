/*
 * Labels a Profileable bean's properties with the bean's own propertyLabel text.
 */
package oracle.jdevimpl.audit.core;

import oracle.jdeveloper.audit.analyzer.Profileable;
import oracle.jdeveloper.audit.bean.BeanCustomizer;

public class ProfileableCustomizer extends BeanCustomizer
{
  public Class getType()
  {
    return Profileable.class;
  }
  
  public String label(Object bean, String itemName)
  {
    String label = ((Profileable)bean).propertyLabel(itemName);
    // A null label, or one starting with '?', yields null, so no label is supplied.
    return label != null && label.charAt(0) != '?' ? label : null;
  }
}
