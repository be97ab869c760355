/*
 * Wraps one editor hook declaration held in a HashStructure and reads each field from it on every
 * call. Missing flags default to restore-at-startup true, duplicable true and default false. The
 * editor class is resolved by name through LazyClassAdapter. Two registrations are equal when
 * their ids are equal, so sets and maps treat declarations that share an id as one.
 */
package oracle.ideimpl.editor;

import java.util.Collection;

import javax.ide.util.MetaClass;

import oracle.ide.editor.Editor;
import oracle.ide.extension.LazyClassAdapter;
import oracle.javatools.data.HashStructure;

final class EditorHookRegistration
{

  private final HashStructure _hash;
  
  EditorHookRegistration(HashStructure hs)
  {
    super();
    _hash = hs;
  }
  
  public String getId()
  {
    return _hash.getString("id");
  }

  @SuppressWarnings("unchecked")
  public MetaClass<Editor> getEditorClass()
  {
    LazyClassAdapter lca = LazyClassAdapter.getInstance(_hash);
    // Unchecked conversion; nothing here verifies that the named class is an Editor.
    return lca.getMetaClass("editor-class");
  }
  
  public String getLabel()
  {
    return _hash.getString( "label" );
  }
  
  public boolean isRestoreAtStartup()
  {
    return _hash.getBoolean("restore-at-startup", true);
  }
  
  public boolean isDuplicable()
  {
    return _hash.getBoolean( "duplicable", true );
  }
  
  public boolean isDefault()
  {
    return _hash.getBoolean( "default", false );
  }

  public Collection<String> getNodeClassNames()
  {
    // Returns the class names of all node-type/class entries, as read from the structure.
    return _hash.getAsList("node-type/class");
  }
  
  @Override
  public String toString()
  {
    return String.format("%s [id=%s, label=%s, editor-class=%s, default=%s, duplicable=%s, restore-at-startup=%s]",
                         getClass().getName(),
                         getId(),
                         getLabel(),
                         _hash.getString( "editor-class" ),
                         isDefault(),
                         isDuplicable(),
                         isRestoreAtStartup()
                         );
  }

  @Override
  public boolean equals(Object o)
  {
    if ( o == this )
    {
      return true;
    }
    if ( !(o instanceof EditorHookRegistration) )
    {
      return false;
    }
    EditorHookRegistration that = (EditorHookRegistration) o;
    return this.getId().equals(that.getId());
  }

  @Override
  public int hashCode()
  {
    // Based on the id alone, to match equals; the constant only offsets the hash of the id.
    return 0x179 + getId().hashCode();
  }
}
