/*
 * Finds the usages of one Java method and, for a rename, rewrites them in source. Both a rename
 * and a plain method search follow the same pipeline: getIncludedProjects picks the projects,
 * chooseURLs narrows them to files whose text holds a keyword, and findUsages parses those files
 * and records typed usage entries. For a rename, doChanges then applies each included entry under
 * a RefactoringCommandSupport and commits it with an undoable title. The usage-type constants tie
 * the two phases together, because findUsages tags each entry and doChanges switches on that tag
 * to choose the edit. Edits inside plain comment text are gathered per fragment and applied
 * together at the end.
 */
package oracle.jdevimpl.refactoring.oprs.rename.member;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.util.MultiMap;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTextFragment;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.java.util.SourceElementHandle;
import oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchMethodCriteria;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.SourceElementEntry;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdeveloper.usage.UsageArb;
import oracle.jdevimpl.refactoring.handlers.JavaURLHelper;
import oracle.jdevimpl.refactoring.search.Scope;

/**
 * Handles <code>RenameMethodCriteria</code> and
 * <code>SearchMethodCriteria</code> searches by implementing the
 * abstract <code>URLRefactoringHandler</code> methods.
 * Also provides a static reusable method for searching files for named
 * methods.
 * <p/>
 * This class gathers URLs based on just the method's name, and later
 * searches these files for usages.
 *
 * @see oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria
 * @see oracle.jdeveloper.refactoring.criteria.SearchMethodCriteria
 * @see MethodDescription
*/
public class RenameMethodURLHandler extends URLRefactoringHandler {
  /**
   * Usage-type tags stored on each entry by findUsages and switched on by doChanges. An entry with
   * this tag holds a SourceName whose text is replaced by the bare new name.
   */
  private static final int USAGE_SOURCE_NAME = 1000;
  /**
   * Tags a static import name, which doChanges rewrites to the declaring class's qualified name
   * followed by the new name.
   */
  private static final int USAGE_STATIC_IMPORT = 1001;
  /**
   * Tags a doc reference, which doChanges replaces as a whole with a newly built reference.
   */
  private static final int USAGE_DOC_REFERENCE = 1002;
  /**
   * Tags a whole-word match inside comment text. It is a plain UsageEntry holding offsets, not a
   * SourceElementEntry, so doChanges handles it apart from the other tags.
   */
  private static final int USAGE_DOC_FRAGMENT = 1003;

  /**
   * Tags an argument of an annotation whose type declares the method, either a named "name = x"
   * pair or an unnamed value.
   */
  private static final int USAGE_ANNOTATION = 1004;

  /**
   * Returns the projects that are required to be refactored according
   * to this criteria. If the method is private, then clearly only the
   * declaring project is needed. Otherwise the projects that can see
   * the owning class are required.
   *
   * @param searchOperation
   * @param progressIndicator The GUI elements in charge of showing
   *                         the progress, checking whether user has
   *                         cancelled etc.
   * @return The projects that are required to be refactored.
   */
  @Override
  public Project[] getIncludedProjects
        (SearchOperation searchOperation, ProgressIndicator progressIndicator) {

    // Stays null for any search type other than the two handled below.
    Project[] ret = null;
    SearchCriteria searchCriteria = searchOperation.getCriteria();
    int searchType = searchCriteria.getSearchType();

    switch (searchType) {
      // The rename branch passes Scope.createDummyScope(), while the search branch passes the
      // scope chosen in its criteria. Both then share the static overload.
      case -2147483546:
      {
        RenameMethodCriteria rmc = (RenameMethodCriteria) searchCriteria;
        MethodDescription methodDescription = rmc.getMethodDescription();
        ret = getIncludedProjects(searchOperation, methodDescription, Scope.createDummyScope());
        break;
      }
      case 2:
      {
        SearchMethodCriteria smc = (SearchMethodCriteria) searchCriteria;
        MethodDescription methodDescription = smc.getMethodDescription();
        ret = getIncludedProjects(searchOperation, methodDescription, smc.getScope());
        break;
      }
      default:
        break;
    }

    return ret;
  }

