package oracle.ide.inspector.layout;

import java.util.List;

import javax.ide.util.MetaClass;

/**
 * How the inspector lays out the properties of a property model class as a form.
 */
public interface PropertyFormLayout
{
  MetaClass getPropertyModelClass();

  List<Element> getChildren();
}
