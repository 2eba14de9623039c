package oracle.repos.tools.dependency.manager.adapter;

import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.model.DependencyModelListener;

/**
 * Specialized DependencyModelListener that defers Throwable handling to the
 * AppController for all method calls.
 *
 */
public abstract class DependencyModelErrAdapter implements DependencyModelListener {
  /**
   * ModelBuilt method.
   * @see oracle.repos.tools.dependency.manager.model.DependencyModelListener
   */
  public final void modelBuilt() {
    // Final, so a Throwable from modelBuiltImpl always goes to AppController and never to whoever
    // signalled that the model was built.
    try {
      modelBuiltImpl();
    }
    catch(final Throwable error) {
      dealWithError(error);
    }
  }    
    
  public abstract void modelBuiltImpl()
      throws Throwable;

  /** Delegates to the AppController for standard error handling.
   * @param error
    */
  private void dealWithError(Throwable error) {
    AppController.handleException(error);
  }
}
