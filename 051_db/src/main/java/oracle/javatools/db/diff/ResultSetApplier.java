/*
 * Applies a diff tree to its b objects and then reports the changes. apply walks a ResultSet and
 * writes each differing property's a value onto the matching b object. It recurses through nested
 * maps and rebuilds lists and arrays on the way. Each b updated from the top level is recorded as
 * a ResultSetChange in m_events. fireEvents then hands those changes to SchemaObject listeners, so
 * it must follow apply, which creates the list.
 */
package oracle.javatools.db.diff;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.property.PropertyInfo;
import oracle.javatools.db.property.PropertyIterator;

/**
 * The ResultSetApplier applies the change represented by a
 * {@link ResultSet ResultSet} to its b objects, setting their differing
 * properties to the values from a, and can then fire the matching
 * ObjectUpdated events on the changed schema objects.
 */
public class ResultSetApplier
{
  /**
   * One entry per top-level MAP node whose b was updated; each call to apply replaces the list, so
   * events from an earlier apply are dropped.
   */
  private List<DBObjectChange> m_events;

  /**
   * Apply the changes recorded in the given ResultSet.
   */
  public final void apply(ResultSet rs)
  {
    m_events = new ArrayList<DBObjectChange>();

    // When the root reports no difference, nothing is written and the event list stays empty.
    if (rs.isSame() == false)
    {
      var rsType = rs.getType();

      // getType returns the LIST, MAP and LEAF constants themselves, so comparing by reference
      // matches them.
      if (rsType == ResultSet.LIST)
      {
        // Holds only children that have both a and b and differ; each MAP child among them is
        // applied as its own top level and gets its own event.
        var change = rs.getModifiedObjectList();
        for (var child : change)
        {
          if (child.getType() == ResultSet.MAP)
          {
            applyProperties(child, null);
          }
        }
      }
      else if (rsType == ResultSet.MAP)
      {
        applyProperties(rs, null);
      }
    }
  }

  /**
   * Parent is null only for a top-level call; nested calls pass the enclosing node so that no
   * separate event is recorded for them.
   */
  private final void applyProperties(ResultSet rs, ResultSet parent)
  {
    // the object the changes are applied to
    var b = rs.b();

    if (b != null)
    {
      Map<String, PropertyInfo> infos =
        PropertyIterator.getPropertyInfos(b);

      var changed = rs.getNotSameObjectMap();

      for (var propertyName : changed.keySet())
      {
        var change = changed.get(propertyName);
        
        if (! change.isSame())
        {
          // getResultSetClass prefers a's class and falls back to b's, so this tests a's type
          // whenever a exists.
          var objClass = rs.getResultSetClass();
          if (Map.class.isAssignableFrom(objClass))
          {
            ((Map)b).put(propertyName, change.a());
          }
          else
          {//for now assume properties...
            var info = infos.get(propertyName);
  
            // A differing property with no PropertyInfo on b stops the whole apply with an
            // exception.
            if (info == null)
            {
              throw new IllegalStateException("don't have a property info for " +
                                              ("property " + propertyName + " on object " +
                                               objClass));
            }
            
            Object value = null;
            boolean setProp = false;
  
            // A nested map with modified entries is updated in place on b's existing object; a's
            // whole value is set only when b has no such object.
            if ((change.getType() == ResultSet.MAP) &&
                (change.getModifiedObjectMap().size() > 0))
            {
              // The nested object is updated in place by the recursive call; only when b has no
              // value is a's value set on b.
              applyProperties(change, rs);
              if (change.b() == null)
              {
                value = change.a();
                setProp = true;
              }
            }
            else if (change.getType() == ResultSet.LEAF)
            {
              value = change.a();
              setProp = true;
            }
            else if ((change.getType() == ResultSet.MAP) &&
                     change.getModifiedObjectMap().size() == 0)
            {
              value = change.a();
              setProp = true;
            }
            else if (change.getType() == ResultSet.LIST)
            {
              // The rebuilt list is copied into an array of the property's component type, so its
              // length can change: for example, three children with one only in b give an array of
              // two.
              var list = applyList(change, rs);
              value = Array.newInstance(change.getResultSetClass().getComponentType(),
                                        list.size());
              value = list.toArray((Object[])value);
              setProp = true;
            }
  
            if (setProp)
            {
              try
              {
                info.setPropertyValue(b, value);
              }
              catch (Exception e)
              {
                // A failed set is printed and skipped, and the remaining properties are still
                // applied.
                e.printStackTrace();
              }
            }
          }
        }
      }

      if (parent == null)
      {
        m_events.add(new ResultSetChange(rs));
      }
    }
  }

