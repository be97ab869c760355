package oracle.report.navigatorV2;

import java.io.IOException;
import java.net.URL;

import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;

/**
 * A node to associate a report node with an editor.
 *
*/
public class ReportEditorNode extends DefaultContainer implements Observer {
  
  private Attributes m_attributes = new ElementAttributes();
  /**
   * Static counter shared by every instance, giving each editor node its own URL, e.g.
   * reportEditorNode/0, then reportEditorNode/1.
   */
  private static int _nodeId = 0;

  /**
   * Constants used to notify observers of message re this relation node.
   * The RELATION_NODE_CHANGED_MESSAGE is sent when this node changes
   * the associated relation node (which can be set to null)
   */
  public static final int RELATION_NODE_CHANGED_MESSAGE_ID =
    UpdateMessage.newMessageID(ReportEditorNode.class.getName() + ".relationNodeChanged");
  public static final int RELATION_NODE_MODIFIED_MESSAGE_ID =
    UpdateMessage.newMessageID(ReportEditorNode.class.getName() + ".relationNodeModified");

  /**
   * The associated report node.
   */
  ReportNode _node;

  public ReportEditorNode() {
    URL url = URLFactory.newURL("sqldev.reports", "reportEditorNode/" + _nodeId++);
    setURL(url);
    getAttributes().set(ElementAttributes.CLOSEABLE);
  }

  public ReportNode getReportNode() {
    return _node;
  }

  public void setReportNode(ReportNode _node) {

    // A non-null node opens this container and null closes it; an IOException from close is
    // discarded.
    if (_node != null) {
      this._node = _node;
      ensureOpen();
    } else {
      try {
        close();
      } catch (IOException ex) {
      }
      this._node = _node;
    }
  }

    @Override
  public String getLongLabel() {
    return _node == null ? "" : _node.getLongLabel();
  }
  
  @Override
  public String getShortLabel() {
    return _node == null ? "" : _node.getShortLabel();
  }

  @Override
  public String getToolTipText() {
    // Falls back to null, unlike the labels, which fall back to "".
    return _node == null ? null : _node.getToolTipText();
  }
  
  public void update(Object newValue, UpdateMessage message) {
    
    // Only CONTENT_MODIFIED is passed on, re-sent as RELATION_NODE_MODIFIED_MESSAGE_ID with this
    // node as the source; other messages are ignored.
    if (message.getMessageID() == UpdateMessage.CONTENT_MODIFIED) {
      
      // Throw a message so that the editor node can be updated
      notifyObservers(newValue, new UpdateMessage(RELATION_NODE_MODIFIED_MESSAGE_ID, this));
    } 
  }
  
  public void setViewedObject() {
    
    // Notify observers that the relation node has changed
    notifyObservers(this, new UpdateMessage(RELATION_NODE_CHANGED_MESSAGE_ID, this));

    // Throw some messages so that the label changes
    notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RENAMED, this));
    notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RELOADED, this));
  }

  @Override
  public Attributes getAttributes() {
    return m_attributes;
  }

  @Override
  protected void closeImpl() throws IOException {
    if (_node != null) 
      _node.close();
      // Runs whether or not a node was set, because only the close call is under the if.
      _node = null;
  }

  @Override
  protected void openImpl() throws IOException {
    if (_node != null) 
      _node.open();
  }  
}
