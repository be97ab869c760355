package oracle.jdevimpl.java.imports;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.jdevimpl.java.Context2ParserHelper;

/**
 * Reads and adds the import declarations of a Java source through its text buffer.
 */
final class ImportUtilities2
{
  /**
   * One import declaration: the name imported as written ("a.b.C", "a.b.*") and where it stands
   * in the buffer (a mark that follows edits until the import is disposed).
   */
  static final class ImportLine
  {
    final String _fqName;
    final boolean _static;
    final boolean _onDemand;
    OffsetMark _mark;

    ImportLine(SourceImport imp, TextBuffer buffer)
    {
      _onDemand = imp.isOnDemand();
      _fqName = imp.getName();
      _static = imp.isStatic();
      _mark = buffer != null ? buffer.addOffsetMark(imp.getStartOffset()) : null;
    }
  }

  private ImportUtilities2()
  {
  }

  /**
   * The parsed source of the context's file, or null.
   */
  static SourceFile getCompiledParseTree(Context context)
  {
    return Context2ParserHelper.createHelper(context).getSourceFile();
  }

  static String getPackageName(SourceFile file)
  {
    String name = file.getPackageName();
    return name != null ? name : "";
  }

  static ImportLine[] getImports(SourceFile file, TextBuffer buffer)
  {
    List lines = new ArrayList();
    for (Iterator i = file.getSourceImports().iterator(); i.hasNext(); )
    {
      lines.add(new ImportLine((SourceImport) i.next(), buffer));
    }
    return (ImportLine[]) lines.toArray(new ImportLine[lines.size()]);
  }

  /**
   * The imports of single types.
   */
  static ImportLine[] getNarrowImports(ImportLine[] imports)
  {
    return select(imports, false);
  }

  /**
   * The imports of whole packages ("a.b.*").
   */
  static ImportLine[] getWideImports(ImportLine[] imports)
  {
    return select(imports, true);
  }

  private static ImportLine[] select(ImportLine[] imports, boolean onDemand)
  {
    List result = new ArrayList();
    for (int i = 0; i < imports.length; i++)
    {
      if (imports[i]._onDemand == onDemand)
      {
        result.add(imports[i]);
      }
    }
    return (ImportLine[]) result.toArray(new ImportLine[result.size()]);
  }

  static boolean isStatic(ImportLine line)
  {
    return line._static;
  }

  /**
   * Drops the marks the import lines hold in the buffer.
   */
  static void disposeImports(ImportLine[] imports, TextBuffer buffer)
  {
    for (int i = 0; i < imports.length; i++)
    {
      if (imports[i]._mark != null && buffer != null)
      {
        buffer.removeOffsetMark(imports[i]._mark);
        imports[i]._mark = null;
      }
    }
  }

  static String getPackageFor(String fqName)
  {
    int dot = fqName.lastIndexOf('.');
    return dot >= 0 ? fqName.substring(0, dot) : "";
  }

  static String getClassFor(String fqName)
  {
    return fqName.substring(fqName.lastIndexOf('.') + 1);
  }

  /**
   * Adds an import of each name after the last import, else after the package declaration,
   * else at the top of the file.
   */
  static void insertImports(String[] names, SourceFile file, TextBuffer buffer)
  {
    if (names == null || names.length == 0 || buffer == null)
    {
      return;
    }
    int offset = 0;
    List imports = file != null ? file.getSourceImports() : new ArrayList();
    SourcePackage pkg = file != null ? file.getSourcePackage() : null;
    if (!imports.isEmpty())
    {
      offset = ((SourceImport) imports.get(imports.size() - 1)).getEndOffset();
    }
    else if (pkg != null)
    {
      offset = pkg.getEndOffset();
    }
    StringBuffer text = new StringBuffer();
    if (offset == 0)
    {
      for (int i = 0; i < names.length; i++)
      {
        text.append("import ").append(names[i]).append(";\n");
      }
      text.append('\n');
    }
    else
    {
      if (imports.isEmpty())
      {
        text.append('\n');
      }
      for (int i = 0; i < names.length; i++)
      {
        text.append("\nimport ").append(names[i]).append(';');
      }
    }
    buffer.insert(offset, text.toString().toCharArray());
  }
}
