/*
 * Implements both DependencyAnalysisListener callbacks, the one taking a DependencyAnalysisEvent
 * and the one with no arguments, as final wrappers. Each wrapper calls the matching abstract Impl
 * method and routes any Throwable it throws to AppController.handleException. Subclasses supply
 * only the Impl methods and cannot override the wrappers.
 */
package oracle.repos.tools.dependency.manager.adapter;

import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.DependencyAnalysisEvent;
import oracle.repos.tools.dependency.manager.framework.DependencyAnalysisListener;

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------

/** Specialized DependencyAnalysisListener that defers Throwable handling
 * to the AppController for all method calls.
 */

public abstract class DependencyAnalysisErrAdapter
    implements DependencyAnalysisListener {

    /** The dependency analysis has completed.
     * 
     * @param event DependencyAnalysisEvent
     */

    public final void dependencyAnalysisComplete(DependencyAnalysisEvent event) {
        try {
            dependencyAnalysisCompleteImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }    
    
    public abstract void dependencyAnalysisCompleteImpl(DependencyAnalysisEvent event)
        throws Throwable;
    
    /**
     * This no-argument overload has its own try/catch, so a Throwable from either Impl never
     * reaches the notifying caller.
     */
    public final void dependencyAnalysisComplete() {
        try {
            dependencyAnalysisCompleteImpl();
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }    
    

    /**
     * A concrete subclass must implement both Impl overloads, even if it uses only one, because
     * neither has a default body.
     */
    public abstract void dependencyAnalysisCompleteImpl()
        throws Throwable;
    
    /** Delegates to the AppController for standard handling.
     * 
     * @param error
     */
    private void dealWithError(Throwable error) {
        AppController.handleException(error);
    }
}
