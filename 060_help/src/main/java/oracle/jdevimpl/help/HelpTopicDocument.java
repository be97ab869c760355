/*
 * Represents a help page opened as an IDE node. The node URL is the page URL plus a suffix: .helpT
 * for a page reached through a help topic, which is marked help-dependent, and .help for a plain
 * URL, which is not. setURL uses _mapURL to keep the node URL and the page URL in step, adding or
 * stripping the suffix. When only a URL is known, a TopicWrapper serves as both Topic and Target.
 * Labels come from the topic's label or else from the page's HTML title, which getTitleFromURL
 * gets by parsing the page and parsing again in the declared charset if needed.
 */
package oracle.jdevimpl.help;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.text.ChangedCharSetException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import oracle.help.common.IndirectTarget;
import oracle.help.common.Target;
import oracle.help.common.Topic;
import oracle.help.library.Book;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;

public class HelpTopicDocument extends Node {
  private Topic _topic;
  /**
   * The generic short label stays in place unless setURL maps to a .help node URL, which replaces
   * it with the page title.
   */
  private Icon _icon = HelpArb.getIcon(HelpArb.HELP_DOCUMENT_ICON);
  private String _shortLabel = HelpArb.getString(HelpArb.HELP_DOCUMENT_TITLE);
  private String _longLabel;
  /**
   * True for topic-backed nodes; the URL constructor clears it, and setURL sets it from the node
   * URL's suffix.
   */
  private boolean _helpDependent = true;
  /**
   * Cached page title, filled by setURL or lazily by getLongLabel.
   */
  private String  _title;

  public static final String EXT1 = ".helpT";
  public static final String EXT2 = ".help";

  /**
   * Marks the node closeable; both other constructors call this first.
   */
  public HelpTopicDocument() {
    // allow the node to be closed or hidden.
    getAttributes().set(ElementAttributes.CLOSEABLE);
  }

  public HelpTopicDocument(Topic topic) throws MalformedURLException {
    this();
    _topic = topic;
    // A topic with no target has no URL, so it ends in the exception below.
    URL url = topic.hasTarget() ? topic.getTarget().getURL() : null;

    if (url == null) {
      String id = null;

      // The id only feeds the log line: an indirect target's name or a dynamic link's topic id,
      // otherwise null.
      if (topic.hasTarget()) {
        if (topic.getTarget() instanceof IndirectTarget) {
          IndirectTarget target = (IndirectTarget)topic.getTarget();
          id = target.getTargetName();
        } else if (topic.getTarget() instanceof DynamicLinkTarget) {
          DynamicLinkTarget target = (DynamicLinkTarget)topic.getTarget();
          id = target.getTopicId();
        }
      }

      Assert.println("Failed to find URL for topic: " + id);
      throw new MalformedURLException("Failed to find url for topic");
    } else {
      // The .helpT suffix is what _mapURL later strips to get back the page URL.
      super.setURL(URLFileSystem.ensureSuffix(url, EXT1));
    }
  }

  public HelpTopicDocument(URL url) {
    this();
    // Only the URL is known, so a wrapper with no label serves as the topic; getLongLabel then
    // falls back to the page title.
    _topic = new TopicWrapper(url);
    super.setURL(URLFileSystem.ensureSuffix(url, EXT2));
    _helpDependent = false;
  }

  public void setURL(URL inputURL) {
    URLPair pair = _mapURL(inputURL);
    URL nodeURL  = pair.getNodeURL();
    URL topicURL = pair.getTopicURL();

    // Does nothing when the mapped node URL equals the current one, so a repeated call neither
    // rereads the page nor notifies observers.
    if ((getURL() == null) || !URLFileSystem.equals(getURL(), nodeURL)) {
      super.setURL(nodeURL);
      // The new wrapper keeps the old label only when the page URL is unchanged.
      _createTopicWrapper(topicURL);
      // Opens and parses the page each time the node URL changes.
      _title = getTitleFromURL(topicURL);

      if (URLFileSystem.hasSuffix(nodeURL,EXT1)) {
        _helpDependent = true;
      } else  if (URLFileSystem.hasSuffix(nodeURL,EXT2)) {
          _shortLabel = _title;
          _helpDependent = false;
      }

      // Cleared so getLongLabel rebuilds it from the new topic.
      _longLabel = null;
      notifyObservers(this, new UpdateMessage(UpdateMessage.ATTRIBUTE_CHANGED,
                                              this));
    }
  }

