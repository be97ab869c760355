/*
 * Audits an XML file against the project's DAF graph and reports two kinds of findings. The first
 * is references whose DAF edges are returned by DafUtils.findEdgesTargettingStubNodes for this
 * file. The second is declarations, meaning DAF nodes contained in the file, that no edge targets.
 * The constructor builds every rule once, and enter runs both passes only when the project has a
 * graph. Reports may carry per-violation text under _PARAM_MSG, which MyRule.message prefers over
 * bundle text. Unused-declaration reports also carry the node's UNID, which RemoveUnusedTransform
 * uses later to find and delete the declaration.
 */
package oracle.bali.xml.gui.jdev.audit;

import java.net.URL;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import oracle.bali.xml.daf.DafUtils;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo2.DeclarationInfo;
import oracle.bali.xml.model.metadata.refinfo2.RefInfo2;
import oracle.ide.model.Project;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.query.SimpleEdgeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdevimpl.audit.xml.XmlModelAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DafRefAnalyzer extends Analyzer {
  /**
   * Parameter key holding the DAF node's UNID on unused-declaration reports; it is package-visible
   * because RemoveUnusedTransform reads it back, and it is prefixed with the class name so it
   * stays distinct from other parameter keys.
   */
  static final String __PARAM_DAF_NODE_ID =
    DafRefAnalyzer.class.getName() + ".__PARAM_DAF_NODE_ID";
  /**
   * Parameter key for per-violation message text; when its value is non-null, MyRule.message
   * returns it instead of the rule's default message.
   */
  private static final String _PARAM_MSG =
    DafRefAnalyzer.class.getName() + "._PARAM_MSG";


  /**
   * Shared by the category, every rule and RemoveUnusedTransform, so all their text resolves
   * through XmlefAuditBundle.
   */
  static Localizer __LOCALIZER =
    Localizer.instance(XmlefAuditBundle.class);
  static Category __CATEGORY = new Category("dafref", __LOCALIZER);


  /**
   * Maps a RefInfo2 severity to the rule used to report it; initialize fills ERROR, WARNING and
   * INFO.
   */
  private Map<RefInfo2.Severity, Rule> _brokenRefRules;
  private Rule _RULE_UNUSEDDECL;
  /**
   * Returned by getRules: the broken-reference rules in EnumMap order, followed by the
   * unused-declaration rule.
   */
  private Rule[] _rules;


  public DafRefAnalyzer() {
    initialize();
  }

  public Rule[] getRules() {
    return _rules;
  }

  /**
   * If the project has no DAF graph, neither pass runs and the document gets no findings from this
   * analyzer.
   */
  public void enter(AuditContext context, Document doc) {
    Project project = context.getProject();
    DafGraph graph = JDevUtils.getDafGraph(project);
    if (graph != null) {
      XmlModelAdapter adapter = (XmlModelAdapter) context.getModelAdapter();
      URL fileURL = adapter.getUrl();
      _reportBrokenReferences(context, adapter.getXmlModel(), graph, fileURL);
      _reportUnusedDeclarations(context, doc, graph, fileURL);
    }
  }


  private void _reportBrokenReferences(AuditContext context, XmlModel model,
                                       DafGraph graph, URL fileURL) {
    Collection<DafEdge> brokenEdges =
      DafUtils.findEdgesTargettingStubNodes(graph, fileURL);

    // find any edges that target broken nodes
    for (DafEdge edge : brokenEdges) {
      // Edges that cannot be mapped back to a DOM node in the model's document are skipped without
      // a report.
      Node domNode = DafUtils.dafToDomNode(model.getDocument(), edge);
      if (domNode != null) {
        // Without a RefInfo2, the reference is reported at warning level and no custom text is
        // set, so the message comes from BrokenRefRule.messageIfNoParam.
        RefInfo2.Severity sev = RefInfo2.Severity.WARNING;
        String msg = null;
        RefInfo2 refinfo = DafUtils.findRefInfo(model, edge);
        if (refinfo != null) {
          sev = refinfo.getBrokenReferenceSeverity();
          msg = refinfo.getBrokenReferenceMessage(model, domNode);
        }
        // A severity that is not in the map yields null, and that reference goes unreported.
        Rule rule = _brokenRefRules.get(sev);
        if (rule != null) {
          ViolationReport report = context.report(rule, domNode);
          report.addParameter(_PARAM_MSG, msg);
        }
      }
    }
  }


  /**
   * Create an audit finding for every unused declaration, using the DAF graph.
   */
  private void _reportUnusedDeclarations(AuditContext context,
                                        Document doc, DafGraph graph,
                                        URL fileURL) {
    // find all declarations (i.e. DafNodes living in file)
    SimpleNodeCriteria nodesInUrlCriteria = new SimpleNodeCriteria();
    nodesInUrlCriteria.setContainingURL(fileURL);
    // Every DAF node contained in this file's URL counts as a candidate declaration.
    Collection<DafNode> dafNodes = graph.getNodes(nodesInUrlCriteria);
    for (DafNode dafNode : dafNodes) {
      Node domNode = DafUtils.dafToDomNode(doc, dafNode);
      if(domNode != null) {
        // now query DafGraph to see if there are any edges pointing to this node
        SimpleEdgeCriteria sec = new SimpleEdgeCriteria();
        // Matches only edges whose target is exactly this node; any single match means the
        // declaration is used.
        sec.setToNode(SimpleNodeCriteria.criteriaForNode(dafNode));
        if (!DafUtils.matchesAnyEdges(graph, sec)) {
          // report violation with DafNode's UNID, so a DeclarationInfo
          // can later remove as necessary
          ViolationReport report = context.report(_RULE_UNUSEDDECL, domNode);
          // The UNID lets the fix locate the same node later with an exact-match query, even after
          // the audit has finished.
          report.addParameter(__PARAM_DAF_NODE_ID, dafNode.get(DafNode.KEY_UNID));

          // to fetch error message: read lock on model
          XmlModel model = _getModel(context);
          // The read lock covers only the DeclarationInfo lookup and message building; the finally
          // block releases it even if either one throws.
          model.acquireReadLock();
          try {
            DeclarationInfo declInfo = DafUtils.findDeclarationInfo(model, dafNode);
            if (declInfo != null) {
              // With no DeclarationInfo, no text is stored and MyRule falls back to Rule.message.
              report.addParameter(_PARAM_MSG, declInfo.getUnusedMessage(model, domNode));
            }
          }
          finally {
            model.releaseReadLock();
          }
        }
      }
    }
  }

  /**
   * Relies on the same XmlModelAdapter cast as enter.
   */
  private static XmlModel _getModel(AuditContext context) {
    XmlModelAdapter adapter = (XmlModelAdapter) context.getModelAdapter();
    return adapter.getXmlModel();
  }


  /**
   * Runs once from the constructor, so getRules always returns the same four rule instances.
   */
  private void initialize() {
    _brokenRefRules = new EnumMap<RefInfo2.Severity, Rule>(RefInfo2.Severity.class);

    // Only this rule offers a fix; the broken-reference rules pass a null transform.
    _RULE_UNUSEDDECL = new MyRule("unuseddecl", Severity.WARNING,
                                  new RemoveUnusedTransform());
    _brokenRefRules.put(RefInfo2.Severity.ERROR,
                        new BrokenRefRule(Severity.ERROR));
    _brokenRefRules.put(RefInfo2.Severity.WARNING,
                        new BrokenRefRule(Severity.WARNING));
    // RefInfo2's INFO level is shown in the audit as ADVISORY.
    _brokenRefRules.put(RefInfo2.Severity.INFO,
                        new BrokenRefRule(Severity.ADVISORY));

    // Three broken-reference rules plus one unused-declaration rule give a length of 4;
    // EnumMap.values iterates in enum declaration order.
    _rules = new Rule[_brokenRefRules.size() + 1];
    int i = 0;
    for (Rule rule : _brokenRefRules.values())
      _rules[i++] = rule;
    _rules[i++] = _RULE_UNUSEDDECL;
    // This check runs only when assertions are enabled.
    assert i == _rules.length;

    // Enable all the rules.
    for (Rule rule : _rules)
      rule.setEnabled(true);
  }


  /**
   * One instance per audit severity; each name combines "brokenref-" with the severity's string
   * form. All three instances share the same label, tip, description and fallback message from the
   * bundle.
   */
  private static class BrokenRefRule extends MyRule {
    BrokenRefRule(Severity sev) {
      super("brokenref-" + sev, sev, null);
    }

    public String label() {
      return XmlefAuditBundle.get(XmlefAuditBundle.RULE_BROKENREF_LABEL);
    }

    /**
     * Used only when the violation stores no _PARAM_MSG text.
     */
    protected String messageIfNoParam(Violation violation) {
      return XmlefAuditBundle.get(XmlefAuditBundle.RULE_BROKENREF_MESSAGE);
    }

    public String tip() {
      return XmlefAuditBundle.get(XmlefAuditBundle.RULE_BROKENREF_TIP);
    }

    public String description() {
      return XmlefAuditBundle.get(XmlefAuditBundle.RULE_BROKENREF_DESCRIPTION);
    }
  }


  /**
   * Base for both rule kinds; it binds the dafref category and the shared localizer.
   */
  private static class MyRule extends Rule {
    MyRule(String name, Severity sev, Transform defaultTransform) {
      super(name, __CATEGORY, sev, __LOCALIZER, defaultTransform);
    }

    /**
     * Text stored on the violation takes priority; the subclass hook supplies the text otherwise.
     */
    public String message(Violation violation) {
      Object msg = violation.getParameterValue(_PARAM_MSG);
      if (msg != null)
        return msg.toString();

      return messageIfNoParam(violation);
    }

    /**
     * The default falls back to Rule's own message for the violation.
     */
    protected String messageIfNoParam(Violation violation) {
      return super.message(violation);
    }
  }
}
