// Stand-in for the database UI library (oracle.bali.dbUI.constraintBuilder): makes the condition rows of a constraint builder.
package oracle.bali.dbUI.constraintBuilder;

import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.db.DataDescriptor;
import oracle.bali.dbUI.db.DataDescriptorProvider;

public class ConstraintComponentFactory
{
  /**
   * A row offering the provider's descriptors, starting on the given descriptor and value (either
   * may be null).
   */
  public ConstraintComponent createConstraintComponent(DataDescriptorProvider provider,
                                                       DataDescriptor descriptor, DataConstraint value)
  {
    return new ConstraintComponent(provider, descriptor, value);
  }
}
