/*
 * Node for image files (.gif, .jpg, .jpeg, .png), which init registers with the Recognizer as
 * ImageNode documents of binary content type. Opening the node creates an AWT Image from its URL,
 * and closing it flushes and drops that image. getImage opens the node on demand, so callers need
 * not open it first. getImageURLFilter gives a file filter over the same four extensions.
 */
package oracle.ide.model;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;

import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFilter;
import oracle.ide.resource.IdeIcons;
import oracle.ide.resource.ModelArb;

public class ImageNode
  extends Node
{
  /**
   * The .gif extension.
   */
  public static final String GIF_EXT  = ".gif";
  /**
   * The .jpg extension.
   */
  public static final String JPG_EXT  = ".jpg";
  /**
   * The .jpeg extension.
   */
  public static final String JPEG_EXT = ".jpeg";
  /**
   * The .png extension.
   */
  public static final String PNG_EXT  = ".png";
  
  private Image image;

  /**
   * Constructor.
   */
  public ImageNode()
  {
    // Clears the attributes inherited from Node so that only the flags set next apply.
    getAttributes().clear();

    getAttributes().set(ElementAttributes.DELETEABLE|
                        ElementAttributes.CLOSEABLE|
                        ElementAttributes.BUILDABLE|
                        ElementAttributes.DEPLOYABLE|
                        ElementAttributes.SAVEABLE|
                        ElementAttributes.RENAMEABLE|
                        ElementAttributes.EDITOR_SAVEABLE_AS);
  }

  /**
   * Constructor.
   * @param url The URL of the image's file.
   */
  public ImageNode(URL url)
  {
    this();
    setURL(url);
  }

  /**
   * {@inheritDoc}
   */
  public Icon getIcon()
  {
    return IdeIcons.getIcon(3);
  }

  protected void openImpl()
    throws IOException
  {
    URL url = getURL();
    if (url != null)
    {
      // Toolkit.createImage returns at once and the pixels are loaded later by AWT, so the image
      // may not be complete yet; a null URL leaves the field null.
      image = Toolkit.getDefaultToolkit().createImage(url);
    }
    super.openImpl();
  }

  protected void closeImpl()
    throws IOException
  {
    if (image != null)
    {
      // flush frees the cached pixel data, and nulling the field lets the next open create a new
      // image.
      image.flush();
      image = null;
    }
    super.closeImpl();
  }

  /**
   * Returns the image loaded from the image's file.
   * @return the image.
   */
  public Image getImage()
  {
    // Opens the node if needed so that openImpl has set the field; the result is still null when
    // the node has no URL.
    ensureOpen();
    return image;
  }


  public static URLFilter getImageURLFilter()
  {
    final String label = ModelArb.getString(ModelArb.IMAGE_FILTER);
    final String[] exts = new String[] {
                            GIF_EXT, JPG_EXT,
                            JPEG_EXT, PNG_EXT };
    return new DefaultURLFilter(label, exts);
  }

  /**
   * Must run before image files are recognized; maps all four extensions both to this class and to
   * binary content.
   */
  public static void init()
  {
    Class imageNodeClass = ImageNode.class;
    Recognizer.mapExtensionToClass(GIF_EXT, imageNodeClass);
    Recognizer.mapExtensionToClass(JPG_EXT, imageNodeClass);
    Recognizer.mapExtensionToClass(JPEG_EXT, imageNodeClass);
    Recognizer.mapExtensionToClass(PNG_EXT, imageNodeClass);
    Recognizer.registerDocumentInfo(imageNodeClass, new DocumentInfo(ModelArb.getString(ModelArb.IMAGE_FILTER)));
    Recognizer.mapExtensionToContentType(GIF_EXT, ContentType.BINARY);
    Recognizer.mapExtensionToContentType(JPG_EXT, ContentType.BINARY);
    Recognizer.mapExtensionToContentType(JPEG_EXT, ContentType.BINARY);
    Recognizer.mapExtensionToContentType(PNG_EXT, ContentType.BINARY);
  }
}
