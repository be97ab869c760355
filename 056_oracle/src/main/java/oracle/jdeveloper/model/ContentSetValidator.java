package oracle.jdeveloper.model;

import java.net.URL;

/**
 * Checks the folders a user adds to a content set before they go in, and adds what fits
 * through the panel's addFolderToContentSet; a Java validator, for instance, adds the source
 * roots it finds under each folder.
 */
public interface ContentSetValidator
{
  /**
   * Validates the URLs and adds the folders that pass to the panel's content set.
   */
  public void validateAndProcessURLs(ContentSetPanel panel, URL[] urls);
}
