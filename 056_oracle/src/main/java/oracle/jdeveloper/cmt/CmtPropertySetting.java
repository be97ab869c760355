package oracle.jdeveloper.cmt;

/**
 * The value a component's source gives a property: as an object, as the
 * text an editor shows and as the source expression that sets it.
 */
public interface CmtPropertySetting {
  /**
   * Takes over the value of another setting of the same property.
   */
  public void refresh(CmtPropertySetting setting);

  /**
   * @return the source call that applies the setting, or null
   */
  public CmtMethodCall getMethodCall();

  /**
   * @return the value as the running subcomponent holds it
   */
  public Object getLiveValue();

  public Object getValue();
  public void setValue(Object value);
  public void setDefaultValue(Object value);

  public String getValueText();
  public void setValueText(String text);

  /**
   * @return the source expression of the value
   */
  public String getValueSource();
  public void setValueSource(String source);

  /**
   * @return true when the source sets no value, so the default applies
   */
  public boolean isDefault();

  /**
   * Drops the setting from the source, back to the default.
   */
  public void reset();
}
