/*
 * Finds and renames a field across projects: it picks the projects to scan, narrows each one to
 * source URLs whose text contains the field name, resolves the real usages in those files, and for
 * a rename applies the edits. Every public method except doChanges branches on the criteria's
 * search type. Type 3 is a field search through SearchFieldCriteria. The other handled type is a
 * rename through RenameFieldCriteria, which also folds in an optional getter and setter through
 * RenameMethodURLHandler. For a rename, findUsages stores per-project usage models on the search
 * operation under the project's long label, and doChanges reads them back, so findUsages must run
 * for a project before doChanges. Any other search type yields null.
 */
package oracle.jdevimpl.refactoring.oprs.rename.member;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.util.MultiMap;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMemberVariable;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTextFragment;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.java.util.SourceElementHandle;
import oracle.jdeveloper.refactoring.criteria.RenameFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchFieldCriteria;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.SourceElementEntry;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdeveloper.usage.UsageArb;
import oracle.jdevimpl.refactoring.handlers.JavaURLHelper;
import oracle.jdevimpl.refactoring.search.Scope;

public class RenameFieldURLHandler extends URLRefactoringHandler {
    /**
     * Usage type codes tag each SourceElementEntry: USAGE_DEF is the field's declared name,
     * USAGE_ACCESS (202) a resolved reference in code, USAGE_DOC_REF a doc member reference and
     * USAGE_COMMENT a word match in comment text; doChanges switches on them, so the four values
     * must stay distinct.
     */
    public final static int USAGE_DEF = 201;
    public final static int USAGE_ACCESS = USAGE_DEF + 1;
    public final static int USAGE_DOC_REF = 4;
    public final static int USAGE_COMMENT = 2000;

    /**
     * For a search, this returns the projects of the field within the criteria's scope. For a
     * rename, it appends the projects of the field, then the getter, then the setter into one
     * array. A missing getter or setter adds nothing.
     */
    public Project[] getIncludedProjects(SearchOperation searchOperation,
                                         ProgressIndicator progressIndicator) {
        Project[] ret = null;
        SearchCriteria searchCriteria = searchOperation.getCriteria();
        int searchType = searchCriteria.getSearchType();
        switch (searchType) {
        case 3:
            SearchFieldCriteria fieldCriteria =
                (SearchFieldCriteria)searchCriteria;
            FieldDescription fieldDescription =
                fieldCriteria.getFieldDescription();
            Scope scope = fieldCriteria.getScope();
            ret = getIncludedProjects(searchOperation, fieldDescription, scope);
            break;
        // The rename branch ignores any scope on the criteria and uses a fresh
        // Scope.createDummyScope() for each of the three lookups.
        case -2147483545:
            RenameFieldCriteria criteria = (RenameFieldCriteria)searchCriteria;
            FieldDescription fieldDesc = criteria.getFieldDescription();
            MethodDescription getterDesc = criteria.getGetterDescription();
            MethodDescription setterDesc = criteria.getSetterDescription();

            // Collects the project arrays of up to three lookups before they are copied into a
            // single Project[].
            ArrayList arrayList = new ArrayList();

            // Collect the projects of the field and of its getter and setter
            Project[] fieldProjects =
                getIncludedProjects(searchOperation, fieldDesc,
                                    Scope.createDummyScope());
            arrayList.addAll(Arrays.asList(fieldProjects));

            if (getterDesc != null) {
                Project[] gettersProjects =
                    RenameMethodURLHandler.getIncludedProjects(searchOperation,
                                                               getterDesc,
                                                               Scope.createDummyScope());
                arrayList.addAll(Arrays.asList(gettersProjects));
            }
            if (setterDesc != null) {
                Project[] settersProjects =
                    RenameMethodURLHandler.getIncludedProjects(searchOperation,
                                                               setterDesc,
                                                               Scope.createDummyScope());
                arrayList.addAll(Arrays.asList(settersProjects));
            }
            ret = new Project[arrayList.size()];
            arrayList.toArray(ret);
            break;
        // Unhandled search types leave ret null, which is what callers receive.
        default:

        }
        return ret;
    }

