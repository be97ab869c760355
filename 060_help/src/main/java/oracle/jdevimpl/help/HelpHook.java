/*
 * Gathers the help that extension manifests declare while a manifest is parsed, then hands it to
 * the help system. start registers child visitors for the helpset, tip-of-day and
 * browse-symbol-resolver elements, and each visitor appends to one of three lists. Each helpset
 * entry also collects its nested book elements into an ordered map. The register methods only
 * replay those lists into a JDevHelpSystemImpl or a caller's list, so they see just what the
 * visitors have already added. Every url goes through _toURL, which falls back to a class path
 * resource when the text is not an absolute URL.
 */
package oracle.jdevimpl.help;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;

import oracle.ide.IdeHook;
import oracle.ide.util.Assert;

/**
 * Collects the help that extensions declare in their manifests:
 * <pre>
 * &lt;help-hook xmlns="http://xmlns.oracle.com/ide/extension"&gt;
 *   &lt;helpset name="ide" url="oracle/jdevimpl/help/doc/ide.hs" relative-to="" position="-1"&gt;
 *     &lt;book title="IDE Guide" label="Contents"/&gt;
 *   &lt;/helpset&gt;
 *   &lt;tip-of-day url="oracle/jdevimpl/help/doc/tips.jar"/&gt;
 *   &lt;browse-symbol-resolver&gt;some.Resolver&lt;/browse-symbol-resolver&gt;
 * &lt;/help-hook&gt;
 * </pre>
 * A url without a protocol names a resource on the class path. The help system asks the hook for
 * what it collected.
 */
public final class HelpHook extends IdeHook
{
  public static final ElementName ELEMENT = element("help-hook");

  private static final ElementName HELPSET = element("helpset");
  private static final ElementName BOOK = element("book");
  private static final ElementName TIP_OF_DAY = element("tip-of-day");
  private static final ElementName RESOLVER = element("browse-symbol-resolver");

  /**
   * Filled in manifest order by the visitors; a helpset whose url cannot be resolved is left out.
   */
  private List<HelpSetEntry> _helpSets = new ArrayList<HelpSetEntry>();
  private List<URL> _tipURLs = new ArrayList<URL>();
  private List<String> _resolvers = new ArrayList<String>();

  public void start(ElementStartContext context)
  {
    context.registerChildVisitor(HELPSET, new HelpSetVisitor());
    context.registerChildVisitor(TIP_OF_DAY, new ElementVisitor()
    {
      public void start(ElementStartContext ctx)
      {
        // A tip-of-day element whose url is missing or cannot be resolved adds nothing.
        URL url = _toURL(ctx.getAttributeValue("url"));
        if (url != null)
          _tipURLs.add(url);
      }
    });
    context.registerChildVisitor(RESOLVER, new ElementVisitor()
    {
      // Uses end rather than start so the element's text content has been read. The text is
      // trimmed but not checked, so each element adds one entry.
      public void end(ElementEndContext ctx)
      {
        _resolvers.add(ctx.getText().trim());
      }
    });
  }

  /**
   * Registers each declared help set with the help system.
   */
  public void registerHelpSetJars(JDevHelpSystemImpl helpSystem)
  {
    for (HelpSetEntry entry : _helpSets)
    {
      // The 0 is passed unchanged for every help set. A help set with no book children passes null
      // instead of an empty map.
      helpSystem.registerHelpSetURL(entry.name, 0, entry.url, entry.relativeTo,
                                    entry.position, entry.books.isEmpty() ? null : entry.books);
    }
  }

  public void registerHelpTipJars(JDevHelpSystemImpl helpSystem)
  {
    for (URL url : _tipURLs)
      helpSystem.registerTipOfDayURL(url);
  }

  /**
   * Adds the declared resolver class names to the list.
   */
  public void registerBrowseSymbolResolvers(List resolverList)
  {
    // Appends in declaration order; resolverList is a raw list, so the names go in as Strings.
    resolverList.addAll(_resolvers);
  }

  /**
   * Returns null for a missing attribute. Text that java.net.URL accepts is used as it is.
   * Otherwise the text is looked up as a resource through this class's class loader, e.g.
   * oracle/jdevimpl/help/doc/tips.jar, and a failed lookup is logged and gives null.
   */
  private static URL _toURL(String location)
  {
    if (location == null)
      return null;
    try
    {
      return new URL(location);
    }
    catch (MalformedURLException e)
    {
      URL url = HelpHook.class.getClassLoader().getResource(location);
      if (url == null)
        Assert.println("HelpHook: no help resource " + location);
      return url;
    }
  }

  private final class HelpSetVisitor extends ElementVisitor
  {
    public void start(ElementStartContext ctx)
    {
      final HelpSetEntry entry = new HelpSetEntry();
      entry.name = ctx.getAttributeValue("name");
      entry.url = _toURL(ctx.getAttributeValue("url"));
      entry.relativeTo = ctx.getAttributeValue("relative-to");
      String position = ctx.getAttributeValue("position");
      // A missing position becomes -1, while a non-numeric one throws NumberFormatException out of
      // the visitor.
      entry.position = (position == null) ? -1 : Integer.parseInt(position.trim());
      // Only entries with a url are kept; an entry with no name is named by its url's external
      // form.
      if (entry.url != null)
      {
        if (entry.name == null)
          entry.name = entry.url.toExternalForm();
        _helpSets.add(entry);
      }
      // Registered whether or not the entry was kept. A repeated book title replaces the label but
      // keeps its first place in the LinkedHashMap order.
      ctx.registerChildVisitor(BOOK, new ElementVisitor()
      {
        public void start(ElementStartContext bookCtx)
        {
          entry.books.put(bookCtx.getAttributeValue("title"),
                          bookCtx.getAttributeValue("label"));
        }
      });
    }
  }

  /**
   * Holds one helpset element's values; books maps each title to its label in document order.
   */
  private static final class HelpSetEntry
  {
    String name;
    URL url;
    String relativeTo;
    int position;
    Map<String, String> books = new LinkedHashMap<String, String>();
  }
}