  /**
   * Shared by both branches. It resolves the method through the JavaManager of the context's
   * project, so the description must resolve there, or javaMethod is null and the call below
   * fails.
   */
  static Project[] getIncludedProjects
        (SearchOperation searchOperation, MethodDescription methodDescription, Scope scope) {
    Context context = searchOperation.getContext();
    Project project = context.getProject();
    JavaManager javaManager = JavaManager.getJavaManager(project);

    // To find which projects we need, we first find how wide the
    // method is defined. If it is private, all we need is its
    // declaring project
    JavaMethod javaMethod = methodDescription.getJavaMethod(javaManager);
    Project[] ret;
    // A private method is only visible in its declaring class, so the context's project alone is
    // returned.
    if (javaMethod.isPrivate()) {
      ret = new Project[] { project };
    }
    // otherwise, include the projects that can see the owning class
    else {
      // Delegates to the class-name based overload with a single qualified name, so the projects
      // chosen are those it reports for the owning class.
      String fqClassName = javaMethod.getOwningClass().getQualifiedName();
      ret = getIncludedProjects(searchOperation, new String[] { fqClassName }, scope);
    }
  
    return ret;
  }

  /**
   * Find all URLs referenced in the given project in which the
   * method appears. Relies on text comparison, not proper parsing.
   *
   * @param searchOperation
   * @param project The project from which URLs are returned.
   * @param progressIndicator an interface to GUI elements in charge of showing
   *                          the progress, checking whether user has cancelled
   *                          etc.
   * @return The URLs required for searching method references.
   */
  @Override
  public HashSet chooseURLs
        (SearchOperation searchOperation,
         Project project,
         ProgressIndicator progressIndicator) {

    // Stays null for any search type other than the two handled below.
    HashSet urls = null;
    SearchCriteria searchCriteria = searchOperation.getCriteria();
    int searchType = searchCriteria.getSearchType();

    switch (searchType) {
      case -2147483546:
      {
        RenameMethodCriteria renameMethodCriteria = (RenameMethodCriteria) searchCriteria;
        MethodDescription methodDescription = renameMethodCriteria.getMethodDescription();
        // A rename never searches libraries. The search branch follows isSearchInLibraries from
        // its criteria.
        urls = chooseUrls(searchOperation, project, progressIndicator, methodDescription, false, Scope.createDummyScope());
        break;
      }
      case 2:
      {
        SearchMethodCriteria criteria = (SearchMethodCriteria) searchCriteria;
        MethodDescription methodDescription = criteria.getMethodDescription();
        urls = chooseUrls(searchOperation, project, progressIndicator, methodDescription,
                          criteria.isSearchInLibraries(), criteria.getScope());
        break;
      }
      default:
        break;
    }

    return urls;
  }

  static HashSet chooseUrls(SearchOperation searchOperation, Project project, ProgressIndicator progressIndicator, MethodDescription methodDescription, boolean includeLibraries, Scope scope){
    HashSet urls = null;
    JavaManager javaManager = JavaManager.getJavaManager(project);
    JavaMethod javaMethod = methodDescription.getJavaMethod(javaManager);

    JavaClass owningClass = javaMethod.getOwningClass();
    String methodName = javaMethod.getName();
    String[] keywords;
    // an annotation's "value" member may be used without its name,
    // so search for the annotation type instead
    if (owningClass.isAnnotation() && "value".equals(methodName))
      keywords = new String[] { owningClass.getName() };
    else
      keywords = new String[] { methodName };
    urls = JavaURLHelper.getJavaURLsContaining(searchOperation, project, keywords, includeLibraries, false, scope, progressIndicator);
  
    return urls;
  }

