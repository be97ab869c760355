package oracle.jdevimpl.java.explorer;

import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.jdevimpl.java.JavaArb;

/**
 * Explorer folder holding the imports of a file, in source order or, with
 * any sort order chosen, by name.
 */
public final class ImportFolder extends FolderElement
{
  ImportFolder(SourceImport[] imports, JavaExplorerOptions options)
  {
    super(JavaArb.getString(JavaArb.EXPLORER_IMPORT_FOLDER), JavaArb.getString(JavaArb.EXPLORER_IMPORT_FOLDER), JavaArb.getIcon(JavaArb.IMPORT_ICON));

    LeafElement[] elements = new LeafElement[imports.length];
    for(int i = 0; i < imports.length; i++)
      elements[i] = new ImportElement(imports[i]);

    if(options.getSortOrder() != 0)
      java.util.Arrays.sort(elements, new LeafElementComparator());

    setChildren(elements);
    setExpandedDefault(JavaCodeElement.isBitSet(options.getExpandedGroups(), 2));
  }
}
