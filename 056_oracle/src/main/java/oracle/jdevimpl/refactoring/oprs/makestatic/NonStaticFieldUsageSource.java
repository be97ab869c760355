package oracle.jdevimpl.refactoring.oprs.makestatic;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.preview.UsageSource;
import oracle.jdevimpl.refactoring.util.FindMemberUsages;

/**
 * Usage source that makes a field static and collects its accesses,
 * split into usages from static and non-static contexts.
 */
class NonStaticFieldUsageSource
  implements UsageSource
{
  /**
   * Constructor
   * @param context IDE Context
   * @param sourceFieldVariable Field variable to make static
   */
  public NonStaticFieldUsageSource(Context context,
                                   SourceFieldVariable sourceFieldVariable)
  {
    _context = context;
    _sourceFieldVariable = sourceFieldVariable;
  }

  // Overridden to return true
  public boolean canSearch() {
    return true;
  }

  /**
   * Perform the "Make Static" refactoring
   * @return true if the refactoring was committed, false otherwise
   */
  @Override
  public boolean doRefactoring() {
    // Stays false unless the commit completes.
    boolean ret = false;
    
    // First involve the variable itself.
    JavaClass owningClass = _sourceFieldVariable.getOwningClass();
    String fqClassName = owningClass.getQualifiedName();
    String fieldName = _sourceFieldVariable.getName();
    RefactoringCommandSupport cs = new RefactoringCommandSupport();
    
    try {
      // The field's file joins the transaction first. Each edited file joins before it is changed,
      // so commit and abort cover every edit.
      cs.beginTransaction(_sourceFieldVariable);
      // Added inside the transaction so that abort rolls it back along with the reference
      // rewrites.
      _sourceFieldVariable.addModifiers(8);

      // Qualified references from static contexts that do not go through
      // 'this' are replaced by the fully qualified class name.
      UsageModel usageModel = _staticUsageModel;

      // Only usages from static contexts are rewritten. Non-static usages are never edited here.
      ArrayList entries = usageModel.getUsageEntries();
      for (int i=0; i<entries.size(); i++) {
        UsageEntry entry = (UsageEntry)entries.get(i);
        // Usages the user excluded are left as written.
        if (!entry.isIncluded()) {
          continue;
        }

        SourceExpression refExpression = (SourceExpression)entry.getUserObject();
        if (refExpression.getSymbolKind() == 49) {
          SourceDotExpression dotExpression = (SourceDotExpression)refExpression;
          if (!contains(dotExpression, (byte) 53)) {
            SourceFile refFile = dotExpression.getOwningSourceFile();
            // Called once per matching entry, so the same file may join more than once.
            cs.beginTransaction(refFile);

            SourceFactory factory = refFile.getFactory();
            // For example, class p.Outer with field size produces "p.Outer.size".
            SourceExpression newExp = factory.createExpression(fqClassName+"."+fieldName);
            dotExpression.replaceSelf(newExp);
          }
        }
      }

      
      cs.commit(_context, RefactoringArb.getString(RefactoringArb.MAKE_FIELD_STATIC));
      ret = true;
    } catch (Exception ex) {
      ex.printStackTrace();
      cs.abort();
    }
    return ret;
  }

  // Overridden to do makestatic search
  @Override
  public boolean doSearch() {
    // We need to search in the projects that are related to
    // the project  where this element is defined
    SourceFile file = _sourceFieldVariable.getOwningSourceFile();
    URL sourceURL = file.getURL();
    Project project = Util.getDefiningProject(_context, sourceURL);
    // The search covers the projects the workspace reports as dependent on the field's defining
    // project.
    HashSet relatedProjects = Util.getDependentProjects(_context.getWorkspace(), project);

    // Now do the search
    FindMemberUsages finder = new FindMemberUsages(_sourceFieldVariable);

    UsageModel nonStaticUsageModel = new UsageModel();
    UsageModel staticUsageModel = new UsageModel();
    
    for (Iterator<Project> it=relatedProjects.iterator(); it.hasNext(); ) {
      Project relatedProject = it.next();

      // The third list collects the field accesses.
      ArrayList fieldAccesses = new ArrayList();
      FindMemberUsages.FillListsUsageListener l =
        new FindMemberUsages.FillListsUsageListener(null, null, fieldAccesses);
      finder.findMemberUsages(relatedProject, l);
      for (int i=0; i<fieldAccesses.size(); i++) {
        SourceExpression exp = (SourceExpression)fieldAccesses.get(i);
        UsageEntry ue = new UsageEntry(relatedProject, exp, 0, 2);
        // The expression itself is the user object; doRefactoring casts it back to
        // SourceExpression.
        ue.setUserObject(exp);

        // Usages from a static context are kept apart from the others.
        UsageModel usageModel = Util.isStaticContext(exp) ? staticUsageModel : nonStaticUsageModel;
        usageModel.addUsageEntry(ue);
      }
    }

    // getUsageModel exposes only the non-static usages. The static ones are available through
    // getStaticUsageModel.
    setUsageModel(nonStaticUsageModel);
    setStaticUsageModel(staticUsageModel);
    
    // Always reports success.
    return true;
  }

  
  /**
   * Set the searched model with the UsageEntry's
   */
  private void setUsageModel(UsageModel usageModel) {
    _nonStaticUsageModel = usageModel;
  }

  // Overridden to return searched UsageModel
  public UsageModel getUsageModel() {
    return _nonStaticUsageModel;
  }

  // Overridden to return Context
  public Context getContext() {
    return _context;
  }

  /**
   * Return the short title of the refactoring
   */
  public String getShortTitle() {
    return RefactoringArb.getString(RefactoringArb.MAKE_FIELD_STATIC);
  }
  
  /**
   * Return the long title of the refactoring
   */
  public String getLongTitle() {
    String s = MessageFormat.format
      (RefactoringArb.getString(RefactoringArb.MAKE_0_STATIC),
       new Object[] { _sourceFieldVariable.getOwningClass().getQualifiedName()+"."+_sourceFieldVariable.getName() });
    return s;
  }

  /**
   * Set the static field usage model with the UsageEntry's
   */
  private void setStaticUsageModel(UsageModel usageModel) {
    _staticUsageModel = usageModel;
  }

  // Returns the usages found in static contexts
  public UsageModel getStaticUsageModel() {
    return _staticUsageModel;
  }

  /**
   * Scan recursively the entire expression for an expression of the specified kind.
   */
  private boolean contains(SourceElement exp, byte type) {
    // Depth-first search, checking the node itself before its children and stopping at the first
    // match.
    if (exp.getSymbolKind() == type) {
      return true;
    }
    List children = exp.getChildren();
    for (int i=0; i<children.size(); i++) {
      SourceElement child = (SourceElement)children.get(i);
      if (contains(child, type)) {
        return true;
      }
    }
    return false;
  }
  
  // Document or project context
  private Context _context;
  
  // Field variable we're making static
  private SourceFieldVariable _sourceFieldVariable;
  
  // Usages in non-static contexts
  private UsageModel _nonStaticUsageModel;
  
  // Usages in static contexts
  private UsageModel _staticUsageModel;
  
}
