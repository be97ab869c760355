/*
 * Shapes how a Rule's properties appear in a bean editor. It hides enabled and shows the default
 * transform only when the rule has transforms. That property is edited with a
 * DefaultTransformField over those transforms, and three properties take their labels from
 * CoreBundle.
 */
package oracle.jdevimpl.audit.core;

import oracle.javatools.util.FormatBundle;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.bean.BeanCustomizer;
import oracle.jdeveloper.audit.bean.PropertyField;

public class RuleCustomizer extends BeanCustomizer
{
  private static final FormatBundle BUNDLE =
    new FormatBundle(CoreBundle.class);

  public Class getType()
  {
    return Rule.class;
  }

  public Boolean visible(Object bean, String itemName)
  {
    if (itemName.equals("enabled"))
    {
      return Boolean.FALSE;
    }
    else
    if (itemName.equals("defaultTransformName"))
    {
      // only supply a transform name if one is available to select
      return ((Rule)bean).getTransforms().length > 0;
    }
    // Null expresses no choice for any other item.
    return null;
  }

  public PropertyField field(Object bean, String propertyName)
  {
    if (propertyName.equals("defaultTransformName"))
    {
      Rule rule = (Rule)bean;
      // The field is built over the same transforms array that decides whether the property is
      // visible.
      return new DefaultTransformField(rule, rule.getTransforms());
    }
    return null;
  }

  public String label(Object bean, String itemName)
  {
    if (itemName.equals("severity"))
    {
      return BUNDLE.get("rule.severity.label");
    }
    else
    if (itemName.equals("style"))
    {
      return BUNDLE.get("rule.style.label");
    }
    else
    if (itemName.equals("defaultTransformName"))
    {
      return BUNDLE.get("rule.default-transform-name.label");
    }
    return null;
  }
}
