package oracle.jdeveloper.runner;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Project;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;

/**
 * The run configurations of a project and the name of the active one, kept
 * in the project's properties. A project without any gets the default one.
 */
public class RunConfigurations extends HashStructureAdapter
{
  public static final String DATA_KEY = RunConfigurations.class.getName();

  private static final String ACTIVE_NAME = "activeName"; // NOI18N
  private static final String RUN_CONFIGURATIONS = "runConfigurations"; // NOI18N

  private RunConfigurations(HashStructure hash)
  {
    super(hash);
  }

  public static RunConfigurations getInstance(Project project)
  {
    return new RunConfigurations(findOrCreate(project, DATA_KEY));
  }

  private ListStructure getList()
  {
    ListStructure list = _hash.getOrCreateListStructure(RUN_CONFIGURATIONS);
    if (list.size() == 0)
    {
      RunConfiguration defaultConfiguration = new RunConfiguration();
      defaultConfiguration.setName(RunConfiguration.DEFAULT_NAME);
      list.add(defaultConfiguration.getHash());
    }
    return list;
  }

  /**
   * All the project's run configurations, the default one first.
   */
  public RunConfiguration[] getRunConfigurations()
  {
    ListStructure list = getList();
    RunConfiguration[] configurations = new RunConfiguration[list.size()];
    for (int i = 0; i < configurations.length; i++)
      configurations[i] = new RunConfiguration((HashStructure) list.get(i));
    return configurations;
  }

  /**
   * The configurations shown in the run and debug menus.
   */
  public RunConfiguration[] getVisibleRunConfigurations()
  {
    return getRunConfigurations();
  }

  /**
   * Replaces the project's configurations; with keepDefault the default one
   * (the first) stays in front of them.
   */
  public void setRunConfigurations(RunConfiguration[] configurations, boolean keepDefault)
  {
    ListStructure list = _hash.getOrCreateListStructure(RUN_CONFIGURATIONS);
    List hashes = new ArrayList();
    if (keepDefault && list.size() > 0)
      hashes.add(list.get(0));
    for (int i = 0; i < configurations.length; i++)
      hashes.add(configurations[i].getHash());
    while (list.size() > 0)
      list.remove(list.size() - 1);
    for (int i = 0; i < hashes.size(); i++)
      list.add(i, hashes.get(i));
  }

  public static String getActiveName(Project project)
  {
    RunConfigurations configurations = getInstance(project);
    return configurations._hash.getString(ACTIVE_NAME,
                                          configurations.getRunConfigurations()[0].getName());
  }

  public static RunConfiguration getRunConfigurationByName(Project project, String name)
  {
    RunConfiguration[] configurations = getInstance(project).getRunConfigurations();
    for (int i = 0; i < configurations.length; i++)
    {
      if (configurations[i].getName().equals(name))
        return configurations[i];
    }
    return null;
  }

  /**
   * The active configuration; the first one when the active name matches none.
   */
  public static RunConfiguration getActiveRunConfiguration(Project project)
  {
    RunConfiguration active = getRunConfigurationByName(project, getActiveName(project));
    return active != null ? active : getInstance(project).getRunConfigurations()[0];
  }

  public static void setActiveRunConfiguration(Project project, RunConfiguration configuration)
  {
    getInstance(project)._hash.putString(ACTIVE_NAME, configuration.getName());
  }

  public static boolean isActiveRunConfiguration(Project project, RunConfiguration configuration)
  {
    return configuration != null
      && configuration.getName().equals(getActiveName(project));
  }
}