  /**
   * For example, given x.html.help, the topic URL is x.html and the node URL is x.html.help; given
   * a plain x.html while this node's URL ends in .helpT, the node URL becomes x.html with the
   * .helpT suffix.
   */
  private URLPair _mapURL(URL inURL) {
    URLPair pair = new URLPair();

    if (URLFileSystem.hasSuffix(inURL,EXT1)) { // caller specified an .helpt URL 
      pair.setTopicURL(URLFileSystem.convertSuffix(inURL,EXT1,""));
      pair.setNodeURL(inURL);
    } 
    else if (URLFileSystem.hasSuffix(inURL,EXT2)) { // caller specified an .help URL 
           pair.setTopicURL(URLFileSystem.convertSuffix(inURL, EXT2, ""));
           pair.setNodeURL(inURL);
    } else if (URLFileSystem.hasSuffix(getURL(), EXT1)) { // caller specified an topic URL, my URL ends in .helpt so map and return nodeURL = .helpt URL 
             pair.setTopicURL(inURL);
             pair.setNodeURL(URLFileSystem.ensureSuffix(inURL, EXT1));
    }  
    else { // by default map and return nodeURL = .help URL
       pair.setTopicURL(inURL);
       pair.setNodeURL(URLFileSystem.ensureSuffix(inURL, EXT2));
    }

    return pair;
  }

  public Topic getTopic() {
    return _topic;
  }

  public void setTopic(Topic value) {
    _topic = value;
    // Unlike the constructors, this sets the long label at once; a topic with a null label leaves
    // it null, and the next getLongLabel works it out again.
    _longLabel = _topic.getLabel();
  }

  public boolean isHelpDependent() {
    return _helpDependent;
  }

  /**
   * Get the icon.
   */
  public Icon getIcon() {
    return _icon;
  }

  public void setIcon(Icon value) {
    _icon = value;
  }

  /**
   * Get the short label.
   */
  public String getShortLabel() {
    return _shortLabel;
  }

  public void setShortLabel(String label) {
    _shortLabel = label;
  }

  public String getLongLabel() {
    // The order is the topic's label, then the cached title, then the title parsed from the target
    // page; with no label and no target, the result stays null.
    if (_longLabel == null) {
      if (_topic.getLabel() != null) {
        _longLabel = _topic.getLabel();
      } else if (_topic.hasTarget()) {
          if (_title == null) {
            try {
              URL pageURL  = _topic.getTarget().getURL();
              // A malformed target URL leaves the title null, so the long label stays null and the
              // next call tries again.
              _title = getTitleFromURL(pageURL);
            } catch (MalformedURLException mex) {
            }
          }
         _longLabel = _title;
       }
    }
    return _longLabel;
  }

  void setOpenOverride(boolean open) {
    super.setOpen(open);
  }

  /**
   * Inidicate if the Element content has changed since
   * being opened.
   */
  public boolean isDirty() {
    return false;
  }

  // replaces the topic with a wrapper for the given URL, keeping the label if the URL is unchanged
  private void _createTopicWrapper(URL url) {
    String label = null;

    // Any failure reading the old target URL is ignored, and the label is simply not kept.
    if (_topic != null && _topic.hasTarget()) {
      try {
        URL targetURL = _topic.getTarget().getURL();

        if (URLFileSystem.equals(url,targetURL)) {
          label = _topic.getLabel();
        }
      } catch (Exception e) {
      }
    }

    _topic = new TopicWrapper(url);

    if ((label != null) && (_topic instanceof TopicWrapper)) {
      ((TopicWrapper)_topic).setLabel(label);
    }
  }

