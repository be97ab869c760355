/*
 * Enables and runs a duplicate-class action, and only for a class that is not a member class and
 * is the primary class of its source file. update and handleEvent share one eligibility check in
 * handle; update only sets the action's enabled state, while handleEvent also performs the
 * duplication. whenDuplicateClass asks DuplicateClassDialog for a new qualified name and clones
 * the class into a newly created source file. It then renames the clone's references to itself and
 * commits or aborts all of this through a single RefactoringCommandSupport.
 */
package oracle.jdevimpl.refactoring.oprs.duplicate;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;

public class DuplicateClassController implements Controller {
    public DuplicateClassController() {
    }

    /**
     * Runs the shared check with doit false, so nothing is changed here; the outcome is carried
     * only by setEnabled, and true is returned whatever it is.
     */
    public boolean update(IdeAction ideAction, Context context) {
        boolean canHandle = false;
        canHandle = handle(context, false);
        ideAction.setEnabled(canHandle);
        return true;
    }

    /**
     * The result of handle is ignored, so when the class under the caret is not eligible nothing
     * happens and the event still counts as handled.
     */
    public boolean handleEvent(IdeAction ideAction, Context context) {
        handle(context, true);
        return true;
    }

    private boolean handle(Context context, boolean doit) {
        boolean canHandle = false;
        // Without a workspace and a project no class is looked up and the action stays disabled.
        if (context != null && context.getWorkspace() != null && context.getProject() != null) {
            SourceClass sourceClass =
                ElementAt.getSourceClassAt(context, false, false);
            canHandle = handle(context, sourceClass, doit);
        }
        return canHandle;
    }

    /**
     * Eligible only when the class is top-level and is the very object its file reports as primary
     * (reference comparison); a second top-level class in the same file fails the check. With doit
     * true the duplication runs only for an eligible class.
     */
    public static boolean handle(Context context, SourceClass sourceClass,
                                 boolean doit) {
        boolean canHandle = false;
        if (sourceClass != null && !sourceClass.isMemberClass()) {
            SourceFile sourceFile = sourceClass.getOwningSourceFile();
            SourceClass mainClass = sourceFile.getSourcePrimaryClass();
            if (mainClass == sourceClass) {
                canHandle = true;
                if (doit) {
                    whenDuplicateClass(context, sourceClass);
                }
            }
        }
        return canHandle;
    }

    /**
     * Returns true only if the dialog is confirmed and the commit succeeds; cancelling returns
     * false without creating anything, and any exception aborts the command and also returns
     * false.
     */
    public static boolean whenDuplicateClass(Context context,
                                             SourceClass srcSourceClass) {
        boolean ret = false;
        DuplicateClassDialog duplicateClassDialog =
            new DuplicateClassDialog(context, srcSourceClass);
        if (duplicateClassDialog.runDialog()) {
            String newFqClassName = duplicateClassDialog.getNewName();
            RefactoringCommandSupport
                refactoringCommandSupport = new RefactoringCommandSupport();
            try {
                String srcClassName = srcSourceClass.getName();
                String oldFqClassName = srcSourceClass.getQualifiedName();
                // Util splits the entered name into the package used for the new file and its
                // package clause, and the simple name used for the file and for renamed
                // references.
                String newPackageName = Util.getPackageName(newFqClassName);
                String newClassName = Util.getClassName(newFqClassName);
                // create new source file
                SourceFile targetSourceFile =
                    refactoringCommandSupport.createSourceFile(context,
                                                               newPackageName,
                                                               newClassName);
                // The order matters: the file is created first, the clone is made for it, then the
                // package is set and the clone is added to the file.
                SourceClass targetSourceClass =
                    (SourceClass)srcSourceClass.cloneSelf(targetSourceFile);
                // set source file package
                targetSourceFile.setPackageName(newPackageName);
                // add source class
                targetSourceClass.addSelf(targetSourceFile);
                // Matching names are only collected during the walk and changed in a second loop,
                // so the tree is not edited while the list built from it is still being read.
                ArrayList namesToChange = new ArrayList();
                // Every element returned is cast to SourceName, and kind 20 is the same kind the
                // second loop treats as a SourceName.
                List sourceNames =
                    SourceElementAsList.asList(targetSourceClass, 20);
                for (int i = 0; i < sourceNames.size(); i++) {
                    SourceName sourceName = (SourceName)sourceNames.get(i);
                    String name = sourceName.getName();
                    // A name matches in either form, e.g. for class Foo in package p both "Foo"
                    // and "p.Foo".
                    if (srcClassName.equals(name) ||
                        oldFqClassName.equals(name)) {
                        SourceElement parent = sourceName.getParent();
                        // only names whose parent carries a type referring to the new class
                        switch (parent.getSymbolKind()) {
                        case 3:
                        case 27:
                        case 49:
                        case 57: {
                            JavaHasType javaHasType =
                                (JavaHasType)parent;
                            JavaType javaType =
                                javaHasType.getResolvedType();
                            // Array types are unwrapped to their element type, so a Foo[][]
                            // declaration is matched through Foo.
                            while (javaType.getComponentType() !=
                                   null) { // array
                                javaType = javaType.getComponentType();
                            }
                            // Only references that resolve to the cloned class are renamed; a name
                            // that merely spells the same text but resolves to another type is
                            // left unchanged.
                            if (targetSourceClass.equals(javaType)) {
                                // For symbol kind 49 the whole parent expression is queued, so a
                                // qualified reference is swapped as one unit; otherwise only the
                                // name token is queued.
                                namesToChange.add(parent.getSymbolKind() == 49 ?
                                                  parent : sourceName);
                            }
                        }
                        }
                    }
                }
                for (int i = 0; i < namesToChange.size(); i++) {
                    SourceElement sourceElement =
                        (SourceElement)namesToChange.get(i);
                    switch (sourceElement.getSymbolKind()) {
                    case 20: {
                        // A simple name takes the new simple class name.
                        SourceName sourceName = (SourceName)sourceElement;
                        sourceName.setValue(newClassName);
                        break;
                    }
                    case 49: {
                        // A qualified reference is replaced by an expression parsed from the full
                        // new name.
                        SourceDotExpression sourceDotExpression =
                            (SourceDotExpression)sourceElement;
                        SourceFactory factory = targetSourceFile.getFactory();
                        SourceExpression newExpression =
                            factory.createExpressionFromText(newFqClassName);
                         sourceDotExpression.replaceSelf(newExpression);
                        break;
                    }
                    }
                }
                // The created file is opened once the commit succeeds, and the command is labelled
                // with the DUPLICATE string.
                refactoringCommandSupport.setOpenCreatedFiles(true);
                ret =
                        refactoringCommandSupport.commit(context, RefactoringArb.getString(RefactoringArb.DUPLICATE));
            } catch (Exception e) {
                e.printStackTrace();
                refactoringCommandSupport.abort();
            }
        }
        return ret;
    }
}
