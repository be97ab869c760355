/*
 * Implements an editor action that turns an anonymous class into a named member class of its
 * enclosing class. The target is the anonymous class whose creation expression holds the caret.
 * update and handleEvent share handle, which walks the parsed source along the caret to find that
 * class; only handleEvent then calls convertClass. convertClass collects the outer variables the
 * anonymous body reads and asks the user, through ConvertDialog, for a class name, a field name
 * per variable and the static choice. Inside one refactoring transaction it then rewrites the
 * creation expression, moves the body into a new class with a generated constructor, and commits
 * or aborts as a whole.
 */
package oracle.jdevimpl.refactoring.oprs.convertanotoinner;

import java.net.URL;
import java.util.List;
import java.util.Set;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.util.MultiMap;
import oracle.ide.view.View;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.SourceVariableDeclaration;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceExpressionStatement;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.jotpatch.Patch;
import oracle.jdevimpl.refactoring.util.Visitor;

public class ConvertAnonymousToInnerController implements Controller 
{
  /**
   * Runs the same search as handleEvent but without converting, and enables the action only when a
   * candidate class is found. Returning true marks the update as handled even when the action ends
   * up disabled.
   */
  public boolean update( IdeAction ideAction, Context context )
  {
    boolean ret = handle( context, false );
    ideAction.setEnabled( ret );
    return true;
  }

  /**
   * Whether a class was found is ignored here; without a candidate, nothing changes.
   */
  public boolean handleEvent( IdeAction ideAction, Context context )
  {
    handle( context, true );
    return true;
  }

  /**
   * Each check must pass in turn: code editor view, a project, a Java source node, a URL allowed
   * for refactoring, a parsed source file and a found class. A failure at any step returns false
   * with no change.
   */
  private boolean handle( Context context, boolean doit ) 
  {
     boolean ret = false;
     View view = context.getView();
     if( view instanceof CodeEditor ) {

       CodeEditor codeEditor = (CodeEditor) view;
       Project project = context.getProject();
       if( project != null ) {
          // The caret offset is captured as final so the anonymous visitor below can read it.
          final int caretPosition = codeEditor.getCaretPosition();
          JavaManager javaManager = JavaManager.getJavaManager( project );

          Node node = context.getNode();
          if( node instanceof JavaSourceNode ) {

            JavaSourceNode javaSourceNode = (JavaSourceNode) node;
            URL url = javaSourceNode.getURL();
            if (Util.canRefactor(url)) {  

              SourceFile sourceFile = javaManager.getSourceFile(url);
              if( sourceFile != null ) {


                Visitor visitor = new Visitor() 
                {
                    // Descends only into elements whose range holds the caret, so the walk follows
                    // the single path from the file down to the caret.
                    public void visit( SourceElement sourceElement )
                    {
                        if( Patch.contains( sourceElement, caretPosition ) ) 
 {
                           super.visit( sourceElement );
                        }
                    }
                    // Example: with the caret on "new Runnable()", the creation expression holds
                    // the caret but the anonymous body does not, so that class is recorded. With
                    // the caret inside the body's methods, it is not.
                    protected void whenEnterClassCreatorExpression( SourceNewClassExpression sourceClassCreatorExpression )
                    {
                        SourceClass sourceClass = sourceClassCreatorExpression.getAnonymousClass();
                        if( sourceClass != null ) {
                          // only when the caret is outside the anonymous class body
                          if (!Patch.contains( sourceClass, caretPosition ) ) 
 {
                            setUserData( sourceClass );
                          }
                        }
                    }
                };
                visitor.visit( sourceFile );

                // Whatever user data is left after the walk is taken as the class to convert.
                SourceClass sourceClass = (SourceClass) visitor.getUserData();
                if( sourceClass != null ) {
                  ret = true;
                  if( doit ) {
                    convertClass( context, sourceClass );
                  }
                }
              }

            }

          }
       }

     }
     return ret;
  }

