package oracle.jdeveloper.refactoring.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.performance.PerformanceLogger;
import oracle.jdeveloper.java.JavaClassLocator;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.refactoring.search.Scope;

/**
 * Obtains a collection of URLs that must be searched for
 * usages of the refactored class.
 */
public abstract class URLHandler
{
  /**
   * Returns a HashSet of java.net.URL(s) that should be searched
   * for usages of the indicated type.
   *
   * @param searchOperation the operation that is about to be performed
   * @param searchProject the project in which the search is run.
   * @param pi
   * @return
   */
  public abstract HashSet chooseURLs(SearchOperation searchOperation, Project searchProject, ProgressIndicator pi);

  /**
   * Searches for usages in the specified urls and returns the result.
   * @param searchOperation
   * @param searchProject
   * @param urls
   * @param pi
   * @return
   */
  public abstract UsageModel findUsages(SearchOperation searchOperation,
                                        Project searchProject, URL[] urls,
                                        ProgressIndicator pi);

  /**
   * Set of projects enabled for searching. The default implementation
   * returns null.
   * @param searchOperation
   * @param progressIndicator
   * @return
   */
  public Project[] getIncludedProjects(SearchOperation searchOperation,
                                       ProgressIndicator progressIndicator)
  {
    // Callers must handle null, which this default returns.
    return null;
  }
  
  /**
   * If true, all valid projects are searched without comparing class and
   * source locations.
   */
  private static final boolean SKIP_PROJECT_CHECK;
  
  static
  {
    String s = System.getProperty("jdev.refactoring.skip.project.check");
    
    // An unset property means true. Only "false", in any case, turns the project check on. For
    // example, unset gives true, "FALSE" gives false, and "no" gives true.
    SKIP_PROJECT_CHECK = s==null ? true : !"false".equalsIgnoreCase(s);    
  }
  
  /**
   * Helper method to view the current set of projects that are affected by the 
   * refactored type.
   * 
   * A project other than the active one is included if it resolves one of the
   * classes to the same class or source file as the active project.
   * 
   * @param searchOperation
   * @param fqClassName
   * @return projects in which subclasses must search for usages
   */
  public static Project[] getIncludedProjects(SearchOperation searchOperation, String fqClassName)
  {
    return getIncludedProjects(searchOperation, new String[]{fqClassName});
  }
  
  /**
   * Returns projects that must be searched
   * @param searchOperation
   * @param fqClassNames the fully-qualified class names to check
   * @return a list of affected projects
   */
  public static Project[] getIncludedProjects(SearchOperation searchOperation, String[] fqClassNames)
  {
    return getIncludedProjects(searchOperation, fqClassNames, Scope.createDummyScope());
  }
 
  /**
   * Returns projects that must be searched
   * @param searchOperation
   * @param fqClassNames the fully-qualified class names to check
   * @param scope decides which projects of the workspace are considered
   * @return a list of affected projects
   */
  public static Project[] getIncludedProjects(SearchOperation searchOperation, String[] fqClassNames, Scope scope)
  {
    // The timing is stopped in the finally block, so every return path, including an exception,
    // closes it.
    PerformanceLogger.get().startTiming("URLHandler.getIncludedProjects");
    
    try
    {
       Context context = searchOperation.getContext();  
       Workspace workspace = context.getWorkspace();
       Project project = context.getProject();
       
       //first obtain the projects 
       ArrayList projects = new ArrayList();
       
       Iterator it = workspace.getChildren();
       
       while (it.hasNext())
       {
         Project child = (Project) it.next();
         // Only workspace children accepted by the scope are considered, kept in workspace order.
         if (scope.isValidProject(child)) {
            projects.add(child);
         }
       }
       
       // If no project is in scope, an empty array is returned and no class lookup is made.
       if (projects.isEmpty())
       {
         return new Project[0];
       }
       else
       {
         // A lone in-scope project that is not the active one falls through to the checks below.
         // The context must have a project, or equals throws.
         if (projects.size()==1 && project.equals(projects.get(0)))
         {
           return new Project[]{project};
         }
         else
         {
           //default is to search ALL projects in the workspace
           if (SKIP_PROJECT_CHECK)
           {
              return (Project[]) projects.toArray(new Project[projects.size()]);
           }
           
           
           //there are multiple projects, and they may be wired together. I 
           //need to obtain Java Class Location(s) for each fully-qualified class 
           //name in my active project.            
           JavaManager javaManager = JavaManager.getJavaManager(project);          
           JavaClassLocator javaClassLocator = javaManager.getJavaClassLocator();
    
           // Class and source locations are resolved once in the active project. They are stored
           // in arrays parallel to fqClassNames, so index i always refers to fqClassNames[i].
           URL[] classURLs = new URL[fqClassNames.length];
           URL[] sourceURLs = new URL[fqClassNames.length];
           
           for (int i=0;i<fqClassNames.length;i++)
           {
              String fqClassName = fqClassNames[i];
              
              URL classURL = javaClassLocator.getClassURL(fqClassName);      
              classURLs[i] = classURL;
              
              URL sourceURL = javaClassLocator.getSourceURL(fqClassName);   
              sourceURLs[i] = sourceURL;
           }
           
           ArrayList validProjects = new ArrayList();
                    
           for (Iterator iter = projects.iterator(); iter.hasNext();)
           {
             Project p = (Project) iter.next();
                          
             // The active project is always kept when it is in scope. Another project is kept if
             // any class resolves there to the same class URL or, failing that, the same source
             // URL.
             if (!project.equals(p))
             {
               javaManager = JavaManager.getJavaManager(p);
               javaClassLocator = javaManager.getJavaClassLocator();
               
               for (int i=0;i<fqClassNames.length;i++)
               {
                  String fqClassName = fqClassNames[i];
                  URL classURL = classURLs[i];
                  
                  if (isSameClassFile(classURL, javaClassLocator, fqClassName))
                  {
                    validProjects.add(p);
                    // Stops at the first matching class, so each project is added at most once.
                    break;
                  }
                  
                  URL sourceURL = sourceURLs[i];
                  
                  if (isSameSourceFile(sourceURL, javaClassLocator, fqClassName))
                  {
                    validProjects.add(p);
                    break;
                  }
               }
             }
             else
             {
               validProjects.add(p);
             }
           }
           
           Project[] ret = (Project[]) validProjects.toArray(new Project[validProjects.size()]);
           
           return ret;
         }
       }
    }
    finally
    {
      PerformanceLogger.get().stopTiming("URLHandler.getIncludedProjects", "Obtained list of projects to search for usages");
    }
  }

  
  private static boolean isSameClassFile(URL classURL, JavaClassLocator javaClassLocator, String fqClassName)
  { 
    // A class the active project could not locate never matches, so it cannot pull in another
    // project.
    if (classURL!=null)
    {
      URL otherClassURL = javaClassLocator.getClassURL(fqClassName);
     
      if (classURL.equals(otherClassURL))
      {
        return true;
      }
    }
    
    return false;
  }
  
  private static boolean isSameSourceFile(URL sourceURL, JavaClassLocator javaClassLocator, String fqClassName)
  {
    // Same rule as isSameClassFile: a null source URL from the active project never matches.
    if (sourceURL!=null)
    {
      URL otherSourceURL = javaClassLocator.getSourceURL(fqClassName);
      
      if (sourceURL.equals(otherSourceURL))
      {
        return true;        
      } 
    }
    
    return false;
  }
  
}
