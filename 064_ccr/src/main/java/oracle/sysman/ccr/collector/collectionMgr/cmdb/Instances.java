package oracle.sysman.ccr.collector.collectionMgr.cmdb;

import java.util.ArrayList;

/**
 * The instances of one CMDB configuration item type (package and type name).
 */
public class Instances
{
  private String m_packageName = null;
  private String m_typeName = null;
  private ArrayList m_instances = new ArrayList();

  public Instances(String packageName, String typeName)
  {
    m_packageName = packageName;
    m_typeName = typeName;
  }

  public String getPackageName()
  {
    return m_packageName;
  }

  public String getTypeName()
  {
    return m_typeName;
  }

  public void addInstance(Instance instance)
  {
    m_instances.add(instance);
  }

  /**
   * @return the instances, as Instance elements
   */
  public ArrayList getInstances()
  {
    return m_instances;
  }

  /**
   * @return the opening of the upload rowset of this type
   */
  public String getInstanceTypeStart()
  {
    return "<ROWSET TABLE=\"CMDB\" PACKAGE_NAME=\"" + m_packageName + "\" TYPE_NAME=\"" + m_typeName + "\">\n";
  }

  public String getInstanceTypeEnd()
  {
    return "</ROWSET>\n";
  }

  /**
   * Merges lists of instance types: the instances of a type that appears in
   * several lists end up under one Instances, in the order first seen.
   * @param typeLists ArrayList elements holding Instances
   * @return the merged Instances
   */
  public static ArrayList mergeInstanceTypes(ArrayList typeLists)
  {
    ArrayList merged = new ArrayList();
    for (int i = 0; i < typeLists.size(); i++)
    {
      ArrayList types = (ArrayList) typeLists.get(i);
      for (int j = 0; j < types.size(); j++)
      {
        Instances insts = (Instances) types.get(j);
        Instances target = null;
        for (int k = 0; k < merged.size() && target == null; k++)
        {
          Instances m = (Instances) merged.get(k);
          if (m.m_packageName.equals(insts.m_packageName) && m.m_typeName.equals(insts.m_typeName))
            target = m;
        }
        if (target == null)
        {
          target = new Instances(insts.m_packageName, insts.m_typeName);
          merged.add(target);
        }
        target.m_instances.addAll(insts.m_instances);
      }
    }
    return merged;
  }
}
