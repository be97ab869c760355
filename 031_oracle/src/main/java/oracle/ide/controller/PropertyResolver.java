package oracle.ide.controller;

/**
 * Supplies values of an action's properties (its name, icon, tool tip...) when they are first
 * asked for, so they need not be loaded when the action is made.
 */
public abstract class PropertyResolver
{
  /**
   * Returns the value of the property, or null if this resolver does not know it.
   */
  public abstract Object get(String key);
}
