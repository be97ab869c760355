/*
 * Offers connections of class "CLASS_DATABASE" from the connection manager as source-finder
 * choices, and builds a new CmSourceFinder bound to whichever name is chosen.
 */
package oracle.jdevimpl.cm.dt;

import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.runner.SourceFinder;
import oracle.jdeveloper.runner.SourceFinderManager;

class CmSourceFinderManager implements SourceFinderManager
{
  public String getRadioLabel()
  {
    return ConnectionArb.getString(ConnectionArb.CM_SOURCE_FINDER_MANAGER_RADIO_LABEL);
  }

  public String[] getSourceFinderNames()
  {
    try
    {
      return ConnectionManager.getInstance().getConnectionNamesForClass("CLASS_DATABASE");
    }
    catch (Exception e)
    {
      // Any exception while reading the names yields an empty list instead of propagating.
      return new String[0];
    }
  }

  public SourceFinder getSourceFinder(String name)
  {
    return new CmSourceFinder(name);
  }
}
