/*
 * Looks up a resource or class across all shared code-sources and reports where it was found and
 * which loaders subscribe to each hit. parseArgs must run first: it turns the single argument into
 * target, matchPath and matchType, which createQueryReport then passes to findMatchingCodeSources.
 * That static search checks each code-source in turn, either by an exact containsResource lookup
 * or by listing its resources and testing each one against the chosen kind of match. It gathers
 * one Match per code-source with at least one hit. The protected append hooks let a subclass
 * change how paths and loaders are printed.
 */
package oracle.classloader.query;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import oracle.classloader.ClassLoaderQuery;
import oracle.classloader.PolicyClassLoader;
import oracle.classloader.SharedCodeSource;
import oracle.classloader.util.ArrayUtils;

/**
 * Searches for a resource or class.
 */
public class FindResource
  extends ClassLoaderQuery
{
  public String getDescription() {
    return
      "List the code-sources containing the specified resource.\n\n"+
      "Args: resourcePath | className \n\n"+
      "A leading or trailing '*' can be used for a simple wildcard"+
      " search, or a leading '~' may be used to indicate that the"+
      " argument should be treated as a regular expression.\n\n"+
      "Non-regex arguments containing two or more '.' will be treated"+
      " as class names and converted to resource path form"+
      " (e.g. 'a.b.Foo' --> 'a/b/Foo.class')."+
      " To search for classes with zero or one, '.' in the name,"+
      " the resource path form must be used explicitly"+
      " (e.g. 'Bar.class' to find class 'Bar').";
  }

  public void createQueryReport(String[] args)
    throws Exception
  {
    parseArgs(args);

    // Passing true asks for every matching resource in each code-source, not just the first.
    List sources = findMatchingCodeSources(matchPath, matchType, true);
    int count = sources.size();

    // target is the argument as typed, before any wildcard or class-name conversion.
    append(target);

    if (count == 0) {
      append(" not found.");
    }
    else {
      if (matchType == EQUALS_MATCH) {appendln(" found in:"); }
      else {appendln(" found:"); }
      appendln();
      int lineNumber = 1;
      Iterator iterator = sources.iterator();
      while (iterator.hasNext()) {
        Match match = (Match) iterator.next();
        // An exact match holds one resource. A wildcard match yields one numbered line per
        // matching resource, all naming the same code-source.
        for (int i=0; i<match.resourceCount; i++) {
          PolicyClassLoader[] loaders =
            match.codeSource.getSubscribers().getSubscribers();
          // Only the first subscriber, or null if there is none, is passed to the path hooks; the
          // full loader list is printed afterwards.
          PolicyClassLoader loader = (loaders.length == 0) ? null : loaders[0];
          String              path = match.resources[i];

          appendLineNumber(lineNumber++);
          // With the default hook the resource path is printed only for wildcard and pattern
          // searches, since the heading of an exact search already names it.
          if (shouldAppendResource(matchType == EQUALS_MATCH)) {
            appendResourcePath(path, loader, match.codeSource);
            append(" in ");
          }
          appendCodeSourcePath(match.codeSource, loader);
          append(". ");
          appendLoaders(loaders);
          appendln();
        }   
      }
    }
  }

  protected void appendLoaders(PolicyClassLoader[] loaders) {
    // Null entries are skipped. 'Loader ' precedes the first name, later names follow ', ', and
    // the closing '.' is added only if at least one name was written, so an empty or all-null
    // array prints nothing.
    boolean first = true;
    if (loaders != null) {
      for (int i=0; i<loaders.length; i++) {
        PolicyClassLoader loader = loaders[i];
        if (loader != null) {
          if (first) {append("Loader "); first=false;}
          else {append(", ");}
          appendLoader(loader);
        }
      }
      if (!first) {
        append('.');
      }
    }
  }

  protected void appendLoader(PolicyClassLoader loader) {
    append(loader.getDisplayName());
  }

  protected boolean shouldAppendResource(boolean exactMatch) {
    return !exactMatch;
  }

  protected void appendResourcePath(String resourcePath,
                                    PolicyClassLoader loader,
                                    SharedCodeSource  source)
  {
    append(resourcePath);
  }

  protected void appendCodeSourcePath(SharedCodeSource source,
                                        PolicyClassLoader loader)
  {
    appendDisplayPath(source);
  }
  

  public static List findMatchingCodeSources(String   resourcePath,
                                            int      matchType,
                                            boolean  listAllMatching)
  {
    List result = new ArrayList();
    List codeSources = getAllCodeSources();
    Pattern pattern = null;
    // The pattern is compiled once per search and reused for every resource; a malformed
    // expression throws here before any code-source is read.
    if (matchType == PATTERN_MATCH) {
      pattern = Pattern.compile(resourcePath);
    }
    Iterator iterator = codeSources.iterator();

    while (iterator.hasNext()) {
      SharedCodeSource cs = (SharedCodeSource) iterator.next();
      try {
        // A code-source that fails with IOException is left out, and the search continues with the
        // next one.
        checkCodeSource(cs, resourcePath, pattern, matchType, listAllMatching, result);
      }
      catch (IOException ignore) {}
    }
    return result;
  }

  private static void checkCodeSource(SharedCodeSource  cs,
                                      String            path,
                                      Pattern           pattern,
                                      int               matchType,
                                      boolean           listMatches,
                                      List              results)
    throws IOException
  {
    // Non-exact searches need the full resource list of the code-source, while an exact search
    // asks it directly for one path.
    if (matchType != EQUALS_MATCH) {
      // The Match joins results only when its first resource is added, so a code-source without
      // hits adds nothing.
      Match  match = new Match(cs);
      String[] resources = cs.list();
      for (int i=0; i<resources.length; i++) {
        String resource = resources[i];
        switch (matchType) {
          case STARTS_WITH_MATCH:
            if (resource.startsWith(path)) {                       
              match.add(resource, results);
            }
            break;
          case ENDS_WITH_MATCH:
            if (resource.endsWith(path)) {                       
              match.add(resource, results);
            }
            break;
          case CONTAINS_MATCH:
            if (resource.indexOf(path) >= 0) {                       
              match.add(resource, results);
            }
            break;
          case PACKAGE_MATCH:
            // A package search such as 'oracle/classloader' matches only class files under that
            // prefix, including those in subpackages.
            if (resource.endsWith(".class") &&
                resource.startsWith(path))
            {                       
              match.add(resource, results);
            }
            break;
          case PATTERN_MATCH:
            if (pattern.matcher(resource).matches()) {
              match.add(resource, results);
            }
            break;
        }
        // When only the first hit is wanted, the scan of this code-source stops as soon as one
        // resource has matched.
        if (match.resourceCount != 0 && !listMatches) {
          break;
        }
      }
    }
    else {
      if (cs.containsResource(path)) {
        results.add(new Match(cs, path));
      }
    }
  }

  /**
   * Pairs one code-source with the resources in it that matched; only the first resourceCount
   * entries of resources are used by the report.
   */
  static public class Match {
    public SharedCodeSource codeSource;
    public String[]         resources;
    public int              resourceCount;
    Match(SharedCodeSource cs, String path) {
      this.codeSource = cs;
      this.resourceCount = 1;
      this.resources = new String[] {path};
    } 
    Match(SharedCodeSource cs) {
      this.codeSource = cs;
    } 
    /**
     * On the first path the Match adds itself to the given list. The path is then appended through
     * ArrayUtils, the counter is advanced, and the returned array replaces resources.
     */
    void add(String path, List addSelfIfFirstPath) {
      if (resourceCount == 0) {
        addSelfIfFirstPath.add(this);
      }
      resources =
        (String[]) ArrayUtils.append(String.class,
                                     resources,
                                     resourceCount++,
                                     path);
    }
  }

  public void parseArgs(String[] args) {
    for (int i=0; i<args.length; i++) {
      String arg = args[i];
      // Options are not supported, so any argument starting with '-' is rejected.
      if (arg.startsWith("-")) {
        throw new IllegalArgumentException("Unknown argument: "+arg);
      }
      else {
        // Exactly one path is accepted: a second one throws here, and having none throws after the
        // loop.
        if (matchPath != null) {
          throw new IllegalArgumentException(
                        "Only one resourcePath or className can be specified.");
        }
        parsePath(arg);
      }
    }
    if (matchPath == null) {
      throw new IllegalArgumentException("resourcePath or className required.");
    }
  }

  
  private void parsePath(String path) {
    target = path;
    // A leading '~' selects a regular expression, so '~.*Foo' becomes the pattern '.*Foo', which
    // must match a whole resource name.
    if (path.startsWith("~")) {
      matchPath = path.substring(1);
      matchType = PATTERN_MATCH;
    }
    else if (path.startsWith("*")) {
      path = path.substring(1);
      if (path.endsWith("*")) {
        path = path.substring(0, path.length()-1);
        matchType = CONTAINS_MATCH;
      }
      else {
        matchType = ENDS_WITH_MATCH;
      }
      matchPath = convertIfClass(path);
    }
    else if (path.endsWith("*")) {
      path = path.substring(0, path.length()-1);
      if (path.indexOf('.') > 0) {
        matchPath = path.replace('.', '/');
        matchType = PACKAGE_MATCH;
      }
      else {
        matchPath = removeLeadingSlash(path);
        matchType = STARTS_WITH_MATCH;
      }
    }
    else {
      // Without wildcards the search is exact: 'a.b.Foo' becomes 'a/b/Foo.class', while '/x/y.txt'
      // becomes 'x/y.txt'.
      if (path.indexOf('/') < 0) {
        matchPath = convertIfClass(path);
        matchType = EQUALS_MATCH;
      }
      else {
        matchPath = removeLeadingSlash(path);
        matchType = EQUALS_MATCH;
      }
    }
  }

  public String getTargetPath() {
    return target;
  }

  public String getMatchPath() {
    return matchPath;
  }

  public int getMatchType() {
    return matchType;
  }

  private String matchPath;
  /**
   * EQUALS_MATCH stays the type until parsePath sets another.
   */
  private int    matchType = EQUALS_MATCH;
  private String target;

  public static final int EQUALS_MATCH      = 0;
  public static final int STARTS_WITH_MATCH = 1;
  public static final int ENDS_WITH_MATCH   = 2;
  public static final int CONTAINS_MATCH    = 3;
  public static final int PACKAGE_MATCH     = 4;
  public static final int PATTERN_MATCH     = 5;

  private static String convertIfClass(String path) {
    // Paths containing '/' or already ending in '.class' are kept as they are, and 'a.Foo' also
    // stays unchanged because it lacks a second dot.
    if (path.indexOf('/') < 0 && !path.endsWith(".class")) {
      int dot = path.indexOf('.');
      // Only treat the path as a class name if it
      // contains two or more dots.
      if (dot >= 0) {
        dot = path.indexOf('.', dot+1);
        if (dot > 0) {
          path = path.replace('.', '/') + ".class";
        }
      }
    }
    return path;
  }

  private static String removeLeadingSlash(String path) {
    if (path.startsWith("/")) {
      return path.substring(1);
    }
    return path;
  }
}
