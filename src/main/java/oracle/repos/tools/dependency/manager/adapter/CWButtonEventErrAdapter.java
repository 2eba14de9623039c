package oracle.repos.tools.dependency.manager.adapter;

import oracle.repos.tools.cws.ui.CWButtonEvent;
import oracle.repos.tools.cws.ui.CWButtonEventListener;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 * Specialized CWButtonEventListener that defers Throwable handling to the
 * AppController for all method calls.
 */

public abstract class CWButtonEventErrAdapter
    implements CWButtonEventListener
{
    /**
     * Final, so subclasses implement acceptButtonEventImpl. Any Throwable it raises goes to
     * AppController, and the caller always sees a normal return.
     */
    public final void acceptButtonEvent(CWButtonEvent event) {
        try {
            acceptButtonEventImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    /** acceptButtonEventImpl method.
     * @param event
     * @throws Throwable
     */

    public abstract void acceptButtonEventImpl(CWButtonEvent event)
        throws Throwable;

    /**
     * Utility method to delegate the error to the standard error handler.
     * 
     * @param error
     */
    private void dealWithError(Throwable error) {
        // Errors are reported through the same static handler as the other adapters.
        AppController.handleException(error);
    }
}

//--------------------------------------------------------------------------------
