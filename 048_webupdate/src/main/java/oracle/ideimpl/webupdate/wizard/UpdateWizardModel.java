package oracle.ideimpl.webupdate.wizard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.ideimpl.webupdate.LocalUpdateBundle;

/**
 * What the check for updates works on: the update centers to check (or a local bundle to
 * install instead) and the updates the user selected.
 */
public class UpdateWizardModel
{
  private final List _selectedCenters = new ArrayList();
  private LocalUpdateBundle _localBundle;
  private List _selectedUpdates = Collections.EMPTY_LIST;

  public Collection getSelectedCenters()
  {
    return Collections.unmodifiableList(_selectedCenters);
  }

  public void setSelectedCenters(Collection centers)
  {
    _selectedCenters.clear();
    _selectedCenters.addAll(centers);
  }

  /** The local bundle to install, or null to check the centers. */
  public LocalUpdateBundle getLocalBundle()
  {
    return _localBundle;
  }

  public void setLocalBundle(LocalUpdateBundle bundle)
  {
    _localBundle = bundle;
  }

  public List getSelectedUpdates()
  {
    return _selectedUpdates;
  }

  public void setSelectedUpdates(List updates)
  {
    _selectedUpdates = new ArrayList(updates);
  }
}