  /**
   * Keeps the children's order and gives each a new value: same keeps b's element, a-only takes
   * a's, b-only is dropped, modified leaf takes a's, and modified map is updated in place and
   * keeps b's.
   */
  private final List applyList(ResultSet rs, ResultSet parent)
  {
    var value = new ArrayList();

    for (var changes = rs.getChildIterator(); changes.hasNext(); )
    {
      var child = changes.next();

      if (child.isSame())//put this one in b
      {
        value.add(child.b());
      }
      else if (child.inAbutNotB())// put this one in a
      {
        value.add(child.a());
      }
      else if (child.inBbutNotA())
      {
        // only in b: left out of the list
      }
      else if (child.isModified())
      {
        if (child.getType() == ResultSet.LEAF)
        {
          value.add(child.a());
        }
        else
        {
          applyProperties(child, rs);
          value.add(child.b());
        }
      }
    }

    return value;
  }

  public void fireEvents()
  {
    for (var c : m_events)
    {
      var obj = c.getDBObject();

      // Only SchemaObject targets can be notified; other DBObjects get no event.
      if (obj instanceof SchemaObject)
      {
        ((SchemaObject)obj).fireObjectUpdated(c);
      }
    }
  }

  /**
   * Wraps a MAP node whose b is the changed DBObject; the owned-object getters read its LIST
   * children.
   */
  private final class ResultSetChange extends DBObjectChange
  {
    private ResultSet m_rs;

    private ResultSetChange(ResultSet rs)
    {
      super((DBObject)rs.b());
      m_rs = rs;
    }

    public List<DBObject> getOwnedObjectsAdded()
    {
      List<DBObject> result = new ArrayList<DBObject>();

      var iter = m_rs.getChildIterator();

      while (iter.hasNext())
      {
        var rs = iter.next();

        if (rs.getType() == ResultSet.LIST)
        {
          // Entries present only in a are added to b's owned objects by apply.
          for (var crs : rs.getAonlyList())
          {
            if ((crs.getType() == ResultSet.MAP) &&
                (crs.a() instanceof DBObject))
            {
              result.add((DBObject)crs.a());
            }
          }
        }
      }

      return result;
    }

    public Map<DBObject, DBObjectChange> getOwnedObjectsChanged()
    {
      Map<DBObject, DBObjectChange> result =
        new HashMap<DBObject, DBObjectChange>();

      var iter = m_rs.getChildIterator();

      while (iter.hasNext())
      {
        var rs = iter.next();

        if (rs.getType() == ResultSet.LIST)
        {
          // Each modified MAP entry gets its own nested ResultSetChange, keyed by b's object.
          for (var crs : rs.getModifiedObjectList())
          {
            if ((crs.getType() == ResultSet.MAP) &&
                (crs.b() instanceof DBObject))
            {
              result.put((DBObject)crs.b(), new ResultSetChange(crs));
            }
          }
        }
      }


      return result;
    }

    public List<DBObject> getOwnedObjectsRemoved()
    {
      List<DBObject> result = new ArrayList<DBObject>();

      var iter = m_rs.getChildIterator();

      while (iter.hasNext())
      {
        var rs = iter.next();

        if (rs.getType() == ResultSet.LIST)
        {
          // Entries present only in b are dropped from b's list by apply.
          for (var crs : rs.getBonlyList())
          {
            if ((crs.getType() == ResultSet.MAP) &&
                (crs.b() instanceof DBObject))
            {
              result.add((DBObject)crs.b());
            }
          }
        }
      }

      return result;
    }

    /**
    @return A map, where the keys are the property names, and the values are the PropertyChangeEvent objects.
     */
    public Map<String, PropertyChangeEvent> getPropertiesChanged()
    {
      Map<String, PropertyChangeEvent> result =
        new HashMap<String, PropertyChangeEvent>();

      var iter = m_rs.getChildIterator();

      while (iter.hasNext())
      {
        var rs = iter.next();

        // Each LEAF child, and each MAP child whose object is not a DBObject, becomes an event
        // with b's value as the old value and a's as the new.
        if ((rs.getType() == ResultSet.LEAF) ||
            ((rs.getType() == ResultSet.MAP) &&
             (!(rs.getResultSetObject() instanceof DBObject))))
        {
          String propName = rs.getName();
          PropertyChangeEvent pce =
            new PropertyChangeEvent(m_rs.b(), propName, rs.b(), rs.a());
          result.put(propName, pce);
        }
      }

      return result;
    }
  }
}
