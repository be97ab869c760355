package oracle.jdeveloper.compiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * The order the registered translators run in: a translator comes after every translator whose
 * output type it takes as input, e.g. a preprocessor writing ".java" before the Java compiler.
 */
class BuildGraph
{
  /**
   * The translators no other translator feeds.
   */
  ArrayList buildRoots;

  private ArrayList _ordered = new ArrayList();

  BuildGraph()
  {
  }

  /**
   * A translator that writes sources for other translators rather than final output: one
   * writing Java sources, or files of a type it reads itself.
   */
  static boolean isPreprocessor(Translator translator)
  {
    ArrayList outputs = translator.getOutputTypes();
    if (outputs == null)
    {
      return false;
    }
    if (outputs.contains(".java"))
    {
      return true;
    }
    ArrayList inputs = translator.getInputTypes();
    for (Iterator i = outputs.iterator(); i.hasNext(); )
    {
      if (inputs.contains(i.next()))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Orders the translators registered by input type.
   *
   * @return false when the translators feed each other in a cycle, in which case the order is
   *         left as it was
   */
  boolean rebuild(HashMap registeredTranslators)
  {
    LinkedHashSet all = new LinkedHashSet();
    for (Iterator i = registeredTranslators.values().iterator(); i.hasNext(); )
    {
      all.addAll((Collection) i.next());
    }
    ArrayList ordered = new ArrayList();
    ArrayList roots = new ArrayList();
    LinkedHashSet left = new LinkedHashSet(all);
    while (!left.isEmpty())
    {
      Translator next = null;
      for (Iterator i = left.iterator(); i.hasNext() && next == null; )
      {
        Translator t = (Translator) i.next();
        if (!isFedBy(t, left))
        {
          next = t;
        }
      }
      if (next == null)
      {
        return false;
      }
      if (!isFedBy(next, all))
      {
        roots.add(next);
      }
      left.remove(next);
      ordered.add(next);
    }
    _ordered = ordered;
    buildRoots = roots;
    return true;
  }

  /**
   * A copy of the order, which the caller may extend.
   */
  ArrayList getOrderedTranslatorList()
  {
    return new ArrayList(_ordered);
  }

  private static boolean isFedBy(Translator t, Collection others)
  {
    ArrayList inputs = t.getInputTypes();
    for (Iterator i = others.iterator(); i.hasNext(); )
    {
      Translator o = (Translator) i.next();
      if (o == t || o.getOutputTypes() == null)
      {
        continue;
      }
      for (Iterator out = o.getOutputTypes().iterator(); out.hasNext(); )
      {
        if (inputs.contains(out.next()))
        {
          return true;
        }
      }
    }
    return false;
  }
}
