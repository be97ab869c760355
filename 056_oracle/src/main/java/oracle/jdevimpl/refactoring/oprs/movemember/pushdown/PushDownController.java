/*
 * Enables and runs the Push Down refactoring. update turns the action on only when the context has
 * a workspace, a project and a class that canPushDown accepts, and handleEvent opens
 * PushDownDialog for that class. Once the dialog is confirmed and still valid, the private
 * whenPushDown copies each chosen method and field into every subclass. It then makes the chosen
 * methods abstract or removes them, and removes the chosen fields from the source class. All of
 * these edits go through one RefactoringCommandSupport, which is committed with a PushDownCriteria
 * describing the move, or aborted on any exception.
 */
package oracle.jdevimpl.refactoring.oprs.movemember.pushdown;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.util.BitField;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.refactoring.criteria.PushDownCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.model.BasicOperation;
import oracle.jdevimpl.refactoring.oprs.movemember.MoveMemberMethodEntry;
import oracle.jdevimpl.refactoring.oprs.movemember.pullup.PullUpController;

/**
 * This is the controller for the Refactoring Push Down command. It shows the
 * push down dialog.
 * 
 */
public class PushDownController implements Controller
{

    public PushDownController()
    {
    }

    /**
     * Update the push down action
     * 
     * @param event the event
     * @param context the context
     * 
     * @return always true
     */
    public boolean update(IdeAction event, Context context)
    {
        boolean canHandle = false;

        // Without a workspace and a project there is nothing to refactor, so the class lookup is
        // skipped and the action stays disabled.
        if (context != null && context.getWorkspace() != null
                && context.getProject() != null)
        {
            SourceClass sourceClass = ElementAt.getSourceClassAt(context,
                    false, true);
            if (sourceClass != null)
            {
                canHandle = canPushDown(sourceClass);
            }
        }

        event.setEnabled(canHandle);
        return true;
    }

