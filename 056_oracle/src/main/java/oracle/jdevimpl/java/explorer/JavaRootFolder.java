package oracle.jdevimpl.java.explorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceError;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourcePackage;

/**
 * Root node of the explorer tree for one source file. Its children are built once, in the
 * constructor.
 */
public final class JavaRootFolder extends FolderElement
{
  JavaRootFolder(SourceFile rootSymbol,
                 JavaExplorerOptions options)
  {
    super("Java Root", "Java Root", null);

    LeafElement[] childElements;

    childElements = buildChildren(rootSymbol, options);
    setChildren(childElements);

    // Make sure we start expanded.

    setExpandedDefault(true);
  }

  protected LeafElement[] buildChildren(SourceFile rootSymbol,
                                        JavaExplorerOptions options)
  {
    // Without a source file there are no children.

    if(rootSymbol == null)
      return(new LeafElement[0]);

    // Break apart the filter into its components.

    int filterOptions;
    boolean showErrors;
    boolean showPackage;
    boolean showImports;
    boolean showClasses;

    // Filter bits: 1 errors, 2 package, 4 imports, 16 classes. For example 0x13 shows errors, the
    // package and classes.
    filterOptions = options.getShowFilter();
    showErrors    = JavaCodeElement.isBitSet(filterOptions, 1);
    showPackage   = JavaCodeElement.isBitSet(filterOptions, 2);
    showImports   = JavaCodeElement.isBitSet(filterOptions, 4);
    showClasses   = JavaCodeElement.isBitSet(filterOptions, 16);

    // Get sorted order.

    boolean sortChildren;
    Comparator comparatorToUse;
    
    // Any nonzero sort order sorts the classes. Only classes are ever sorted, because the folders
    // are inserted at the front afterwards.
    sortChildren = (options.getSortOrder() != 0);

    comparatorToUse = (sortChildren? new LeafElementComparator() : null);

    // Now generate the list of things to show.  Classes are added first;
    // imports, package and errors are then each inserted at the front, so
    // the display order is errors, package, imports, classes.

    SourcePackage packageSymbol;
    String packageName;

    packageSymbol = rootSymbol.getSourcePackage();

    packageName = JavaCodeElement.getName(packageSymbol);
    // An empty name is treated as no package. Then no package element is shown and classes get a
    // null package name.
    if(packageName != null && packageName.length() == 0)
      packageName = null;

    ArrayList childList;

    childList = new ArrayList();

    // Next, the classes declared in the file.

    if(showClasses)
    {
      ClassElement classElement;
      Iterator  classes;
      SourceClass  typeSymbol;

      for(classes = rootSymbol.getSourceClasses().iterator(); classes.hasNext();)
      {
        typeSymbol = (SourceClass)classes.next();
        if(typeSymbol == null)
          continue;

        // Generate holder element and remember package name.

        classElement = new ClassElement(typeSymbol, options);
        classElement.setPackageName(packageName);
        
        // Add it to our list.

        childList.add(classElement);
      }
      
      // Sort alphabetically if necessary.
      
      if(comparatorToUse != null)
        Collections.sort(childList, comparatorToUse);
    }

    // Only grab and show imports if there are any actual imports.

    if(showImports)
    {
      SourceImport[]  imports;
      int        numImports;
      ImportFolder   importFolder;

      imports = (SourceImport[])rootSymbol.getSourceImports().toArray(
        SourceImport.EMPTY_ARRAY);

      numImports = (imports != null? imports.length : 0);
      // With no imports, no import folder is added at all.
      if(numImports > 0)
      {
        importFolder = new ImportFolder(imports, options);
        childList.add(0, importFolder);
      }
    }

    if(showPackage)
    {
      if(packageName != null)
      {
        PackageElement packageElement;

        packageElement = new PackageElement(packageSymbol);
        childList.add(0, packageElement);
      }
    }

    // Now grab errors and add those too.

    if(showErrors)
    {
      SourceError[] errors;
      int numErrors;
      ErrorFolder errorFolder;

      errors = (SourceError[])rootSymbol.getParseErrors().toArray(
        SourceError.EMPTY_ARRAY);
      numErrors = (errors != null? errors.length : 0);
      // With no parse errors, no error folder is added.
      if(numErrors > 0)
      {
        errorFolder = new ErrorFolder(errors, options);
        childList.add(0, errorFolder);
      }
    }

    // Finally, convert the list into an array.

    int numChildren  = childList.size();
    LeafElement[] elements = (LeafElement[])childList.toArray(
      new LeafElement[numChildren]);

    return(elements);
  }
}
