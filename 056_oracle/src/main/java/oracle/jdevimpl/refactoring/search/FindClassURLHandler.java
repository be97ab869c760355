/*
 * Runs the find-usages search for search type 1, which covers a class and, optionally, its
 * members. getIncludedProjects picks projects by the fully qualified class name and scope.
 * chooseURLs narrows candidate files by text, matching the simple class name plus, when members
 * are requested, every declared method and field name. searchClass runs a UsageManager query over
 * the given URLs. MyClassUsageListener files each event into a UsageModel or drops it, according
 * to the criteria flags. Member usages are then gathered through the rename method and field
 * handlers and merged into the same model.
 */
package oracle.jdevimpl.refactoring.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.SearchClassCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchMethodCriteria;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLHandler;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.usage.UsageManager;
import oracle.jdeveloper.usage.UsageQueryTask;
import oracle.jdeveloper.usage.event.ClassUsageEvent;
import oracle.jdeveloper.usage.event.ClassUsageListener;
import oracle.jdeveloper.usage.event.UsageEvent;
import oracle.jdevimpl.refactoring.handlers.JavaURLHelper;
import oracle.jdevimpl.refactoring.oprs.rename.member.RenameFieldURLHandler;
import oracle.jdevimpl.refactoring.oprs.rename.member.RenameMethodURLHandler;

public class FindClassURLHandler extends URLHandler  
{
  public FindClassURLHandler()
  {
  }
  
  /**
   * Returns null for any search type other than 1. Otherwise it delegates to the inherited
   * overload with the fully qualified class name and the scope.
   */
  public Project[] getIncludedProjects(
    SearchOperation searchOperation,
    ProgressIndicator progressIndicator)
  {
    Project[] ret = null;

    SearchCriteria searchCriteria = searchOperation.getCriteria();
    int searchType = searchCriteria.getSearchType();
    if (searchType == 1)
    {    
      SearchClassCriteria         criteria                  = 
        (SearchClassCriteria)searchCriteria;
      String                      fqClassName               =
        criteria.getFqClassName();
      Scope                       scope                     =
        criteria.getScope(); 

      ret = getIncludedProjects(searchOperation, 
                                new String[]{fqClassName},
                                scope);
    }
    
    return ret;
  }

  /**
   * Choose the URLs that contain usages.
   */
  public HashSet chooseURLs(
    SearchOperation searchOperation,
    Project project,
    ProgressIndicator progressIndicator)
  {
    HashSet urls = null;

    // Returns null when the criteria are not of search type 1.
    if (isMyType(searchOperation))
    {
      SearchClassCriteria searchClassCriteria = (SearchClassCriteria)
        searchOperation.getCriteria();
      String className = searchClassCriteria.getClassName();

      boolean searchInLibraries = searchClassCriteria.isIncludeLibraries() ;

      // A text prefilter on the simple class name rather than the qualified one, so any file that
      // mentions the short name is a candidate.
      urls = JavaURLHelper.getJavaURLsContaining(
        searchOperation, project,
        new String[]{className}, 
        searchInLibraries,
        searchClassCriteria.isSearchInNonJavaFiles(),
        searchClassCriteria.getScope(),
        progressIndicator);

      // Member usages need not spell out the class name, so files naming any declared member are
      // added as well.
      if (searchClassCriteria.isIncludeMembers())
      {
        JavaManager javaManager = JavaManager.getJavaManager(project);
        String fqClassName = searchClassCriteria.getFqClassName();
        JavaClass javaClass = javaManager.getClass(fqClassName);
        // If the class cannot be resolved, only the URLs from the class-name match are returned.
        if (javaClass == null)
          return urls;
        HashSet keywords = new HashSet();
        Collection members = javaClass.getDeclaredMethods();
        // Two passes: the first reads declared methods, then the last line of the loop body
        // switches to declared fields. For example, methods foo and bar plus a field foo give the
        // keywords {foo, bar}, because the HashSet drops the repeat and each name is queried once.
        for(int i=0; i<2; i++)
        {
          for (Iterator iterator=members.iterator(); 
               iterator.hasNext();)
          {
            JavaMember javaMember = (JavaMember)iterator.next();
            String name = javaMember.getName();
            keywords.add(name);
          }
          members = javaClass.getDeclaredFields();
        }
        // Stops asking for more URLs once the user cancels, and returns whatever has been gathered
        // so far.
        for (Iterator iterator=keywords.iterator();
             iterator.hasNext() && !searchOperation.isUserCancelled();)
        {
          String keyword = (String)iterator.next();
          HashSet methodURLs = JavaURLHelper.getJavaURLsContaining(
            searchOperation, project,
            new String[]{keyword},
            searchInLibraries,
            searchClassCriteria.isSearchInNonJavaFiles(),
            searchClassCriteria.getScope(),
            progressIndicator);
          
          // Each member's matches are merged into the same set, so a file found by several names
          // appears once.
          urls.addAll(methodURLs);
        }
    
      }

    }
    return urls;
  }
  
