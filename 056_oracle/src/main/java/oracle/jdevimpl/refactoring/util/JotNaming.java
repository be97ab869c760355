/*
 * Chooses and checks names for refactorings that introduce variables, parameters, fields and
 * constants. suggestNames first gathers names already in use from enclosing declarations and from
 * the fields of the enclosing class and its superclasses. It then derives candidates from the
 * selected expression and from the type name by taking camel-case tails, formats them through a
 * NameFormater that applies the coding-style options, and returns them sorted. The canIntroduce
 * methods instead test one chosen name. For a variable they walk the source tree up and down for
 * local declarations and then resolve the name in context; for a field they check the class
 * hierarchy.
 */
package oracle.jdevimpl.refactoring.util;

import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.ide.util.BitField;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceHasName;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdeveloper.style.CodingStyleManager;
import oracle.jdeveloper.style.CodingStyleOptions;
import oracle.jdevimpl.refactoring.jotpatch.Patch;

public class JotNaming {

  /**
   * Formats a bare candidate name for one kind of declaration; since the constructor is private,
   * the four public constants below are the only instances.
   */
  public static class NameFormater {
    private static final int TYPE_FIELD = 1;
    private static final int TYPE_CONSTANT = 2;
    private static final int TYPE_VARIABLE = 3;
    private static final int TYPE_PARAM = 4;


    /**
     * Holds one of the TYPE_ constants, which selects the branch in toString.
     */
    private int _type;

    private NameFormater(int type) {
      this._type = type;
    }

    /**
     * Keeps only the text after the last '.' and then after the last '$', so "java.util.Map$Entry"
     * becomes "Entry". It lower-cases the first letter, except for constants, and passes the
     * result to the coding-style rule for that kind. A constant's styled name is upper-cased
     * whole, so "maxSize" gets no underscore between its words.
     */
    public String toString(String name) {
      CodingStyleManager codingStyleManager = CodingStyleManager.getCodingStyleManager();
      CodingStyleOptions codingStyleOptions = codingStyleManager.getCodingStyleOptions();
      // Remove packages
      name = name.substring(name.lastIndexOf('.') + 1);
      // Remove scope resolution
      name = name.substring(name.lastIndexOf('$') + 1);

      switch (_type) {
      case TYPE_FIELD:
        name = lowCapName(name);
        return codingStyleOptions.getFieldName(name);
      case TYPE_CONSTANT:
        return codingStyleOptions.getStaticFieldName(name).toUpperCase();
      case TYPE_VARIABLE:
        name = lowCapName(name);
        return codingStyleOptions.getLocalVariableName(name);
      case TYPE_PARAM:
        name = lowCapName(name);
        return codingStyleOptions.getParameterName(name);
      }
      return null;
    }

    /**
     * Requires a non-empty name, since both branches read charAt(0). Only the first character
     * changes: "URLPath" becomes "uRLPath".
     */
    private static String lowCapName(String name) {
      if (name.length() > 1) {
        name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      } else {
        name = Character.toString(Character.toLowerCase(name.charAt(0)));
      }
      
      return name;
    }
  }

  public static final NameFormater FIELD_FORMATER =
    new NameFormater(NameFormater.TYPE_FIELD);
  public static final NameFormater CONSTANT_FORMATER =
    new NameFormater(NameFormater.TYPE_CONSTANT);
  public static final NameFormater VARIABLE_FORMATER =
    new NameFormater(NameFormater.TYPE_VARIABLE);
  public static final NameFormater PARAMETER_FORMATER =
    new NameFormater(NameFormater.TYPE_PARAM);


  /**
   * Return true if a variable can be defined with name variableName in
   * sourceElement location.
   * @param sourceElement
   * @param variableName
   */
  public static boolean canIntroduceVariable(SourceElement sourceElement,
                                             String variableName) {
    // Three checks stop at the first conflict. The first looks at local declarations in enclosing
    // scopes, the second at local variables in the chosen child scope. The last asks CallerContext
    // whether anything already resolves under that name at this spot.
    boolean ret = true;

    // Verify if name is used in parent scopes
    if (isNameDefinedInParents(sourceElement.getParent(), sourceElement,
                               variableName)) {
      ret = false;
    } else {
      //Check in children
      SourceElement scope = getNameInChildrenScope(sourceElement);
      if (isNameDefinedInChildren(scope, variableName)) {
        ret = false;
      } else {

        CallerContext callerContext =
          CallerContext.createContext(sourceElement);
        JavaHasType javaHasType =
          callerContext.resolveExpressionName(variableName);
        if (javaHasType != null) {
          // Something named variableName is already visible here
          ret = false;
        }

      }

    }

    return ret;
  }