    /**
     * Determine the projects that may contain usages of the given field.
     */
    private static Project[] getIncludedProjects(SearchOperation searchOperation,
                                                 FieldDescription methodDescription,
                                                 Scope scope) {
        // The field is resolved through the JavaManager of the context's project, not of any
        // project being scanned.
        Context context = searchOperation.getContext();
        Project project = context.getProject();
        JavaManager javaManager = JavaManager.getJavaManager(project);
        JavaField javaField = methodDescription.getJavaField(javaManager);
        Project[] ret;
        if (javaField.isPrivate()) {
            // If field is private, refactoring will never be propagated across multiple projects
            ret = new Project[] { project };
        } else {
            // A non-private field can be used wherever its owning class is visible, so the
            // projects are chosen by the owning class's fully qualified name through the overload
            // that takes class names and a scope.
            JavaClass owningClass = javaField.getOwningClass();
            String fqClassName = owningClass.getQualifiedName();
            ret = getIncludedProjects(searchOperation,
                                      new String[] { fqClassName }, scope);
        }
        return ret;
    }

    /**
     * Returns the candidate URLs in refProject, or null when there are none. For a rename, the
     * getter and setter URL sets are merged into the field's set, so the result holds every file
     * that may need editing.
     */
    public HashSet chooseURLs(SearchOperation searchOperation,
                              Project refProject,
                              ProgressIndicator progressIndicator) {

        HashSet urls = null;
        SearchCriteria searchCriteria = searchOperation.getCriteria();
        int searchType = searchCriteria.getSearchType();
        switch (searchType) {
        case 3:
            SearchFieldCriteria fieldCriteria =
                (SearchFieldCriteria)searchCriteria;
            String fqClassName = fieldCriteria.getFqClassName();
            String fieldName = fieldCriteria.getFieldName();
            Scope scope = fieldCriteria.getScope();
            urls = chooseURLs(searchOperation, refProject, progressIndicator,
                              fqClassName, fieldName,
                              fieldCriteria.isSearchInLibraries(), scope);
            break;
        // fqClassName, fieldName and scope were declared in case 3 and share the switch block's
        // scope, so they are reassigned here rather than redeclared. The name before the rename is
        // used because the source still carries it.
        case -2147483545:
            RenameFieldCriteria renameFieldCriteria =
                (RenameFieldCriteria)searchCriteria;
            MethodDescription getterDesc =
                renameFieldCriteria.getGetterDescription();
            MethodDescription setterDesc =
                renameFieldCriteria.getSetterDescription();
            fqClassName = renameFieldCriteria.getFqClassName();
            fieldName = renameFieldCriteria.getMemberNameBefore();
            // A rename never searches libraries (the false passed below) and uses a dummy scope
            // instead of one from the criteria.
            scope = Scope.createDummyScope();
            urls =
                    chooseURLs(searchOperation, refProject, progressIndicator, fqClassName,
                              fieldName, false, scope);
            if (getterDesc != null) {
                HashSet getterUrls =
                    RenameMethodURLHandler.chooseUrls(searchOperation,
                                                      refProject,
                                                      progressIndicator,
                                                      getterDesc, false,
                                                      scope);
                // A null field set is replaced by a copy of the getter set rather than dropped.
                // For example, with field null, getter {A} and setter {B}, the result is a new set
                // {A, B}.
                if (getterUrls != null && urls == null)
                    urls = new HashSet(getterUrls);
                else if (getterUrls != null)
                    urls.addAll(getterUrls);
            }
            if (setterDesc != null) {
                HashSet setterUrls =
                    RenameMethodURLHandler.chooseUrls(searchOperation,
                                                      refProject,
                                                      progressIndicator,
                                                      setterDesc, false,
                                                      scope);
                if (setterUrls != null && urls == null)
                    urls = new HashSet(setterUrls);
                else if (setterUrls != null)
                    urls.addAll(setterUrls);
            }
            break;
        default:
        }
        return urls;
    }

    /**
     * URLs are looked up only when fqClassName is available as source in refProject and declares a
     * field with that name; otherwise the result is null. JavaURLHelper filters by the plain text
     * of the name, so the set can include files where the name means something else; findUsages
     * resolves each hit.
     */
    private static HashSet chooseURLs(SearchOperation searchOperation,
                                      Project refProject,
                                      ProgressIndicator progressIndicator,
                                      String fqClassName, String fieldName,
                                      boolean includeLibraries, Scope scope) {
        HashSet urls = null;
        JavaManager javaManager = JavaManager.getJavaManager(refProject);
        SourceClass sourceClass = javaManager.getSourceClass(fqClassName);
        if (sourceClass != null) {
            JavaField field = sourceClass.getField(fieldName);
            if (field != null) {
                urls =
                        JavaURLHelper.getJavaURLsContaining(searchOperation,
                                                            refProject,
                                                            new String[] {
                                                            fieldName },
                                                            includeLibraries,
                                                            false, scope,
                                                            progressIndicator);
            }
        }
        return urls;
    }

