/*
 * Carries out Encapsulate Fields as a usage source. doSearch collects, for each included field,
 * the accesses the replace choice covers into a usage model, and doRefactoring rewrites the
 * included entries before it adds accessors and changes the declarations. The replace choice is
 * read while searching and the accessibility choices while refactoring, so the setters must be
 * called before the method that reads them. _fieldOfUsage maps each found access expression to its
 * field and is filled alongside the usage model, so both describe the same search. All edits run
 * in one RefactoringCommandSupport transaction that is committed, or aborted on a false commit or
 * any exception.
 */
package oracle.jdevimpl.refactoring.oprs.encapsulate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceUnaryExpression;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.preview.UsageSource;
import oracle.jdevimpl.refactoring.util.FindMemberUsages;

/**
 * Encapsulate Fields: each chosen field gets a getter (and, unless final, a setter) where it has
 * none, its accessibility changes as chosen, and its accesses (where the replace choice says) go
 * through the accessors: a read becomes a getter call, "x = v" becomes a setter call.
 */
class EncapsulateOperation implements UsageSource
{
  /** Replace-type bits: in the declaring class, in its subclasses, elsewhere. */
  private static final int IN_DECLARING_CLASS = 1;
  private static final int IN_SUBCLASSES = 2;
  private static final int ELSEWHERE = 4;

  /**
   * Compared with the operator code of the assignment around a field access; only an assignment
   * with this code is turned into a setter call.
   */
  private static final int ASSIGN = 6;
  /**
   * A unary expression whose operator code is at least this counts as a write, and its field
   * access is left direct.
   */
  private static final int INCREMENT = 45;
  /**
   * The three access bits; clearing them and adding the chosen one swaps a field's accessibility
   * while keeping its other modifiers, e.g. protected static becomes private static.
   */
  private static final int ACCESS_MASK = java.lang.reflect.Modifier.PUBLIC
                                         | java.lang.reflect.Modifier.PROTECTED
                                         | java.lang.reflect.Modifier.PRIVATE;

  private final Context _context;
  private final EncapsulatedField[] _fields;
  /**
   * Accessibility given to created getters and setters; a static field also makes them static.
   */
  private int _methodAccessibility = java.lang.reflect.Modifier.PUBLIC;
  private int _fieldAccessibility = java.lang.reflect.Modifier.PRIVATE;
  /**
   * By default accesses are replaced everywhere; isCovered tests one of these bits per access.
   */
  private int _replaceType = IN_DECLARING_CLASS | IN_SUBCLASSES | ELSEWHERE;
  private boolean _addTasks;
  /**
   * Starts empty and is replaced as a whole by each doSearch.
   */
  private UsageModel _usageModel = new UsageModel();
  /** The encapsulated field of each usage expression. */
  private final Map _fieldOfUsage = new HashMap();

  EncapsulateOperation(Context context, EncapsulatedField[] fields)
  {
    _context = context;
    _fields = fields;
  }

  void setMethodAccessibility(int accessibility)
  {
    _methodAccessibility = accessibility;
  }

  /**
   * PUBLIC here means "unchanged" (the dialog's first choice).
   */
  void setFieldAcceessibility(int accessibility)
  {
    _fieldAccessibility = accessibility;
  }

  void setReplaceType(int replaceType)
  {
    _replaceType = replaceType;
  }

  void setAddTasks(boolean addTasks)
  {
    _addTasks = addTasks;
  }

  public boolean canSearch()
  {
    return true;
  }

  public Context getContext()
  {
    return _context;
  }

  public String getShortTitle()
  {
    return RefactoringArb.getString(RefactoringArb.ENCAPSULATE_FIELDS);
  }

  public String getLongTitle()
  {
    return getShortTitle();
  }

  public UsageModel getUsageModel()
  {
    return _usageModel;
  }

