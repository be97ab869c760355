/*
 * Abstract source of child elements. getChildProvider returns null for every connection, and the
 * private constructor allows only nested classes to subclass it.
 */
package oracle.dbtools.raptor.navigator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.model.Element;

public abstract class ChildProvider
{
  private static Map<String, Class> s_providers = new HashMap();

  public static ChildProvider getChildProvider(DatabaseConnection conn)
  {
    return null;
  }

  private ChildProvider()
  {
  }

  public abstract Iterator<Element> getChildren();
}
