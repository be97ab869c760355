/*
 * Runs the find-usages search for constructors, which is search type 4. When the criteria report
 * overloaded methods, any constructor of the class counts, matched by resolved type. Otherwise a
 * single constructor is resolved from the criteria's parameter type names and matched exactly.
 * searchMethod first adds the declarations from the class's own source file when that file is in
 * scope. It then walks each in-scope Java source URL and adds every new-class expression that
 * matches.
 */
package oracle.jdevimpl.refactoring.search;

import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.SearchConstructorCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLHandler;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdevimpl.refactoring.handlers.JavaURLHelper;
import oracle.jdevimpl.refactoring.jotpatch.Patch;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;
import oracle.jdevimpl.refactoring.util.Visitor;

public class FindConstructorURLHandler extends URLHandler  
{
  public FindConstructorURLHandler()
  {
  }
  
  /**
   * Returns null unless the search type is 4. Otherwise projects are chosen by the fully qualified
   * class name and the scope.
   */
  public Project[] getIncludedProjects(
    SearchOperation searchOperation,
    ProgressIndicator progressIndicator)
  {
    Project[] ret = null;

    SearchCriteria searchCriteria = searchOperation.getCriteria();
    int searchType = searchCriteria.getSearchType();
    if (searchType == 4)
    {    
      SearchConstructorCriteria criteria = (SearchConstructorCriteria)
        searchCriteria;
      String fqConstructorName = criteria.getFqClassName();
      Scope scope = criteria.getScope(); 

      ret = getIncludedProjects(searchOperation, 
                                new String[]{fqConstructorName},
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
    HashSet                     urls                      = null;

    SearchCriteria searchCriteria = searchOperation.getCriteria();
    int searchType = searchCriteria.getSearchType();

    if (searchType == 4)
    {
      SearchConstructorCriteria criteria = 
        (SearchConstructorCriteria)searchCriteria;
      // Despite the variable name, this holds the simple class name, which is used as the text
      // filter for candidate files.
      String methodName = criteria.getClassName();
      urls = JavaURLHelper.getJavaURLsContaining(
        (SearchOperationImpl) searchOperation,
        project,
        new String[]{methodName},
        criteria.isSearchInLibraries(),
        criteria.isSearchInComments(),
        criteria.getScope(),
        progressIndicator);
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

    SearchCriteria searchCriteria = searchOperation.getCriteria();
    int searchType = searchCriteria.getSearchType();
    if (searchType == 4)
    {
      SearchConstructorCriteria         searchMethodCriteria       = 
        (SearchConstructorCriteria)searchOperation.getCriteria();
      usageModel = searchMethod(searchMethodCriteria, project, urls,
                                progressIndicator);
    }
    return usageModel;
  }

  public static UsageModel searchMethod(
    SearchConstructorCriteria   criteria,
    Project                     project,
    URL[]                       urls,
    ProgressIndicator           progressIndicator)
  {
    UsageModel                  usageModel                = 
      new UsageModel();
    final String                fqClassName               =
      criteria.getFqClassName();
    final String                className                  = 
      criteria.getClassName();
    // The project's full content set is needed by every scope.isValidPath check below.
    ContentSet contentSet = ProjectContent.getInstance(project).
                              getAllContents();
    Scope scope = criteria.getScope();

		JavaManager javaManager = JavaManager.getJavaManager(project);
    JavaClass javaClass  = javaManager.getClass(fqClassName);
    // If the class cannot be resolved, an empty model is returned and no URL is visited.
    if(javaClass == null)
      return usageModel;
    final JavaMethod constructor;
    // A null constructor is the marker for matching any constructor, and the visitor below tests
    // for it.
    if (criteria.hasOverloadedMethods())
    {
      constructor = null;
    }
    else
    {
      String[] parameterTypes = criteria.getParameterTypes();
      // Parameter type names are resolved to JavaTypes, and the matching declared constructor is
      // looked up from them.
      JavaType[] parameters = Patch.typeNames2JavaTypes(javaManager,
                                                        parameterTypes);
      constructor = 
        javaClass.getDeclaredConstructor(parameters);
    }
    SourceClass sourceClass = (SourceClass)javaClass.getSourceElement();
    // Declarations are added only when the class has source and its file lies in scope.
    // Binary-only classes contribute call sites alone.
    if (sourceClass != null)
    {
      SourceFile sourceFile = sourceClass.getOwningSourceFile();
      URL url = sourceFile.getURL();
      if (scope.isValidPath(contentSet, url))
      {
        if (criteria.hasOverloadedMethods())
        {
          // In overloaded mode, the name of every declared constructor in the source counts as a
          // usage.
          Collection declaredConstructors = sourceClass.getDeclaredConstructors();
          for (Iterator iterator=declaredConstructors.iterator(); 
               iterator.hasNext();)
          {
            SourceMethod sourceMethod = (SourceMethod)iterator.next();
            SourceName nameElement = sourceMethod.getNameElement();
            usageModel.addUsageEntry(new UsageEntry(project, nameElement, 0, 1));
          }
        }
        else
        {
          SourceMethod sourceMethod = 
            (SourceMethod)constructor.getSourceElement();
          if (sourceMethod != null)
          {
            SourceName nameElement = sourceMethod.getNameElement();
            usageModel.addUsageEntry(new UsageEntry(project, nameElement, 0, 1));
          }
        }
      }
    }

		// Only URLs that are Java source and lie in scope are parsed, and the rest are skipped.
		for (int i=0; i<urls.length; i++)
		{
			final URL url = urls[i];
			if (Util.isJavaSource(url))
      {
        if (scope.isValidPath(contentSet, url))
        {
          SourceFile sourceFile = javaManager.getSourceFile(url);
          // The anonymous visitor reads constructor, className and fqClassName, and adds matches
          // directly to usageModel.
          Visitor visitor = new Visitor()
          {
            protected void whenEnterClassCreatorExpression(
              SourceNewClassExpression sourceClassCreatorExpression)
            {
              SourceTypeReference sourceType = 
                sourceClassCreatorExpression.getSourceType();
              String classCreatorName = sourceType.getName();
              boolean include = false;
              // A cheap substring test on the written type name comes before resolving. The name
              // "Foo" passes for Foo, pkg.Foo and also FooBar, so the resolved check that follows
              // removes false hits.
              if (classCreatorName.indexOf(className) != -1)
              {
                if (constructor == null)
                {
                  JavaType resolvedType = 
                    sourceClassCreatorExpression.getResolvedType();
                  // In any-constructor mode, an expression is kept when the qualified name of its
                  // resolved type equals the searched class.
                  if ( fqClassName.equals(resolvedType.getQualifiedName())
                      )
                  {
                    include = true;
                  }
                }
                else
                {
                  JavaMethod resolvedConstructor = 
                    sourceClassCreatorExpression.getResolvedMethod();
                  // In exact mode, an expression is kept only when its resolved constructor equals
                  // the one looked up from the parameter types.
                  if (constructor.equals(resolvedConstructor))
                  {
                    include = true;
                  }
                }
              }

              if (include)
              {
                // The entry is placed on the type name written in the new expression.
                SourceName nameElement = sourceType.getNameElement();
                usageModel.addUsageEntry(
                  new UsageEntry(project, nameElement, 0, 1));
              }
            }
          };

          // The parsed file is traversed with the visitor above, and any matches go straight into
          // usageModel.
          visitor.visit(sourceFile);
        }
      }
    }

    return usageModel;
  }
}