  /**
   * Scans every element of the anonymous class as a flat list. Each outer variable that a simple
   * name resolves to is mapped to all of its usages, and this map drives both the dialog and the
   * later rewriting.
   */
  private void convertClass( Context context, SourceClass sourceClass ) 
  {
    MultiMap usedVariables = new MultiMap();
    // Starts true and is cleared when any resolved name points at an element of kind 10. The
    // dialog uses it to decide whether the static option is offered.
    boolean canBeStatic = true;
    List list = SourceElementAsList.asList( sourceClass );
    for( int i=0; i<list.size(); i++) {
      SourceElement sourceElement = 
                (SourceElement) list.get( i );
      // simple name expression
      if( sourceElement.getSymbolKind() == 57 ) {
        SourceSimpleNameExpression sourceSimpleNameExpression = (SourceSimpleNameExpression) sourceElement;

        JavaHasType javaHasType = sourceSimpleNameExpression.getResolvedObject();
        if( javaHasType != null ) {
 
          SourceElement variable = javaHasType.getSourceElement();
          if( variable != null ) {

            switch( variable.getSymbolKind() )
            {
            case 10:
              canBeStatic = false;
              break;
            // Kinds 13 and 17 are treated as variables, so the cast to SourceVariable relies on
            // them.
            case 13:
            case 17:

              SourceVariable sourceVariable =(SourceVariable)variable;
              SourceVariableDeclaration sourceVariableDeclaration = sourceVariable.getOwningDeclaration();
              // only variables declared outside the anonymous class are captured
              if (!Patch.contains( sourceClass, sourceVariableDeclaration )) 
  {
                List usages = usedVariables.getOrCreate( sourceVariable );
                usages.add( sourceSimpleNameExpression );
              }
              break;
            }

          }
        }

      }
    }

    // The order of this array fixes the index i that every later loop shares with the dialog's
    // variableNames. That array must therefore be parallel to this one and at least as long.
    Set variableSet = usedVariables.keySet();
    SourceVariable[] sourceVariables = new SourceVariable[ variableSet.size()];
    variableSet.toArray( sourceVariables );

    ConvertDialog convertDialog = new ConvertDialog( context, sourceClass, sourceVariables, canBeStatic );
    // If the dialog is cancelled, the source is left untouched.
    if (convertDialog.runDialog()) {

      String className = convertDialog.getClassName();
      String[] variableNames = convertDialog.getVariableNames();
      boolean staticModifier = convertDialog.isMakeStaticSelected();






      // Every edit below happens inside this transaction. Any exception prints the trace and
      // aborts, so a failure part way leaves no partial rewrite.
      RefactoringCommandSupport transaction = 
                     new RefactoringCommandSupport();
      try {
        transaction.beginTransaction( sourceClass );

        JavaClass owningClass =sourceClass.getOwningClass();
        SourceClass owningSourceClass =(SourceClass)owningClass.getSourceElement();
        SourceFile owningSourceFile = owningSourceClass.getOwningSourceFile();

        // The parent cast depends on the class having been found through its creation expression.
        // The old type and the resolved constructor are read before any node is replaced.
        SourceNewClassExpression newSourceClassExpression = (SourceNewClassExpression) sourceClass.getParent();
        SourceTypeReference oldSourceType = newSourceClassExpression.getSourceType();
        JavaType resolvedSuperType = oldSourceType.getResolvedType();

        JavaMethod resolvedSuperCtor = newSourceClassExpression.getResolvedMethod();

        SourceFactory sourceFactory = owningSourceFile.getFactory();          

        // Example: a variable count named "count" gives the field _count, and its usages become
        // this._count. A null name leaves fieldNames[i] null and rewrites usages to the variable's
        // own name, so that variable is not turned into a field.
        String[] fieldNames = new String[ variableNames.length ];
        String[] fieldAccessExpressions=new String[variableNames.length];
        for( int i=0; i<variableNames.length; i++) {
          String variableName = variableNames[i];
          if( variableName != null ) {
            fieldAccessExpressions[i] = "this._" + variableName;
            fieldNames[i] = '_' + variableName;
          } else {
            fieldAccessExpressions[i] = sourceVariables[i].getName( );
          }
        }
        for( int i=0; i<sourceVariables.length; i++) {
          SourceVariable sourceVariable = sourceVariables[i];
          List usages = usedVariables.get(sourceVariable);
          for( int j = 0; j<usages.size(); j++) {
            SourceSimpleNameExpression sourceSimpleNameExpression = (SourceSimpleNameExpression) usages.get(j);
            // A fresh expression is parsed for each usage, since one node cannot replace several
            // places.
            SourceExpression sourceExpression = sourceFactory.createExpression( fieldAccessExpressions[i] );
            sourceSimpleNameExpression.replaceSelf( sourceExpression );
          }
        }

        // Changes, for example, new Runnable() {...} to new Inner(...), using the name from the
        // dialog.
        SourceTypeReference newSourceType = sourceFactory.createType( className );
        oldSourceType.replaceSelf( newSourceType );
        SourceListExpression sourceListExpression = 
                           newSourceClassExpression.getArgumentList();
        for( int i=0; i<sourceVariables.length; i++) {
          // Named captured variables are appended after the original arguments. This matches the
          // constructor's parameter order: super parameters first, then captured variables.
          if( variableNames[i] != null ) {
            // Example: new Foo(a) {...} capturing a named variable x becomes new Inner(a, x).
            SourceSimpleNameExpression sourceSimpleNameExpression = sourceFactory.createSimpleNameExpression( sourceVariables[i].getName( ) );
            sourceSimpleNameExpression.addSelf(sourceListExpression);
          }
        }

        // The detached body is reused as the body of the new class, and the fields and constructor
        // are added to it below.
        SourceClassBody sourceClassBody = sourceClass.getSourceBody();
        sourceClassBody.removeSelf();

        SourceSuperclassClause newSourceSuperClass = null;
        SourceInterfacesClause sourceInterfacesClause = null;
        // The type reference just replaced becomes the extends or implements clause. If the type
        // does not resolve, neither clause is written.
        if( resolvedSuperType != null ) {
          if( resolvedSuperType.isInterface() ) {
            sourceInterfacesClause = sourceFactory.createInterfacesClause( new SourceTypeReference[] {oldSourceType} );
          } else {
            newSourceSuperClass = sourceFactory.createSuperclassClause( oldSourceType );
          }
        }

        SourceVariable[] superCtorParams = null;
        // Constructor parameters come from the super constructor's source when it exists, copying
        // each type and name. Otherwise they come from the resolved parameter types, with the
        // erased class's name as the base name.
        if( resolvedSuperCtor != null ) {

          SourceMethod superCtorSourceMethod = (SourceMethod) resolvedSuperCtor.getSourceElement();
          if( superCtorSourceMethod != null ) {

            SourceFormalParameterList sourceFormalParameterList = superCtorSourceMethod.getFormalParameterList();
            List superCtorParamsList = sourceFormalParameterList.getSourceParameters();
            superCtorParams = new SourceVariable[superCtorParamsList.size()];
            for( int i=0; i<superCtorParamsList.size(); i++) {
              SourceVariable superCtorParam = (SourceVariable) superCtorParamsList.get(i);
              SourceTypeReference superSourceType = (SourceTypeReference) superCtorParam.getSourceType().cloneSelf( owningSourceFile );
              // The partly filled array is passed so each new name also avoids the names chosen
              // before it.
              superCtorParams[i] = createSuperCtorParam( sourceFactory, superSourceType, superCtorParam.getName(), variableNames, superCtorParams );
            }
          } else {
            JavaType[] superJavaTypes = resolvedSuperCtor.getParameterTypes();
            superCtorParams = new SourceVariable[superJavaTypes.length];
            for( int i=0; i<superCtorParams.length; i++) {
              JavaType superJavaType = superJavaTypes[i];
              JavaClass superJavaClass = superJavaType.getTypeErasure();
              String superCtorParamName = superJavaClass.getName();
              String superParamTypeName = superJavaType.getQualifiedName();
              SourceTypeReference sourceTypeReference = sourceFactory.createType( superParamTypeName );
              superCtorParams[i] = createSuperCtorParam( sourceFactory, sourceTypeReference, superCtorParamName, variableNames, superCtorParams );
            }
          }
        }

        SourceFormalParameterList sourceFormalParameterList = sourceFactory.createFormalParameterList();
        SourceBlock sourceCtorBlock = sourceFactory.createBlock();

        // If the super constructor does not resolve, no super call is generated and only the
        // captured variables become parameters.
        if( superCtorParams != null ) {
          SourceExpression[] superCtorArgs = new SourceExpression[superCtorParams.length];
          for( int i=0; i<superCtorParams.length; i++) {
            SourceVariable superCtorParam = superCtorParams[i];
            // Super parameters are added first and captured variables after them, which matches
            // the order of the arguments appended to the creation expression.
            superCtorParam.addSelf( sourceFormalParameterList );
            String superCtorParamName = superCtorParam.getName();
            superCtorArgs[i] = sourceFactory.createSimpleNameExpression( superCtorParamName );
          }
          SourceListExpression superCtorArgList = sourceFactory.createArgumentList( superCtorArgs );
          SourceMethodCallExpression superCallExpr =sourceFactory.createMethodCall(null, "super", superCtorArgList );
          SourceExpressionStatement superCtorCallExpr = sourceFactory.createExpressionStatement( superCallExpr );
          superCtorCallExpr.addSelf( sourceCtorBlock );
        }

        // For each named variable, three things are added: a parameter that keeps the variable's
        // final flag, a private field, and the assignment this._x = x in the constructor body.
        for( int i=0; i<sourceVariables.length; i++) {
          String variableName = variableNames[i];
          if( variableName != null ) {
            SourceVariable sourceVariable = sourceVariables[i];
            SourceTypeReference st = sourceVariable.getSourceType();
            String fieldAccessExpression = fieldAccessExpressions[i];
            String fieldName = fieldNames[i];
            boolean isFinal = sourceVariable.isFinal();

            // The type is cloned twice, because the parameter and the field each need their own
            // node.
            SourceTypeReference std0 = (SourceTypeReference) st.cloneSelf( owningSourceFile );
            // 16 = final
            SourceVariable sourceVariable2 = sourceFactory.createLocalVariable((isFinal ? 16 : 0), std0, variableName );
            sourceVariable2.addSelf( sourceFormalParameterList );

            SourceTypeReference std1 = (SourceTypeReference) st.cloneSelf( owningSourceFile );
            // 2 = private
            SourceFieldVariable sourceFieldVariable = sourceFactory.createFieldVariable( 2, std1, fieldName );
            SourceFieldDeclaration sourceFieldDeclaration =sourceFactory.createFieldDeclaration(sourceFieldVariable);
            sourceFieldDeclaration.addSelf( sourceClassBody );

            SourceExpression leftSideExpression = sourceFactory.createExpression( fieldAccessExpression );
            SourceSimpleNameExpression rightSideEspression = sourceFactory.createSimpleNameExpression(variableName);

            SourceAssignmentExpression sourceAssignmentExpression = sourceFactory.createAssignment(6,leftSideExpression,rightSideEspression);

            SourceExpressionStatement sourceExpressionStatement =              sourceFactory.createExpressionStatement( sourceAssignmentExpression );
            sourceExpressionStatement.addSelf( sourceCtorBlock );
          }
        }

        // The constructor goes into the moved body, next to the added fields.
        SourceMethod constructor = sourceFactory.createConstructor( sourceFormalParameterList, null, sourceCtorBlock );
        constructor.addSelf( sourceClassBody );

        // The new class is added to the body of the class that owned the anonymous class.
        SourceClassBody newStaticClassBody = owningSourceClass.getSourceBody();
        SourceClass newSourceClass = sourceFactory.createClass( 0, className, null, newSourceSuperClass, sourceInterfacesClause, sourceClassBody );
        newSourceClass.addSelf( newStaticClassBody );
        // private, plus static when selected
        newSourceClass.setModifiers( 2 | (staticModifier ? 8:0) );

        // The commit uses the action's label, so the whole change is one edit step.
        transaction.commit( context, RefactoringArb.getString(RefactoringArb.CVRT_ANON_TO_INNER) );
      } catch(Exception e ) {
        e.printStackTrace();
        transaction.abort();
      }
    }
  }

