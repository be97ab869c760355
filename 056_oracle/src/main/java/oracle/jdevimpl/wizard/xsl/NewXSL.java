/*
 * Gallery wizard that creates a new XSL stylesheet file with ".xsl" as its extension. After the
 * base builder creates the node, buildFile writes an XML 1.0 declaration with the IDE's encoding.
 * It then fills the empty document inside one model transaction with a stylesheet root, a comment
 * and a template for "/". The resulting document reads: <xsl:stylesheet version="1.0"
 * xmlns:xsl="…XSL/Transform"><!-- Root template --><xsl:template
 * match="/">newline</xsl:template></xsl:stylesheet>.
 */
package oracle.jdevimpl.wizard.xsl;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.resource.GalleryArb;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.javatools.resource.CommonIconsUtils;
import oracle.jdeveloper.builder.AbstractBuilderModel;
import oracle.jdeveloper.builder.file.FileBuilder;
import oracle.jdeveloper.builder.file.FileBuilderModel;
import oracle.jdevimpl.resource.WizardsArb;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NewXSL extends FileBuilder {
  public NewXSL() {
    largeIcon = CommonIconsUtils.getXMLIcon();
  }

  public String getShortLabel() {
    return GalleryArb.getString(173);
  }

  public String getLongLabel() {
    return GalleryArb.getString(174);
  }

  protected String getHelpID() {
    return "f1_newfilegeneric_html";
  }

  protected AbstractBuilderModel _buildModel(Context context) {
    return new XSLFileBuilderModel(context);
  }

  protected String _getTitleString() {
    return WizardsArb.getString(WizardsArb.XSLFILE_TITLE);
  }

  private static final class XSLFileBuilderModel extends FileBuilderModel {
    private XSLFileBuilderModel(Context ctx) {
      super(ctx, EXT);
    }

    public String getFileType() {
      return WizardsArb.getString(WizardsArb.XSLFILE_TYPE);
    }

    public String getBuilderType() {
      return "XSL File";
    }

    protected String getBaseName() {
      return WizardsArb.getString(WizardsArb.XSL_UNTITLED);
    }

    protected boolean buildFile(Node node) {  // overrode
      if (super.buildFile(node)) {
        XMLSourceNode xmlNode = (XMLSourceNode)node;
        XmlModel xmlModel = xmlNode.getModel(null);

        // The declaration is set before the transaction starts, so a rollback of the element
        // content does not undo it.
        xmlModel.getDomModel().setXmlDeclarationInfo(new XmlDeclarationInfo(XmlDeclarationInfo.VERSION_1_0,
                                                                            IdeUtil.getIdeIanaEncoding(), // encoding
                                                                            null));
        // Grouping every DOM edit in one transaction lets the catch block undo a partly built tree
        // as a single unit.
        xmlModel.startTransaction("initialize file");
        try {
          Document doc = xmlModel.getDocument();
          Element stylesheet =
              doc.createElementNS(_XSL_NAMESPACE, "xsl:stylesheet");
          // A null namespace makes version an unprefixed attribute, as XSLT expects on the
          // stylesheet element.
          stylesheet.setAttributeNS(null, "version", "1.0");
          // createElementNS alone does not write a namespace attribute, so the xsl prefix is
          // declared explicitly for the serialized text.
          DomUtils.addXmlns(stylesheet, "xsl", _XSL_NAMESPACE);
          doc.appendChild(stylesheet);
          // Add a DOM position at offset 0 of the new root element
          DomPositionFactory.createDomPosition(stylesheet, 0);

          Element template =
              doc.createElementNS(_XSL_NAMESPACE, "xsl:template");
          template.setAttributeNS(null, "match", "/");
          // The newline text node keeps the template from being an empty element, so its body
          // starts on a line of its own.
          template.appendChild(doc.createTextNode("\n"));
          // Appended before the template, so the comment precedes it in document order.
          stylesheet.appendChild(doc.createComment(" Root template "));
          stylesheet.appendChild(template);

          xmlModel.commitTransaction(false);
        }
        catch (Exception e) {
          // Any failure is logged and the whole transaction rolled back; the method still returns
          // true, so the file counts as created with only its declaration.
          Assert.printStackTrace(e);
          xmlModel.rollbackTransaction();
        }
        return true;
      }
      return false;
    }
  }

  private static final String EXT = ".xsl"; // NOTRANS
  private static final String _XSL_NAMESPACE =
      "http://www.w3.org/1999/XSL/Transform";
}
