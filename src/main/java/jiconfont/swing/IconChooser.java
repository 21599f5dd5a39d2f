/*
 * Builds a window that shows the icons of five icon families in a 20-column table, and lets the
 * user filter them by family and by name, change their size and recolor them. initUI creates the
 * controls and the table. Each control's listener updates shared state (iconSize and the two color
 * buttons' foregrounds) and calls refresh, which rebuilds the theme and replaces the whole table
 * model. Cells are drawn by configureLabel, which builds each icon with IconFontSwing from the
 * current theme, and a double click copies its "SimpleClassName.NAME" text to the clipboard. initUI
 * must run before the frame is shown, as main does.
 */
package jiconfont.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import jiconfont.IconCode;
import jiconfont.icons.dialog.DialogIcons;
import jiconfont.icons.dialog.DialogOtherIcons;
import jiconfont.icons.font_awesome.FontAwesome5;
import jiconfont.icons.font_awesome.FontAwesomeSolid5;
import jiconfont.icons.google_material_design_icons.GoogleMaterialDesignIcons;

/**
 * A icon font browser which can be used to see all the available icons. The
 * name of an icon is shown in a tooltip and copied to the clipboard on double
 * click.
 */
public class IconChooser extends JFrame {

    /**
     * Current icon size, starting at 24. The size spinner updates it, and refresh and updateTheme
     * read it.
     */
    private float iconSize = 24f;
    /**
     * Replaced by updateTheme on every refresh, built from iconSize and the two chosen colors.
     */
    private Theme theme;
    private JComboBox<String> fontFilter;
    private JTextField searchField;
    private JTable iconTable;
    /**
     * This button's foreground is the first icon color. Together with secondColorButton's
     * foreground it decides between a solid color and a gradient.
     */
    private JButton firstColorButton;
    private JButton secondColorButton;
    private JSpinner sizeSpinner;

