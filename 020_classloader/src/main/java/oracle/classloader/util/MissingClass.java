package oracle.classloader.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import oracle.classloader.ClassLoaderQuery;
import oracle.classloader.PolicyClassLoader;
import oracle.classloader.SharedCodeSource;

public class MissingClass extends DependentClass
{
  /**
   * Per-thread head of a singly linked list of pending records chained through next. store appends
   * and remove unlinks.
   */
  private static ThreadLocal list= new ThreadLocal();

  private String missingClassName;
  private MissingClass next;
  private List candidateCodeSources;

  public MissingClass(String missingClassName, PolicyClassLoader initiatingLoader, ExecutionStack stack)
  {
    super(initiatingLoader, stack);
    this.missingClassName= missingClassName;
  }

  public MissingClass(NoClassDefFoundError error, String dependentClassName,
                      PolicyClassLoader dependentClassLoader, String dependentClassCodeSource, String dependentClassOrigin, ExecutionStack stack)
  {
    super(dependentClassName, dependentClassLoader, dependentClassCodeSource, dependentClassOrigin, stack);

    String name= error.getMessage();

    // The error message carries the internal name, e.g. "a/b/C" becomes "a.b.C". A null message
    // yields the placeholder "unknown!".
    if (name == null)
      name= "unknown!";
    else
      name= name.replace('/', '.');

    missingClassName= name;
  }

  protected String createDescription(LocalizedText localizedText, String dependentClassName,
                                    String dependentClassLoaderName, String dependentClassCodeSource,
                                    String dependentClassOrigin, String initiatingClassLoaderName)
  {
    String dynamicLoadMethod= null;
    ExecutionStack stack= getExecutionStack();

    if (stack != null)
    {
      // Class.forName is checked first, so it is the one reported when the stack shows both kinds
      // of call.
      if (stack.didCallerInvokeClassForName())
        dynamicLoadMethod= "Class.forName()";
      else
      if (stack.didCallerInvokeLoadClass())
        dynamicLoadMethod= "loadClass()";
    }

    if (dynamicLoadMethod == null)
      return localizedText.getText("missing.class", new Object[] {missingClassName, dependentClassName, dependentClassLoaderName, dependentClassCodeSource, dependentClassOrigin});
    else
      return localizedText.getText("missing.class.dynamic", new Object[] {missingClassName, dependentClassName, dependentClassLoaderName, dependentClassCodeSource, dependentClassOrigin, initiatingClassLoaderName, dynamicLoadMethod });
  }

  protected String getAnalysis(LocalizedText localizedText,
                               PolicyClassLoader dependentLoader,
                               PolicyClassLoader initiatingLoader)
  {
    // Also kept in candidateCodeSources as a side effect of building the analysis.
    candidateCodeSources= getAvailableElsewhere(missingClassName, initiatingLoader);

    if (candidateCodeSources.isEmpty())
    {
      // no code source outside the visited loaders contains the class
      return localizedText.getText("missing.class.not.available");
    }

    StringBuffer buffer= new StringBuffer();
    int codeSourceNumber= 1;

    buffer.append(localizedText.getText("missing.class.available"));

    // there may be several code sources containing the class, e.g. duplicates
    // available on the path.

    for (Iterator it= candidateCodeSources.iterator(); it.hasNext(); )
    {
      SharedCodeSource codeSource= (SharedCodeSource) it.next();

      buffer.append(localizedText.getText("numbered.code.source", Integer.toString(codeSourceNumber++), codeSource.toString()));

      // now compute who is using it
      PolicyClassLoader[] loaders= codeSource.getSubscribers().getSubscribers();

      // Subscriber arrays can contain null slots, so only non-null entries are counted and listed
      // below.
      int numRegisteredBy= ArrayUtils.countNonNull(loaders,loaders.length);

      if (numRegisteredBy == 0 )
      {
        buffer.append(localizedText.getText("code.source.not.used"));
      }
      else
      {
        for (int i= 0; i<loaders.length; ++i)
        {
          PolicyClassLoader loader= loaders[i];

          if (loader != null)
          {
            // check if this is the framework code source and the main loader; if yes we have the boot classpath
            if (loader == ClassLoaderQuery.getMainLoader() &&
                codeSource == ClassLoaderQuery.getFrameworkCodeSource())
            {
              buffer.append(localizedText.getText("code.source.boot"));
            }
            else
            {
              String comment= getCommentFor(loader, localizedText, initiatingLoader);

              buffer.append(localizedText.getText("code.source.used.by", loader.getUniqueName(), comment) );
            }
          }
        }
      }
    }

    return buffer.toString();
  }

