/*
 * Implements the three ListDataListener callbacks, contentsChanged, intervalAdded and
 * intervalRemoved, as final methods that forward the event unchanged to the matching abstract Impl
 * method. A Throwable from any Impl is caught and sent through dealWithError to
 * AppController.handleException, and the wrapper then returns normally, so no exception reaches
 * the list model that fired the event.
 */
package oracle.repos.tools.dependency.manager.adapter;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import oracle.repos.tools.dependency.manager.framework.AppController;

//------------------------------------------------------------------------
//------------------------------------------------------------------------

/** 
 * Specialized ListDataListener that defers Throwable handling to the
 * AppController for all method calls.
 */

public abstract class ListDataErrAdapter
    implements ListDataListener {

    public final void contentsChanged(ListDataEvent event)
    {
        try {
            contentsChangedImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    public abstract void contentsChangedImpl(ListDataEvent event)
        throws Throwable;

    /**
     * Catching Throwable rather than Exception means that Errors raised in intervalAddedImpl are
     * also handled here instead of propagating.
     */
    public final void intervalAdded(ListDataEvent event)
    {
        try {
            intervalAddedImpl(event);
        }
        catch(final Throwable error)
        {
            dealWithError(error);
        }
    }

    public abstract void intervalAddedImpl(ListDataEvent event)
        throws Throwable;

    public final void intervalRemoved(ListDataEvent event)
    {
        try {
            intervalRemovedImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    /**
     * This method is abstract with no default, so every concrete subclass must supply it, even one
     * that only cares about additions.
     */
    public abstract void intervalRemovedImpl(ListDataEvent event)
        throws Throwable;
    
    /**
     * Standard error handling (delegation to AppController).
     * @param error
     */
    private void dealWithError(Throwable error){
        AppController.handleException(error);
    }    
}

//------------------------------------------------------------------------
