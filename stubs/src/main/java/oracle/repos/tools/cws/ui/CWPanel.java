/*
 Stand-in for the CWS toolkit's CWPanel: a named panel that its subclass builds in
 initPanel(). init() builds it and gives each named button in it that has no text its text
 and mnemonic from the bundle of the subclass's package (see CWResourcePicker): the keys
 "<panel name>.<button name>" and "<panel name>Mnemonic.<button name>".
*/
package oracle.repos.tools.cws.ui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import oracle.repos.tools.cws.international.CWResourcePicker;

public class CWPanel extends JPanel
{
    public CWPanel(String aName)
    {
        setName(aName);
    }

    /** Builds the panel's content */
    protected void initPanel()
    {
    }

    /** Builds the panel, once it is in its window, and labels its buttons */
    public void init()
    {
        initPanel();
        label(this, new CWResourcePicker(getClass()));
    }

    private void label(Container aContainer, CWResourcePicker aPicker)
    {
        for (Component each : aContainer.getComponents()) {
            if (each instanceof AbstractButton && each.getName() != null
                && ((AbstractButton) each).getText().length() == 0) {
                ((AbstractButton) each).setText(aPicker.getStringResource(getName(), each.getName()));
                ((AbstractButton) each).setMnemonic(
                    aPicker.getStringResource(getName() + "Mnemonic", each.getName()).charAt(0));
            }
            else if (each instanceof Container)
                label((Container) each, aPicker);
        }
    }
}
