/*
 * Keeps a process-wide, ordered list of result formatters, seeded with seven built-in formats when
 * the class loads. Registration, lookup and listing all synchronize on the class. The list order
 * sets the order of the names getTypes returns, and so the order of the export menu items built
 * from them.
 */
package oracle.dbtools.raptor.format;

import java.util.ArrayList;
import java.util.List;

public class FormatRegistry
{
  private static List<IResultFormatter> _registry = 
    new ArrayList<IResultFormatter>();

  static
  {
    registerFormater(new TxtFormatter());
    registerFormater(new CSVFormatter());
    registerFormater(new InsertFormatter());
    registerFormater(new LoaderFormatter());
    registerFormater(new XMLFormatter());
    registerFormater(new HTMLFormatter());
    registerFormater(new ExcelFormatter());
  }

  public FormatRegistry()
  {
    super();
  }

  public static synchronized void registerFormater(IResultFormatter clazz)
  {
    _registry.add(clazz);
  }

  public static synchronized void unregisterFormater(IResultFormatter clazz)
  {
    // Removes only the first equal entry, so a formatter registered twice leaves one copy behind.
    _registry.remove(clazz);
  }

  public static synchronized IResultFormatter getFormatter(String type)
  {
    for (IResultFormatter f : _registry)
    {
      // The match ignores case and the first match wins; null is returned when no type matches.
      if (f.getType().equalsIgnoreCase(type))
        return f;
    }
    return null;
  }

  public static synchronized List<String> getTypes()
  {
    // A new list is built on each call, so callers can change it without touching the registry.
    List<String> types = new ArrayList<String>();

    for (IResultFormatter f : _registry)
    {
      types.add(f.getType());
    }
    return types;
  }
}
