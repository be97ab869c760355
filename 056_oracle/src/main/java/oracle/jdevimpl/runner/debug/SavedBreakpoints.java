/*
 * Reads and writes the list of saved BreakpointSettings as an XML file in the debugger extension's
 * system directory, with Object2Dom turning the objects into the document and back. Exceptions in
 * either method are printed rather than thrown.
 */
package oracle.jdevimpl.runner.debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.ExtensionRegistry;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

/**
 * The breakpoints kept between sessions: the settings of every breakpoint,
 * in breakpoints.xml of the debugger's system directory.
 */
final class SavedBreakpoints
{
  static final String NAMESPACE_URI = "http://xmlns.oracle.com/jdeveloper/debugger/breakpoints"; // NOI18N

  private static final String FILENAME = "breakpoints.xml"; // NOI18N
  private static final String ROOT_TAG = "breakpoints"; // NOI18N

  private SavedBreakpoints()
  {
  }

  private static URL getXMLURL()
  {
    ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
    URL url = er.getSystemDirectory(JDebugger.getExtensionID());
    return URLFactory.newURL(url, FILENAME);
  }

  /**
   * The saved breakpoint settings; none when nothing was saved or the file
   * can't be read.
   */
  static List load()
  {
    try
    {
      URL url = getXMLURL();
      if (!URLFileSystem.exists(url))
        return new ArrayList();
      Object2Dom o2d = Object2Dom.newInstance();
      Object load = o2d.toObject(url);
      // Only an array result counts, and its elements that are not BreakpointSettings are dropped;
      // any other result falls through to an empty list.
      if (load instanceof Object[])
      {
        List result = new ArrayList();
        Object[] array = (Object[]) load;
        for (int i = 0; i < array.length; i++)
        {
          if (array[i] instanceof BreakpointSettings)
            result.add(array[i]);
        }
        return result;
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return new ArrayList();
  }

  static void save(List settings)
  {
    try
    {
      URL url = getXMLURL();
      Object2Dom o2d = Object2Dom.newInstance();
      o2d.setNamespaceURI(NAMESPACE_URI);
      // The list is copied into a BreakpointSettings array, so an element of another type makes
      // toArray throw ArrayStoreException; the catch below prints it, and nothing is written.
      o2d.toDocument(settings.toArray(new BreakpointSettings[settings.size()]), ROOT_TAG, url);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
