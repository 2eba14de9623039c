package oracle.repos.tools.dependency.manager.adapter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 * Specialized ItemListener that defers Throwable handling to the
 * AppController for all method calls.
 */
public abstract class ItemErrAdapter
    implements ItemListener {

    /** Implements ItemListener#itemStateChanged(ItemEvent)
     */

    public final void itemStateChanged(ItemEvent event)
    {
        // Final, so the only hook for subclasses is itemStateChangedImpl. Any Throwable it raises
        // goes to AppController instead of the event's source.
        try {
            itemStateChangedImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    public abstract void itemStateChangedImpl(ItemEvent event)
        throws Throwable;

    /**
     * Delegate to the AppController for exception handling.
     * @param error
     */
    private void dealWithError(Throwable error) {
        AppController.handleException(error);
    }
}