  //Go and actually parse this html, to get the TITLE.
  //truncateDocPath.do?partPath=
  static String  getTitleFromURL (URL url) {
    String title = null;
    String urlPathStr = url.getPath(); 
    // Document review URLs are never fetched; they get a fixed title.
    if (urlPathStr.indexOf("truncateDocPath.do") != -1 || urlPathStr.indexOf("findDocument.do") != -1) {
      return "Doc Review";
    }
    URL nodeURL  = url;
    String urlStr = url.toString();
    // The one-argument URLDecoder.decode uses the platform default charset; the URL is rebuilt
    // only if decoding changed it, for example %20 becoming a space.
    String str = URLDecoder.decode(urlStr);
    
    if (!str.equals(urlStr)) {
      nodeURL = URLFactory.newURL(str);
    }
    
    ParserDelegator pd = new ParserDelegator();
    Callback callback = new Callback();
    InputStreamReader reader = null;

    try {
      // The first pass reads as ISO-8859-1 and does not ignore charset declarations, so a page
      // that declares another charset makes the parser throw ChangedCharSetException.
      reader =
          new InputStreamReader(URLFileSystem.openInputStream(nodeURL), "ISO-8859-1");
      pd.parse(reader, callback, false);
    } catch (ChangedCharSetException e) {
      //Parsing the HTML failed because it contained a charset that was not ISO-8859-1.
      //Create a new reader.
      String spec = e.getCharSetSpec();

      // Takes the charset name from the declaration; for example, text/html; charset="UTF-8" gives
      // UTF-8. With no match, ISO-8859-1 is used again.
      Pattern p =
        Pattern.compile("charset=\"?([^\";\\s]+)\"?\\s*;?", Pattern.CASE_INSENSITIVE);
      Matcher m = p.matcher(spec);
      String charset;

      if (m.find()) {
        charset = m.group(1);
      } else {
        charset = "ISO-8859-1";
      }

      InputStreamReader realReader = null;
      InputStream realStream = null;

      try {
        realStream = URLFileSystem.openInputStream(nodeURL);
        realReader =
            new InputStreamReader(realStream,
                                  charset);
        // Reset because the first pass may have stopped inside the title tag.
        callback.inTitle = false;
        // The second pass ignores charset declarations, so it cannot throw ChangedCharSetException
        // again.
        pd.parse(realReader, callback, true);
      } catch (IOException ioe) {
        Assert.printStackTrace(ioe);
      } finally {
        // The reader closes the stream; without a reader the stream is closed alone.
        forceClose(realReader != null ? realReader : realStream);
      }
    } catch (IOException ioe) {
      // The error is printed, and the title then falls back to the localized failure text.
      ioe.printStackTrace();
    } finally {
      // Closes the first reader whether the first pass succeeded or threw.
      forceClose(reader);
    }

    title = callback.title;

    if (title == null || title.length() == 0) {
      title = HelpArb.getString(HelpArb.HELP_DOCUMENT_TITLE_FAILURE);
    }

    // Entities left in the title text are decoded, and leading and trailing whitespace is trimmed.
    return IdeUtil.decodeHTMLReservedCharacters(title).trim();
  }

  /**
   * Each handleText call inside TITLE replaces the previous text, so the title is the last text
   * chunk seen in the tag.
   */
  static class Callback extends HTMLEditorKit.ParserCallback {
    private boolean inTitle;
    private String title;

    // implements the HTMLEditorKit.ParserCallback interface
    @Override
    public void handleText(char[] data, int pos) {
      if (this.inTitle) {
        this.title = new String(data);
      }
    }

    @Override
    public void handleStartTag(HTML.Tag tag,
                               MutableAttributeSet attributes, int pos) {
      if (tag == HTML.Tag.TITLE) {
        this.inTitle = true;
      }
    }

    @Override
    public void handleEndTag(HTML.Tag tag, int pos) {
      if (tag == HTML.Tag.TITLE) {
        this.inTitle = false;
      }
    }
  }

  /**
   * Close errors are swallowed so they cannot replace the title result with an exception.
   */
  private static void forceClose(Closeable reader) {
    if (reader != null) {
      try {
        reader.close();
      } catch (IOException ioe) {
        /* ignore */
      }
    }
  }

  /**
   * Acts as its own target, so hasTarget is always true and getTarget returns this; the icons and
   * parent book are null.
   */
  private class TopicWrapper implements Target, Topic {
    private URL _url;
    private String _label;

    public TopicWrapper(URL url) {
      _url = url;
    }

    public URL getActiveIcon() {
      return null;
    }

    public URL getDefaultIcon() {
      return null;
    }

    public String getLabel() {
      return _label;
    }

    public Book getParentBook() {
      return null;
    }

    public Target getTarget() {
      return this;
    }

    public boolean hasTarget() {
      return true;
    }

    public URL getURL() {
      return _url;
    }

    public void setLabel(String label) {
      _label = label;
    }
  }

  /**
   * Holds the node URL, which carries a suffix, together with the page URL, which does not.
   */
  private static final class URLPair {
    private URL _nodeURL;
    private URL _topicURL;
    
    public URLPair() {
    }
    
    public URL getNodeURL() {
      return _nodeURL;
    }
    
    public void setNodeURL(URL mNodeURL) {
      _nodeURL = mNodeURL;
    }
    
    public URL getTopicURL() {
      return _topicURL;
    }
    
    public void setTopicURL(URL mTopicURL) {
      _topicURL = mTopicURL;
    }
 }

}
