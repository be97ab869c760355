package oracle.ide.inspector.layout;

import oracle.bali.inspector.PropertyModel;

/**
 * Makes the form layout of a property model; null when it has none for the model.
 */
public interface FormLayoutFactory
{
  PropertyFormLayout createPropertyFormLayout(PropertyModel propertyModel);
}
