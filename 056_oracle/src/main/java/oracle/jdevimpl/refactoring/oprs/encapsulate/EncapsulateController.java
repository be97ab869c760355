/*
 * Drives the encapsulate-fields refactoring for the class at the caret. update enables the action
 * for any such class that is not an annotation. handleEvent builds one EncapsulatedField for each
 * declared field whose type resolves, attaching any existing getter and setter found by naming
 * convention. It pre-includes the field under the caret, or the field whose accessor is under the
 * caret, then hands the dialog's choices to EncapsulateOperation, which searches and then either
 * previews or applies the changes.
 */
package oracle.jdevimpl.refactoring.oprs.encapsulate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.RefManagerImpl;
import oracle.jdevimpl.refactoring.preview.PreviewLogPage;

public class EncapsulateController implements Controller {
    /**
     * Flags with distinct bits, so they can be combined, e.g. REPLACE_CLASS_FLAG |
     * REPLACE_SUB_CLASSES_FLAG gives 3.
     */
    public static final int REPLACE_CLASS_FLAG = 1;
    public static final int REPLACE_SUB_CLASSES_FLAG = 2;
    public static final int REPLACE_OTHER_CLASSES_FLAG = 4;

    public EncapsulateController() {
    }
    
    public boolean update(IdeAction ideAction, Context context) {
        boolean canHandle = false;
        if (context != null && context.getWorkspace() != null && context.getProject() != null) {
            SourceClass sourceClass = ElementAt.getSourceClassAt(context, false, true);
            if (sourceClass != null && !sourceClass.isAnnotation()) {
                canHandle = true;
            }
        }
        ideAction.setEnabled(canHandle);
        return true;
    }

    /**
     * Always returns true, including when there is no class or no field qualifies.
     */
    public boolean handleEvent(IdeAction ideAction, Context context) {
        SourceClass sourceClass = ElementAt.getSourceClassAt(context, false, true);
        if (sourceClass != null) {
            SourceFieldVariable fieldContext = null;
            SourceMethod methodContext = null;
            // An element of type 4 is read as a field and type 3 as a method; any other type
            // leaves both contexts null, so nothing is pre-included.
            ElementAt elementAt = ElementAt.findElementAt(context);
            if (elementAt != null) {
                int elementType = elementAt.getElementType();
                switch (elementType) {
                    case 4: {
                        JavaField javaField = (JavaField)elementAt.getJavaElement();
                        fieldContext = (SourceFieldVariable)javaField.getSourceElement();
                        break;
                    }
                    case 3: {
                        JavaMethod javaMethod = (JavaMethod)elementAt.getJavaElement();
                        methodContext = (SourceMethod)javaMethod.getSourceElement();
                        break;
                    }
                }
            }
            ArrayList fields = new ArrayList();
            Collection declaredFields=sourceClass.getDeclaredFields();
            for (Iterator iterator=declaredFields.iterator();iterator.hasNext();) {
                JavaField javaField = (JavaField)iterator.next();
                SourceFieldVariable sourceFieldVariable =
                    (SourceFieldVariable)javaField.getSourceElement();
                // Fields without a source element or a name are skipped.
                if (sourceFieldVariable != null && sourceFieldVariable.getName() != null) {
                    SourceTypeReference sourceType = sourceFieldVariable.getSourceType();
                    JavaType resolvedType = javaField.getResolvedType();
                    // Fields whose type does not resolve are left out of the dialog entirely.
                    if (resolvedType != null) {
                        // the field has a resolvable type
                        String fieldName = javaField.getName();
                        JavaMethod getter = null;
                        // Only a field declared with the name "boolean" tries "is" and then "has"
                        // before falling back to "get"; any other type, Boolean included, tries
                        // "get" alone.
                        if ("boolean".equals(sourceType.getName())) {
                            getter = getGetter(sourceClass, "is", fieldName, resolvedType);
                            if (getter == null) {
                                getter = getGetter(sourceClass, "has", fieldName, resolvedType);
                            }
                        }
                        if (getter == null) {
                            getter = getGetter(sourceClass, "get", fieldName, resolvedType);
                        }
                        JavaMethod setter = getSetter(sourceClass, fieldName, resolvedType);
                        EncapsulatedField encapsulatedField = new EncapsulatedField(sourceFieldVariable);
                        // Any of three matches marks the field as included: the caret on the field
                        // itself, on its getter, or on its setter.
                        if (sourceFieldVariable.equals(fieldContext)) {
                            encapsulatedField.setIncluded(true);
                        }
                        if (getter != null) {
                            encapsulatedField.setGetterMethod(getter);
                            if (getter.equals(methodContext)) {
                                encapsulatedField.setIncluded(true);
                            }
                        }
                        if (setter != null) {
                            encapsulatedField.setSetterMethod(setter);
                            if (setter.equals(methodContext)) {
                                encapsulatedField.setIncluded(true);
                            }
                        }
                        fields.add(encapsulatedField);
                    }
                }
            }
            // When no field qualifies, a message is shown and no dialog is opened.
            if (fields.isEmpty()) {
                JOptionPane.showMessageDialog(Ide.getMainWindow(), RefactoringArb.getString(RefactoringArb.NO_FLD_AVAIL_4_ENCAP));
                return true;
            }
            
            // The same array is given to both the dialog and the operation.
            EncapsulatedField[] encapsulatedFields = 
                (EncapsulatedField[])fields.toArray(new EncapsulatedField[fields.size()]);
                
            EncapsulateFieldDialog dialog =
                new EncapsulateFieldDialog(context, encapsulatedFields);
            if (dialog.runDialog()) {
                EncapsulateOperation operation =
                    new EncapsulateOperation(context, encapsulatedFields);
                operation.setMethodAccessibility(dialog.getMethodAccessibility());
                operation.setFieldAcceessibility(dialog.getFieldAccessibility());
                operation.setReplaceType(dialog.getReplaceType());
                operation.setAddTasks(dialog.isAddTasksChecked());
                // The search always runs first; with preview the usages are shown in the preview
                // log page, otherwise the refactoring is applied directly.
                operation.doSearch();
                if (dialog.hasPreview()) {
                    PreviewLogPage.showUsages(operation);
                } else {
                    operation.doRefactoring();
                }
            }
        }
        
        return true;
    }

