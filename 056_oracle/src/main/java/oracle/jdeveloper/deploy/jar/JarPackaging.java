package oracle.jdeveloper.deploy.jar;

import oracle.jdeveloper.deploy.common.Interdependency;

/**
 * A profile that packages a JAR-format archive: its options say how the archive is written,
 * and the archives of the profiles it depends on go on its manifest class path.
 */
public interface JarPackaging extends Interdependency
{
  public ArchiveOptions getArchiveOptions();
}
