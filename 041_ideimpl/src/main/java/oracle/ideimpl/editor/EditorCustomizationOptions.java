package oracle.ideimpl.editor;

import oracle.javatools.data.HashStructure;

/**
 * The global editor preferences an extension's editor-customizations element sets; with none
 * set, the defaults (an empty set of preferences).
 */
final class EditorCustomizationOptions
{
  private final HashStructure _prefs;

  EditorCustomizationOptions()
  {
    this(HashStructure.newInstance());
  }

  EditorCustomizationOptions(HashStructure prefs)
  {
    _prefs = prefs;
  }
}