  private String getCommentFor(PolicyClassLoader loader, LocalizedText localizedText, PolicyClassLoader initiatingLoader)
  {
    String result = "";

    // The checks run in order: shared loader, then Class.forName through the thread context
    // loader, then ancestry. The first that applies wins. An empty string means none applied,
    // including a shared loader whose initiator is neither an application loader nor the main
    // loader.
    if (loader.isSharedLoader())
    {
      if (initiatingLoader.isApplicationLoader())
      {
        String appName = ClassLoadEnvironment.getApplicationName(initiatingLoader);
        result = localizedText.getText("missing.app.class.shared.loader", appName);
      }
      else
      if (initiatingLoader == ClassLoaderQuery.getMainLoader())
      {
        result = localizedText.getText("missing.main.class.shared.loader", initiatingLoader.getName());
      }
    }
    else
    if (getExecutionStack() != null && getExecutionStack().didCallerInvokeClassForName() &&
        (Thread.currentThread().getContextClassLoader() == loader))
    {
      result= localizedText.getText("missing.class.for.name.thread.context");
    }
    else
    if (ClassLoaderQuery.isAncestor(initiatingLoader, loader))
    {
      // the initiating loader is an ancestor of the loader holding the class
      String childName = loader.getUniqueName();
      String parentName = initiatingLoader.getUniqueName();
      result = localizedText.getText("missing.class.child.loader", childName, parentName);
    }

    return result;
  }

  public String getMissingClassName() { return missingClassName; }

  public List getAvailableElsewhere()
  {
    return getAvailableElsewhere(missingClassName, getInitiatingLoader());
  }


  /**
   * Finds the code sources not visited by the given loader that contain the class.
   * An empty list means that nobody was found with the class. The result may be
   * inaccurate if the code source list is updated concurrently.
   *
   * @param className
   * @param initialLoader
   * @return The code sources that have such a class.
   */
  public static List getAvailableElsewhere(String className, PolicyClassLoader initialLoader)
  {
    List result= new ArrayList();

    List visitedLoaders= ClassLoaderQuery.findLoadersVisitedBy(initialLoader);
    SharedCodeSource[] codeSources= ClassLoaderQuery.findCodeSourcesNotVisitedBy(visitedLoaders);
    // e.g. "a.b.C" is looked up as the resource "a/b/C.class".
    String resourceName= className.replace('.','/') + ".class";

    for (int i= 0; i<codeSources.length; i++)
    {
      SharedCodeSource codeSource= codeSources[i];

      try
      {
        if (codeSource.containsResource(resourceName))
          result.add(codeSource);
      }
      catch (IOException e)
      {
        // An unreadable code source is logged and skipped so the remaining ones are still
        // searched.
        ClassLoadLogger.log(Level.WARNING, "IOException " + e.getMessage() + " processing "+ codeSource);
      }
    }

    return result;
  }

  /**
   * @return Whether the execution stack requires a ClassNotFoundException to be thrown.
   */
  public boolean mustThrowClassNotFound()
  {
    return getExecutionStack().mustThrowClassNotFound();
  }

  /** Stores the given MissingClass into a thread local. */
  public void store()
  {
    MissingClass last= (MissingClass) this.list.get();

    if (last == null)
    {
      this.list.set(this);
    }
    else
    {
        while (last.next != null)
          last= last.next;
        // Records are appended at the tail, so remove finds the oldest record first when names
        // repeat. Each append walks the whole list.
        last.next= this;
    }
  }

  /**
   * Removes the appropriate MissingClass hooked in the thread local.  Returns null if it cannot be found
   * When found, that record is returned, and the other records are reattached into a singly linked list
   * again.
   *
   * @param missingClassName
   * @return A MissingClass or null.
   */
  public static MissingClass remove(String missingClassName)
  {
    MissingClass cursor= (MissingClass) list.get();
    MissingClass prev= null;

    while(cursor != null)
    {
      MissingClass next= cursor.next;

      // Names are compared exactly in dotted form, the same form the constructors produce.
      if (cursor.missingClassName.equals(missingClassName))
      {
        if (prev == null)
          list.set(cursor.next);
        else
          prev.next= cursor.next;

        return cursor;
      }

      prev= cursor;
      cursor= next;
    }

    return null;
  }
}
