package oracle.ide.inspector;

import oracle.ide.inspector.layout.PropertyFormLayout;

/**
 * An Inspectable whose properties are laid out as a form.
 */
public interface PropertyLayoutProvider
{
  /**
   * @return the form layout of the inspected properties, or null for the plain table
   */
  PropertyFormLayout getPropertyFormLayout();
}