  /**
   * Find parent source element that defines the scope to find conflict name
   * @param sourceElement
   */
  private static SourceElement getNameInChildrenScope(SourceElement sourceElement) {
    // Climbs from the element's parent until a parent of kind 2, 9, 3 or 19 is met. For kind 2 or
    // 9 that parent is the scope, and for a class it is the element just below it. For a method it
    // is the body block, or the method itself when it has no block.
    SourceElement parent = sourceElement.getParent();
    switch (parent.getSymbolKind()) {

    case 2:
    case 9: // field
      return parent;
    case 3: // class
      return sourceElement;
    case 19: { // method
      SourceMethod sourceMethod = (SourceMethod)parent;
      SourceBlock sourceBlock = sourceMethod.getBlock();
      if (sourceBlock != null) {
        return sourceBlock;
      } else {
        return sourceMethod;
      }
    }
    default: {
      return getNameInChildrenScope(parent);
    }
    }
  }
  
  /**
   * Search if name exists in childs of sourceElement
   * @param sourceElement
   * @param variableName
   */
  private static boolean isNameDefinedInChildren(SourceElement sourceElement,
                                                 String variableName) {
    // Runs a depth-first search for a kind 17 local variable with the given name. Kind 4 children
    // are not entered, and the loop ends as soon as a match is found.
    boolean ret = false;
    List children = sourceElement.getChildren();
    for (int i = 0; !ret && i < children.size(); i++) {
      SourceElement child = (SourceElement)children.get(i);
      switch (child.getSymbolKind()) {

      case 4:
        // Do not search in nested blocks
        break;
      case 17: { // local variable
        SourceLocalVariable sourceLocalVariable = (SourceLocalVariable)child;
        if (variableName.equals(sourceLocalVariable.getName())) {
          ret = true;
        }
        break;
      }
      default: {
        ret = isNameDefinedInChildren(child, variableName);
      }
      }
    }

    return ret;
  }

  /**
   * Walks upwards. At each scope it checks the names in kind 18 declarations among that scope's
   * children, then repeats with the parent, passing the scope as the child to skip. A kind 4 scope
   * ends the walk without being scanned.
   */
  private static boolean isNameDefinedInParents(SourceElement scope,
                                               SourceElement skipChild,
                                               String variableName) {
    boolean ret = false;
    // Stop at the enclosing block
    if (scope.getSymbolKind() != 4) {
      List children = scope.getChildren();
      for (int i = 0; !ret && i < children.size(); i++) {
        SourceElement child = (SourceElement)children.get(i);
        // skipChild leaves out the element the walk arrived from, so a starting element that is
        // itself a declaration does not clash with its own name.
        if (skipChild != child &&
            child.getSymbolKind() == 18) {
          SourceLocalVariableDeclaration sourceLocalVariableDeclaration =
            (SourceLocalVariableDeclaration)child;
          List variables = sourceLocalVariableDeclaration.getVariables();
          for (int j = 0; j < variables.size(); j++) {
            SourceVariable sourceVariable =
              (SourceVariable)variables.get(j);
            if (sourceVariable != null &&
                variableName.equals(sourceVariable.getName())) {
              ret = true;
            }
          }
        }
      }
			if (!ret) {
				ret = isNameDefinedInParents(scope.getParent(), scope, variableName);
			}
    }

    return ret;
  }

  /**
   * Suggest names built from the camel case parts of shortName
   * @param shortName
   * @return suggested name for shortName
   */
  public static List suggestNamesFromCamelWord(String shortName) {
    return suggestNamesFromCamelWord(shortName, null);
  }

