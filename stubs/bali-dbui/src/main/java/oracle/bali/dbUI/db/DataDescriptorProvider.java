// Stand-in for the database UI library (oracle.bali.dbUI.db): supplies the descriptors a constraint builder offers; it fires
// "descriptorCount" and "descriptorChanged" property changes.
package oracle.bali.dbUI.db;

import java.beans.PropertyChangeListener;

public interface DataDescriptorProvider
{
  int getDescriptorCount();

  DataDescriptor getDescriptor(int index);

  void addPropertyChangeListener(PropertyChangeListener listener);

  void removePropertyChangeListener(PropertyChangeListener listener);
}
