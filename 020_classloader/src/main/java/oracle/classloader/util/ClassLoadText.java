/*
 * Supplies the framework's message patterns as a ListResourceBundle keyed by name. The patterns
 * use MessageFormat syntax, with {0}, {1}, ... filled from the values given when a message is
 * formatted.
 */
package oracle.classloader.util;

import java.util.ListResourceBundle;

/**
 * Messages of the class-loading framework: configuration errors and missing-class analysis.
 */
public class ClassLoadText extends ListResourceBundle
{
  /**
   * In MessageFormat a doubled single quote prints one quote, so '':'' renders as ':' and
   * children''s as children's. "missing.class.dynamic" refers to {5} and {6} as well, so it needs
   * seven values. Fragments such as "numbered.code.source" and "code.source.used.by" begin with a
   * newline, and "code.source.not.used" with a space, so they can be appended to a message built
   * up piece by piece.
   */
  private static final Object[][] contents =
  {
    {"loader.already.exists", "Loader {0} already exists (defined by {1}, existing defined by {2})."},
    {"loader.invalid.config", "Loader {0} ({1}) does not accept the configuration {2}."},
    {"loader.wrong.scope", "Loader {0} ({1}) must be in scope {2}, not {3}."},
    {"loader.name.invalid", "Loader name \"{0}\" ({1}) must not contain '':''."},
    {"loader.parent.null", "Loader {0} ({1}) must have a parent."},
    {"loader.parent.lower.scope", "Loader {0} ({1}) cannot have parent {2}, which is in a lower scope."},
    {"loader.parent.shared", "Loader {0} ({1}) is not shared but its parent {2} is."},
    {"loader.parent.non.shared", "Shared loader {0} ({1}) cannot have the non-shared parent {2}."},
    {"loader.import.parent.not.committed", "Loader {0} ({1}) cannot inherit the imports of {2}, which is not committed."},
    {"loader.import.not.shared", "Loader {0} cannot import {1}, which is not a shared loader."},
    {"loader.committed", "Loader {0} is committed; {1} cannot be added."},
    {"missing.class", "Missing class: {0}\n\n  Dependent class: {1}\n  Loader: {2}\n  Code-Source: {3}\n  Configuration: {4}\n"},
    {"missing.class.dynamic", "Missing class: {0}\n\n  Dependent class: {1}\n  Loader: {2}\n  Code-Source: {3}\n  Configuration: {4}\n\nThe missing class was requested through {6} by loader {5}.\n"},
    {"missing.class.not.available", "The missing class is not available from any code-source or loader in the system."},
    {"missing.class.available", "The missing class is available from the following locations:\n"},
    {"numbered.code.source", "\n  {0}. Code-Source: {1}"},
    {"code.source.not.used", " (not used by any loader)"},
    {"code.source.boot", " (the class-loading framework itself)"},
    {"code.source.used.by", "\n     This code-source is used by loader {0}. {1}"},
    {"missing.app.class.shared.loader", "It is a shared library that application {0} does not import."},
    {"missing.main.class.shared.loader", "It is a shared library that loader {0} does not import."},
    {"missing.class.for.name.thread.context", "Class.forName() was used; the thread context loader can see the class."},
    {"missing.class.child.loader", "Loader {0} is a child of {1}, and a parent cannot see its children''s classes."}
  };

  /**
   * ListResourceBundle builds its key lookup from this array, where each row is a key followed by
   * its pattern.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
