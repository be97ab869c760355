package oracle.jdevimpl.xml;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.DomModelContext;
import oracle.bali.xml.dom.buffer.BufferDomModelPluginFactory;
import oracle.bali.xml.dom.changes.DomChangeUtils;
import oracle.bali.xml.dom.impl.DomModelFactory;
import oracle.bali.xml.dom.whitespace.WhitespaceUtils;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Ide;
import oracle.ide.cmd.buffer.EditProcessor;
import oracle.ide.model.Project;
import oracle.ide.util.Assert;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.util.SwingClosure;
import oracle.javatools.xml.bind.DOMBindingRuntime;
import oracle.javatools.xml.bind.IndentPrefs;
import oracle.jdeveloper.style.CodingStyleManager;
import oracle.jdeveloper.style.CodingStyleOptions;
import oracle.jdeveloper.xml.DomIO;
import oracle.jdeveloper.xml.TextBufferDomIO;
import oracle.jdevimpl.deploy.res.DtArb;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A DomIO for descriptor nodes which makes it possible to save the
 * descriptor DOM document without always replacing the entire text buffer.
 * The document handed out for editing is backed by a copy of the node's
 * text buffer; on save, the copy's transaction is committed, recorded
 * UndoableEdits are replayed onto the node's XmlModel, or the buffer is
 * replaced with the copy's contents.
 */
final class DescriptorNodeDomIO extends DomIO {
    /**
     * Create a new descriptor DomIO. Internally used by DescriptorNode.
     */
    DescriptorNodeDomIO(DescriptorNode node) {
        _node = node;
    }

    /**
     * Controls whether the UndoableEdits made on the copied document are
     * recorded so they can be replayed when saving.
     */
    private static final boolean USE_FREAKY2 = true;

    /**
     * True if the Bali XmlModel is to be used.
     */
    private static final boolean USE_BALI_XML_MODEL = true;

