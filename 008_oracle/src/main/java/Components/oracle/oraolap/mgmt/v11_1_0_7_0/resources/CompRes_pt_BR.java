/*
 * Brazilian Portuguese text for the seven keys; the _pt_BR suffix makes getBundle choose it for
 * the pt_BR locale ahead of a language-only candidate.
 */
package Components.oracle.oraolap.mgmt.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR
  extends ListResourceBundle
{
  /**
   * Keys match the base bundle one for one, so a key removed here would be looked up further up
   * the parent chain instead.
   */
  static final Object[][] contents = {
    { "OSP_PRE_REQUISITE_ERROR_ALL", "oracle.olap.wrksht: Erro durante cálculo de pré-requisito." }, 
    { "cs_shortcut_olap_ALL", "Gerenciador do Espaço de Trabalho Analítico e Planilha OLAP" }, 
    { "Complete_DESC_ALL", "Concluir" }, 
    { "group1_ALL", "Obrigatório" }, 
    { "COMPONENT_DESC_ALL", "Gerenciador do Espaço de Trabalho Analítico e Planilha OLAP" }, 
    { "cs_shortcut_folder_integ_ALL", "Ferramentas de Gerenciamento Integrado" }, 
    { "Complete_ALL", "Concluir" } };
  
  public Object[][] getContents()
  {
    return contents;
  }
}
