/*
 * Checks proposed names for new or renamed methods, classes and fields, and returns the verdict as
 * a NameValidation holding a validity flag and a message. A name can be valid and still carry a
 * message, which the case checks use to warn about convention without refusing the name. Method
 * checks go from syntax to a clash search: a resolve from the class's own context first, then a
 * walk of superclasses and all their interfaces that counts only a clashing method visible from
 * the class. Class checks may also look the qualified name up in the project.
 */
package oracle.jdevimpl.refactoring.util;

import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Project;
import oracle.ide.util.BitField;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.jotpatch.Patch;

/*
 * A class which validates names using the resource bundle to establish problems.
 */
public class NameValidation  {
    /**
     * Instances are built only through the static validate methods; the private setters below are
     * their only writers.
     */
    private boolean _valid;
    private String  _message;
    
    private NameValidation() {
    }

    private NameValidation(boolean valid, String message) {
        _valid = valid;
        _message = message;
    }
    
    public static NameValidation validateMethod(SourceMethod sourceMethod, String methodName) {
        // Empty names are refused silently here, so an empty method name gives an invalid result
        // with a null message.
        NameValidation ret = validateMethodName(methodName, true);
        if (ret.isValid()) {
            // The clash check runs only on a syntactically valid name, and its message replaces
            // any case warning from validateMethodName.
            if (isMethodAlreadyPresent(sourceMethod, methodName)) {
                ret.setMessage(RefactoringArb.getString(RefactoringArb.RMDLG_AEMESSAGE));
                ret.setValid(false);
            }
        }
        return ret;
    }
    
    public static NameValidation validateMethodName(String methodName,
                                                    boolean silentlyRefuseEmptyNames) {
        NameValidation ret = new NameValidation();
        String message = null;
        boolean isValid = true;
        // The order of checks sets which message wins: an empty name stops first, then an illegal
        // identifier, then a reserved word.
        if (methodName.length() == 0) {
            isValid = false;
            if (!silentlyRefuseEmptyNames) {
                message = RefactoringArb.getString(RefactoringArb.METHOD_NAME_CANNOT_BE_EMPTY);
            }
        } else if (!NamingUtil.isJavaIdentifier(methodName)) {
            message = RefactoringArb.getString(RefactoringArb.RMDLG_INMESSAGE);
            isValid = false;
        } else if (NamingUtil.isJavaReservedWord(methodName)) {
            message = RefactoringArb.getString(RefactoringArb.RMDLG_INMESSAGE);
            isValid = false;
        } else if (Character.isUpperCase(methodName.charAt(0))) {
            message = RefactoringArb.getString(RefactoringArb.RMDLG_LC_MESSAGE);
        }
        ret.setMessage(message);
        ret.setValid(isValid);
        return ret;
    }
    
