package oracle.repos.tools.dependency.manager.adapter;

import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.DependencyPurgingListener;

/**
* Specialized DependencyPurgingListener that defers Throwable handling
 * to the AppController for all method calls.
 */

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------

public abstract class DependencyPurgingErrAdapter
    implements DependencyPurgingListener
{
    /**
     * aCount is passed on unchanged. A Throwable from purgingEndImpl goes to AppController, and
     * the caller of purgingEnd sees a normal return.
     */
    public final void purgingEnd(int aCount)
    {
        try {
            purgingEndImpl(aCount);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    public abstract void purgingEndImpl(int aCount)
        throws Throwable;

    /** Delegates to the AppController for standard error handling.
 *
 * @param error
 */
    private void dealWithError(Throwable error)
    {
        // Reported through the same static handler as the other adapters.
        AppController.handleException(error);
    }
}

//--------------------------------------------------------------------------------