  /**
   * Each URL associated with the refactoring type is handled to
   * search for usages of the given method.
   *
   * @param searchOperation
   * @param project        The project being searched.
   * @param urls           The urls to handle.
   * @param progressIndicator an interface to GUI elements in charge of
   *                          showing the progress, checking whether user has
   *                          cancelled etc.
   * @return UsageModel that contains all usages of this method.
   */
  @Override
  public UsageModel findUsages
        (SearchOperation searchOperation,
         Project project,
         URL[] urls,
         ProgressIndicator progressIndicator) {

    // Stays null for any search type other than the two handled below.
    UsageModel usageModel = null;
    SearchCriteria searchCriteria = searchOperation.getCriteria();
    int searchType = searchCriteria.getSearchType();

    switch (searchType) {
      case -2147483546:
      {
        RenameMethodCriteria renameMethodCriteria = (RenameMethodCriteria) searchOperation.getCriteria();
        MethodDescription methodDescription = renameMethodCriteria.getMethodDescription();
        boolean includeComments = renameMethodCriteria.isSearchInComments();
        // A rename always gathers invocations and declarations and never overloads. Only the
        // comment flag comes from the criteria.
        usageModel = findUsages(project, urls, progressIndicator, methodDescription,
                                true, true,
                                includeComments, false);
        break;
      }
      case 2:
      {
        SearchMethodCriteria criteria = (SearchMethodCriteria) searchOperation.getCriteria();
        MethodDescription methodDescription = criteria.getMethodDescription();
        // A search takes all four flags from its criteria.
        boolean includeInvocation = criteria.isIncludeInvocation();
        boolean includeDeclaration = criteria.isIncludeDeclaration();
        boolean includeComments = criteria.isSearchInComments();
        boolean includeOverloaded = criteria.isOverloadedMethods();
        usageModel = findUsages(project, urls, progressIndicator, methodDescription,
                                includeInvocation, includeDeclaration,
                                includeComments, includeOverloaded);
        }
      default :
        break;
    }

    return usageModel;
  }

