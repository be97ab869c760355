package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * A node of the source model, covering a range of the text. Offsets count chars from the start of the file.
 */
public interface SourceElement
{
  /** The kind of node, a symbol code of the parser. */
  int getSymbolKind();

  SourceElement getParent();

  /** The child nodes (SourceElement), in text order. */
  List getChildren();

  int getStartOffset();

  int getEndOffset();

  String getText();

  SourceFile getOwningSourceFile();

  /** Adds this element to <code>parent</code> at the place its kind belongs. */
  void addSelf(SourceElement parent);

  /** Adds this element to the parent of <code>sibling</code>, just before it. */
  void addSelfBefore(SourceElement sibling);

  void removeSelf();

  void replaceSelf(SourceElement replacement);

  /** A copy of this element, for use in <code>file</code>. */
  SourceElement cloneSelf(SourceFile file);

  /** Reformats the text of this element by the formatting preferences; flags 0 for the defaults. */
  void reformatSelf(int flags);

  /** The direct children that are declarations or statements. */
  SourceElement[] getContainedElements();

  /** The analysis data attached to this element under the binding type, or null. */
  NodeBinding getBinding(int bindingType);

  /** Attaches analysis data under its binding type. */
  void setBinding(NodeBinding binding);

  void clearBinding(int bindingType);

  /** Prints the element as source text; detail 1 gives the declaration head only, 2 adds the body. */
  void print(java.io.PrintWriter out, int detail);

  /** Chains of statements or clauses this element heads, e.g. if/else-if/else. */
  List getHierarchy();
}
