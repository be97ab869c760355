/*
 * Describes the XML model type to the audit framework: which IDE elements open or select into an
 * XML audit, which DOM types are presented, and how those types are labelled and given icons. It
 * builds an XmlModelAdapter for each XML source node and an XmlEditorAdapter for the editor. A
 * selection element is auditable only while its XML model has at least one selected node.
 */
package oracle.jdevimpl.audit.xml;

import java.net.URL;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.resource.CommonIconsUtils;
import oracle.javatools.util.ImmutableList;
import oracle.jdeveloper.audit.model.AuditEditorAdapter;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Model type supporting XML sources. */
public class XmlModelType extends ModelType {

    /** Elements that identify the root construct of the model. */
    private final ImmutableList<Class<? extends oracle.ide.model.Element>> rootElementTypes =
        new ImmutableList<Class<? extends oracle.ide.model.Element>>(XMLSourceNode.class);

    /** Elements that identify construct types contained by the root model. */
    private final ImmutableList<Class<? extends oracle.ide.model.Element>> containedElementTypes =
        new ImmutableList<Class<? extends oracle.ide.model.Element>>(XmlSelectionElement.class);

    /**
     * Types the presentation methods below describe, with Document standing for the whole file.
     */
    private final ImmutableList<Class<?>> presentationTypes =
      new ImmutableList<Class<?>>(Document.class, org.w3c.dom.Element.class);

    /* -----------------------------------------------------------------------
     * API
     * -------------------------------------------------------------------- */

    /** Returns {@link XMLSourceNode} */
    public Collection<Class<? extends oracle.ide.model.Element>> getRootElementTypes() {
        return rootElementTypes;
    }

    /** Returns {@link XmlSelectionElement}. */
    public Collection<Class<? extends oracle.ide.model.Element>> getContainedElementTypes() {
        return containedElementTypes;
    }

    /** Returns {@link Document} (root selection) and {@link org.w3c.dom.Element}. */
    @Override
    public Collection<Class<?>> getPresentationTypes() {
        return presentationTypes;
    }

    @Override
    public boolean isAuditable(oracle.ide.model.Element element,
                               Node node,
                               Project project,
                               Workspace workspace) {
        if(!super.isAuditable(element, node, project, workspace)) {
            return false;
        }

        // The selection is copied out under the model's read lock, which the finally block
        // releases even if reading fails; only the array's length is checked afterwards.
        if(element instanceof XmlSelectionElement) {
            XmlModel model =
              ((XmlSelectionElement)element).getXmlContext().getModel();

            final org.w3c.dom.Node[] selection;
            try {
              model.acquireReadLock();
              selection = model.getSelection().getSelectedNodesArray();
            }
            finally {
              model.releaseReadLock();
            }
            return selection.length != 0;
        }
        else {
            return true;
        }
    }

    @Override
    public ModelAdapter createModelAdapter(ModelFactory factory,
                                           oracle.ide.model.Element element,
                                           URL url,
                                           ContainerModelAdapter directory,
                                           ContainerModelAdapter project,
                                           ContainerModelAdapter workspace) {
        // The element must be an XMLSourceNode or the cast fails; the directory adapter becomes
        // the adapter's package container, and workspace and project are reordered to match the
        // adapter's constructor.
        return new XmlModelAdapter(factory,
                                   this,
                                   workspace,
                                   project,
                                   directory,
                                   (XMLSourceNode)element,
                                   url);
    }

    @Override
    public AuditEditorAdapter createEditorAdapter() {
        return new XmlEditorAdapter();
    }

  /**
   * Uses the last dotted part of the class name: org.w3c.dom.Attr gives Attr, shown as Attribute,
   * while org.w3c.dom.Element gives Element.
   */
  @Override
  public String label(Class type) {
    String label = _lastToken(type.getName(), '.');

    if ("Attr".equals(label))
      return "Attribute";

    return label;
  }

  private static String _lastToken(String string, char delimiter) {
    // With no delimiter, lastIndexOf returns -1, so the substring starts at 0 and the whole string
    // is returned.
    return string.substring(string.lastIndexOf(delimiter) + 1);
  }


  @Override
    public String summary(Class type) {
        // For example, Attr gives "XML Attribute construct".
        return "XML " + label(type) + " construct";
    }

    /**
     * Loaded on the first Element request and reused afterwards.
     */
    private static Icon ELEMENT_ICON;

    @Override
    public Icon icon(Class type) {
        if(type == Document.class) {
            return CommonIconsUtils.getXMLIcon();
        }
        else if(type == org.w3c.dom.Element.class) {
            if(ELEMENT_ICON == null) {
                // The resource path is resolved relative to the XMLSourceNode class's package.
                URL        url = XMLSourceNode.class.getResource("icons/node.gif");
                ELEMENT_ICON = new ImageIcon(url);
            }
            return ELEMENT_ICON;
        }
        // Types other than Document and Element have no icon.
        return null;
    }

}