  /**
   * Walks every element of each file's parsed source and dispatches on its symbol kind. Each match
   * becomes an entry tagged with one of the usage types. Cancellation is checked only between
   * files, so a cancelled run returns the entries found so far. Files that JavaManager cannot turn
   * into a SourceFile are skipped, and with no matches the model is empty, not null.
   */
  static UsageModel findUsages(Project project,
                               URL[] urls,
                               ProgressIndicator progressIndicator,
                               MethodDescription methodDescription,
                               boolean includeInvocation,
                               boolean includeDeclaration,
                               boolean includeComments,
                               boolean includeOverloaded) {

    UsageModel usageModel = new UsageModel();
    JavaManager javaManager = JavaManager.getJavaManager(project);
    JavaMethod javaMethod = methodDescription.getJavaMethod(javaManager);

    String methodName = javaMethod.getName();
    JavaType[] parameterTypes = javaMethod.getParameterTypes();
    JavaClass owningClass = javaMethod.getOwningClass();

    // Caches shared with isSameMethod. The matching set starts with the target, or with every
    // same-named method of the owning class when overloads are included, and it grows as
    // overriders are accepted. The invalid set gathers overridden methods already seen without a
    // match.
    HashSet knownInvalidMethods = new HashSet();
    HashSet knownMatchingMethods = new HashSet();
    if (includeOverloaded) {
      for (Iterator i = owningClass.getMethods(methodName).iterator(); i.hasNext();) {
        JavaMethod method = (JavaMethod) i.next();
        knownMatchingMethods.add(method);
      }
    } else knownMatchingMethods.add(javaMethod);

    // Built on the first comment fragment that contains the name, then reused for the remaining
    // files.
    Pattern pattern = null;
    boolean isAnnotation = owningClass.isAnnotation();
    for (int i = 0; i < urls.length && !progressIndicator.isUserCancelled(); i++) {
      URL url = urls[i];
      // The step text counts the files still to go. With 5 URLs the first file shows 5 and the
      // last shows 1.
      String step = UsageArb.format(1, Integer.valueOf(urls.length - i));
      progressIndicator.setProgressStepText(step);
      SourceFile sourceFile = javaManager.getSourceFile(url);
      if (sourceFile != null) {
        // A flattened list of the file's elements. The doc-reference branch removes entries from
        // it while this loop runs, which is why the size is re-read on each pass.
        List sourceElements = SourceElementAsList.asList(sourceFile);
        for (int j = 0; j < sourceElements.size(); j++) {
          SourceElement sourceElement = (SourceElement) sourceElements.get(j);
          switch (sourceElement.getSymbolKind()) {
            case 1:
              // Annotations are examined only when the target's owner is an annotation type and
              // this annotation resolves to that same type.
              if (isAnnotation && owningClass.equals(((SourceAnnotation) sourceElement).getResolvedType())) {
                SourceAnnotation sannotation = (SourceAnnotation) sourceElement;
                SourceListExpression argumentList = sannotation.getArgumentList();
                List children = argumentList.getChildren();
                for (int k = 0; k < children.size(); k++) {
                  SourceExpression sourceExpression = (SourceExpression) children.get(k);
                  switch (sourceExpression.getSymbolKind()) {
                    // A named "name = x" argument matches when the text of its left operand equals
                    // the method name.
                    case 48:
                    {
                      SourceAssignmentExpression sannotationValue = (SourceAssignmentExpression) sourceExpression;
                      SourceExpression nameElement = sannotationValue.getFirstOperand();
                      if (nameElement != null && methodName.equals(nameElement.getText())) {
                        SourceElementEntry usageEntry = new SourceElementEntry(project, sourceExpression, USAGE_ANNOTATION);
                        usageModel.addUsageEntry(usageEntry);
                      }
                      break;
                    }
                    // Any other argument is an unnamed one, so it counts only when the target
                    // member is value. For example, @Tag(3) is a usage of Tag.value.
                    default:
                    {
                      if ("value".equals(methodName)) {
                        SourceElementEntry usageEntry = new SourceElementEntry(project, sourceExpression, USAGE_ANNOTATION);
                        usageModel.addUsageEntry(usageEntry);
                      }
                      break;
                    }
                  }
                }
              }
              break;
            case 3:
              // Declarations are collected in every class that isSubtypeOf reports as a subtype of
              // the owning class. With overloads every same-named method counts, otherwise only
              // the one with the target's exact parameter types. Methods whose getSourceElement
              // returns null are skipped.
              if (includeDeclaration) {
                SourceClass sourceClass = (SourceClass) sourceElement;
                if (sourceClass.isSubtypeOf(owningClass)) {
                  if (includeOverloaded) {
                    for (Iterator k = sourceClass.getMethods(methodName).iterator(); k.hasNext();) {
                      JavaMethod thatMethod = (JavaMethod) k.next();
                      SourceMethod sourceMethod = (SourceMethod) thatMethod.getSourceElement();
                      if (sourceMethod != null) {
                        SourceName sourceName = sourceMethod.getNameElement();
                        SourceElementEntry usageEntry = new SourceElementEntry(project, sourceName, USAGE_SOURCE_NAME);
                        usageModel.addUsageEntry(usageEntry);
                      }
                    }
                  } else {
                    JavaMethod thatMethod = sourceClass.getMethod(methodName, parameterTypes);
                    if (thatMethod != null) {
                      SourceMethod sourceMethod = (SourceMethod) thatMethod.getSourceElement();
                      if (sourceMethod != null) {
                        SourceName sourceName = sourceMethod.getNameElement();
                        SourceElementEntry usageEntry = new SourceElementEntry(project, sourceName, USAGE_SOURCE_NAME);
                        usageModel.addUsageEntry(usageEntry);
                      }
                    }
                  }
                }
              }
              break;
            case 14:
              // Static imports are filtered first by a cheap text check on the imported name, for
              // example "pkg.Util.foo" ends with "foo". The file is compiled only after that check
              // passes, before its imported elements are read.
              if (includeInvocation) {
                SourceImport sourceImport = (SourceImport) sourceElement;
                if (sourceImport.isStatic()) {
                  SourceName sourceName = sourceImport.getNameElement();
                  String name = sourceName.getName();
                  if (name.endsWith(methodName)) {
                    sourceFile.compile();
                    for (Iterator k = sourceImport.getImportedElements().iterator(); k.hasNext();) {
                      JavaElement javaElement = (JavaElement) k.next();
                      // Only elements that are then cast to JavaMethod are compared. Each match
                      // adds an entry for the import's name.
                      if (javaElement.getElementKind() == 8) {
                        JavaMethod importedMethod = (JavaMethod) javaElement;
                        boolean matchesMethod;
                        if (includeOverloaded)
                          // pick method with same name
                          matchesMethod = javaMethod.getName().equals(importedMethod.getName());
                        else
                          // pick the very same method
                          matchesMethod = importedMethod.equals(javaMethod);
                        if (matchesMethod) {
                          SourceElementEntry usageEntry = new SourceElementEntry(project, sourceName, USAGE_STATIC_IMPORT);
                          usageModel.addUsageEntry(usageEntry);
                        }
                      }
                    }
                  }
                }
              }
              break;
            case 20:
              // A name counts only when its text equals the method name, its parent is handled as
              // a method call, and that call resolves. Without overloads, a call whose argument
              // count differs is rejected before any cache lookup. For target foo(String), foo(a,
              // b) is skipped.
              if (includeInvocation) {
                SourceName sourceName = (SourceName) sourceElement;
                String thatName = sourceName.getName();
                if (methodName.equals(thatName)) {
                  SourceElement parent = sourceName.getParent();
                  if (parent.getSymbolKind() == 53) {
                    SourceMethodCallExpression sourceMethodCallExpression = (SourceMethodCallExpression) parent;
                    JavaMethod resolvedMethod = sourceMethodCallExpression.getResolvedMethod();
                    if (resolvedMethod != null &&
                        (includeOverloaded || parameterTypes.length == resolvedMethod.getParameters().size())) {
                      JavaMethod methodErasure = resolvedMethod.getMethodErasure();
                      // A direct hit in the matching set is tried first. Otherwise isSameMethod
                      // checks the override chain and may extend both caches.
                      if (knownMatchingMethods.contains(methodErasure) || isSameMethod(methodErasure, knownMatchingMethods, knownInvalidMethods)) {
                        SourceElementEntry usageEntry = new SourceElementEntry(project, sourceName, USAGE_SOURCE_NAME);
                        usageModel.addUsageEntry(usageEntry);
                      }
                    }
                  }
                }
              }
              break;
            case 66:
            {
              // Doc references are checked whatever the include flags say. A reference needs the
              // name somewhere in its text and must resolve to a method. The parameter-count and
              // cache checks then work as they do for calls.
              SourceDocReference sourceDocReference = (SourceDocReference) sourceElement;
              String text = sourceDocReference.getText();
              if (text.indexOf(methodName) != -1) {
                JavaMember resolvedMember = sourceDocReference.getResolvedMember();
                if (resolvedMember != null && resolvedMember.getElementKind() == 8) {
                  JavaMethod resolvedMethod = (JavaMethod) resolvedMember;
                  if ((includeOverloaded || parameterTypes.length == resolvedMethod.getParameters().size()) &&
                      (knownMatchingMethods.contains(resolvedMethod) || isSameMethod(resolvedMethod, knownMatchingMethods, knownInvalidMethods))) {
                    SourceElementEntry usageEntry = new SourceElementEntry(project, sourceDocReference, USAGE_DOC_REFERENCE);
                    usageModel.addUsageEntry(usageEntry);
                  }
                }
              }
              List children = sourceDocReference.getChildren();
              // Drops the reference's children from the flattened list so that the loop does not
              // visit them as elements of their own.
              sourceElements.removeAll(children);
              break;
            }
            case 68:
              // Comment text is matched only when includeComments is set. A cheap indexOf test
              // runs before the whole-word pattern.
              if (includeComments) {
                SourceDocTextFragment sourceDocTextFragment = (SourceDocTextFragment) sourceElement;
                String text = sourceDocTextFragment.getText();
                if (text.indexOf(methodName) != -1) {
                  if (pattern == null) {
                    // Compiled lazily, at most once per call, because methodName does not change.
                    // The name must not have a word character on either side, so "getFoo" or
                    // "foobar" never match "foo". Group 1 holds only the name. In " see foo()",
                    // group 1 spans 5 to 8.
                    pattern = Pattern.compile("(?<!\\w)(" + Pattern.quote(methodName) + ")(?!\\w)");
                  }
                  Matcher matcher = pattern.matcher(text);
                  while (matcher.find()) {
                    int from = matcher.start(1);
                    int to = matcher.end(1);
                    int startOffset = sourceDocTextFragment.getStartOffset();
                    // The entry's offset is absolute in the file. For a fragment starting at 120
                    // with text " see foo()", the entry starts at 125 with length 3.
                    UsageEntry usageEntry = new UsageEntry(project, url, startOffset + from, to - from, USAGE_DOC_FRAGMENT, 1);
                    SourceElementHandle docTextFragmentHandle = new SourceElementHandle(sourceDocTextFragment);
                    // The handle and the fragment-relative span are kept for doChanges. Through
                    // the handle it can fetch the fragment again and skip it when getElement gives
                    // null.
                    Object[] userObject = new Object[] { docTextFragmentHandle, new Integer(from), new Integer(to) };
                    usageEntry.setUserObject(userObject);
                    usageModel.addUsageEntry(usageEntry);
                  }
                }
              }
              break;
            default:
              break;
          }
        }
      }
    }

    return usageModel;
  }

