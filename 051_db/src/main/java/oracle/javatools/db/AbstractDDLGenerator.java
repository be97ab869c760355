package oracle.javatools.db;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An AbstractDDLGenerator uses the registerDDLGenerator() method to
 * register a DDLGenerator for a particular object type, and
 * registerAlterDDLGenerator() to register a DDLGenerator for a
 * particular ALTER clause. The registered generators can then be
 * looked up by type, and canGenerateCreateDDL() tells whether a
 * generator is registered for a type.
 */
public abstract class AbstractDDLGenerator
    implements DDLGenerator {

  private Map m_registeredDDLgenerators;
  private Map m_registeredAlterDDLgenerators;

  protected void registerDDLGenerator(String type, DDLGenerator ddlGen) {
    // Registering a second generator for the same type replaces the first.
    m_registeredDDLgenerators.put(type, ddlGen);
  }

  protected DDLGenerator getDDLGenerator(String type) {
    return (DDLGenerator) m_registeredDDLgenerators.get(type);
  }

  public boolean canGenerateCreateDDL(String type) {
    // Only create generators count; alter registrations do not make this true.
    return m_registeredDDLgenerators.containsKey(type);
  }
  /**
   * Returns a live view of the map's values, so later registrations show up in it.
   */
  protected Collection<DDLGenerator> getDDLGenerators()
    {  return m_registeredDDLgenerators.values(); }
  
  protected void registerAlterDDLGenerator(String type, DDLGenerator ddlGen) {
    m_registeredAlterDDLgenerators.put(type, ddlGen);
  }

  protected DDLGenerator getAlterDDLGenerator(String type) {
    return (DDLGenerator) m_registeredAlterDDLgenerators.get(type);
  }

  protected Collection<DDLGenerator> getAlterDDLGenerators()
    {  return m_registeredAlterDDLgenerators.values(); }

  public AbstractDDLGenerator() {
    // The maps are created here, so subclass constructors, which run after this one, can register
    // generators right away.
    m_registeredDDLgenerators = new HashMap();
    m_registeredAlterDDLgenerators = new HashMap();
  }
}
