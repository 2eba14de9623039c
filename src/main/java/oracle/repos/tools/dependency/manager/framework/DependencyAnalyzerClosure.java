/*
 * An empty package-private class with no members, visible only inside this package.
 */
package oracle.repos.tools.dependency.manager.framework;

class DependencyAnalyzerClosure
  {
  }