  /**
   * Picks a name for a super constructor parameter by trying baseName, baseName1, baseName2 and so
   * on. It stops at the first name that matches neither a dialog variable name nor an earlier
   * parameter. Example: base name x while the dialog kept x gives x1. Null slots in
   * superCtorParams are skipped, and null dialog names never match.
   */
  private SourceLocalVariable createSuperCtorParam( SourceFactory sourceFactory, SourceTypeReference sourceTypeReference, String baseName, String[] variableNames, SourceVariable[] superCtorParams ) {
    String superCtorParamName = null;
    for( int j=0; (superCtorParamName == null) ; j++ ) {
      superCtorParamName = baseName;
      if( j > 0 ) {
        superCtorParamName += j;
      }
      boolean isValid = true;
      for( int k=0; isValid && (k<variableNames.length) ; k++ ) {
        String variableName = variableNames[k];
        if( superCtorParamName.equals( variableName ) ) {
          isValid = false;
          superCtorParamName = null;
        }
      }
      for( int k=0; (superCtorParamName != null) && (k<superCtorParams.length) ; k++ ) {
        SourceVariable sourceVariable = superCtorParams[k];
        if( sourceVariable != null ) {
          String variableName = sourceVariable.getName();
          if( superCtorParamName.equals( variableName ) ) {
            superCtorParamName = null;
          }
        }
      }
    }
    return sourceFactory.createLocalVariable( sourceTypeReference, superCtorParamName );
  }
}
