/*
 * Wraps ListSelectionListener.valueChanged in a final method that calls the abstract
 * valueChangedImpl and routes any Throwable it throws to AppController.handleException, so the
 * selection model that fired the event sees a normal return.
 */
package oracle.repos.tools.dependency.manager.adapter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 * Specialized ListSelectionErrAdapter that defers Throwable handling to AppController.
 * 
 */
public abstract class ListSelectionErrAdapter 
    implements ListSelectionListener
{
    /** valueChanged method
     * @param event ListSelectionEvent
     */

    public final void valueChanged(ListSelectionEvent event)
    {
        try {
            valueChangedImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    /**
     * This is the only method a subclass must supply.
     */
    public abstract void valueChangedImpl(ListSelectionEvent event)
        throws Throwable;

    private void dealWithError(Throwable error)
    {
        AppController.handleException(error);
    }
}