  /**
   * Each position that is the first character or an upper-case letter starts a candidate: that
   * letter lower-cased plus the rest of the word. "getFooBar" gives "getFooBar", "fooBar" and
   * "bar". A formatted reserved word is replaced through getAltName or dropped, so "Int" yields
   * "i". The set removes duplicates.
   */
  public static List suggestNamesFromCamelWord(String shortName,
                                               NameFormater nameFormater) {
    // Build a name from each upper case letter of the camel short name
    HashSet names = new HashSet();
    char c;
    String name, formatedName, altName;
    for (int i = 0; i < shortName.length(); i++) {
      c = shortName.charAt(i);
      if (i == 0 || Character.isUpperCase(c)) {
        name = Character.toLowerCase(c) + shortName.substring(i + 1);
        formatedName =
            nameFormater == null ? name : nameFormater.toString(name);
        if (!NamingUtil.isJavaReservedWord(formatedName)) {
          names.add(formatedName);
        } else {
          // search if formatedName has an altName
          altName = getAltName(formatedName);
          if (altName != null) {
            names.add(altName);
          }
        }
      }
    }
    ArrayList ret = new ArrayList(names);
    Collections.sort(ret);
    return ret;
  }

  /**
   * Removing the excluded names changes only the fresh list built above, not any caller's
   * collection.
   */
  private static Collection suggestNamesFromCamelWord(String shortName,
                                                      Collection excludeNames,
                                                      NameFormater nameFormater) {
    Collection suggestedNames =
        suggestNamesFromCamelWord(shortName, nameFormater);
    suggestedNames.removeAll(excludeNames);
    return suggestedNames;
  }
  
  private static HashMap _altNames;

  /**
   * Returns the replacement for a reserved word, or null when none is defined; "double" gives "f".
   * The map is filled on first use and then reused.
   */
  private static String getAltName(String name) {
    if (_altNames == null) {
      _altNames = new HashMap();

      _altNames.put("boolean", "b");
      _altNames.put("byte", "i");
      _altNames.put("short", "i");
      _altNames.put("int", "i");
      _altNames.put("long", "i");
      _altNames.put("char", "c");
      _altNames.put("float", "f");
      _altNames.put("double", "f");
      _altNames.put("class", "cls");
    }

    return (String)_altNames.get(name);
  }

  /**
   * Suggest a variable name for sourceElement
   * @param sourceElement
   * @param typeName
   */
  public static List suggestVariableNames(SourceElement sourceElement,
                                          String typeName) {
    return suggestNames(sourceElement, typeName, VARIABLE_FORMATER);
  }

  public static List suggestParameterNames(SourceElement sourceElement,
                                           String typeName) {
    return suggestNames(sourceElement, typeName, PARAMETER_FORMATER);
  }

  public static List suggestFieldNames(SourceElement sourceElement,
                                       String typeName) {
    return suggestNames(sourceElement, typeName, FIELD_FORMATER);
  }

  public static List suggestConstantNames(SourceElement sourceElement,
                                          String typeName) {
    return suggestNames(sourceElement, typeName, CONSTANT_FORMATER);
  }