    /**
     * For a search, comment matching follows the criteria's flag. For a rename, field usages
     * always include comment matches, while the getter and setter use the criteria's flag. The
     * combined model is returned, and the separate models go into a three-slot array: field at 0,
     * getter at 1 and setter at 2. A slot stays null when its accessor is absent.
     */
    public UsageModel findUsages(SearchOperation searchOperation,
                                 Project refProject, URL[] urls,
                                 ProgressIndicator progressIndicator) {
        UsageModel usageModel = null;
        SearchCriteria searchCriteria = searchOperation.getCriteria();
        int searchType = searchCriteria.getSearchType();
        switch (searchType) {
        case 3:
            SearchFieldCriteria searchFieldCriteria =
                (SearchFieldCriteria)searchOperation.getCriteria();
            FieldDescription fieldDescription =
                searchFieldCriteria.getFieldDescription();
            usageModel =
                    findUsages(refProject, urls, progressIndicator, fieldDescription,
                               searchFieldCriteria.isSearchInComments());
            break;

        case -2147483545:
            RenameFieldCriteria criteria =
                (RenameFieldCriteria)searchOperation.getCriteria();
            FieldDescription field = criteria.getFieldDescription();
            MethodDescription getterDesc = criteria.getGetterDescription();
            MethodDescription setterDesc = criteria.getSetterDescription();
            usageModel = new UsageModel();
            UsageModel[] usageModels = new UsageModel[3];
            UsageModel fieldUsages = findUsages(refProject, urls, progressIndicator,
                                                field, true);
            usageModel.addAll(fieldUsages);
            usageModels[0] = fieldUsages;
            if (getterDesc != null) {
                UsageModel getterUsages = RenameMethodURLHandler.findUsages(refProject, urls,
                                                                            progressIndicator,
                                                                            getterDesc,
                                                                            true,
                                                                            true,
                                                                            criteria.isSearchInComments(),
                                                                            false);
                usageModel.addAll(getterUsages);
                usageModels[1] = getterUsages;
            }
            if (setterDesc != null) {
                UsageModel setterUsages = RenameMethodURLHandler.findUsages(refProject, urls,
                                                                            progressIndicator,
                                                                            setterDesc,
                                                                            true,
                                                                            true,
                                                                            criteria.isSearchInComments(),
                                                                            false);
                usageModel.addAll(setterUsages);
                usageModels[2] = setterUsages;
            }
            // doChanges fetches this array with the same key, the project's long label, so the two
            // calls must use the same project.
            searchOperation.setProperty(refProject.getLongLabel(), usageModels);
            break;
        default:
        }
        return usageModel;
    }

