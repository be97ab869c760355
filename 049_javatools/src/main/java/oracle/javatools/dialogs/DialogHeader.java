package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A dialog header (bold title and description) with an image on the right. Subclasses supply
 * the image shown when none is set.
 */
public class DialogHeader extends oracle.bali.ewt.dialog.DialogHeader
{
  private final JLabel _image = new JLabel();
  private boolean _imageSet;
  private Image _headerImage;

  public DialogHeader()
  {
    add(_image, BorderLayout.EAST);
  }

  public void addNotify()
  {
    super.addNotify();
    if (!_imageSet)
      setImage(getDefaultHeaderImage());
  }

  /**
   * @return the image shown when none was set.
   */
  protected Image getDefaultHeaderImage()
  {
    return null;
  }

  /**
   * @param image the image to show; null shows none.
   */
  public void setHeaderImage(Image image)
  {
    _imageSet = true;
    setImage(image);
  }

  /**
   * @return the image shown: the one set, else the default one.
   */
  public Image getHeaderImage()
  {
    return _imageSet ? _headerImage : getDefaultHeaderImage();
  }

  private void setImage(Image image)
  {
    _headerImage = image;
    _image.setIcon(image != null ? new ImageIcon(image) : null);
  }
}
