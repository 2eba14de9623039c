/*
 * Implements all five MouseListener callbacks as final methods, each calling a matching abstract
 * Impl method with the same event and passing any Throwable to AppController.handleException
 * through the shared dealWithError. Unlike java.awt.event.MouseAdapter, none of the Impl methods
 * has an empty default, so a concrete subclass must implement all five even when it reacts only to
 * clicks. No callback rethrows what it catches.
 */
package oracle.repos.tools.dependency.manager.adapter;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import oracle.repos.tools.dependency.manager.framework.AppController;

public abstract class MouseErrAdapter implements MouseListener
{
    /**
     * Any Throwable thrown here, checked or unchecked, ends in dealWithError. The catch belongs to
     * this callback alone, so a failure while handling a click does not stop later press, release,
     * enter or exit events from being handled.
     */
    public final void mouseClicked(MouseEvent event) 
    {
        try
        {
            mouseClickedImpl(event);
        }
        catch(final Throwable error)
        {
            dealWithError(error);
        }
    }

    public abstract void mouseClickedImpl(MouseEvent event) throws Throwable;

    public final void mousePressed(MouseEvent event) 
    {
        try
        {
            mousePressedImpl(event);
        }
        catch(final Throwable error)
        {
            dealWithError(error);
        }
    }

    public abstract void mousePressedImpl(MouseEvent event) throws Throwable;


    public final void mouseReleased(MouseEvent event) 
    {
        try
        {
            mouseReleasedImpl(event);
        }
        catch(final Throwable error)
        {
            dealWithError(error);
        }
    }

    public abstract void mouseReleasedImpl(MouseEvent event) throws Throwable;

    public final void mouseEntered(MouseEvent event) 
    {
        try
        {
            mouseEnteredImpl(event);
        }
        catch(final Throwable error)
        {
            dealWithError(error);
        }
    }

    
    public abstract void mouseEnteredImpl(MouseEvent event) throws Throwable;

    public final void mouseExited(MouseEvent event) 
    {
        try
        {
            mouseExitedImpl(event);
        }
        catch(final Throwable error)
        {
            dealWithError(error);
        }
    }

    public abstract void mouseExitedImpl(MouseEvent event) throws Throwable;
    
    /**
     * Delegates to the AppController for standard Throwable handling.
     * @param error
     */

    private void dealWithError(Throwable error)
    {
        AppController.handleException(error);
    }
    
}
