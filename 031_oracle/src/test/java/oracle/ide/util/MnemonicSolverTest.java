package oracle.ide.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Labels that start alike must still get mnemonics that do not clash, each taken from its own
 * text; the labels hand back the very texts given, since callers match them by identity.
 */
public class MnemonicSolverTest
{
  @Test
  public void textsGetDistinctMnemonicsFromTheirOwnText()
  {
    String[] texts = { "Name", "Namespace", "Nested" };
    List labels = new ArrayList(new MnemonicSolver(texts).solve());

    Set used = new HashSet();
    for (int i = 0; i < texts.length; i++)
    {
      MnemonicSolver.MenuLabel label = (MnemonicSolver.MenuLabel) labels.get(i);
      assertSame(texts[i], label.getText());
      char m = (char) label.getMnemonic();
      assertEquals(true, texts[i].toUpperCase().indexOf(m) >= 0);
      assertEquals(true, used.add(Character.valueOf(m)));
    }
  }
}
