/*
 * Registers DafRefAnalyzer, alongside XmlErrorAnalyzer, with the audit framework for models of
 * type XmlModelType.
 */
package oracle.bali.xml.gui.jdev.audit;

import oracle.jdeveloper.audit.AuditProvider;
import oracle.jdevimpl.audit.xml.XmlErrorAnalyzer;
import oracle.jdevimpl.audit.xml.XmlModelType;

public class XmlefAuditProvider extends AuditProvider {
  public Class[] getAnalyzers() {
    return new Class[] { XmlErrorAnalyzer.class, DafRefAnalyzer.class };
  }

  public Class[] getModels() {
    return new Class[] { XmlModelType.class };
  }
}
