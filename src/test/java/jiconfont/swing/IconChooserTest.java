/*
 * Drives an IconChooser through its own components to check the icon table it fills. Before each
 * test a fresh chooser builds its UI, and the tests reach the toolbar controls by position inside
 * the first component of the content pane: a family combo box at 0, a size spinner at 1, two color
 * buttons at 2 and 3, and a search field at 4. Icons are read back by rendering a cell and
 * painting the label's icon with IconFontSwingTest.paint, so checks come down to image heights and
 * pixel counts.
 */
package jiconfont.swing;

import static jiconfont.swing.IconFontSwingTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jiconfont.icons.dialog.DialogIcons;
import jiconfont.icons.font_awesome.FontAwesome5;
import jiconfont.icons.google_material_design_icons.GoogleMaterialDesignIcons;

class IconChooserTest {

    private IconChooser chooser;
    private JTable table;
    private JPanel toolbar;

    @BeforeEach
    void open() {
        chooser = new IconChooser();
        chooser.initUI();
        table = chooser.getIconTable();
        toolbar = (JPanel) chooser.getContentPane().getComponent(0);
    }

    /**
     * Renders the cell the way the table would draw it, then paints the label's icon into an
     * image; the cast holds only while the renderer returns a JLabel.
     */
    private BufferedImage cellIcon(int row, int column) {
        JLabel label = (JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
        return IconFontSwingTest.paint(label.getIcon());
    }

    @Test
    void tableShowsEveryFamilyAndTheFiltersNarrowIt() {
        // With no family picked the table has five rows, starting with FontAwesome5.COPY; picking
        // "Dialog" leaves one row.
        assertEquals(5, table.getRowCount());
        assertEquals(FontAwesome5.COPY, table.getValueAt(0, 0));

        ((JComboBox<?>) toolbar.getComponent(0)).setSelectedItem("Dialog");
        assertEquals(1, table.getRowCount());
        assertEquals(DialogIcons.BLACK_STAR, table.getValueAt(0, 0));

        ((JComboBox<?>) toolbar.getComponent(0)).setSelectedItem("All");
        JTextField search = (JTextField) toolbar.getComponent(4);
        search.setText("COPY");
        // postActionEvent fires the field's action listeners as Enter would, and that applies the
        // search; the two COPY matches fill rows 0 and 1.
        search.postActionEvent();
        assertEquals(2, table.getRowCount());
        assertEquals(GoogleMaterialDesignIcons.CONTENT_COPY, table.getValueAt(1, 0));
    }

    @Test
    void sizeChangesRowsAndIcons() {
        int small = cellIcon(0, 0).getHeight();
        ((JSpinner) toolbar.getComponent(1)).setValue(48.0);
        // Row height follows the size: 48 gives 72, one and a half times the icon size.
        assertEquals(72, table.getRowHeight());
        assertTrue(cellIcon(0, 0).getHeight() > small);
    }

    @Test
    void chosenColorsReachTheIcons() {
        ((JButton) toolbar.getComponent(2)).setForeground(Color.RED);
        ((JButton) toolbar.getComponent(3)).setForeground(Color.RED);
        ((JSpinner) toolbar.getComponent(1)).setValue(48.0);
        // With both color buttons red, a 48 point glyph must show more than 20 red pixels.
        assertTrue(count(cellIcon(0, 0), 0, 0, IconFontSwingTest.RED) > 20);

        ((JButton) toolbar.getComponent(3)).setForeground(Color.BLUE);
        ((JSpinner) toolbar.getComponent(1)).setValue(50.0);
        // With button 3 now blue, the glyph must hold both red and blue pixels; the size moves to
        // 50 because a spinner set to its current value fires no change.
        BufferedImage gradient = cellIcon(0, 0);
        assertTrue(count(gradient, 0, 0, IconFontSwingTest.RED) > 0);
        // Blue test: nearly opaque, blue above 200, red below 60.
        assertTrue(count(gradient, 0, 0, argb -> (argb >>> 24) > 200 && (argb & 0xff) > 200 && (argb >> 16 & 0xff) < 60) > 0);
    }

    @Test
    void doubleClickCopiesTheIconName() throws Exception {
        // The click at (5, 5) has a click count of 2; the expected text is the name of the cell
        // selected just before, at row 2, column 3, in Family.NAME form.
        table.changeSelection(2, 3, false, false);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        assertEquals("GoogleMaterialDesignIcons.CONTENT_COPY",
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }
}
