package oracle.bali.xml.daf;

import java.util.Collections;
import java.util.List;

import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;
import oracle.javatools.daf.util.FString;

/**
 * Base node type of the declarations the XML language plugin finds. It has no base type of its
 * own; a declaration node shows its declared value.
 */
class DeclarationDafNodeType extends DafNodeType<DafNode>
{
  DeclarationDafNodeType(CharSequence name, List<? extends CharSequence> requiredAttributes)
  {
    if (name == null || name.length() == 0)
      throw new IllegalArgumentException("No type name");
    _name = FString.getInstance(name.toString());
    _required = requiredAttributes == null ? Collections.<CharSequence>emptyList() :
                Collections.unmodifiableList(requiredAttributes);
  }

  public CharSequence getName()
  {
    return _name;
  }

  public CharSequence getBaseTypename()
  {
    return null;
  }

  public String getDisplayText(DafNode node)
  {
    String value = node.getString(_VALUE_KEY);
    return value != null ? value : _name.toString();
  }

  public List<? extends CharSequence> getRequiredAttributes()
  {
    return _required;
  }

  private final FString _name;
  private final List<? extends CharSequence> _required;

  // the attribute declaration infos publish their declared value under
  private static final String _VALUE_KEY = "value";
}
