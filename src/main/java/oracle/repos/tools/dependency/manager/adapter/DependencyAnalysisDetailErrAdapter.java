package oracle.repos.tools.dependency.manager.adapter;

import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.DependencyAnalysisDetailListener;
import oracle.repos.tools.dependency.manager.framework.DependencyAnalysisInProgressEvent;

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------

/** Specialized DependencyAnalysisDetailListener that defers Throwable handling
 * to the AppController for all method calls.
 */

public abstract class DependencyAnalysisDetailErrAdapter
    implements DependencyAnalysisDetailListener
{
    /** Analysis has completed one step and is beginning the next (event is the 
     * newly initiated step).
     * 
     * @param event DependencyAnalysisInProgressEvent
     */
    
    public final void dependencyAnalysisCompletedStep(DependencyAnalysisInProgressEvent event)
    {
        // All four callbacks wrap their Impl in the same way. Whatever a handler throws goes to
        // AppController, so the notifier always gets a normal return.
        try {
            dependencyAnalysisCompletedStepImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }    
    
    public abstract void dependencyAnalysisCompletedStepImpl(DependencyAnalysisInProgressEvent event)
    throws Throwable;

    /** Analysis did not require any further steps.
     * 
     * @param event DependencyAnalysisInProgressEvent
     */
    
    public final void dependencyAnalysisNotRequired(DependencyAnalysisInProgressEvent event)
    {
        // Same wrapping for the case where no further analysis steps were needed.
        try {
            dependencyAnalysisNotRequiredImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }    

    public abstract void dependencyAnalysisNotRequiredImpl(DependencyAnalysisInProgressEvent event)
    throws Throwable;
    
    /** Analysis failed for some reason.
     * 
     * @param event DependencyAnalysisInProgressEvent
     */
    
    public final void dependencyAnalysisFailed(DependencyAnalysisInProgressEvent event)
    {
        // A Throwable thrown while handling the failure event is reported separately through
        // AppController and does not replace the failure itself.
        try {
            dependencyAnalysisFailedImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }    

    public abstract void dependencyAnalysisFailedImpl(DependencyAnalysisInProgressEvent event)
    throws Throwable;
    
    /** Impact analysis was not allowed (permissions or some other cause).
     * 
     * @param event DependencyAnalysisInProgressEvent
     */

    public final void dependencyAnalysisNotAllowed(DependencyAnalysisInProgressEvent event)
    {
        // Same wrapping for the case where analysis was not allowed. Each callback is final, so
        // none can escape the catch.
        try {
            dependencyAnalysisNotAllowedImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }    

    public abstract void dependencyAnalysisNotAllowedImpl(DependencyAnalysisInProgressEvent event)
        throws Throwable;    
    
    /** Delegates to the AppController for standard error handling.
     * 
     * @param error
     */
    private void dealWithError(Throwable error)
    {
        AppController.handleException(error);
    }
    
}