  private static ArrayList suggestNames(SourceElement sourceElement,
                                        String typeName, NameFormater nameFormater) {
    // set collects the suggestions. existingNames holds the names declared around the element plus
    // the fields of the enclosing classes, so candidates that would clash can be filtered out.
    HashSet set = new HashSet();
    HashSet existingNames = new HashSet();

    fillWithParentVariableDeclaration(sourceElement, existingNames);
    fillWithMembers(sourceElement, existingNames);

    int nodeID = sourceElement.getSymbolKind();
    switch (nodeID) {
    case 49: {
      SourceDotExpression sourceDotExpression =
        (SourceDotExpression)sourceElement;
      suggestNameForFieldAccess(nameFormater, existingNames, set,
                                sourceDotExpression);

      break;
    }
    // The accessor prefixes are tried in order get, is, has, can, and the first that matches
    // supplies the candidates. Only "get" is stripped, so "getName" gives "name" while "isEmpty"
    // gives "isEmpty" and "empty". A method name with none of these prefixes is split as a plain
    // camel word.
    case 53: {
      SourceMethodCallExpression sourceMethodCallExpression =
        (SourceMethodCallExpression)sourceElement;
      String methodName = sourceMethodCallExpression.getName();

      if (!suggestNamesForAccessor(set, methodName, "get", true, existingNames,
                                   nameFormater) &&
          !suggestNamesForAccessor(set, methodName, "is", false, existingNames,
                                   nameFormater) &&
          !suggestNamesForAccessor(set, methodName, "has", false,
                                   existingNames, nameFormater) &&
          !suggestNamesForAccessor(set, methodName, "can", false,
                                   existingNames, nameFormater)) {
        Collection suggestedNames =
          suggestNamesFromCamelWord(methodName, existingNames,
                                    nameFormater);
        set.addAll(suggestedNames);
      }
      break;
    }
    default:
      // Any other named element contributes its own name, with a style prefix or suffix removed
      // for simple names, unless the formatted result is already in use.
      if (sourceElement instanceof SourceHasName) {
        SourceHasName sourceHasName = (SourceHasName)sourceElement;
        String name = getBaseName(sourceHasName);
        String formatedName =
          nameFormater == null ? name : nameFormater.toString(name);
        if (!existingNames.contains(formatedName)) {
          set.add(formatedName);
        }
      }
    }

    // Use type name
    if (typeName != null) {
      // The type name is trimmed in this order: type arguments first, so a '.' inside them cannot
      // move the later cut, then the package, the outer class, and array brackets.
      // "java.util.Map$Entry<K,V>" becomes "Entry".
      int firstLt = typeName.indexOf('<');
      if (firstLt >= 0) {
        typeName = typeName.substring(0, firstLt);
      }
      int lastDot = typeName.lastIndexOf('.');
      if (lastDot >= 0) {
        typeName = typeName.substring(lastDot + 1);
      }
      int lastDollar = typeName.lastIndexOf('$');
      if (lastDollar >= 0) {
        typeName = typeName.substring(lastDollar + 1);
      }
      int firstBracket = typeName.indexOf('[');
      if (firstBracket >= 0) {
        typeName = typeName.substring(0, firstBracket);
      }
      Collection typeNames =
        suggestNamesFromCamelWord(typeName, existingNames, nameFormater);
      set.addAll(typeNames);
    }

    ArrayList ret = new ArrayList(set);
    Collections.sort(ret);
    return ret;
  }

  private static String getBaseName(SourceHasName sourceHasName) {
    String ret = sourceHasName.getName();
    if (sourceHasName instanceof SourceSimpleNameExpression) {
      CodingStyleManager codingStyleManager = CodingStyleManager.getCodingStyleManager();
      CodingStyleOptions codingStyleOptions = codingStyleManager.getCodingStyleOptions();
      String[][] fixes =
        { { codingStyleOptions.getFieldPrefix(),
            codingStyleOptions.getFieldSuffix() },
          { codingStyleOptions.getStaticFieldPrefix(),
            codingStyleOptions.getStaticFieldSuffix() },
          { codingStyleOptions.getParameterPrefix(),
            codingStyleOptions.getParameterSuffix() },
          { codingStyleOptions.getLocalVariablePrefix(),
            codingStyleOptions.getLocalVariableSuffix() } };

      // make name match prefixes and suffixs
      boolean check = false;
      // This is a cheap first pass: the name is resolved only if it starts with a prefix or ends
      // with a suffix from any of the four style pairs.
      for (int i = 0; !check && i < fixes.length; i++) {
        String[] fix = fixes[i];

        if ((fix[0] != null && ret.startsWith(fix[0])) ||
            (fix[1] != null && ret.endsWith(fix[1]))) {
          check = true;
        }
      }

      // If name match prefixes and suffixs, resolve name definition
      if (check) {
        SourceSimpleNameExpression sourceSimpleNameExpression =
          (SourceSimpleNameExpression)sourceHasName;
        JavaHasType resolvedObject =
          sourceSimpleNameExpression.getResolvedObject();
        int fixNo;
        // The resolved declaration picks the pair to strip. A non-static field uses pair 0 and a
        // static field pair 1. A local variable whose source element has kind 13 uses the
        // parameter pair 2, and any other local variable pair 3. An unresolved name or any other
        // kind strips nothing.
        switch (resolvedObject == null ? -1 : resolvedObject.getElementKind()) {
        case 5: // field
          JavaField javaField = (JavaField)resolvedObject;
          fixNo = javaField.isStatic() ? 1 : 0;
          break;
        case 7: // local variable
          JavaLocalVariable javaLocalVariable =
            (JavaLocalVariable)resolvedObject;
          SourceVariable sourceVariable =
            (SourceVariable)javaLocalVariable.getSourceElement();
          fixNo =
              sourceVariable.getSymbolKind() == 13 ?
              2 : 3;
          break;
        default:
          fixNo = -1;
        }
        if (fixNo >= 0) {
          String[] fix = fixes[fixNo];
          String prefix = fix[0];
          String suffix = fix[1];

          // Remove beginning and ending parts
          if (prefix != null && ret.startsWith(prefix)) {
            ret = ret.substring(prefix.length());
          }
          if (suffix != null && ret.endsWith(suffix)) {
            ret = ret.substring(0, ret.length() - suffix.length());
          }
        }
      }
    }
    return ret;
  }