  public UsageModel findUsages(
    SearchOperation searchOperation,
    Project project, 
    URL[] urls,
    ProgressIndicator progressIndicator)
  {
    UsageModel usageModel = null;

    if (isMyType(searchOperation))
    {
      SearchClassCriteria         searchClassCriteria       = 
        (SearchClassCriteria)searchOperation.getCriteria();
      // Non-type-1 criteria leave the result null.
      usageModel = searchClass(project, urls, searchClassCriteria,
                               progressIndicator);
    }
    return usageModel;
  }

  /**
   * Unpacks the criteria flags and passes them to the positional overload below.
   */
  public static UsageModel searchClass(
    Project                   project,
    URL[]                     urls,
    SearchClassCriteria       searchClassCriteria,
    ProgressIndicator         progressIndicator)
  {
    String                      fqClassName               =
      searchClassCriteria.getFqClassName();
    boolean                     includeImports            =
      searchClassCriteria.isIncludeImports();
    boolean                     includeExtends            =
      searchClassCriteria.isIncludeExtends();
    boolean                     includeAllocation         =
      searchClassCriteria.isIncludeAllocation();
    boolean                     includeDeclaration        =
      searchClassCriteria.isIncludeDeclaration();
    boolean                     includeClass              =
      searchClassCriteria.isIncludeClass();
    boolean                     searchInComments          =
      searchClassCriteria.isSearchInComments();
    boolean                     includeMembers            =
      searchClassCriteria.isIncludeMembers();
    return searchClass(progressIndicator,
        project, urls, 
        fqClassName,
        includeImports, 
        includeExtends,
        includeAllocation,
        includeDeclaration,
        includeClass,
        searchInComments,
        includeMembers);
  }
  
