package oracle.jdeveloper.compiler.ant;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Project;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;

/**
 * A project's Ant settings, kept in its properties: the project buildfile,
 * the targets make and rebuild run, and the targets listed in the menus.
 */
public final class AntConfiguration extends HashStructureAdapter
{
  public static final String DATA_KEY = "oracle.jdeveloper.compiler.ant.AntConfiguration"; // NOI18N

  private static final String PROJECT_BUILDFILE = "projectBuildfile"; // NOI18N
  private static final String MAKE_TARGET = "makeTarget"; // NOI18N
  private static final String REBUILD_TARGET = "rebuildTarget"; // NOI18N
  private static final String TARGET_LIST = "targetList"; // NOI18N

  private AntConfiguration(HashStructure hash)
  {
    super(hash);
  }

  public static AntConfiguration getAntConfiguration(Project project)
  {
    return new AntConfiguration(findOrCreate(project, DATA_KEY));
  }

  /**
   * @return the project buildfile, or null when none is set.
   */
  public URL getProjectBuildfile()
  {
    return _hash.getURL(PROJECT_BUILDFILE);
  }

  public void setProjectBuildfile(URL buildfile)
  {
    _hash.putURL(PROJECT_BUILDFILE, buildfile);
  }

  /**
   * @return the target make runs, or null for the buildfile's default.
   */
  public String getMakeTarget()
  {
    return _hash.getString(MAKE_TARGET);
  }

  public void setMakeTarget(String target)
  {
    _hash.putString(MAKE_TARGET, target);
  }

  public void setRebuildTarget(String target)
  {
    _hash.putString(REBUILD_TARGET, target);
  }

  /**
   * @return the names of the targets listed in the menus; empty when none
   * are set.
   */
  public List getTargetList()
  {
    ListStructure list = _hash.getListStructure(TARGET_LIST);
    return list == null ? new ArrayList() : new ArrayList(list);
  }

  /**
   * @param targets target names; null clears the list.
   */
  public void setTargetList(List targets)
  {
    if (targets == null)
    {
      _hash.remove(TARGET_LIST);
    }
    else
    {
      _hash.getOrCreateListStructure(TARGET_LIST).mirror(targets);
    }
  }
}