    /**
     * Answers on whether the class selected supports push down op
     * 
     * @param sourceClass
     * @return true if it does
     */
    public static boolean canPushDown(SourceClass sourceClass)
    {
        boolean ret = false;
        // Annotations and anonymous classes are excluded, as are classes in which PullUpController
        // finds no member to move. The class's file must also pass Util.canRefactor, judged by its
        // URL.
        if (!sourceClass.isAnnotation() && !sourceClass.isAnonymous()
                && PullUpController.hasMembersToMove(sourceClass))
        {
            SourceFile containingSourceFile = sourceClass.getOwningSourceFile();
            URL url = containingSourceFile.getURL();
            if (Util.canRefactor(url))
            {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Execute the push down
     * 
     * @param event the event
     * @param context the context
     * 
     * @return always true
     */
    public boolean handleEvent(IdeAction event, Context context)
    {
        // Looks up the class the same way update does. The member argument is null here, and
        // whenPushDown does not pass it on to the dialog.
        SourceClass srcSourceClass = ElementAt.getSourceClassAt(context, false,
                true);

        if (srcSourceClass != null)
        {
            whenPushDown(context, srcSourceClass, (SourceMember) null);
        }
        return true;
    }

    /**
     * If the member is private or package private, make it protected.
     * 
     * @param mod the original modifiers
     * @return the adjusted modifiers
     */
    private static int fixMethodModifiers(int mod)
    {
        // Applied by whenPushDown to both methods and fields. If bit 2 is set, or
        // Util.isPackagePrivate accepts the modifiers, bit 2 is cleared and bit 4 is set; all
        // other bits pass through unchanged.
        if (BitField.isSet(mod, 2) || Util.isPackagePrivate(mod))
        {
            mod = BitField.unset(mod, 2);
            mod = BitField.set(mod, 4);
        }
        return mod;
    }

    /**
     * Does the push down.
     * 
     * @param context
     * @param sourceclass
     * @param preselectedMember
     */
    public static void whenPushDown(final Context context,
            final SourceClass sourceclass, SourceMember preselectedMember)
    {
        // The move happens only if init succeeds, the user confirms, and canClose has not marked
        // the operation invalid, which it does when there are no subclasses. Exceptions are
        // printed rather than propagated.
        PushDownDialog pushDownDialog = new PushDownDialog(context, sourceclass);
        // view the dialog
        if (pushDownDialog.init()
                && pushDownDialog.runDialog()
                && pushDownDialog.isValidOperation())
        {
            try
            {
                whenPushDown(context, sourceclass, pushDownDialog);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private static void whenPushDown(Context context,
            SourceClass srcSourceClass, PushDownDialog pushDownDialog)
    {
        // One command support gathers every edit across the subclass files and the source file, so
        // commit or abort acts on all of them together.
        RefactoringCommandSupport rfs = new RefactoringCommandSupport();
        try
        {

            MoveMemberMethodEntry[] methodEntries = pushDownDialog
                    .getPulledMethodEntries();
            SourceFieldVariable[] fields = pushDownDialog.getPulledFields();
            SourceClass[] subClasses = pushDownDialog.getSubClasses();

            // Phase one gives each subclass its own clone of every chosen method and field, cloned
            // against that subclass's file and added to its body. With 2 subclasses, 3 methods and
            // 1 field, 8 members are added.
            for (int i = 0; i < subClasses.length; i++)
            {
                SourceClass subClass = subClasses[i];
                SourceClassBody targetBody = subClass.getSourceBody();

                SourceFile targetSourceFile = subClass.getOwningSourceFile();
                rfs.beginTransaction(targetSourceFile);
                SourceFactory targetFactory = targetSourceFile.getFactory();
                for (int j = 0; j < methodEntries.length; j++)
                {
                    MoveMemberMethodEntry methodEntry = methodEntries[j];
                    SourceMethod srcMethod = methodEntry.getMethod();
                    int modifiers = srcMethod.getModifiers();
                    int fixedModifiers = fixMethodModifiers(modifiers);
                    // The adjusted modifiers are set on the clone, so the source member keeps its
                    // own.
                    SourceMethod targetMethod = (SourceMethod) srcMethod
                            .cloneSelf(targetSourceFile);
                    targetMethod.setModifiers(fixedModifiers);
                    targetMethod.addSelf(targetBody);
                }
                for (int j = 0; j < fields.length; j++)
                {
                    SourceFieldVariable sourceFieldVariable = fields[j];
                    int fixedModifiers = fixMethodModifiers(sourceFieldVariable
                            .getModifiers());
                    SourceFieldVariable targetFieldVariable = (SourceFieldVariable) sourceFieldVariable
                            .cloneSelf(targetSourceFile);
                    targetFieldVariable.setModifiers(fixedModifiers);
                    // The cloned field variable is wrapped in a field declaration made by the
                    // target file's factory, and the declaration is added to the body.
                    SourceFieldDeclaration fieldDeclaration = targetFactory
                            .createFieldDeclaration(targetFieldVariable);

                    fieldDeclaration.addSelf(targetBody);
                }
            }

            // Phase two edits the source class only after all the copies exist, because the copies
            // are cloned from the very members that are removed or changed here.
            boolean introducedAbstractMethods = false;
            for (int i = 0; i < methodEntries.length; i++)
            {
                MoveMemberMethodEntry methodEntry = methodEntries[i];
                SourceMethod srcMethod = methodEntry.getMethod();

                rfs.beginTransaction(srcMethod);

                // Entries marked abstract stay in the source class: a method with a body loses the
                // body and gets modifier 1024 added, and a method that is already abstract is left
                // as it is. All other chosen methods are removed.
                if (methodEntry.isAbstract())
                {
                    if (!srcMethod.isAbstract())
                    {
                        rfs.beginTransaction(srcMethod);
                        SourceBlock sourceBlock = srcMethod.getBlock();
                        sourceBlock.removeSelf();
                        srcMethod.addModifiers(1024);
                        introducedAbstractMethods = true;
                    }
                }
                else
                {
                    // remove all that must be removed
                    srcMethod.removeSelf();
                }
            }

            for (int i = 0; i < fields.length; i++)
            {
                SourceFieldVariable sourceFieldVariable = fields[i];
                rfs.beginTransaction(sourceFieldVariable);
                sourceFieldVariable.removeSelf();
            }
            // If at least one method lost its body, the class itself gets the same modifier added,
            // unless the class is already abstract.
            if (introducedAbstractMethods && !srcSourceClass.isAbstract())
            {
                rfs.beginTransaction(srcSourceClass);
                srcSourceClass.addModifiers(1024);
            }

            // The description arrays line up index by index with subClasses, methodEntries and
            // fields, and abstractMethods carries each entry's abstract flag in the same order.
            ClassDescription[] subclassDescriptions = new ClassDescription[subClasses.length];
            for (int i = 0; i < subClasses.length; i++)
            {
                SourceClass subClass = subClasses[i];

                subclassDescriptions[i] = ClassDescription
                        .createClassDescription(subClass);
            }
            MethodDescription[] methodDescriptions = new MethodDescription[methodEntries.length];
            boolean abstractMethods[] = new boolean[methodDescriptions.length];
            for (int i = 0; i < methodEntries.length; i++)
            {
                MoveMemberMethodEntry methodEntry = methodEntries[i];
                SourceMethod sourceMethod = methodEntry.getMethod();
                methodDescriptions[i] = new MethodDescription(sourceMethod);
                abstractMethods[i] = methodEntry.isAbstract();
            }
            FieldDescription fieldDescriptions[] = new FieldDescription[fields.length];
            for (int i = 0; i < fields.length; i++)
            {
                SourceFieldVariable sourceFieldVariable = fields[i];
                fieldDescriptions[i] = new FieldDescription(sourceFieldVariable);
            }
            PushDownCriteria criteria = new PushDownCriteria(
                    ClassDescription.createClassDescription(srcSourceClass),
                    subclassDescriptions, methodDescriptions, abstractMethods,
                    fieldDescriptions);
            // The criteria are wrapped in a BasicOperation and handed to the command support as
            // its search operation before the commit.
            BasicOperation searchOperation = new BasicOperation(context, criteria);
            rfs.setSearchOperation(searchOperation);
            rfs.commit(context, RefactoringArb
                    .getString(209));
        }
        catch (Exception e)
        {
            // A failure in either phase calls abort instead of commit, so a partial move is not
            // committed.
            e.printStackTrace();
            rfs.abort();
        }
    }
}