    /**
     * First, the declaration's name element is added as USAGE_DEF when the field has a source
     * element. Then every element of each URL's parsed file is walked as a flat list. Names and
     * doc references count only when their resolved object equals the description, so same-named
     * members of other classes are left out. Comment text matches are taken by word boundaries
     * alone, without resolution.
     */
    public static UsageModel findUsages(Project refProject, URL[] urls,
                                        ProgressIndicator progressIndicator,
                                        FieldDescription methodDescription,
                                        boolean searchComments) {
        SourceElementEntry usageEntry;
        UsageModel usageModel = new UsageModel();
        JavaManager javaManager = JavaManager.getJavaManager(refProject);
        JavaField javaField = methodDescription.getJavaField(javaManager);
        SourceMemberVariable sourceFieldVariable =
            (SourceMemberVariable)javaField.getSourceElement();
        // A null source element skips the declaration entry, but references in the given URLs are
        // still searched.
        if (sourceFieldVariable != null) {
            SourceName sourceFieldName = sourceFieldVariable.getNameElement();
            usageEntry =
                    new SourceElementEntry(refProject, sourceFieldName, USAGE_DEF);
            usageModel.addUsageEntry(usageEntry);
        }
        String fieldName = javaField.getName();
        // The regex is compiled lazily, at most once per call, and only when some comment fragment
        // contains the name.
        Pattern pattern = null;
        for (int i = 0; i < urls.length; i++) {
            URL url = urls[i];
            // The progress text counts files down: with 5 URLs, the first step passes 5 and the
            // last passes 1.
            String step =
                UsageArb.format(1, new Integer(urls.length - i));
            progressIndicator.setProgressStepText(step);
            // URLs without a parsed source file are skipped.
            SourceFile sourceFile = javaManager.getSourceFile(url);
            if (sourceFile != null) {
                List elements = SourceElementAsList.asList(sourceFile);
                int kind;
                // The bound is read again on each pass because the doc reference case removes
                // elements from this list during the loop.
                for (int j = 0; j < elements.size(); j++) {
                    SourceElement sourceElement =
                        (SourceElement)elements.get(j);
                    kind = sourceElement.getSymbolKind();
                    switch (kind) {
                    // Kind 20 elements are cast to SourceName. Only those whose text equals
                    // fieldName and whose parent has kind 49 or 57 are checked, by resolving that
                    // parent as a SourceExpression.
                    case 20: {
                        SourceName sourceName = (SourceName)sourceElement;
                        if (fieldName.equals(sourceName.getName())) {
                            SourceElement parent = sourceName.getParent();
                            switch (parent.getSymbolKind()) {
                            case 49:
                            case 57: {
                                SourceExpression sourceExpression =
                                    (SourceExpression)parent;
                                JavaHasType resolvedObject =
                                    sourceExpression.getResolvedObject();
                                // Whether this counts as a usage rests on FieldDescription.equals
                                // accepting the resolved object; a null resolution is passed
                                // through as is.
                                if (methodDescription.equals(resolvedObject)) {
                                    usageEntry =
                                            new SourceElementEntry(refProject,
                                                                   sourceName,
                                                                   USAGE_ACCESS);
                                    usageModel.addUsageEntry(usageEntry);
                                }
                                break;
                            }
                            }
                        }
                        break;
                    }
                    case 66: {
                        SourceDocReference sourceDocReference =
                            (SourceDocReference)sourceElement;
                        String text = sourceDocReference.getText();
                        if (text != null) {
                            // endsWith is a cheap text test before resolution. A reference such as
                            // Foo#account passes for field count, and only the resolved-object
                            // comparison then rejects it.
                            if (text.endsWith(fieldName)) {
                                JavaHasType resolvedObject =
                                    sourceDocReference.getResolvedObject();
                                if (methodDescription.equals(resolvedObject)) {
                                    usageEntry =
                                            new SourceElementEntry(refProject,
                                                                   sourceDocReference,
                                                                   USAGE_DOC_REF);
                                    usageModel.addUsageEntry(usageEntry);
                                }
                            }
                        }
                        // The reference's children are removed from the flat list so later passes
                        // do not visit them again as separate elements.
                        List refChildren = sourceDocReference.getChildren();
                        elements.removeAll(refChildren);
                        break;
                    }
                    // Kind 68 fragments are scanned only when searchComments is true. Every regex
                    // match adds its own entry, so a fragment naming the field twice yields two
                    // entries.
                    case 68:
                        if (searchComments) {
                            SourceDocTextFragment sourceDocTextFragment =
                                (SourceDocTextFragment)sourceElement;
                            String text = sourceDocTextFragment.getText();
                            // The indexOf check lets fragments that lack the name skip both
                            // compiling and running the regex.
                            if (text.indexOf(fieldName) != -1) {
                                if (pattern == null) {
                                    // No word character may stand on either side. With field
                                    // name count, the text " see count." matches with group 1 at
                                    // offsets 5 to 10, but count inside countAll is not matched.
                                    pattern =
                                            Pattern.compile("(?<!\\w)(" + Pattern.quote(fieldName) +
                                                            ")(?!\\w)");
                                }
                                Matcher matcher = pattern.matcher(text);
                                while (matcher.find()) {
                                    int from = matcher.start(1);
                                    int to = matcher.end(1);
                                    usageEntry =
                                            new SourceElementEntry(refProject,
                                                                   sourceDocTextFragment,
                                                                   USAGE_COMMENT);
                                    // The user object holds a handle to the fragment plus the
                                    // start and end offsets of group 1, which doChanges uses to
                                    // edit the fragment later.
                                    SourceElementHandle sourceElementHandle =
                                        new SourceElementHandle(sourceDocTextFragment);
                                    Object[] userObject =
                                    {sourceElementHandle, new Integer(from),
                                     new Integer(to)
                                    };
                                    usageEntry.setUserObject(userObject);
                                    usageModel.addUsageEntry(usageEntry);
                                }
                            }
                        }
                    }
                }
            }
        }
        return usageModel;
    }