    public static NameValidation validateClassName(Project project,
                                                   String packageName,
                                                   String className,
                                                   boolean checkExistence) {
        NameValidation ret = new NameValidation();
        // Starts as "" rather than null, so a valid, well-cased class name gives an empty message.
        String message = "";
        boolean isValid = true;
        if (className.length() == 0) {
            isValid = false;
        } else if (!NamingUtil.isJavaIdentifier(className)) {
            message = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
            isValid = false;
        } else if (className.lastIndexOf('$') >= 0) {
            message = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
            isValid = false;
        } else if (NamingUtil.isJavaReservedWord(className)) {
            message = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
            isValid = false;
        } else if (checkExistence && isClassAlreadyPresent(project, packageName, className)) {
            message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.EEXIST), new Object[] { className });
            isValid = false;
        } else if (!Character.isUpperCase(className.charAt(0))) {
            message = RefactoringArb.getString(RefactoringArb.RCDLG_LCMESSAGE);
        }
        ret.setMessage(message);
        ret.setValid(isValid);
        return ret;
    }
    
    public static NameValidation validateFieldName(String fieldName,
                                                   boolean isConstant,
                                                   SourceElement sourceElement)
    {
        String message = "";
        boolean isValid = true;        
        // An empty name is refused with no message before JotNaming.canIntroduceField is
        // consulted.
        if (fieldName != null && fieldName.length() == 0) {
            isValid = false;
        } else {
            String canIntroduceField =
                    JotNaming.canIntroduceField(sourceElement, fieldName);
            // Any non-null string from canIntroduceField is a refusal, and that string becomes the
            // message.
            if (canIntroduceField != null) {
                message = canIntroduceField;
                isValid = false;
            } else if (!isConstant) {
                // Non-constants get a warning for a leading capital; constants get one if any
                // letter is lower case. Both stay valid.
                if (Character.isUpperCase(fieldName.charAt(0))) {
                    message = RefactoringArb.getString(RefactoringArb.IFDLG_LCMESSAGE);
                }
            } else if (!isGoodConstantName(fieldName)) {
                message = RefactoringArb.getString(RefactoringArb.IFDLG_UCMESSAGE);
            }
        }
        
        NameValidation ret = new NameValidation(isValid, message);
        return ret;
    }
    
    /**
     * Only letters are tested, so digits and underscores pass: "MAX_2" is good, "Max" is not, and
     * an empty name is good.
     */
    public static boolean isGoodConstantName(String fieldName) {
        int length = fieldName.length();
        for (int i = 0; i < length; i++) {
            char c = fieldName.charAt(i);
            if (Character.isLetter(c)) {
                if (Character.isLowerCase(c)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    private static boolean isClassAlreadyPresent(Project project, String packageName, String className) {
        JavaManager javaManager = JavaManager.getJavaManager(project);
        String fqName =
                (packageName.length() == 0) ? className :
                packageName + "." + className;
        SourceClass newClass = javaManager.getSourceClass(fqName);
        // Any source class found for that qualified name counts as present.
        return (newClass != null) ? true : false;
    }
    
    private void setValid(boolean valid) {
        _valid = valid;
    }
    
    public boolean isValid() {
        return _valid;
    }
    
    private void setMessage(String message) {
        _message = message;
    }
    
    public String getMessage() {
        return _message;
    }
    
    static private boolean isMethodAlreadyPresent(SourceMethod sourceMethod,
                                                  String newMethodName) {
        SourceClass sourceClass = sourceMethod.getEnclosingClass();
        // The method's own parameters are the signature searched for, so a rename clashes only
        // with a method of the same name and parameter types.
        Collection parameterTypes = sourceMethod.getParameters();
        JavaHasType[] javaHasTypes = (JavaHasType[])parameterTypes.toArray(new JavaHasType[parameterTypes.size()]);
        return isMethodAlreadyPresent(sourceClass, newMethodName, javaHasTypes);
    }
    
    static public boolean isMethodAlreadyPresent(SourceClass fromClass,
                                                 String newMethodName,
                                                 JavaHasType[] javaHasTypes) {
        JavaType sourceClass = fromClass;
        List methods = fromClass.getSourceMethods();
        // test if there are any methods at all
        if (methods.size() != 0) {
            // A context is built from the class's first method, so the resolve sees names from
            // inside the class; a class with no methods skips this step and goes straight to the
            // hierarchy walk.
            CallerContext callerContext =
                CallerContext.createContext((SourceElement)methods.get(0));
            // Parameters are reduced to their resolved types, which the method resolve matches
            // against.
            JavaType[] tps = new JavaType[javaHasTypes.length];
            for (int i = 0; i < tps.length; i++)
                tps[i] = javaHasTypes[i].getResolvedType();
            JavaMethod meth =
                callerContext.resolveMethod(null, newMethodName, tps);
            if (meth != null)
                return true;
        }

        // check the class, its superclasses and their interfaces
        while (sourceClass != null) {
            if (isMethodAlreadyPresent(fromClass, sourceClass, newMethodName, javaHasTypes)) {
                return true;
            }

	    if (recIsMethodPresentInItface( fromClass, sourceClass, newMethodName, javaHasTypes)) {
		return true;		
	    }

            sourceClass = sourceClass.getSuperclass();
        }
        return false;
    }
    
    private static boolean recIsMethodPresentInItface(JavaType fromClass, 
						      JavaType inClass, 
						      String newMethodName,
						      JavaHasType[] javaHasTypes) {
	// All of this type's direct interfaces are checked before any of their superinterfaces, so for
	// a class implementing A and B, A and B are both checked before A's own parents.
	Collection interfaces = inClass.getInterfaces();
	for (Iterator it1 = interfaces.iterator(); it1.hasNext(); ) {
	    JavaType next = (JavaType) it1.next();

	    if (isMethodAlreadyPresent(fromClass, next, newMethodName, javaHasTypes)) {
		return true;
	    }
	}

	for (Iterator it2 = interfaces.iterator(); it2.hasNext(); ) {
	    JavaType next = (JavaType) it2.next();
	    if (recIsMethodPresentInItface(fromClass, next, newMethodName, javaHasTypes)) {
		return true;
	    }
	}

	return false;
    }

    private static boolean isMethodAlreadyPresent(JavaType fromClass,
                                                  JavaType inClass,
                                                  String newMethodName,
                                                  JavaHasType[] javaHasTypes) {
        //use JavaTypes
        JavaType[] javaTypes =
            Patch.javaHasTypes2JavaTypes(Arrays.asList(javaHasTypes));
        // A method with the same name and parameter types counts as a clash only if fromClass
        // could see it.
        JavaMethod existingMethod =
            inClass.getMethod(newMethodName, javaTypes);
        if (existingMethod != null) {
            int modifiers = existingMethod.getModifiers();
            // public or protected are always visible
            if (BitField.isSet(modifiers,Modifier.PUBLIC) ||
                BitField.isSet(modifiers,Modifier.PROTECTED))
                    return true;
            // if private, visible if in the same class
            if (BitField.isSet(modifiers,Modifier.PRIVATE)) 
                    return (fromClass == inClass);                
            // otherwise it must be package accessible
            return (fromClass.getPackageName().equals(inClass.getPackageName()));
        }
    return false;
    }
}
