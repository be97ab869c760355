/*
 * Runs SuperAspectHighlighter over a class whose only code is a field initialized with a block
 * lambda that returns a value. The test has no assertions, so it passes as long as visit completes
 * without throwing. That shows a return with no enclosing method is handled.
 */
package oracle.jdevimpl.refactoring.highlight.highliters;

import java.io.File;
import java.io.FileWriter;

import oracle.ide.net.URLFactory;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.java.locator.ClassLocatorFactory;
import oracle.jdeveloper.java.provider.ProviderContext;
import oracle.jdeveloper.java.provider.SimpleFileProvider;
import oracle.jdevimpl.refactoring.highlight.HighlighPlugin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Highlighting a class's uses as its super type walks all of the class's code.
 */
public class SuperAspectHighlighterTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  /**
   * A return in a lambda of a field's initializer has no enclosing method.
   */
  @Test
  public void returnInLambdaOfFieldInitializer() throws Exception
  {
    new File(_dir.getRoot(), "p").mkdirs();
    write("p/Base.java", "package p; class Base { }");
    // The return sits inside a lambda in a field initializer, so no method encloses it.
    write("p/Box.java", "package p; class Box extends Base {"
          + " java.util.function.Supplier<String> s = () -> { return \"x\"; }; }");
    SimpleFileProvider provider = new SimpleFileProvider(new ProviderContext(),
      ClassLocatorFactory.getInstance().getSourceLocator(URLFactory.newDirURL(_dir.getRoot())));
    SourceClass box = provider.getSourceClass("p.Box");

    // The arguments are the plugin, the class being highlighted and its super type Base; visit
    // walks all of Box.
    new SuperAspectHighlighter(new HighlighPlugin(), box, provider.getSourceClass("p.Base")).visit(box);
  }

  private void write(String path, String text) throws Exception
  {
    FileWriter w = new FileWriter(new File(_dir.getRoot(), path));
    w.write(text);
    w.close();
  }
}