    /**
     * Used only for renames, since the criteria is cast to RenameFieldCriteria without a type
     * check. Field edits run first, each opening a transaction on its element. Comment matches are
     * then renamed, followed by getter and setter usages. All of these share one
     * RefactoringCommandSupport and end in a single commit. Any exception prints its stack trace
     * and returns false.
     */
    public boolean doChanges(SearchOperation searchOperation,
                             UsageModel usageModel, Project refProject) {
        boolean ret = false;
        RefactoringCommandSupport refactoringCommandSupport =
            new RefactoringCommandSupport();
        refactoringCommandSupport.setSearchOperation(searchOperation);
        RenameFieldCriteria criteria =
            (RenameFieldCriteria)searchOperation.getCriteria();
        String newMemberName = criteria.getMemberNameAfter();
        String fqClassName =
            criteria.getFieldDescription().getFqClassName();
        UsageModel[] usageModels =
            (UsageModel[])searchOperation.getProperty(refProject.getLongLabel());
        // Slots 1 and 2 are null when findUsages had no getter or setter; they are read below only
        // when the matching description is non-null.
        UsageModel fieldUsages = usageModels[0];
        UsageModel getterUsages = usageModels[1];
        UsageModel setterUsages = usageModels[2];
        try {
            ArrayList usageEntries = fieldUsages.getUsageEntries();
            SourceElementEntry sourceElementEntry;
            MultiMap docTextFragments = new MultiMap();
            for (int i = 0; i < usageEntries.size(); i++) {
                sourceElementEntry =
                        (SourceElementEntry)usageEntries.get(i);
                // Entries whose isIncluded is false are skipped, so only the selected usages are
                // edited.
                if (sourceElementEntry.isIncluded()) {
                    SourceElement sourceElement =
                        sourceElementEntry.getSourceElementOrThrow();
                    switch (sourceElementEntry.getUsageType()) {
                    // A doc reference is replaced whole by a new member reference built from the
                    // owning class name and the new name, instead of being edited in place.
                    case USAGE_DOC_REF:
                        SourceDocReference sourceDocReference =
                            (SourceDocReference)sourceElement;
                        refactoringCommandSupport.beginTransaction(sourceDocReference);
                        SourceFile owningSourceFile =
                            sourceDocReference.getOwningSourceFile();
                        SourceFactory factory =
                            owningSourceFile.getFactory();
                        SourceDocReference newSourceDocReference =
                            factory.createDocMemberReference(fqClassName,
                                                             newMemberName);
                        sourceDocReference.replaceSelf(newSourceDocReference);
                        break;
                    // The declaration and code references are both renamed by setting the value of
                    // their name element.
                    case USAGE_DEF:
                    case USAGE_ACCESS:
                        SourceName sourceName = (SourceName)sourceElement;
                        refactoringCommandSupport.beginTransaction(sourceName);
                        sourceName.setValue(newMemberName);
                        break;
                    // Comment matches are gathered per fragment, so renameMemberInComments
                    // receives every [handle, from, to] array for one fragment together. A
                    // fragment the handle can no longer return is skipped.
                    case USAGE_COMMENT:
                        Object[] userObjects =
                            (Object[])sourceElementEntry.getUserObject();
                        SourceElementHandle sourceElementHandle =
                            (SourceElementHandle)userObjects[0];
                        SourceDocTextFragment sourceDocTextFragment =
                            (SourceDocTextFragment)sourceElementHandle.getElement();
                        if (sourceDocTextFragment != null) {
                            refactoringCommandSupport.beginTransaction(sourceDocTextFragment);
                            docTextFragments.add(sourceDocTextFragment,
                                                 userObjects);
                        }
                        break;
                    default:
                    }
                }
            }
            // Comment edits run after every field entry has been visited, because only then is the
            // MultiMap complete.
            RenameMethodURLHandler.renameMemberInComments(docTextFragments,
                                                          newMemberName);
            MethodDescription getterDescription =
                criteria.getGetterDescription();
            if (getterDescription != null) {
                String newGetterName = criteria.getGetterNameAfter();
                RenameMethodURLHandler.doChanges(getterUsages,
                                                 refactoringCommandSupport,
                                                 getterDescription,
                                                 newGetterName);
            }
            MethodDescription setterDescription =
                criteria.getSetterDescription();
            if (setterDescription != null) {
                String newSetterName = criteria.getSetterNameAfter();
                RenameMethodURLHandler.doChanges(setterUsages,
                                                 refactoringCommandSupport,
                                                 setterDescription,
                                                 newSetterName);
            }
            // One commit, labelled with the rename-field string, covers the field, getter, setter
            // and comment edits, and its result becomes the return value.
            ret =
                    refactoringCommandSupport.commit(searchOperation.getContext(),
                                                     RefactoringArb.getString(RefactoringArb.RENAME_FIELD));
        } catch (Exception e) {
            // Failures are only printed, so the caller sees false.
            e.printStackTrace();
        }
        return ret;
    }
}
