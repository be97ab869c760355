/*
 * Serves as the base for a named fix that can be applied to a rule violation. It pairs the adapter
 * that creates contexts and carries out the change with a Localizer. Every user-visible string is
 * built from keys derived from the transform's name.
 */
package oracle.jdeveloper.audit.transform;

import oracle.jdeveloper.audit.analyzer.Profileable;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.service.Violation;

public abstract class Transform extends Profileable
{
  private final TransformAdapter adapter;
  private final Localizer        localizer;
  private       boolean          enabled;

  protected Transform(TransformAdapter adapter, String name, Localizer localizer)
  {
    super(name);
    this.adapter   = adapter;
    this.localizer = localizer;
  }

  public TransformContext[] createContexts(Violation violation)
  {
    // By default exactly one context is made, at the violation's own location.
    return new TransformContext[]{adapter().createContext(this, violation, violation.getLocation())};
  }

  public TransformAdapter adapter()
  {
    return adapter;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public Localizer localizer()
  {
    return localizer;
  }

  /**
   * @return A localized label for this transform
   */
  public String label()
  {
    // For a transform named X the key is transform.X.label.
    return this.localizer.localize("transform."+this.name()+".label", this);
  }

  /**
   * @return A localized label for this transform
   */
  public String label(TransformContext context)
  {
    // The context key transform.X.context.label is passed together with the plain
    // transform.X.label key, and the context rather than the transform is handed to the localizer.
    return this.localizer.localize("transform."+this.name()+".context.label", "transform."+this.name()+".label", context);
  }
  
  /**
   * @return A localized tip for this transform
   */
  public String tip()
  {
    return this.localizer.localize("transform."+this.name()+".tip", this);
  }

  /**
   * @return A localized tip for this transform
   */
  public String tip(TransformContext context)
  {
    // Same pairing as the context label: transform.X.context.tip along with transform.X.tip.
    return this.localizer.localize("transform."+this.name()+".context.tip", "transform."+this.name()+".tip", context);
  }

  /**
   * @return A localized description for this transform
   */
  public String description()
  {
    return this.localizer.localize("transform."+this.name()+".description", this);
  }
  
  public String propertyLabel(String name)
  {
    // Property keys put the property name between the transform name and the suffix: name X and
    // property p give transform.X.p.label.
    return this.localizer.localize("transform."+this.name()+"."+name+".label", this);
  }
  
  public String propertyTip(String name)
  {
    return this.localizer.localize("transform."+this.name()+"."+name+".tip", this);
  }
}