    /**
     * Creates the toolbar and the icon table, and makes every control call refresh when it
     * changes. It fills the table once before adding both parts to the frame. It must be called
     * once, before the frame is shown, because refresh reads the fields created here.
     */
    public void initUI() {
        this.setLayout(new BorderLayout(5, 5));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));

        String[] fontFamilies = new String[]{
            "All", "FontAwesome5", "FontAwesomeSolid5",
            "Google Material Design", "Dialog", "Dialog Other"
        };
        fontFilter = new JComboBox<>(fontFamilies);
        // Any item event from the combo box rebuilds the table. matchesFilter reads the selected
        // entry back.
        fontFilter.addItemListener((ItemEvent ev) -> {
            refresh();
        });

        searchField = new JTextField(20);
        // The search text is applied only when Enter fires the action event, not on each
        // keystroke.
        searchField.addActionListener((ActionEvent ev) -> {
            refresh();
        });

        // The float start value widens to double, so the double constructor is chosen and the
        // spinner holds Double values, which is why the listener casts to Double. The range is 8
        // to 72 in steps of 2.
        SpinnerNumberModel sizeModel = new SpinnerNumberModel(iconSize, 8,
                72, 2);
        sizeSpinner = new JSpinner(sizeModel);
        sizeSpinner.addChangeListener((ChangeEvent ev) -> {
            iconSize = ((Double) sizeSpinner.getValue()).floatValue();
            refresh();
        });

        // The chosen color is stored only as the button's own foreground, and updateTheme reads it
        // from there.
        firstColorButton = IconFontSwing.buildButton(GoogleMaterialDesignIcons.COLOR_LENS);
        firstColorButton.addActionListener((ActionEvent e) -> {
            Color newColor = JColorChooser.showDialog(getContentPane(),
                    "Choose color", firstColorButton.getForeground());
            if (newColor != null) {
                firstColorButton.setForeground(newColor);
            }
            refresh();
        });
        secondColorButton = IconFontSwing.buildButton(GoogleMaterialDesignIcons.COLOR_LENS);
        secondColorButton.addActionListener((ActionEvent e) -> {
            Color newColor = JColorChooser.showDialog(getContentPane(),
                    "Choose color", secondColorButton.getForeground());
            if (newColor != null) {
                secondColorButton.setForeground(newColor);
            }
            refresh();
        });

        panel.add(fontFilter);
        panel.add(sizeSpinner);
        panel.add(firstColorButton);
        panel.add(secondColorButton);
        panel.add(searchField);

        // Every column reports IconCode, so the renderer registered below is used for all cells.
        iconTable = new JTable() {
            @Override
            public final Class<?> getColumnClass(int col) {
                return IconCode.class;
            }
        };
        // Removing the header hides the default model's numeric column names.
        iconTable.setTableHeader(null);
        iconTable.setDefaultRenderer(IconCode.class, new DefaultTableCellRenderer() {
            @Override
            public final Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                IconCode icon = (IconCode) value;
                // The superclass gets an empty string, so it applies only the selection and focus
                // styling. configureLabel then sets the icon and the tooltip.
                JLabel label = (JLabel) super.getTableCellRendererComponent(table,
                        "", isSelected, hasFocus, row, column);
                configureLabel(label, icon);
                return label;
            }
        });
        iconTable.setCellSelectionEnabled(true);
        iconTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        iconTable.addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseClicked(MouseEvent e) {
                // A double click has already moved the selection to the clicked cell, so the
                // selected row and column locate the icon.
                if (e.getClickCount() == 2) {
                    JTable target = (JTable) e.getSource();
                    int row = target.getSelectedRow();
                    int column = target.getSelectedColumn();
                    // Cells beyond a family's last icon in a short row hold null, and copyIconName
                    // ignores null.
                    IconCode icon = (IconCode) target.getModel().getValueAt(row, column);
                    copyIconName(icon);
                }
            }
        });

        refresh();

        this.add(panel, BorderLayout.NORTH);
        this.add(new JScrollPane(iconTable), BorderLayout.CENTER);
    }

    /**
     * Sets one cell's icon and tooltip. A null icon (an empty cell in a short row) clears both, so
     * the shared renderer label does not show the previous cell's icon. The tooltip gives the code
     * point as at least four hex digits, so 0x41 shows as 0041.
     */
    private void configureLabel(JLabel label, IconCode icon) {
        try {
            if (icon == null) {
                label.setIcon(null);
                label.setToolTipText(null);
                return;
            }

            label.setToolTipText(icon.name() + " " + String.format("%04x", (int) icon.getUnicode())
                    + " " + icon.getClass().getSimpleName());
            label.setVerticalTextPosition(SwingConstants.BOTTOM);
            label.setHorizontalAlignment(JLabel.CENTER);

            // The icon is rebuilt from the current theme, so it takes the chosen size and colors.
            // Exceptions are printed rather than rethrown, so one failing icon does not stop the
            // table from painting.
            label.setIcon(IconFontSwing.buildIcon(icon, theme));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Row height is 1.5 times the icon size, so size 24 gives rows 36 pixels high. A new model is
     * built from all five families each time, and the family and search filters are applied inside
     * buildTableModel.
     */
    private void refresh() {
        updateTheme();
        iconTable.setRowHeight((int) (iconSize * 1.5f));
        DefaultTableModel model = buildTableModel(FontAwesome5.values(),
                FontAwesomeSolid5.values(), GoogleMaterialDesignIcons.values(), DialogIcons.values(),
                DialogOtherIcons.values());
        iconTable.setModel(model);
    }

    private void updateTheme() {
        // Equal colors give a plain color. Different colors give a gradient spanning one icon
        // size.
        Paint paint = firstColorButton.getForeground().equals(secondColorButton.getForeground()) ? firstColorButton.getForeground()
                : createGradient(firstColorButton.getForeground(), secondColorButton.getForeground(), iconSize);
        theme = Theme.buildTheme(iconSize, paint);
    }

    /**
     * Lays icons out 20 per row, and each family starts on a new row. A family is skipped as a
     * whole when its first constant fails the family filter. Within a family, names are kept when
     * they contain the search text, ignoring case, and an empty search keeps every name. For
     * example, a family with 45 matching icons gives rows of 20, 20 and 5, and the last row's
     * other cells stay null.
     */
    private DefaultTableModel buildTableModel(IconCode[]... icons) {
        final int COLUMNS = 20;
        String text = searchField.getText().toLowerCase();
        DefaultTableModel model = new DefaultTableModel(0, COLUMNS);
        for (IconCode[] iconFamily : icons) {
            if (!matchesFilter(iconFamily[0])) {
                continue;
            }
            Vector<IconCode> items = new Vector<>(COLUMNS);
            for (int i = 0; i < iconFamily.length; i++) {
                IconCode icon = iconFamily[i];
                if (text.isEmpty() || icon.name().toLowerCase().contains(text)) {
                    items.add(icon);
                }
                // Checked after every constant, so a row is added as soon as it holds 20 icons.
                if (items.size() == COLUMNS) {
                    model.addRow(items);
                    items = new Vector<>(COLUMNS);
                }
            }
            // Adds the family's short last row, so the next family starts on a fresh row.
            if (!items.isEmpty()) {
                model.addRow(items);
            }
        }
        return model;
    }

    /**
     * Compares the icon's runtime class exactly with the class that belongs to the selected entry.
     */
    private boolean matchesFilter(IconCode icon) {
        String filter = (String) fontFilter.getSelectedItem();
        if (filter.equals("All")) {
            return true;
        } else if (filter.equals("FontAwesome5")) {
            return icon.getClass() == FontAwesome5.class;
        } else if (filter.equals("FontAwesomeSolid5")) {
            return icon.getClass() == FontAwesomeSolid5.class;
        } else if (filter.equals("Google Material Design")) {
            return icon.getClass() == GoogleMaterialDesignIcons.class;
        } else if (filter.equals("Dialog")) {
            return icon.getClass() == DialogIcons.class;
        } else if (filter.equals("Dialog Other")) {
            return icon.getClass() == DialogOtherIcons.class;
        } else {
            // For any entry not in the list above, the icon's font family name is compared with
            // the entry text.
            return icon.getFontFamily().equals(filter);
        }
    }

    /**
     * Puts "SimpleClassName.NAME" on the system clipboard, the same form IconFactory.buildFontIcon
     * accepts. A null icon (an empty cell) does nothing. The selection object also serves as the
     * clipboard owner.
     */
    private static void copyIconName(IconCode icon) {
        if (icon != null) {
            String text = icon.getClass().getSimpleName() + "." + icon.name();
            StringSelection selection = new StringSelection(text);
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(selection, selection);
        }
    }

    /**
     * Builds a cyclic horizontal gradient, with the first color at x=0 and the second at
     * layoutSize + 0.1, repeating in both directions. Size 24 gives one color cycle from 0 to 24.1
     * pixels.
     */
    private static Paint createGradient(Color firstColor, Color secondColor,
            float layoutSize) {
        return new GradientPaint(0.0f, 0.0f,
                firstColor,
                layoutSize + 0.1f, 0.0f,
                secondColor, true);
    }

    /**
     * Gets the table which shows all of the icons.
     *
     * @return the table containing all of the icons
     */
    public JTable getIconTable() {
        return iconTable;
    }

    /**
     * The UI is built before pack, so the frame is sized to the controls first and then maximized.
     */
    public static void main(String[] args) {
        IconChooser main = new IconChooser();
        main.setTitle("JIconFont icon viewer");
        main.initUI();
        main.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        main.pack();
        main.setLocationRelativeTo(null);
        main.setExtendedState(JFrame.MAXIMIZED_BOTH);
        main.setVisible(true);
    }

}
