package oracle.jdevimpl.java.imports;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.util.ArraySortedSet;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.util.Formatting;
import oracle.javatools.parser.java.v2.write.SourceComparator;
import oracle.jdeveloper.controller.JavaSourceNodeActionDelegate;
import oracle.jdeveloper.style.CodingStyleManager;
import oracle.jdeveloper.style.CodingStyleOptions;

/**
 * Organizes the import declarations in a Java file.
 */
public class OrganizeImportsActionDelegate
    extends JavaSourceNodeActionDelegate
{
  /**
   * Action property key for the threshold used to decide when multiple type/member
   * imports in a package are replaced with a single on-demand/static-on-demand import.
   */
  public static final String
    THRESHOLD                          = "organize-imports-threshold";

  /**
   * Performs the action.
   * <p>
   * @param file the source file to operate on
   * @param context the context in which to operate
   * @param nodes the selected nodes
   * @param doneOffset the text offsets passed to the action
   * @param action the action being performed
   * @return always null
   */
  protected int[] doAction(
    SourceFile file      ,
    Context    context   ,
    Element[]  nodes     ,
    int[]      doneOffset,
    IdeAction  action    )
  {
    // -1 means no threshold was given, so organizeImports reads it from the coding style options
    // instead.
    int
      threshold = -1;

    // If the THRESHOLD property is set, it must hold an Integer, or this cast fails.
    Integer value = (Integer)action.getValue(THRESHOLD);
    if ( value != null )
      threshold = value;

    organizeImports(context, file, threshold);

    return null;
  }

  /**
   * Organizes the import declarations in a Java file.
   * <pre>
   * Sorts the import list
   * Eliminates duplicates
   * Eliminates unused imports and those that import nothing
   * Collapses frequently occurring imports into a single on-demand (.*) or a static-on-
   * demand (static .*) import.
   * </pre>
   * @param file the source file to operate on
   * @param context the context in which to operate
   * @param threshold the threshold used to decide when multiple type imports in a package
   * are replaced with a single on-demand import. If the value is negative, it is
   * determined by the {@link CodingStyleOptions}.
   * @return the file's list of import declarations after reorganizing
   */
  public static List organizeImports(
    Context context  ,
    SourceFile file  ,
    int        threshold)
  {
    JavaProvider
      provider = file.getProvider();
    SourceFactory
      factory = file.getFactory();

    // Determine the threshold from the code style settings
    if ( threshold < 0 )
    {
      CodingStyleOptions
        options =
          CodingStyleManager.getCodingStyleManager()
            .getCodingStyleOptions(context);

      // With wide imports off, no qualifier can reach Integer.MAX_VALUE used names, so every
      // import stays single-type or single-member.
      threshold = Integer.MAX_VALUE;

      if ( options.getUseWideImports() )
        threshold = options.getWideImportThreshold();
    }

    // Create a list of used imports
    file.getTransaction().savepoint();
    // isUsed and the imported elements are read only after this compile, so keep it ahead of the
    // collection loop.
    file.compile();

    // Both maps are keyed by qualifier: the package for type imports, the class for static
    // imports. Each value is the sorted set of simple names used from it, and the set drops
    // duplicates, so two imports of the same name yield one declaration.
    Map
      typeImports   = new LinkedHashMap(),
      memberImports = new LinkedHashMap();

    // Collect "used" imports
    List
      importDeclarations = file.getSourceImports();

    for (Iterator i = importDeclarations.iterator(); i.hasNext(); )
    {
      SourceImport
        sourceImport = (SourceImport)i.next();

      // Only save off used imports
      String
        qualifiedName = sourceImport.getName();

      // Unused imports and imports that import nothing are dropped here and never recreated.
      if ( !sourceImport.isUsed() )
        continue;

      int
        count = sourceImport.getImportedElementCount();
      if ( count == 0 )
        continue;

      // Separate the name into package name and type/member name
      int
        dot = qualifiedName.lastIndexOf('.');

      // For example, java.util.List gives java.util. A name with no dot, or one starting with a
      // dot, gives the empty qualifier.
      String
        qualifierName = (dot > 0) ? qualifiedName.substring(0, dot) : "";

      // Determine which map to store the import in
      Map
        importMap =
          sourceImport.isStatic()
          ? memberImports
          : typeImports ;

      // Add the imported element to the set for that qualified name
      Set
        unqualifiedNames = (Set)importMap.get(qualifierName);
      if ( unqualifiedNames == null )
        importMap.put(qualifierName, unqualifiedNames = new ArraySortedSet());

      // Names come from the imported elements rather than from the import's own name.
      for (int j = 0; j < count; j++)
      {
        JavaMember
          member = (JavaMember)sourceImport.getImportedElementAt(j);
        unqualifiedNames.add(member.getName());
      }
    }

    // Remove all import declarations
    importDeclarations.clear();

    // Determine those types that will be imported on-demand,
    // those that must be imported specifically, and
    // those that must be imported with a qualified name
    Map
      unqualifiedDemandImportTypeNames = new HashMap();

    // Maps each simple name to every package that will get an on-demand import. All declared
    // classes count, not only the used ones, because an on-demand import brings every type of its
    // package into scope. Packages are chosen by their set sizes before any conflicts are removed.
    for (Iterator i = typeImports.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry
        e = (Map.Entry)i.next();

      String
        qualifierName = (String)e.getKey();
      Set
        set = (Set)e.getValue();

      // Skip packages with fewer types used than the threshold
      if ( set.size() < threshold )
        continue;

      JavaPackage
        pkg = provider.getPackage(qualifierName);

      for (Iterator j = pkg.getDeclaredClasses().iterator(); j.hasNext(); )
      {
        JavaClass
          type = (JavaClass)j.next();

        String
          unqualifiedName = type.getName();

        Set
          names = (Set)unqualifiedDemandImportTypeNames.get(unqualifiedName);

        if ( names == null )
          unqualifiedDemandImportTypeNames.put(
            unqualifiedName, names = new ArraySortedSet());

        names.add(qualifierName);
      }
    }

    // A name found in two or more on-demand packages is imported explicitly and removed from its
    // package's set, which also changes the set held in typeImports. If that leaves fewer names
    // than the threshold, the rest are imported one by one instead of with .*. Example: threshold
    // 3, java.util uses {List, Map, Set} and java.awt also qualifies and declares List. Then
    // java.util.List is imported explicitly, and Map and Set are imported individually.
    for (Iterator i = typeImports.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry
        e = (Map.Entry)i.next();

      String
        qualifierName = (String)e.getKey();
      Set
        set = (Set)e.getValue();

      // Ignore those with fewer than the threshold amount in use
      if ( set.size() >= threshold )
      {
        // For each type that will conflict with an on-demand import, import it explicitly
        for (Iterator j = set.iterator(); j.hasNext(); )
        {
          String
            memberName = (String)j.next();

          String
            qualifiedName = qualifierName + '.' + memberName;

          Set
            conflicts = (Set)unqualifiedDemandImportTypeNames.get(memberName);
          if ( (conflicts != null) && (conflicts.size() > 1) )
          {
            SourceImport
              sourceImport = factory.createImportDeclaration(qualifiedName);

            // Add the new import declaration to the list
            importDeclarations.add(sourceImport);

            // Remove the type name from the more common list
            j.remove();
          }
        }

        // If there are remaining items, add the import-demand
        if ( !set.isEmpty() )
          if ( set.size() >= threshold )
          {
            // Create the new import declaration
            SourceImport
              sourceImport = factory.createImportDeclaration(qualifierName + ".*");

            // Add the new import declaration to the list
            importDeclarations.add(sourceImport);
          }
          else
          {
            // Add each item specifically
            for (Iterator j = set.iterator(); j.hasNext(); )
            {
              String
                memberName = (String)j.next();

              String
                qualifiedName = qualifierName + '.' + memberName;

              // Create the new import declaration
              SourceImport
                sourceImport = factory.createImportDeclaration(qualifiedName);

              // Add the new import declaration to the list
              importDeclarations.add(sourceImport);
            }
          }
      }
      else
      {
        // Add each item specifically
        for (Iterator j = set.iterator(); j.hasNext(); )
        {
          String
            memberName = (String)j.next();

          String
            qualifiedName = qualifierName + '.' + memberName;

          // Create the new import declaration
          SourceImport
            sourceImport = factory.createImportDeclaration(qualifiedName);

          // Add the new import declaration to the list
          importDeclarations.add(sourceImport);
        }
      }
    }

    // Static imports follow the same scheme, keyed by class name. Conflicts are counted over the
    // declared fields of each qualifying class.
    Map
      unqualifiedDemandImportMemberNames = new HashMap();

    for (Iterator i = memberImports.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry
        e = (Map.Entry)i.next();

      String
        qualifierName = (String)e.getKey();
      Set
        set = (Set)e.getValue();

      // Skip types with fewer members used than the threshold
      if ( set.size() < threshold )
        continue;

      // For static imports the qualifier is a class name, for example java.lang.Math.
      JavaClass
        type = provider.getClass(qualifierName);

      for (Iterator j = type.getDeclaredFields().iterator(); j.hasNext(); )
      {
        JavaMember
          member = (JavaMember)j.next();

        String
          unqualifiedName = member.getName();

        Set
          Names = (Set)unqualifiedDemandImportMemberNames.get(unqualifiedName);

        if ( Names == null )
          unqualifiedDemandImportMemberNames.put(
            unqualifiedName, Names = new ArraySortedSet());

        Names.add(qualifierName);
      }
    }

    for (Iterator i = memberImports.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry
        e = (Map.Entry)i.next();

      String
        qualifierName = (String)e.getKey();
      Set
        set = (Set)e.getValue();

      // Ignore those with fewer than the threshold amount in use
      if ( set.size() >= threshold )
      {
        // For each member that will conflict with an on-demand import, import it explicitly
        for (Iterator j = set.iterator(); j.hasNext(); )
        {
          String
            memberName = (String)j.next();

          String
            qualifiedName = qualifierName + '.' + memberName;

          Set
            conflicts = (Set)unqualifiedDemandImportMemberNames.get(memberName);
          if ( (conflicts != null) && (conflicts.size() > 1) )
          {
            // Every declaration built from memberImports uses the form taking 8, while the type
            // imports above use the one-argument form.
            SourceImport
              sourceImport = factory.createImportDeclaration(8, qualifiedName);

            // Add the new import declaration to the list
            importDeclarations.add(sourceImport);

            // Remove the member name from the more common list
            j.remove();
          }
        }

        // If there are remaining items, add the static-import-demand
        if ( !set.isEmpty() )
          if ( set.size() >= threshold )
          {
            // Create the new import declaration
            SourceImport
              sourceImport = factory.createImportDeclaration(8, qualifierName + ".*");

            // Add the new import declaration to the list
            importDeclarations.add(sourceImport);
          }
          else
          {
            // Add each item specifically
            for (Iterator j = set.iterator(); j.hasNext(); )
            {
              String
                memberName = (String)j.next();

              String
                qualifiedName = qualifierName + '.' + memberName;

              // Create the new import declaration
              SourceImport
                sourceImport = factory.createImportDeclaration(8, qualifiedName);

              // Add the new import declaration to the list
              importDeclarations.add(sourceImport);
            }
          }
      }
      else
      {
        // Add each item specifically
        for (Iterator j = set.iterator(); j.hasNext(); )
        {
          String
            memberName = (String)j.next();

          String
            qualifiedName = qualifierName + '.' + memberName;

          // Create the new import declaration
          SourceImport
            sourceImport = factory.createImportDeclaration(8, qualifiedName);

          // Add the new import declaration to the list
          importDeclarations.add(sourceImport);
        }
      }
    }

    // Sort the imports
    if ( !importDeclarations.isEmpty() )
    {
      // The rebuilt list is sorted by name, and only the span from the first to the last import is
      // reformatted. An empty list is neither sorted nor reformatted.
      Collections.sort(importDeclarations, SourceComparator.hasNameComparator());

      file.getTransaction().savepoint();
      SourceElement
        first = (SourceElement)importDeclarations.get(0),
        last = (SourceElement)importDeclarations.get(importDeclarations.size() - 1);
      Formatting.reformatRegion(file, first.getStartOffset(), last.getEndOffset());
    }

    // This is the same list object obtained from getSourceImports, now holding only the rebuilt
    // declarations.
    return importDeclarations;
  }
}