  /**
   * Finds the accesses of the chosen fields that the replace choice covers, in the field's project
   * and the projects depending on it.
   */
  public boolean doSearch()
  {
    UsageModel model = new UsageModel();
    // Cleared and refilled together with the new model so each entry's expression can be mapped
    // back to its field.
    _fieldOfUsage.clear();
    for (int f = 0; f < _fields.length; f++)
    {
      EncapsulatedField field = _fields[f];
      // Fields not chosen give no usages.
      if (!field.isIncluded())
        continue;
      SourceFieldVariable variable = field.getSourceFieldVariable();
      Project project = Util.getDefiningProject(_context, variable.getOwningSourceFile().getURL());
      // Falls back to the context's project when no project is found for the field's file.
      if (project == null)
        project = _context.getProject();
      // The field can be used from its own project and from any project depending on it; the set
      // holds each project once.
      HashSet projects = Util.getDependentProjects(_context.getWorkspace(), project);
      projects.add(project);
      for (Iterator it = projects.iterator(); it.hasNext(); )
      {
        Project p = (Project) it.next();
        ArrayList accesses = new ArrayList();
        // Only the listener's third list is passed in; it receives the field's access expressions
        // found in project p.
        new FindMemberUsages(variable).findMemberUsages(
          p, new FindMemberUsages.FillListsUsageListener(null, null, accesses));
        for (int i = 0; i < accesses.size(); i++)
        {
          SourceExpression access = (SourceExpression) accesses.get(i);
          // Accesses outside the replace choice, and those inside the field's own getter or
          // setter, are not offered.
          if (!isCovered(access, variable) || isInAccessor(access, field))
            continue;
          UsageEntry entry = new UsageEntry(p, access, 0, 2);
          // The expression is kept on the entry so doRefactoring can rewrite it and look up its
          // field.
          entry.setUserObject(access);
          model.addUsageEntry(entry);
          _fieldOfUsage.put(access, field);
        }
      }
    }
    // The new model replaces the old one only after every field has been searched.
    _usageModel = model;
    return true;
  }

  private boolean isCovered(SourceExpression access, SourceFieldVariable variable)
  {
    JavaClass declaring = variable.getOwningClass();
    SourceClass user = Util.getAncestorOfClass(SourceClass.class, access);
    // The access is placed by its enclosing class: no enclosing class, or the declaring class's
    // qualified name, counts as the declaring class; a subtype counts as a subclass; anything else
    // is elsewhere. E.g. with the replace choice IN_DECLARING_CLASS | IN_SUBCLASSES (3), an access
    // from an unrelated class gives where = 4, and 3 & 4 = 0, so it is not replaced.
    int where;
    if (user == null || user.getQualifiedName().equals(declaring.getQualifiedName()))
      where = IN_DECLARING_CLASS;
    else if (user.isSubtypeOf(declaring))
      where = IN_SUBCLASSES;
    else
      where = ELSEWHERE;
    return (_replaceType & where) != 0;
  }

  /** Accesses inside the field's own getter and setter stay direct. */
  private static boolean isInAccessor(SourceExpression access, EncapsulatedField field)
  {
    SourceMethod method = Util.getAncestorOfClass(SourceMethod.class, access);
    if (method == null)
      return false;
    // Only the enclosing method's name is compared, so "return x;" inside getX() is not rewritten
    // into a call of getX() itself.
    String name = method.getName();
    return name.equals(field.getNewGetterName()) || name.equals(field.getNewSetterName());
  }

  public boolean doRefactoring()
  {
    // Runs the search when no results are held, so doRefactoring still finds the accesses when it
    // is called without a prior search.
    if (_fieldOfUsage.isEmpty() && _usageModel.getUsageEntries().isEmpty())
      doSearch();
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    boolean ret = false;
    try
    {
      // Accesses first, while the declarations are unchanged.
      ArrayList entries = _usageModel.getUsageEntries();
      for (int i = 0; i < entries.size(); i++)
      {
        UsageEntry entry = (UsageEntry) entries.get(i);
        // Entries marked as not included keep their direct access.
        if (!entry.isIncluded())
          continue;
        SourceExpression access = (SourceExpression) entry.getUserObject();
        EncapsulatedField field = (EncapsulatedField) _fieldOfUsage.get(access);
        // Entries whose expression has no field in the map are skipped.
        if (field == null)
          continue;
        // Each access is registered with the transaction just before it is edited, as each field's
        // declaration is below.
        support.beginTransaction(access);
        replaceAccess(access, field);
      }
      for (int f = 0; f < _fields.length; f++)
      {
        EncapsulatedField field = _fields[f];
        if (!field.isIncluded())
          continue;
        SourceFieldVariable variable = field.getSourceFieldVariable();
        support.beginTransaction(variable);
        addAccessors(variable, field);
        // With PUBLIC the accessors are still added, but the field's modifiers stay as they were.
        if (_fieldAccessibility != java.lang.reflect.Modifier.PUBLIC)
        {
          SourceElement declaration = variable.getOwningDeclaration();
          // The modifiers are changed on the owning declaration when it carries them, otherwise on
          // the variable itself.
          if (declaration instanceof oracle.javatools.parser.java.v2.model.SourceHasModifiers)
          {
            oracle.javatools.parser.java.v2.model.SourceHasModifiers decl =
              (oracle.javatools.parser.java.v2.model.SourceHasModifiers) declaration;
            decl.setModifiers((decl.getModifiers() & ~ACCESS_MASK) | _fieldAccessibility);
          }
          else
          {
            variable.setModifiers((variable.getModifiers() & ~ACCESS_MASK) | _fieldAccessibility);
          }
        }
      }
      // A false commit falls through to the finally block, which aborts the transaction, as an
      // exception does.
      ret = support.commit(_context, getShortTitle());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ret = false;
    }
    finally
    {
      if (!ret)
        support.abort();
    }
    return ret;
  }