  private static void suggestNameForFieldAccess(NameFormater nameFormater,
                                                HashSet existingNames,
                                                Collection ret,
                                                SourceDotExpression sourceDotExpression) {
    // Keep only the part of the name after the last _
    String name = sourceDotExpression.getName();
    // Keeps what follows the last underscore, so "foo_barBaz" gives "barBaz" and then the
    // candidates "barBaz" and "baz". A name without an underscore stays whole, since lastIndexOf
    // returns -1. A name ending in '_' adds nothing.
    int lastUnderscorePos = name.lastIndexOf('_');
    name = name.substring(lastUnderscorePos + 1);

    if (name.length() > 0) {
      Collection suggestedNames =
        suggestNamesFromCamelWord(name, existingNames, nameFormater);
      ret.addAll(suggestedNames);
    }
  }

  private static boolean suggestNamesForAccessor(Collection ret,
                                                 String methodName,
                                                 String accessorPrefix,
                                                 boolean removePrefix,
                                                 HashSet existingNames,
                                                 NameFormater nameFormater) {
    // The return value tells the caller whether to stop at this accessor form. The test is a plain
    // startsWith, so any name beginning with those letters matches.
    if (methodName.startsWith(accessorPrefix)) {
      String baseName =
        removePrefix ? methodName.substring(accessorPrefix.length()) :
        methodName;
      Collection suggestedNames =
        suggestNamesFromCamelWord(baseName, existingNames,
                                  nameFormater);
      ret.addAll(suggestedNames);

      return true;
    }

    return false;
  }

  private static void fillWithMembers(SourceElement element,
                                      HashSet existingNames) {
    // Adds the declared field names of the nearest enclosing class and then of each superclass,
    // until getSuperclass returns null.
    JavaType sourceClass =
      (JavaType)Util.getAncestorOfClass(SourceClass.class, element);
    while (sourceClass != null) {
      Collection declaredFields = sourceClass.getDeclaredFields();
      for (Iterator iterator = declaredFields.iterator(); iterator.hasNext(); ) {
        JavaField javaField = (JavaField)iterator.next();
        String fieldName = javaField.getName();
        existingNames.add(fieldName);
      }

      sourceClass = sourceClass.getSuperclass();
    }
  }

  /**
   * Climbs towards the root. At each level it adds names declared by the parent and by every
   * element the parent contains except the one just climbed from, including declarations placed
   * after it. The stop test looks at the current element before its parent is read. So a method
   * met as a parent still has its parameters collected before the walk stops at it.
   */
  public static void fillWithParentVariableDeclaration(SourceElement sourceElement,
                                                       HashSet existingNames) {
    while (sourceElement != null) {
      int nodeID = sourceElement.getSymbolKind();
      if (nodeID == 19 ||
          nodeID == 5 ||
          nodeID == 6) {
        break;
      }

      SourceElement parent = sourceElement.getParent();
      if (parent != null) {
        fillWithVariableDeclarations(parent, existingNames);

        //Check all contain elements
        SourceElement[] containedElements = parent.getContainedElements();
        for (int i = 0; i < containedElements.length; i++) {
          SourceElement containedElement = containedElements[i];
          if (containedElement != sourceElement) {
            fillWithVariableDeclarations(containedElement, existingNames);
          }
        }
      }
      // Continue with the enclosing context
      sourceElement = parent;
    }
  }

