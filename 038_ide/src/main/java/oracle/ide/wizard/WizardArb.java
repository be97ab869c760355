package oracle.ide.wizard;

import java.awt.Image;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The text and pictures of {@link FSMWizard}. Callers use the keys by number; entries before 27
 * are used by nothing in this package and stay empty.
 */
public final class WizardArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(WizardArb.class.getName(),
                                                WizardArb.class.getClassLoader());

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static Image getImage(int key)
  {
    return resources.getImageImpl(key);
  }

  public static String format(int key, Object param1, Object param2)
  {
    return resources.formatImpl(key, param1, param2);
  }

  public static String format(int key, Object param1, Object param2, Object param3)
  {
    return resources.formatImpl(key, param1, param2, param3);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  // IMPORTANT NOTE : the keys are the positions in this array; FSMWizard uses 27 to 32.
  private static final Object[] contents =
  {
/*  0 - 26: unused */
    null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null,
/* 27 */ "Wizard Step"
/* 28 */, "The wizard's state machine cannot be null."
/* 29 */, "Step {0} of {1}"
/* 30 */, "{0} - {1}: {2}"
/* 31 */, "{0} - {1}"
/* 32 */, "/oracle/ide/wizard/images/wizard.png"
  };
}
