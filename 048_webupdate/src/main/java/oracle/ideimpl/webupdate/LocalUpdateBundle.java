package oracle.ideimpl.webupdate;

import java.io.File;

/**
 * A bundle the user installs from a zip on disk: the bundle description read from it and the
 * file.
 */
public class LocalUpdateBundle
{
  private final File _file;
  private final UpdateBundle _bundle;

  public LocalUpdateBundle(File file, UpdateBundle bundle)
  {
    _file = file;
    _bundle = bundle;
  }

  public File getFile() { return _file; }

  public UpdateBundle getBundle() { return _bundle; }
}
