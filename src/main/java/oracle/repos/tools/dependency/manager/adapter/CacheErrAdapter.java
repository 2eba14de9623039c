package oracle.repos.tools.dependency.manager.adapter;

import oracle.repos.services.jol.CacheChangeEvent;
import oracle.repos.services.jol.CacheListener;
import oracle.repos.services.jol.ElementChangeEvent;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 * Specialized CacheListener that defers Throwable handling to the
 * AppController for all method calls.
 */

public abstract class CacheErrAdapter
    implements CacheListener
{
    /** Implements CacheListener#onCacheChanged(CacheChangeEvent)
     * @param event
     */

    public final boolean onCacheChanged(CacheChangeEvent event)
    {
        // If onCacheChangedImpl throws, the error goes to AppController and the caller receives
        // false, just as if the implementation had returned false.
        try {
            return onCacheChangedImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
            return false;
        }
    }

    public abstract boolean onCacheChangedImpl(CacheChangeEvent event)
        throws Throwable;

    /** Implements CacheListener#onCacheChanged(ElementChangeEvent)
     * @param event
     */

    public final int onCacheChanged(ElementChangeEvent event)
    {
        // If onCacheChangedImpl throws, the caller receives 0 after the error has been handed to
        // AppController.
        try {
            return onCacheChangedImpl(event);
        }
        catch(final Throwable error)
        {
            dealWithError(error);
            return 0;
        }
    }

    public abstract int onCacheChangedImpl(ElementChangeEvent event)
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