  /**
   * "q.f = v" (or "f = v") becomes "q.setF(v)"; any other write ("q.f += v", "q.f++", or an
   * assignment to a final field) stays as it is; any read "q.f" becomes "q.getF()".
   */
  private void replaceAccess(SourceExpression access, EncapsulatedField field)
  {
    // The factory of the access's own file creates the replacement nodes.
    SourceFactory f = access.getOwningSourceFile().getFactory();
    SourceExpression qualifier = access instanceof SourceDotExpression
                                 ? ((SourceDotExpression) access).getFirstOperand()
                                 : null;
    // The qualifier is cloned because the original belongs to the expression being replaced; with
    // no qualifier the call is unqualified, e.g. "count" becomes "getCount()".
    SourceExpression lhs = qualifier == null ? null
                           : (SourceExpression) qualifier.cloneSelf(access.getOwningSourceFile());
    SourceElement parent = access.getParent();
    // Only a plain assignment whose left operand is this access, to a non-final field, becomes a
    // setter call; in "y = p.x" the access is the right operand, so it is a read.
    if (parent instanceof SourceAssignmentExpression
        && ((SourceAssignmentExpression) parent).getOperatorCode() == ASSIGN
        && ((SourceAssignmentExpression) parent).getFirstOperand() == access
        && !field.getSourceFieldVariable().isFinal())
    {
      SourceExpression value = ((SourceAssignmentExpression) parent).getSecondOperand();
      SourceExpression valueCopy = (SourceExpression) value.cloneSelf(access.getOwningSourceFile());
      // The whole assignment is replaced, e.g. "p.x = a + 1" becomes "p.setX(a + 1)", using a copy
      // of the right side.
      parent.replaceSelf(f.createMethodCall(lhs, field.getNewSetterName(),
                                            f.createArgumentList(new SourceExpression[] { valueCopy })));
    }
    else if (parent instanceof SourceAssignmentExpression
             && ((SourceAssignmentExpression) parent).getFirstOperand() == access
             || parent instanceof SourceUnaryExpression
             && ((SourceUnaryExpression) parent).getOperatorCode() >= INCREMENT)
    {
      // Any other write target (compound assignment, increment, final field) keeps the direct
      // access.
      return;
    }
    else
    {
      // What remains is a read, replaced by a getter call with no arguments.
      access.replaceSelf(f.createMethodCall(lhs, field.getNewGetterName(), f.createArgumentList(new SourceExpression[0])));
    }
  }

  private void addAccessors(SourceFieldVariable variable, EncapsulatedField field)
  {
    SourceFile file = variable.getOwningSourceFile();
    SourceFactory f = file.getFactory();
    // New accessors go into the body of the class that encloses the field.
    SourceClass owner = Util.getAncestorOfClass(SourceClass.class, variable);
    // The accessors use the field's type name as written in the source.
    String type = variable.getSourceType().getName();
    // The chosen accessibility, plus static for a static field so the accessors can be called
    // without an instance.
    int modifiers = _methodAccessibility | (variable.isStatic() ? java.lang.reflect.Modifier.STATIC : 0);
    String name = variable.getName();
    if (field.isNeedsNewGetter())
    {
      SourceBlock body = f.createBlock(new SourceElement[] {
        f.createStatementFromText("return " + name + ";") }); // NOI18N
      SourceMethod getter = f.createMethod(modifiers, f.createType(type), field.getNewGetterName(),
                                           f.createFormalParameterList(), null, body);
      getter.addSelf(owner.getSourceBody());
    }
    if (field.isNeedsNewSetter())
    {
      // The parameter drops one leading underscore when more remains, e.g. "_count" gives "count";
      // a field named "_" keeps its name.
      String parameter = name.startsWith("_") && name.length() > 1 ? name.substring(1) : name; // NOI18N
      // The field is qualified by the class name when static, otherwise by "this", so the
      // assignment reaches the field even when the parameter has the same name, e.g. "this.count =
      // count;".
      String target = variable.isStatic() ? owner.getName() + "." + name : "this." + name; // NOI18N
      SourceBlock body = f.createBlock(new SourceElement[] {
        f.createStatementFromText(target + " = " + parameter + ";") }); // NOI18N
      SourceFormalParameterList parameters =
        f.createFormalParameterList(f.createLocalVariable(f.createType(type), parameter));
      SourceTypeReference voidType = null;
      SourceMethod setter = f.createMethod(modifiers, voidType, field.getNewSetterName(),
                                           parameters, null, body);
      // Each accessor is added to the class body as soon as it is built, the getter before the
      // setter.
      setter.addSelf(owner.getSourceBody());
    }
  }
}