    static {
        // The style options are read on every call, so later changes to the coding style apply to
        // bound DOMs. A failure here is only printed, so loading the class still succeeds.
        try {
            // Default indentation for bound DOMs follows the coding style options.
            DOMBindingRuntime.setDefaultIndentPrefs(new IndentPrefs() {
                public int getWidth() {
                    return getStyleOptions().getIndentSize();
                }

                public boolean getUseSpaces() {
                    return !getStyleOptions().getIndentReplaceWithTabs();
                }

                public int getTabSize() {
                    return getStyleOptions().getTabSize();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is undone here. The node's buffer is changed by save(), not by edits on the
     * handed-out document.
     */
    void rollback() {
    }

    /**
     * Returns the model's document if it has content, otherwise falls back
     * to DomIO.create(). The model is read-locked while the document is
     * fetched.
     */
    @Override
    public Document create() throws IOException {
        if (!USE_BALI_XML_MODEL)
            return super.create();

        // With no model, or a model whose document has no child nodes, a fresh document comes from
        // DomIO.create() instead.
        XmlModel model = getModel();
        if (model != null) {
            model.acquireReadLock(); // **************************************

            try {
                Document doc = getDocument(model);
                if (doc != null && doc.getChildNodes().getLength() > 0)
                    return doc; // ----------------------------------->
            } finally {
                // The finally block releases the read lock on both the early return and the
                // fall-through path.
                model.releaseReadLock(); // **************************************
            }
        }
        return super.create(); // ---------------------------->
    }

    @Override
    public Document load() throws IOException {
        // Descriptors with a jar URL skip the copied-buffer document and are parsed directly from
        // the node's buffer. If building the copy throws, the exception is printed and the plain
        // parse below is used.
        if (!"jar".equals(_node.getURL().getProtocol())) try {
            return getXMLDocument();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Swing-like locking scheme, just like TextBufferDomIO:
        TextBuffer textBuffer = _node.acquireTextBuffer();

        try {
            URL nodeURL = (_node != null ? _node.getURL() : null);
            TextBufferDomIO io = new TextBufferDomIO(textBuffer, nodeURL);
            Document document = io.load();
            // The node's whitespace handler is applied to the whole parsed tree before it is
            // returned.
            WhitespaceUtils.applyWhitespaceRulesToSubtree(_node.getWhitespaceHandler(), null, document);
            return document;
        } finally {
            _node.releaseTextBuffer();
        }
    }

    @Override
    public void save(Document document) throws IOException {
        // The document may carry a DomModel copy, a list of UndoableEdits and
        // a cloned TextBuffer as user data.  Each is tried in turn; the
        // fallback is to always replace the entire buffer.

        if (!"jar".equals(_node.getURL().getProtocol())) try {
            // The document is expected to be the XMLDocument built by getXMLDocument(). The three
            // user-data keys read below must match the ones set there.
            XMLDocument xmlDocument = (XMLDocument) document;

            DomModel domModelCopy = (DomModel) xmlDocument.getUserData("dom-model-copy");
            if (domModelCopy != null) {
                try {
                    // This commits the "internal" transaction started on the copy. A failure is
                    // printed, and save still goes on to the other strategies.
                    domModelCopy.commitTransaction();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            ArrayList undoableEditList =
                    (ArrayList) xmlDocument.getUserData("undoable-edit-list");

            // Recorded edits are replayed only when DomChangeUtils accepts the whole list.
            // Otherwise the cloned buffer is tried next.
            if (undoableEditList != null && DomChangeUtils.canApplyChanges(undoableEditList)) {
                // Replay the recorded edits onto the model inside a transaction.
                XmlModel model = getModel();
                // If applying or committing throws, the model transaction is rolled back. An
                // IllegalStateException then ends up in the buffer replacement below, and an
                // XmlCommitException becomes an IOException.
                boolean success = false;
                model.startTransaction("XML Edit");
                try {
                    DomChangeUtils.applyChanges(undoableEditList, model.getDocument());
                    // A refused commit has already rolled the transaction back.
                    boolean committed = model.commitTransaction(false);
                    success = true;
                    if (!committed)
                        throw new XmlCommitException(model, "XML Edit refused");
                } finally {
                    if (!success) {
                        model.rollbackTransaction();
                    }
                }
                // Returning here keeps the buffer from also being replaced after a successful
                // replay.
                return; // ******** <<<<<<<<
            }

            TextBuffer textBufferCopy = (TextBuffer) xmlDocument.getUserData("text-buffer-copy");
            if (textBufferCopy != null) {
                char[] data = null;
                // The copy is read under its own read lock, so the characters form one consistent
                // snapshot.
                textBufferCopy.readLock();
                try {
                    data = textBufferCopy.getChars(0, textBufferCopy.getLength());
                } finally {
                    textBufferCopy.readUnlock();
                }
                if (data != null) {
                    Assert.println("replacing text buffer using cloned buffer");
                    replaceEntireBuffer(data);
                    return; // ******************** <<<<<<
                }
            }
            // Otherwise fall through and replace the buffer from the document.
        } catch (IllegalStateException ex) {
            // Fall through to replace the text buffer.
            System.err.println("**** Warning: DescriptorNodeDomIO could not commit the XmlModel transaction.  " + "Falling back on replacing the entire buffer.");
        } catch (XmlCommitException ex) {
            // A commit failure is not retried by replacing the buffer. It is reported to the
            // caller as an IOException with the original cause.
            IOException ioe = new IOException();
            ioe.initCause(ex);
            throw ioe;
        }

        // This is the last resort. It is reached for jar URLs, for documents without the user
        // data, and after an IllegalStateException.
        CharArrayWriter writer = getCharArrayWriter(document);
        replaceEntireBuffer(writer.toCharArray());
    }

    private void replaceEntireBuffer(final char[] data) throws IOException {
        // With a UI the replacement runs inside a SwingClosure; without one, EditProcessor is
        // called directly. The field is copied to a final local for the anonymous class.
        if (Ide.getIdeArgs().getCreateUI()) {
            final DescriptorNode _node = this._node;
            runSwingClosure(new SwingClosure(false) {
                protected void runImpl() throws Exception {
                    EditProcessor.doReplaceAll(data, _node, true, DtArb.getString(DtArb.MODIFY_XML_ACTION_LABEL), _node);
                }
            });
        } else {
            EditProcessor.doReplaceAll(data, _node, true, DtArb.getString(DtArb.MODIFY_XML_ACTION_LABEL), _node);
        }
    }

    private static CodingStyleOptions getStyleOptions() {
        CodingStyleManager csm = CodingStyleManager.getCodingStyleManager();
        return csm.getCodingStyleOptions();
    }

    @Override
    protected int getIndentSize() {
        return getStyleOptions().getIndentSize();
    }

    @Override
    protected boolean getIndentReplaceWithTabs() {
        return getStyleOptions().getIndentReplaceWithTabs();
    }

    @Override
    protected int getTabSize() {
        return getStyleOptions().getTabSize();
    }

    private final DescriptorNode _node;

    private XmlModel getModel() {
        return _node.getModel(null);
    }

    /**
     * The original buffer is held only while its characters are copied. After that, edits touch
     * only the copy and its own DomModel until save().
     */
    private XMLDocument getXMLDocument() {
        // Parse a copy of the node's text buffer into a separate DomModel,
        // which has its own lock instead of the lock on the original buffer.

        DomModelContext domModelContext =
                new DomModelContext() {
                    public String getTranslatedString(String key) {
                        return _real().getTranslatedString(key);
                    }

                    public Locale getLocale() {
                        return _real().getLocale();
                    }

                    public Node remapNode(Document targetDocument, Node node) {
                        return _real().remapNode(targetDocument, node);
                    }

                    // A null project is passed because no project-specific context is needed.
                    private XmlContext _real() {
                        // Nothing project specific is needed:
                        return _node.getXmlContext((Project) null);
                    }
                };

        TextBuffer textBufferCopy = TextBufferFactory.createGapTextBuffer();
        try {
            TextBuffer textBufferOrig = _node.acquireTextBuffer();
            textBufferCopy.append(textBufferOrig.getChars(0, textBufferOrig.getLength()));
        } finally {
            _node.releaseTextBuffer();
        }

        // Create the DomModel using a plugin factory backed by the copied buffer:
        BufferDomModelPluginFactory pluginFactory =
                new BufferDomModelPluginFactory(textBufferCopy, _node.getDOMImplementation(), _node.createDomModelCopyParserConfiguration());
        DomModel domModelCopy =
                DomModelFactory.createDomModel(domModelContext, pluginFactory, _node.getModel(null).getWhitespaceHandler());

        // The copy's write lock is taken here and not released in this method. The returned
        // document is edited while it is held.
        domModelCopy.acquireWriteLock();
        Document doc = domModelCopy.getDocument();
        initDocument(doc);
        XMLDocument xmlDoc = (XMLDocument) doc;

        // USE_FREAKY2 is a constant true, so the user data, the transaction and the edit listener
        // are always set up.
        if (USE_FREAKY2) {
            // Keep what save() needs on the document itself.
            ArrayList undoableEditList = new ArrayList();
            // save() looks these keys up by name, so the two places must stay in step.
            xmlDoc.setUserData("undoable-edit-list", undoableEditList, null);
            xmlDoc.setUserData("text-buffer-copy", textBufferCopy, null);
            xmlDoc.setUserData("dom-model-copy", domModelCopy, null);

            // Edits on the copy happen inside an internal transaction,
            // committed in save().
            domModelCopy.startTransaction("internal");

            // Record the UndoableEdits made on the copy:
            domModelCopy.addUndoableEditListener(new UndoableEditListener() {
                // Each edit on the copy is appended to the list in the order it happens.
                public void undoableEditHappened(UndoableEditEvent e) {
                    UndoableEdit edit = e.getEdit();
                    undoableEditList.add(edit);
                }
            });
        }

        return xmlDoc;
    }

    private static Document getDocument(XmlModel model) {
        Document doc = model.getDocument();
        initDocument(doc);
        return doc;
    }

    /**
     * A null document is ignored. Otherwise the document must be an XMLDocument for the cast to
     * work.
     */
    private static void initDocument(Document doc) {
        if (doc != null) {
            ((XMLDocument) doc).setUserData("disable-whitespace-handling", Boolean.TRUE, null);
        }
    }
}