    /**
     * Builds the name from prefix and base name with its first letter capitalized, e.g. "get" and
     * field count give getCount. It looks for a method with no parameters and accepts it only when
     * its return type equals the field's resolved type, otherwise returning null.
     */
    private static JavaMethod getGetter(SourceClass sourceClass, String prefix,
                                        String fieldName, JavaType javaType) {
        JavaMethod getter = null;
        String baseName = getBaseName(fieldName);
        String suffix =
            Character.toUpperCase(baseName.charAt(0)) + baseName.substring(1);
        String methodName = prefix + suffix;
        JavaMethod javaMethod = sourceClass.getMethod(methodName, new JavaType[0]);
        if (javaMethod != null) {
            JavaType returnType = javaMethod.getReturnType();
            if (javaType.equals(returnType)) {
                getter = javaMethod;
            }
        }
        return getter;
    }

    /**
     * Looks for "set" plus the capitalized base name taking exactly one parameter of the field's
     * resolved type; its return type is not checked.
     */
    private static JavaMethod getSetter(SourceClass sourceClass, String fieldName,
                                        JavaType javaType) {
        String baseName = getBaseName(fieldName);
        String suffix =
            Character.toUpperCase(baseName.charAt(0)) + baseName.substring(1);
        String methodName = "set" + suffix;
        JavaMethod setter = sourceClass.getMethod(methodName, new JavaType[]{javaType});
        return setter;
    }
    
    /**
     * The IDE's default field prefix is removed only when the field name starts with it; otherwise
     * the name is returned unchanged.
     */
    private static String getBaseName(String fieldName) {
        String defaultFieldPrefix = RefManagerImpl.getDefaultFieldPrefix();
        if (fieldName.startsWith(defaultFieldPrefix)) {
            int beginIndex=defaultFieldPrefix.length();
          fieldName=fieldName.substring(beginIndex);
        }
        return fieldName;
    }
}
