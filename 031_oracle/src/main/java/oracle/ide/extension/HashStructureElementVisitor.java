package oracle.ide.extension;

import java.util.Iterator;
import java.util.Map;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

/**
 * Reads a manifest element into a HashStructure: its attributes become strings, each child
 * element is added to the list under the child's name (a child holding only text becomes a
 * string under its name).
 */
public class HashStructureElementVisitor extends ElementVisitor
{
  private HashStructure _hash;

  public HashStructureElementVisitor()
  {
    this(HashStructure.newInstance());
  }

  public HashStructureElementVisitor(HashStructure hash)
  {
    _hash = hash;
  }

  public HashStructure getHashStructure()
  {
    return _hash;
  }

  public void start(ElementStartContext context)
  {
    Map attributes = context.getAttributes();
    for (Iterator i = attributes.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry) i.next();
      _hash.putString((String) e.getKey(), (String) e.getValue());
    }
    context.registerChildVisitor(ElementName.ANY, new ChildVisitor(_hash));
  }

  /**
   * Reads each child element into a new hash of the parent's list under the child's name.
   */
  private static final class ChildVisitor extends ElementVisitor
  {
    private final HashStructure _parent;
    private HashStructure _child;

    ChildVisitor(HashStructure parent)
    {
      _parent = parent;
    }

    public void start(ElementStartContext context)
    {
      _child = HashStructure.newInstance();
      String name = context.getElementName().getLocalName();
      _parent.getOrCreateListStructure(name).add(_child);
      new HashStructureElementVisitor(_child).start(context);
    }

    public void end(ElementEndContext context)
    {
      String name = context.getElementName().getLocalName();
      String text = context.getText();
      if (_child.size() == 0 && text != null && text.trim().length() > 0)
      {
        ListStructure list = _parent.getListStructure(name);
        list.remove(_child);
        if (list.isEmpty())
        {
          _parent.remove(name);
        }
        _parent.putString(name, text.trim());
      }
    }
  }
}