  /**
   * Collects the names declared directly by one element: a catch variable, the loop variables of a
   * for statement whose getForType() is 1, the variables of a local declaration, or a method's
   * parameters. Other kinds add nothing.
   */
  private static void fillWithVariableDeclarations(SourceElement sourceElement,
                                                   HashSet existingNames) {
    int nodeID = sourceElement.getSymbolKind();
    switch (nodeID) {
    case 31: { // catch clause
      SourceCatchClause sourceCatchClause = (SourceCatchClause)sourceElement;
      SourceVariable catchVariable = sourceCatchClause.getCatchVariable();
      String exceptionName = catchVariable.getName();
      existingNames.add(exceptionName);
      break;
    }
    case 38: { // for statement
      SourceForStatement sourceForStatement =
        (SourceForStatement)sourceElement;
      if (sourceForStatement.getForType() == 1) {
        Collection variables = sourceForStatement.getForVariables();
        for (Iterator iterator = variables.iterator(); iterator.hasNext(); ) {
          SourceVariable sourceVariable =
            (SourceVariable)iterator.next();
          String variableName = sourceVariable.getName();
          existingNames.add(variableName);
        }
      }
      break;
    }
    case 18: { // local variable declaration
      SourceLocalVariableDeclaration declaration =
        (SourceLocalVariableDeclaration)sourceElement;
      Collection variables = declaration.getVariables();
      for (Iterator iterator = variables.iterator(); iterator.hasNext(); ) {
        SourceVariable sourceVariable =
          (SourceVariable)iterator.next();
        String localVariableName = sourceVariable.getName();
        existingNames.add(localVariableName);
      }
      break;
    }
    case 19: { // method
      SourceMethod sourceMethod = (SourceMethod)sourceElement;
      Collection parameters = sourceMethod.getParameters();
      for (Iterator iterator = parameters.iterator(); iterator.hasNext(); ) {
        JavaVariable javaVariable =
          (JavaVariable)iterator.next();
        String paramName = javaVariable.getName();
        existingNames.add(paramName);
      }
    }
    }
  }
  
  /**
   * Return null if it is possible to introduce a field, else returns the
   * reason
   * @param sourceElement
   * @param fieldName
   */
  public static String canIntroduceField(SourceElement sourceElement, String fieldName) {
    // The first failing check supplies the message. A non-identifier and a reserved word share one
    // message, and an existing field gets a message naming fieldName. A null result means the
    // field can be introduced.
    String message = null;
    if (!NamingUtil.isJavaIdentifier(fieldName)) {
      message = RefactoringArb.getString(RefactoringArb.ERR_INVALID_FIELD_NAME);
    } else if (NamingUtil.isJavaReservedWord(fieldName)) {
      message = RefactoringArb.getString(RefactoringArb.ERR_INVALID_FIELD_NAME);
    } else if (isFieldAlreadyPresent(sourceElement, fieldName)) {
      message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.ERR_VARIABLE_ALREADY_EXISTS), fieldName);
    }
    return message;
  }

  private static boolean isFieldAlreadyPresent(SourceElement sourceElement, String fieldName) {
    // is there a field with that name in that class, or in the extending stack
    // NOT is there a field with that name in subclasses!!!
    JavaType declClass = Util.getAncestorOfClass(SourceClass.class, sourceElement.getParent());

    // Any field in the enclosing class itself clashes, whatever its access.
    if (Patch.getJavaField(declClass, fieldName) != null) {
      // in that class then there is nothing to do
      return true;
    }
    // Going up the superclass chain, only non-private fields count, since a private superclass
    // field is not inherited; subclasses are never checked.
    for (; declClass != null; declClass = declClass.getSuperclass()) {

      JavaField declaredField = Patch.getJavaField(declClass, fieldName);
      if (declaredField != null) {
        int modifiers = declaredField.getModifiers();
        if (!BitField.isSet(modifiers, Modifier.PRIVATE)) {
          // is it a private field then we don't care about it
          return true;
        }
      }
    }

    return false;
  }


}
