package oracle.dbtools.raptor.controls.sqldialog;

import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.utils.DBObject;

/**
 * Hears what an object action did, so views showing the object can follow: reload it, reload its
 * parent, or drop it from its parent. values are the prompts' values (null for class-based
 * actions).
 */
public interface IObjectActionListener
{
  void notify(String connName, ObjectAction oa, Map<String, Object> dictionary, List<String> values,
              DBObject dbObject);

  void reload(String connName, ObjectAction action, Map<String, Object> dictionary, List<String> values,
              DBObject dbObject);

  void reloadParent(String connName, ObjectAction action, Map<String, Object> dictionary,
                    List<String> values, DBObject dbObject);

  void removedFromParent(String connName, ObjectAction action, Map<String, Object> dictionary,
                         List<String> values, DBObject dbObject);
}
