/*
 * Holds the Brazilian Portuguese strings for the installer keys: setup-type names, shortcut
 * titles, the component description and two error messages. ResourceBundle.getBundle loads this
 * class for the pt_BR locale.
 */
package Components.oracle.oo4o.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR
  extends ListResourceBundle
{
  /**
   * ListResourceBundle copies these pairs into its lookup map on first use, so a later row with a
   * repeated key would replace an earlier one. A key not listed here falls back through the parent
   * bundle chain before a MissingResourceException is thrown.
   */
  static final Object[][] contents =
  {
    { "cs_shortcut_oo4o_readme_ALL", "Oracle Objects for OLE Readme" }
    , { "Complete_ALL", "Concluir" }
    , { "Required_ALL", "Dependências Obrigatórias" }
    , { "Custom_DESC_ALL", "" }
    , { "cs_errMsgOcxRegistration_ALL", "Houve um problema no registro de alguns dos Controles OLE que fazem parte de Oracle Objects for OLE." }
    , { "cs_shortcut_oo4o_classLib_help_ALL", "Oracle Object para Biblioteca de Classes OLE (Ajuda)" }
    , { "Minimal_DESC_ALL", "" }
    , { "Typical_DESC_ALL", "" }
    , { "Typical_ALL", "Típica" }
    , { "COMPONENT_DESC_ALL", "permite acesso a dados e funções do Oracle a partir de aplicações Windows, como Microsoft Office, Visual Basic/C++, Internet Information Server e Microsoft Transaction Server." }
    , { "cs_noServicesForProcessException_ALL", "Determinados arquivos que precisam ser reinstalados pelo Oracle Objects for OLE estão sendo usados por uma ou mais aplicações.\n\nInterrompa todas as aplicações que possam estar usando esses arquivos antes de continuar." }
    , { "Complete_DESC_ALL", "" }
    , { "Custom_ALL", "Personalizar" }
    , { "Minimal_ALL", "Mínima" }
    , { "cs_shortcut_folder_oo4o_ALL", "Desenvolvimento de Aplicações" }
    , { "cs_shortcut_oo4o_help_ALL", "Ajuda da Biblioteca de Classes do Oracle Objects for OLE C++" }
  };

  public Object[][] getContents()
  {
    return contents;
  }
}