  /**
   * Accepts a method when any method that getOverriddenMethods returns for it is already a known
   * match, and adds it to the matching set so later lookups hit contains directly. If target A.foo
   * is overridden by B.foo, then B.foo is accepted, and a later C.foo whose overridden methods
   * include B.foo matches too. On failure, all of its overridden methods join the invalid set, and
   * any method already in that set returns false at once.
   */
  private static boolean isSameMethod(JavaMethod foundMethod, HashSet knownMatchingMethods, HashSet knownInvalidMethods) {
    if (!knownInvalidMethods.contains(foundMethod)) {
      Collection overriddenMethods = foundMethod.getOverriddenMethods();
      for (Iterator i = overriddenMethods.iterator(); i.hasNext();) {
        JavaMethod overriddenMethod = (JavaMethod) i.next();
        if (knownMatchingMethods.contains(overriddenMethod)) {
          knownMatchingMethods.add(foundMethod);
          return true;
        }
      }
      knownInvalidMethods.addAll(overriddenMethods);
    }
    return false;
  }

  /**
   * Replaces all usages of the renamed method by altering references
   * in base expressions. Makes use of
   * RefactoringCommandSupport, which supports undo and redo.
   *
   * @param searchOperation
   * @return true if operation completes successfully, else false
   */
  @Override
  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel, Project project) {
    boolean ret = false;
    SearchCriteria searchCriteria = searchOperation.getCriteria();
    // Valid only for rename criteria. With any other criteria this cast throws before the try
    // block is reached.
    RenameMethodCriteria renameMethodCriteria = (RenameMethodCriteria) searchCriteria;

    MethodDescription methodDescription = renameMethodCriteria.getMethodDescription();

    String memberNameAfter = renameMethodCriteria.getMemberNameAfter();
    RefactoringCommandSupport refactoringCommandSupport = new RefactoringCommandSupport();
    try {
      // All edits are made first, then the search operation is attached and the whole batch is
      // committed under the rename title. Any exception prints its trace, aborts the command
      // support and returns false.
      doChanges(usageModel, refactoringCommandSupport, methodDescription, memberNameAfter);

      refactoringCommandSupport.setSearchOperation(searchOperation);

      Context context = searchOperation.getContext();
      String changeTitle = RefactoringArb.getString(RefactoringArb.RENAME_METHOD);
      ret = refactoringCommandSupport.commit(context, changeTitle);
    }
    catch (Exception e) {
      e.printStackTrace();
      refactoringCommandSupport.abort();
    }

    return ret;
  }

  /**
   * Applies every included entry. Each structural edit begins a transaction on the element or its
   * file before changing it. Comment-text matches are instead grouped by fragment in a MultiMap
   * and rewritten once per fragment after the loop, because several matches in one fragment share
   * its text and offsets.
   */
  static void doChanges(UsageModel usageModel,
                               RefactoringCommandSupport refactoringCommandSupport,
                               MethodDescription methodDescription,
                               String memberNameAfter) {
    String fqClassName = methodDescription.getFqClassName();
    ArrayList usageEntries = usageModel.getUsageEntries();
    MultiMap docTextFragments = new MultiMap();
    for (int i = 0; i < usageEntries.size(); i++) {
      BaseUsageEntry baseUsageEntry = (BaseUsageEntry)usageEntries.get(i);
      if (baseUsageEntry.isIncluded()) {
        switch (baseUsageEntry.getUsageType()) {
          case USAGE_SOURCE_NAME:
          {
            SourceElementEntry usageEntry = (SourceElementEntry) baseUsageEntry;
            SourceName sourceName = (SourceName) usageEntry.getSourceElementOrThrow();
            refactoringCommandSupport.beginTransaction(sourceName);
            sourceName.setText(memberNameAfter);
            break;
          }
          // The name becomes the qualified name from the method description plus the new name. For
          // class com.x.Util and new name bar, that is "com.x.Util.bar".
          case USAGE_STATIC_IMPORT:
          {
            SourceElementEntry usageEntry = (SourceElementEntry) baseUsageEntry;
            SourceName sourceName = (SourceName) usageEntry.getSourceElementOrThrow();
            refactoringCommandSupport.beginTransaction(sourceName);
            sourceName.setText(fqClassName + '.' + memberNameAfter);
            break;
          }
          case USAGE_DOC_REFERENCE:
          {
            SourceElementEntry usageEntry = (SourceElementEntry)baseUsageEntry;
            SourceDocReference sourceDocReference = (SourceDocReference) usageEntry.getSourceElementOrThrow();
            SourceFile owningSourceFile = sourceDocReference.getOwningSourceFile();
            refactoringCommandSupport.beginTransaction(owningSourceFile);
            SourceFactory factory = owningSourceFile.getFactory();
            // The new reference is built from the class name, the new name and the description's
            // parameter types, and it replaces the old reference whole.
            SourceDocReference newSourceDocReference = factory.createDocReference(fqClassName, memberNameAfter, methodDescription.getParameterTypes());
            sourceDocReference.replaceSelf(newSourceDocReference);
            break;
          }
          case USAGE_DOC_FRAGMENT:
          {
            UsageEntry usageEntry = (UsageEntry) baseUsageEntry;
            Object userObject = usageEntry.getUserObject();
            Object[] userObjects = (Object[]) userObject;
            SourceElementHandle sourceElementHandle = (SourceElementHandle) userObjects[0];
            SourceDocTextFragment sourceDocTextFragment = (SourceDocTextFragment) sourceElementHandle.getElement();
            // A fragment whose handle no longer resolves is dropped without an edit.
            if (sourceDocTextFragment != null) {
              docTextFragments.add(sourceDocTextFragment, userObjects);
            }
            break;
          }
          case USAGE_ANNOTATION:
          {
            SourceElementEntry usageEntry = (SourceElementEntry) baseUsageEntry;
            SourceExpression sourceExpression = (SourceExpression) usageEntry.getSourceElementOrThrow();
            SourceFile owningSourceFile = sourceExpression.getOwningSourceFile();
            // The transaction covers the owning file because the edit replaces whole expressions,
            // not just a name's text.
            refactoringCommandSupport.beginTransaction(owningSourceFile);
            SourceFactory factory = owningSourceFile.getFactory();
            SourceSimpleNameExpression sourceSimpleNameExpression = factory.createSimpleNameExpression(memberNameAfter);
            switch (sourceExpression.getSymbolKind()) {
              case 48:
              {
                SourceAssignmentExpression sourceAssignmentExpression = (SourceAssignmentExpression) sourceExpression;
                SourceExpression firstOperand = sourceAssignmentExpression.getFirstOperand();
                // Renaming a named member to value drops the name, so @Tag(max = 3) becomes
                // @Tag(3). Any other new name only swaps the left side, so @Tag(max = 3) becomes
                // @Tag(limit = 3).
                if ("value".equals(memberNameAfter)) {
                  // "value = x" collapses to the bare value
                  SourceExpression secondOperand = sourceAssignmentExpression.getSecondOperand();
                  SourceElement clone = secondOperand.cloneSelf(owningSourceFile);
                  sourceExpression.replaceSelf(clone);
                }
                else {
                  firstOperand.replaceSelf(sourceSimpleNameExpression);
                }
                break;
              }
              default:
              {
                // a bare value needs the new member name assigned to it
                SourceElement clone = sourceExpression.cloneSelf(owningSourceFile);
                SourceAssignmentExpression sourceAssignmentExpression = factory.createAssignment(6, sourceSimpleNameExpression, (SourceExpression) clone);
                sourceExpression.replaceSelf(sourceAssignmentExpression);
                break;
              }
            }
          }
        }
      }
    }
    // Runs only after every entry has been seen, so each fragment gets all of its matches in one
    // rewrite.
    renameMemberInComments(docTextFragments, memberNameAfter);
  }

  /**
   * For each fragment, applies its recorded spans to a copy of the text and swaps in a new
   * fragment built by the owning file's factory.
   */
  static void renameMemberInComments(MultiMap docTextFragments, String memberNameAfter) {
    Set keys = docTextFragments.keySet();
    for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
      SourceDocTextFragment sourceDocTextFragment = (SourceDocTextFragment) iterator.next();
      String oldText = sourceDocTextFragment.getText();
      StringBuffer newText = new StringBuffer(oldText);
      List userObjects = docTextFragments.get(sourceDocTextFragment);
      // replace from the end so earlier offsets stay valid
      Collections.sort(userObjects, new Comparator() {
        public int compare(Object o1, Object o2) {
          Object[] objects1 = (Object[]) o1;
          Object[] objects2 = (Object[]) o2;
          int from1 = ((Integer) objects1[1]).intValue();
          int from2 = ((Integer) objects2[1]).intValue();
          return from2 - from1;
        }
      });
      // Spans arrive in descending start order. For "foo or foo" with spans (0,3) and (7,10) and
      // new name fooBar, 7..10 is replaced first, giving "foo or fooBar", then 0..3, giving
      // "fooBar or fooBar".
      for (int i = 0; i < userObjects.size(); i++) {
        Object[] objects = (Object[]) userObjects.get(i);
        int from = ((Integer) objects[1]).intValue();
        int to = ((Integer) objects[2]).intValue();
        newText.replace(from, to, memberNameAfter);
      }
      SourceFile owningSourceFile = sourceDocTextFragment.getOwningSourceFile();
      SourceFactory factory = owningSourceFile.getFactory();
      SourceDocTextFragment newDocTextFragment = factory.createDocTextFragment(newText.toString());
      sourceDocTextFragment.replaceSelf(newDocTextFragment);
    }
  }

  /**
   * Public entry that uses the same flags as the rename branch of findUsages: invocations and
   * declarations, no overloads, and comments only when asked.
   */
  public static UsageModel searchMethod
        (Project project,
         URL[] urls,
         ProgressIndicator progressIndicator,
         MethodDescription methodDescription,
         boolean includeComments) {

    return findUsages(project, urls, progressIndicator, methodDescription, true, true, includeComments, false);
  }

}
