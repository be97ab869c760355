/*
 * Builds a text report of shared class loaders. parseArgs resolves the loader names given as
 * arguments, or takes every shared loader when there are none, and sorts them into a system list
 * and an application list. createQueryReport then prints one numbered block per loader, system
 * loaders first. Each block lists the loader's code sources, its imports and the loaders
 * subscribed to it. parseArgs fills the two list fields, so it has to run before the printing
 * loops read them.
 */
package oracle.classloader.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.classloader.ClassLoaderFilters;
import oracle.classloader.ClassLoaderQuery;
import oracle.classloader.PolicyClassLoader;
import oracle.classloader.SharedCodeSource;
import oracle.classloader.util.ArrayUtils;

/**
 Lists shared libraries and the loaders that have imported them.
 */
public class SharedLibraries extends ClassLoaderQuery
{
  // Overrides ClassLoaderQuery --------------------------------------------

  private List systemLoaders = Collections.EMPTY_LIST;
  private List appLoaders    = Collections.EMPTY_LIST;

  public String getDescription()
  {
    return "List shared-libraries and the loaders that have imported them." +
           "\n" +
           "\n" +
           "Args: [loaderName]" + "\n" +
           "\n" +
           "Specify a loader name to list only that loader. See also: LoaderTree.";
  }

  public void createQueryReport(String[] args)
  throws Exception
  {
    parseArgs(args);

    // The numbering continues from the system loop into the application loop: with two system
    // loaders, the first application loader gets number 3.
    int lineNumber = 1;

    for (Iterator iterator = systemLoaders.iterator(); iterator.hasNext(); )
    {
      PolicyClassLoader loader = (PolicyClassLoader)iterator.next();

      appendLoader(lineNumber++, loader, true);
    }

    for (Iterator iterator = appLoaders.iterator(); iterator.hasNext(); )
    {
      PolicyClassLoader loader = (PolicyClassLoader)iterator.next();

      appendLoader(lineNumber++, loader, false);
    }
  }

  // Internal Methods ------------------------------------------------------

  private void appendLoader(
    int               lineNumber,
    PolicyClassLoader loader,
    boolean           system)
  {

    // A blank line separates each block from the one before it, so the first block (number 1) is
    // not preceded by one.
    if (lineNumber > 1)
      appendln();

    appendLineNumber(lineNumber);
    if (system)
      append("System");
    else
      append("Application");
    append(" shared-library \"");
    append(loader.getDisplayName());
    append("\" (parent = ");
    append(loader.parent().getDisplayName());
    appendln(')');
    indent();
    appendln("Code-sources:");
    SharedCodeSource[] sources = loader.getCodeSources(true);
    if (sources.length > 0)
    {
      for (int i = 0; i < sources.length; i++)
      {
        SharedCodeSource source = sources[i];

        indent();
        indentLineNumber(i + 1);
        appendln(source.getLocation().getPath());
      }
    }
    else
    {
      indent(2);
      appendln("none");
    }
    indent();
    appendln("Imports:");
    PolicyClassLoader[] imports = loader.getImports();
    // Only a null imports array prints "none"; a non-null empty array prints the heading with no
    // entries under it.
    if (imports != null)
    {
        for (int i = 0; i < imports.length; i++)
        {
            PolicyClassLoader imp = imports[i];

            indent();
            indentLineNumber(i + 1);
            appendln(imp.getDisplayName());
        }
      }
      else
      {
        indent(2);
        appendln("none");
      }
      indent();
      appendln("Imported by:");
      PolicyClassLoader[] subs = loader.getSubscribers().getSubscribers();
      subs =
        (PolicyClassLoader[])
          ArrayUtils.copyAndCompress(subs, subs.length);
      if (subs.length > 0)
      {
        for (int i = 0; i < subs.length; i++)
        {
          PolicyClassLoader sub = subs[i];

          indent();
          indentLineNumber(i + 1);
          appendln(sub.getDisplayName());
        }
      }
      else
      {
        indent(2);
        appendln("none");
      }
  }

  private void parseArgs(String args[])
  {
    List loaders = null;
    // Each argument must name an existing loader that is shared. The first one that fails aborts
    // the whole query with IllegalArgumentException before anything is appended.
    for (int i = 0; i < args.length; i++)
    {
      String            arg    = args[i];
      PolicyClassLoader shared = findLoader(arg);

      if (shared == null)
        throw new IllegalArgumentException(
          "Shared-library \"" + arg + "\" not found.");
      else if (!shared.isSharedLoader())
        throw new IllegalArgumentException(
          "Loader \"" + arg + "\" is not shared.");

      if (loaders == null)
        loaders = new ArrayList();

      loaders.add(shared);
    }

    // loaders is still null only when args was empty, so calling with no arguments reports every
    // loader that matches ClassLoaderFilters.SHARED.
    if (loaders == null)
      loaders = getAllLoaders(ClassLoaderFilters.SHARED);

    for (Iterator iterator = loaders.iterator(); iterator.hasNext(); )
    {
      PolicyClassLoader loader = (PolicyClassLoader)iterator.next();

      // Splitting on isSystemSharedLoader lets createQueryReport print system loaders before
      // application loaders. Within each list the order of the source list is kept.
      if (loader.isSystemSharedLoader())
      {
        if (systemLoaders == Collections.EMPTY_LIST)
          systemLoaders = new ArrayList();

        systemLoaders.add(loader);
      }
      else
      {
        if (appLoaders == Collections.EMPTY_LIST)
          appLoaders = new ArrayList();

        appLoaders.add(loader);
      }
    }
  }
}
