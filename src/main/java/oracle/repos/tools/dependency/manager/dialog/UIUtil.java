package oracle.repos.tools.dependency.manager.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Layout helpers shared by the dialogs.
 */
class UIUtil
{
    /**
     * Widens each column of the table to its widest cell or header
     */
    static void adjustTableToFitContents(JTable aTable)
    {
        for (int col = 0; col < aTable.getColumnCount(); col++) {
            TableColumn column = aTable.getColumnModel().getColumn(col);
            Component header = aTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                aTable, column.getHeaderValue(), false, false, -1, col);
            int width = header.getPreferredSize().width;
            for (int row = 0; row < aTable.getRowCount(); row++) {
                Component cell = aTable.prepareRenderer(aTable.getCellRenderer(row, col), row, col);
                width = Math.max(width, cell.getPreferredSize().width);
            }
            column.setPreferredWidth(width + aTable.getIntercellSpacing().width + 4);
        }
    }

    /**
     * Scrolls the table so that the row can be seen
     */
    static void makeTableRowVisible(JScrollPane aScrollPane, JTable aTable, int aRow)
    {
        if (aRow >= 0 && aRow < aTable.getRowCount()) {
            Rectangle cell = aTable.getCellRect(aRow, 0, true);
            aTable.scrollRectToVisible(cell);
            aScrollPane.repaint();
        }
    }

    /**
     * Gives the components the largest preferred width and/or height among them; the last
     * two flags set their minimum and maximum sizes to it as well
     */
    static void makeSameSize(JComponent[] someComponents, boolean aSameWidth, boolean aSameHeight,
        boolean aMinimum, boolean aMaximum)
    {
        int width = 0, height = 0;
        for (JComponent each : someComponents) {
            width  = Math.max(width, each.getPreferredSize().width);
            height = Math.max(height, each.getPreferredSize().height);
        }
        for (JComponent each : someComponents) {
            Dimension size = new Dimension(aSameWidth ? width : each.getPreferredSize().width,
                aSameHeight ? height : each.getPreferredSize().height);
            each.setPreferredSize(size);
            if (aMinimum)
                each.setMinimumSize(size);
            if (aMaximum)
                each.setMaximumSize(size);
        }
    }
}
