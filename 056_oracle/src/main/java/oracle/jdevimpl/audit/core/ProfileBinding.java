/*
 * Caches, per construct class, an Invoker that calls the enter and exit methods that analyzers
 * registered with a Profile for that class, its superclasses and all their interfaces. getInvoker
 * builds an Invoker on first request and reuses it until clear empties the cache. Each Invoker
 * calls the methods of enabled analyzers reflectively with the context's arguments, bracketing
 * each call with beginVisit and endVisit. When a method throws, its report is cancelled; text
 * buffer expiry and cancellation are rethrown, and any other failure is logged and recorded as a
 * violation of an internal visitor-exception rule at the context's location.
 */
package oracle.jdevimpl.audit.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdevimpl.audit.util.Strings;

public final class ProfileBinding
{
  private Profile profile;
  private Map invokersByConstruct = new HashMap();
  
  private static final Log LOG = new Log("auditor");

  public ProfileBinding(Profile profile)
  {
    this.profile = profile;
  }


  /**
   * The cache is keyed by the exact class passed in, so a subclass gets its own Invoker even if it
   * registers no methods of its own.
   */
  public Invoker getInvoker(Class constructType)
  {
    Invoker invoker = (Invoker)invokersByConstruct.get(constructType);
    if (invoker == null)
    {
      invoker = new Invoker(constructType, profile);
      invokersByConstruct.put(constructType, invoker);
    }
    return invoker;
  }

  /**
   * After this, later calls rebuild invokers from the profile's current method lists.
   */
  public void clear()
  {
    invokersByConstruct.clear();
  }

  public static class Invoker
  {
    /**
     * Maps analyzer to Method; LinkedHashMap keeps analyzers in first-registration order, which is
     * the order invoke runs them.
     */
    private Map entries = new LinkedHashMap();
    private Map exits = new LinkedHashMap();

    /**
     * Created on the first failure and reused for later failures of this Invoker.
     */
    private Rule errorRule;

    private Invoker(Class constructType, Profile profile)
    {
      // gather related construct and interface classes
      Set types = new LinkedHashSet();
      // Walks from the construct class up through its superclasses, adding each class before its
      // interfaces; the LinkedHashSet drops repeats and keeps this most-specific-first order.
      Class type = constructType;
      while (type != null)
      {
        types.add(type);
        addInterfaces(types, type.getInterfaces());
        type = type.getSuperclass();
      }
      // create maps of entry and exit methods; methods may be owned by
      // their construct or an interface type
      for (Iterator i = types.iterator(); i.hasNext(); )
      {
        type = (Class)i.next();
        List list = profile.getEnterMethods(type);
        if (list != null)
        {
          addMethods(entries, list, profile);
        }
        list = profile.getExitMethods(type);
        if (list != null)
        {
          addMethods(exits, list, profile);
        }
      }
    }
    
    /**
     * The list alternates analyzer class and Method, so it is read two items at a time. put
     * returns any earlier Method for the analyzer, which is put back, so the first registration
     * wins. Because types are visited most specific first, a method for the construct's own class
     * shadows one for a superclass or interface.
     */
    private void addMethods(Map pairs, List methods, Profile profile)
    {
      for (Iterator i = methods.iterator(); i.hasNext(); )
      {
        Class analyzerClass = (Class)i.next();
        Method method = (Method)i.next();
        Analyzer analyzer = profile.getAnalyzer(analyzerClass);
        method = (Method)pairs.put(analyzer, method);
        if (method != null)
        {
          pairs.put(analyzer, method);
        }
      }
    }

    /**
     * Recursion picks up interfaces that are inherited only through other interfaces.
     */
    private void addInterfaces(Set types, Class[] interfaces)
    {
      for (int i = 0; i < interfaces.length; i++)
      {
        types.add(interfaces[i]);
        addInterfaces(types, interfaces[i].getInterfaces());
      }
    }

    public void enter(DefaultAuditContext context)
    {
      invoke(context, entries);
    }

    public void exit(DefaultAuditContext context)
    {
      invoke(context, exits);
    }

    /**
     * arguments[1] is passed to report as the construct being visited. Disabled analyzers are
     * skipped without beginVisit.
     */
    private void invoke(DefaultAuditContext context, Map pairs)
    {
      Object[] arguments = context.getArguments();
      for (Iterator i = pairs.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry entry = (Map.Entry)i.next();
        Analyzer analyzer = (Analyzer)entry.getKey();
        Method method = (Method)entry.getValue();
        if (!analyzer.isEnabled())
        {
          continue;
        }
        LOG.trace("invoking {0} on {1}", method, arguments);
        try
        {
          context.beginVisit();
          method.invoke(analyzer, arguments);
          context.endVisit();
        }
        catch (ExpiredTextBufferException e)
        {
          // A stale buffer aborts the whole visit: the open report is discarded and the exception
          // reaches the caller.
          context.cancelReport();
          throw e;
        }
        catch (InvocationTargetException e)
        {
          // Reflection wraps what the analyzer threw, so the cause is checked so that an expiry or
          // a cancellation escapes as itself instead of being recorded as an analyzer error.
          context.cancelReport();
          Throwable cause = e.getCause();
          if (cause instanceof ExpiredTextBufferException)
          {
            throw (ExpiredTextBufferException)cause;
          }
          else
          // rethrow cancellation rather than reporting it as a failure
          if (cause.getClass().getName().endsWith("CancelledException"))
          {
            throw (RuntimeException)cause;
          }
          report(context, analyzer, method, arguments[1], e);
        }
        catch (Throwable e)
        {
          if (e.getClass().getName().endsWith("CancelledException"))
          {
            throw (RuntimeException)e;
          }
          context.cancelReport();
          report(context, analyzer, method, arguments[1], e);
        }
      }
    }
    
    private void report(DefaultAuditContext context, Analyzer analyzer,
      Method method, Object construct, Throwable e)
    {
      // don't record InvocationTargetException that rule invoker failed to
      // unwrap
      if (e instanceof InvocationTargetException)
      {
        e = e.getCause();
      }
      Location location = context.getLocation();
      ModelAdapter model = location.getModel();
      String name = URLFileSystem.getPlatformPathName(model.getURL());
      int line = model.getLineOffset(location.getOffset()) +1;
      oracle.javatools.util.Log.error("exception visiting {0} ({1}:{2}): {3}",
        construct, name, new Integer(line), e);
      if (errorRule == null)
      {
        // The rule's context is the class of the first analyzer that failed; later failures share
        // this rule.
        Localizer LOCALIZER = Localizer.instance(CoreBundle.class);
        errorRule = new Rule("visitor-exception",
          new Category("internal", LOCALIZER),
          Severity.ERROR, LOCALIZER);
        errorRule.context(analyzer.getClass());
        errorRule.setEnabled(true);
      }
      // Only simple class names are reported: java.lang.IllegalStateException becomes
      // IllegalStateException, and method visit on construct class a.b.Foo gives the signature
      // visit(AuditContext,Foo).
      String exceptionName = Strings.lastToken(e.getClass().getName(), ".");
      String analyzerName = Strings.lastToken(analyzer.getClass().getName(), '.');
      String constructName = Strings.lastToken(construct.getClass().getName(), '.');
      String signature = method.getName() + "(AuditContext," + constructName +")";
      ViolationReport report = context.report(errorRule);
      report.setFocus(location);
      report.addParameter("exceptionName", exceptionName);
      report.addParameter("analyzer", analyzerName);
      report.addParameter("method", signature);
      report.addParameter("exception", e);
      context.endReport();
      return;
    }
  }
}