  public static UsageModel searchClass(
    ProgressIndicator         progressIndicator,
    Project                   project, 
    URL[]                     urls,
    String                    fqClassName,
    boolean                   includeImports,
    boolean                   includeExtends,
    boolean                   includeAllocation,
    boolean                   includeDeclaration,
    boolean                   includeClass,
    boolean                   searchInComments,
    boolean                   includeMembers)
  {
    UsageModel usageModel = new UsageModel();
 
    // The listener writes straight into usageModel as the query reports events. The flags decide
    // which usage kinds are kept.
    ClassUsageListener classUsageListener = new MyClassUsageListener(
        project, usageModel,
        includeImports,
        includeExtends,
        includeAllocation,
        includeDeclaration,
        includeClass,
        searchInComments);

    UsageManager um = new UsageManager(project);

    // Inner class names are queried with '.' instead of '$'.
    String translatedClassName = fqClassName.replace('$', '.');
    UsageQueryTask usageQueryTask = 
      um.findClassUsages(translatedClassName, classUsageListener, urls);

    // When the progress indicator fires an action event, the running query task is cancelled.
    ActionListener listener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        usageQueryTask.cancel();
      }
    };

    progressIndicator.addActionListener(listener);
    // Blocks until the query task finishes. The listener is removed afterwards so the indicator no
    // longer reaches this task.
    Util.waitUntilFinished(usageQueryTask, progressIndicator);
    progressIndicator.removeActionListener(listener);

    // The member searches are skipped when the user cancelled or members were not requested. Class
    // usages found so far are still returned.
    if (progressIndicator.isUserCancelled() || !includeMembers)
    {
      return usageModel;
    }


    JavaManager javaManager = JavaManager.getJavaManager(project);
    // Lookup uses the original name, which may contain '$', not the translated query name.
    JavaClass javaClass = javaManager.getClass(fqClassName);
    if (javaClass == null)
      return usageModel;

    // Each declared method is searched over the same URLs by RenameMethodURLHandler.searchMethod,
    // and its entries are moved into the class model with transferAll.
    Collection declaredMethods = javaClass.getDeclaredMethods();
    for (Iterator iterator=declaredMethods.iterator(); iterator.hasNext();)
    {
      JavaMethod javaMethod = (JavaMethod)iterator.next();
      MethodDescription methodDescription            = 
          new MethodDescription (javaMethod);
      SearchMethodCriteria searchMethodCriteria = 
          new SearchMethodCriteria(methodDescription);
     searchMethodCriteria.setIncludeDeclaration(true);
     searchMethodCriteria.setIncludeInvocation(true);
     UsageModel methodUsageModel = RenameMethodURLHandler.searchMethod(
        project, urls, progressIndicator,
        methodDescription,
        false);
     usageModel.transferAll(methodUsageModel);
    }

    // Fields are handled the same way. The comment-search flag comes from a SearchFieldCriteria
    // built with false.
    Collection declaredFields = javaClass.getDeclaredFields();
    for (Iterator iterator=declaredFields.iterator(); 
         iterator.hasNext();)
    {
      JavaField javaField = (JavaField)iterator.next();
          
     FieldDescription fieldDescription = 
       new FieldDescription(javaField);
     SearchFieldCriteria fieldCriteria =
       new SearchFieldCriteria(fieldDescription, false);
     UsageModel fieldUsageModel = RenameFieldURLHandler.findUsages(
      project, urls, progressIndicator,
      fieldCriteria.getFieldDescription(),
      fieldCriteria.isSearchInComments());
     usageModel.transferAll(fieldUsageModel);
    }

    return usageModel;
  }

  /**
   * Receives usage events from the class query and adds the kept ones to a shared UsageModel. Each
   * usage kind is turned on or off by its own flag.
   */
  private static class MyClassUsageListener implements ClassUsageListener
  {
    private final Project _project;
    private final UsageModel _usageModel;
    private boolean _includeImports;
    private boolean _includeExtends;
    private boolean _includeAllocation;
    private boolean _includeDeclaration;
    private boolean _includeClass;
    private boolean _searchInComments;
    
    public MyClassUsageListener(
      Project project,
      UsageModel usageModel,
        boolean includeImports,
        boolean includeExtends,
        boolean includeAllocation, 
        boolean includeDeclaration,
        boolean includeClass,
        boolean searchInComments)
    {
      _project = project;
      _usageModel = usageModel;
      _includeImports     = includeImports;
      _includeExtends     = includeExtends;
      _includeAllocation  = includeAllocation;
      _includeDeclaration = includeDeclaration;
      _includeClass       = includeClass;
      _searchInComments   = searchInComments;
    }

    public void notifyClassUsage(ClassUsageEvent event)
    {
      boolean included;
      int usageCode = event.getUsageCode();
      // Maps each usage code to the flag that governs it. Codes 103 and 104 share the extends
      // flag, and any code not listed falls back to includeClass. For example, an event with code
      // 112 is kept only when includeAllocation is set.
      switch(usageCode)
      {
        case 101:
          included = _includeImports;
          break;
        case 102:
          included = _includeDeclaration;
          break;
        case 103:
        case 104:
          included = _includeExtends;
          break;
        case 112:
          included = _includeAllocation;
          break;
        default:
          included = _includeClass;
      }

      if (included)
      {
        addUsage(event);
      }
    }
    /**
     * No work is needed at the end, because entries were added as each event arrived.
     */
    public void notifyFinished(UsageEvent event)
    {
    }

    public void notifySkipped(UsageEvent event)
    {
      // Skipped events bypass the usage-code filter and are kept only when comment search is on.
      if (_searchInComments)
      {
        addUsage(event);
      }
    }

    private void addUsage(UsageEvent event)
    {
      int usageCode = event.getUsageCode();
      URL url = event.getURL();
      int startOffset = event.getStartOffset();
      int endOffset = event.getEndOffset();

      // The end offset is turned into a length. For example, start 120 and end 135 give a length
      // of 15.
      UsageEntry usageEntry = UsageEntry.createEntry(_project,
          url, startOffset, 
          endOffset-startOffset, 
          usageCode);

      // createEntry may return null, and such events are dropped without an entry.
      if (usageEntry != null)
        _usageModel.addUsageEntry(usageEntry);
    }
  };

  private static boolean isMyType(SearchOperation searchOperation)
  {
    // Same type-1 test used by getIncludedProjects, shared by chooseURLs and findUsages.
    boolean                     ret                   = false;

    SearchCriteria              searchCriteria        = 
      searchOperation.getCriteria();
    int                         searchType            = 
      searchCriteria.getSearchType();
    if (searchType == 1)
    {
      ret = true;
    }
    return ret;
  }
}
