/*
 * Wraps ChangeListener.stateChanged so that subclasses implement stateChangedImpl, which may throw
 * any Throwable. Whatever it throws is caught and passed to AppController.handleException instead
 * of reaching the caller that fired the event.
 */
package oracle.repos.tools.dependency.manager.adapter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.repos.tools.dependency.manager.framework.AppController;

public abstract class ChangeErrAdapter
    implements ChangeListener
{
    public final void stateChanged(ChangeEvent e)
    {
        try {
            stateChangedImpl(e);
        }
        catch(final Throwable error) {
            dealWithError(error);
        }
    }

    public abstract void stateChangedImpl(ChangeEvent e)
        throws Throwable;

    private void dealWithError(Throwable error)
    {
        AppController.handleException(error);
    }

}
