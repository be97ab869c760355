/*
 * Fixes an unused-declaration finding by deleting the declaration. It reads back the UNID that
 * DafRefAnalyzer stored on the violation, finds the exact DAF node in the project's graph, and
 * asks that node's DeclarationInfo to delete the DOM node. It does nothing if there is no graph,
 * the parameter is absent or not a CharSequence, no node matches, or no DeclarationInfo is found.
 */
package oracle.bali.xml.gui.jdev.audit;

import oracle.bali.xml.daf.DafUtils;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo2.DeclarationInfo;
import oracle.ide.model.Project;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.xml.XmlTransformAdapter;
import oracle.jdeveloper.audit.xml.XmlTransformContext;

import org.w3c.dom.Node;

public class RemoveUnusedTransform extends Transform {
  public RemoveUnusedTransform() {
    // The id "remove-unused-decl" matches the bundle key transform.remove-unused-decl.label.
    super(new XmlTransformAdapter(),
          "remove-unused-decl", // NOI18N
          DafRefAnalyzer.__LOCALIZER);
  }

  public void apply(XmlTransformContext tc, Node node)
    throws XmlCommitException {
    Project project = tc.getProject();
    DafGraph graph = JDevUtils.getDafGraph(project);
    if (graph != null) {
      Object param = tc.getParameter(DafRefAnalyzer.__PARAM_DAF_NODE_ID);
      // The instanceof test also rejects a missing (null) parameter.
      if (param instanceof CharSequence) {
        SimpleNodeCriteria snc = new SimpleNodeCriteria();
        snc.put(DafNode.KEY_UNID, (CharSequence) param);
        // The graph may have changed since the audit ran; if the node is no longer present,
        // nothing is deleted.
        DafNode dafNode = graph.getExactMatch(snc);
        if (dafNode != null) {
          XmlModel model = tc.getXmlModel();
          DeclarationInfo declInfo =
            DafUtils.findDeclarationInfo(model, dafNode);
          if (declInfo != null)
            declInfo.deleteSelf(model, node);
        }
      }
    }
  }
}
