/*
 * Wraps FocusListener.focusGained and focusLost in final methods that delegate to the abstract
 * focusGainedImpl and focusLostImpl. Any Throwable these throw is passed to
 * AppController.handleException instead of propagating to the code that delivered the focus event.
 */
package oracle.repos.tools.dependency.manager.adapter;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import oracle.repos.tools.dependency.manager.framework.AppController;

public abstract class FocusErrAdapter implements FocusListener {

    /**
     * A subclass must implement both Impl methods, even for an event it ignores, because neither
     * has a default body.
     */
    public final  void focusGained(FocusEvent event)
    {
        try {
            focusGainedImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    public abstract  void focusGainedImpl(FocusEvent event)
        throws Throwable;

    public final void focusLost(FocusEvent event)
    {
        try {
            focusLostImpl(event);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    public abstract void focusLostImpl(FocusEvent event)
        throws Throwable;

    /**
     * Delegates to the AppController for standard Throwable handling.
     * @param error
     */

    private void dealWithError(Throwable error)
    {
        AppController.handleException(error);
    }
}
