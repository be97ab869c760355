package oracle.ide.model;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.resource.ModelArb;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * The working sets of a project, kept in the user's properties of the project, and the one
 * currently shown. "All Files" is always there.
 */
public final class WorkingSets extends HashStructureAdapter
{
  public static final String DATA_KEY = "oracle.ide.model.WorkingSets";
  public static final String DEFAULT_WORKING_SET_LABEL =
    ModelArb.getString(ModelArb.WORKING_SETS_DEFAULT_WORKING_SET_LABEL);
  public static final String ALL_FILES_WORKING_SET_LABEL =
    ModelArb.getString(ModelArb.WORKING_SETS_ALL_FILES_WORKING_SET_LABEL);
  public static final int ADD_TO_WORKING_SET_CMD_ID =
    Ide.findOrCreateCmdID("WorkingSets.ADD_TO_WORKING_SET_CMD_ID");

  private static final String LIST = "workingSets";
  private static final String CURRENT = "currentWorkingSet";

  private WorkingSets(HashStructure hash)
  {
    super(hash);
  }

  /**
   * Called once when projects are first used; working sets need no registration beyond their
   * data key.
   */
  static void init()
  {
  }

  public static WorkingSets getInstance(PropertyStorage project)
  {
    HashStructure user = project.getUserPropertiesOnly();
    return new WorkingSets(user != null ? user.getOrCreateHashStructure(DATA_KEY)
                                        : findOrCreate(project, DATA_KEY));
  }

  private ListStructure list()
  {
    return _hash.getOrCreateListStructure(LIST);
  }

  public List getWorkingSetNames()
  {
    List names = new ArrayList();
    names.add(ALL_FILES_WORKING_SET_LABEL);
    ListStructure list = list();
    for (int i = 0; i < list.size(); i++)
    {
      names.add(new WorkingSet((HashStructure) list.get(i)).getName());
    }
    return names;
  }

  /**
   * Returns the working set of the name, making an empty one the first time.
   */
  public WorkingSet getWorkingSet(String name)
  {
    ListStructure list = list();
    for (int i = 0; i < list.size(); i++)
    {
      WorkingSet ws = new WorkingSet((HashStructure) list.get(i));
      if (name.equals(ws.getName()))
      {
        return ws;
      }
    }
    HashStructure hash = HashStructure.newInstance();
    WorkingSet ws = new WorkingSet(hash);
    ws.setName(name);
    if (!ALL_FILES_WORKING_SET_LABEL.equals(name))
    {
      list.add(hash);
    }
    return ws;
  }

  /**
   * Removes the working set of the name; when it was the current one, all files become
   * current again.
   */
  public void removeWorkingSet(String name)
  {
    ListStructure list = list();
    for (int i = list.size() - 1; i >= 0; i--)
    {
      if (name.equals(new WorkingSet((HashStructure) list.get(i)).getName()))
      {
        list.remove(i);
      }
    }
    if (name.equals(getCurrentWorkingSetName()))
    {
      setCurrentWorkingSetName(ALL_FILES_WORKING_SET_LABEL);
    }
  }

  public String getCurrentWorkingSetName()
  {
    return _hash.getString(CURRENT, ALL_FILES_WORKING_SET_LABEL);
  }

  public void setCurrentWorkingSetName(String name)
  {
    _hash.putString(CURRENT, name);
  }

  public WorkingSet getCurrentWorkingSet()
  {
    return getWorkingSet(getCurrentWorkingSetName());
  }
}
