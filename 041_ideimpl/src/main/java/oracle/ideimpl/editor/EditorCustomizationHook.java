/*
 * Reads the editor customization settings declared under the editor-customizations element and
 * turns them into an EditorCustomizationOptions.
 */
package oracle.ideimpl.editor;

import java.util.List;

import javax.ide.extension.ElementName;

import oracle.ide.extension.HashStructureHook;
import oracle.javatools.data.HashStructure;

final class EditorCustomizationHook extends HashStructureHook
{
  static public final ElementName ELEMENT = 
    new ElementName( "http://xmlns.oracle.com/ide/customization",
                     "editor-customizations" );

  public EditorCustomizationHook()
  {
  }
  
  public EditorCustomizationOptions getCustomizationOptions()
  {
    List prefs = getHashStructure().getAsList( "global-editor-prefs" );
    if ( prefs == null || prefs.size() == 0 )
    {
      return new EditorCustomizationOptions();
    }
    // When there are several global-editor-prefs entries, only the last one is used; when there
    // are none, default options are returned.
    HashStructure hashStructure = (HashStructure) prefs.get( prefs.size() - 1 );
    return new EditorCustomizationOptions( hashStructure );
  }
}
