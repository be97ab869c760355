/*
 * Moves a named class out of its current Java source into a file of its own, in the same directory
 * and named after the class. isApplicable accepts the class only when its qualified name equals
 * the "qualifiedName" parameter and nothing exists yet at the target URL. apply then takes one of
 * two paths. When the owning file holds other than exactly one class, it creates a new public type
 * from the class text and the old file's imports, removes the class from the old file and selects
 * the new type's name. Otherwise it moves the whole file by a command run later.
 */
package oracle.jdevimpl.audit.java;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformContext;

/** Transform for applying a "Move type into file" fix, 
 *  which moves a class into its own file.
 */
public class MoveTypeToFileTransform extends Transform
{
  /** Construct the transform. */
  public MoveTypeToFileTransform()
  {
    super(
        new JavaTransformAdapter(),
        "move-type-to-file",
        Localizer.instance(AssistAnalyzerBundle.class));
  }
  
  
  public boolean isApplicable(
      TransformContext context,
      SourceClass construct)
  {
    // check qualified name
    Object qualifiedNameValue = context.getParameter("qualifiedName");
    if(!construct.getQualifiedName().equals(qualifiedNameValue))
      return false;
    
    SourceFile oldFile = construct.getOwningSourceFile();
    URL oldFileURL = oldFile.getURL();
    
    String newFileName = construct.getName();
    // The target sits in the parent of the old file's URL and is named after the class, e.g. class
    // Helper inside pkg/Util.java gives pkg/Helper.java.
    URL newFileURL = URLFactory.newURL(
        URLFileSystem.getParent(oldFileURL),
        newFileName + ".java");
    
    // The fix is offered only while nothing exists at the target URL.
    return !URLFileSystem.exists(newFileURL);
  }
  
  public void apply(
      TransformContext context,
      SourceClass construct)
      throws Exception
  {
    SourceFile oldFile = construct.getOwningSourceFile();
    Location loc = context.getLocation();
    Workspace wks = loc.getWorkspace();
    Project prj = loc.getProject();
    
    URL oldFileURL = oldFile.getURL();
    String packageName = oldFile.getPackageName();
    String newFileName = construct.getName();
    // Same derivation as in isApplicable, so the URL that was checked is the URL that gets
    // written.
    URL newFileURL = URLFactory.newURL(
        URLFileSystem.getParent(oldFileURL),
        newFileName + ".java");
    
    // A file with exactly one class can simply be moved; any other count needs a new file plus
    // removal of the class from the old one.
    if(oldFile.getSourceClasses().size() != 1)
    {
      // create a new file
      // copy import statements from old file
      List oldImports = oldFile.getSourceImports();
      // Each import statement can contribute several imported elements, and all of them are
      // gathered into one flat list for the new type.
      List newImports = new ArrayList(oldImports.size());
      for(Iterator iter = oldImports.iterator(); iter.hasNext(); )
      {
        SourceImport oldImport = (SourceImport) iter.next();
        newImports.addAll(oldImport.getImportedElements());
      }
      
      // E.g. package "pkg" and class Helper give "pkg.Helper"; an empty package name gives
      // "Helper" with no leading dot.
      String qualifiedName = packageName;
      if(qualifiedName.length() > 0)
        qualifiedName += '.';
      qualifiedName += newFileName;
      
      String body = construct.getText();
      
      // The new type is always created public, whatever modifiers the class had.
      int flags = java.lang.reflect.Modifier.PUBLIC;
      
      Command create = new CreateTypeCommand(
          newFileURL,
          qualifiedName,
          flags,
          newImports,
          body,
          prj,
          wks);
      // will move the text too
      CommandProcessor.getInstance().invoke(create);
      
      // delete text in old file
      List oldTypes = oldFile.getChildren();
      // Removal comes after the create command has run, because the new type's body was taken from
      // this class's text.
      oldTypes.remove(construct);
      
      // switch selection to the new file
      ModelFactory factory = context.getModelAdapter().getFactory();
      ModelAdapter model = factory.getModelAdapter(
          JavaSourceModelAdapter.class, newFileURL, prj, wks);
      // The read lock is taken before touching the model, and endRead sits in finally so the lock
      // is released even if selection throws.
      model.beginRead(false);
      try
      {
        SourceFile sourceFile = (SourceFile) model.getRoot();
        // In the new file the moved type is the primary class, so its name element is what gets
        // selected.
        SourceClass sourceClass = sourceFile.getSourcePrimaryClass();
        context.setSelection(
            model,
            sourceClass.getNameElement(),
            true, 
            false);
      }
      finally
      {
        model.endRead(false);
      }
    }
    else
    {
      // move file, instead of creating new and deleting old one
      Command command = new MoveFileCommand(
          label(),
          oldFileURL,
          newFileURL,
          prj,
          wks);
      // Queued on the context through invokeLater, whereas the create command above runs at once.
      context.invokeLater(command);
    }
  }
}
