/*
 * Extends the audit Rule with one bound setting, the lowest member visibility whose comments the
 * rule checks. Each of the four constructors passes its arguments straight to the matching Rule
 * constructor and then sets the visibility to PROTECTED, so every new rule starts there. Later
 * changes go through setVisibility.
 */
package oracle.jdevimpl.javadoc.audit;

import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.java.Visibility;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * A Javadoc rule. Besides the usual rule settings it has the least
 * visibility an element must have for its comment to be checked; it starts
 * at protected, so public and protected elements are checked.
 */
public class DocRule extends Rule
{
  /**
   * Holds whatever setVisibility was last given.
   */
  private Visibility visibility;

  public DocRule(String name, Category category, Severity severity, Localizer localizer)
  {
    super(name, category, severity, localizer);
    setVisibility(Visibility.PROTECTED);
  }

  public DocRule(String name, Category category, Severity severity, Localizer localizer,
                 Transform defaultTransform)
  {
    super(name, category, severity, localizer, defaultTransform);
    setVisibility(Visibility.PROTECTED);
  }

  public DocRule(String name, Category category, Severity severity, Localizer localizer,
                 Transform[] transforms, Transform defaultTransform)
  {
    super(name, category, severity, localizer, transforms, defaultTransform);
    setVisibility(Visibility.PROTECTED);
  }

  public DocRule(String name, String[] variations, Category category, Severity severity,
                 Localizer localizer, Transform[] transforms, Transform defaultTransform)
  {
    super(name, variations, category, severity, localizer, transforms, defaultTransform);
    setVisibility(Visibility.PROTECTED);
  }

  public Visibility getVisibility()
  {
    return visibility;
  }

  /**
   * The new value is stored before it is announced, so listeners of the "visibility" property that
   * call getVisibility already see it. The first call, made from a constructor, reports null as
   * the old value.
   */
  public void setVisibility(Visibility visibility)
  {
    Visibility oldVisibility = this.visibility;
    this.visibility = visibility;
    firePropertyChange("visibility", oldVisibility, visibility);
  }
}
