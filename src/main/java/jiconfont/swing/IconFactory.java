/*
 * Turns a text description of one or more font icons into a Swing Image or Icon. The text is a
 * comma-separated list of "Family.CONSTANT" entries, and each entry may be followed by "|" and
 * semicolon-separated options that parseTheme and findPosition read (color, style, size, position,
 * effects). buildFontImage resolves each entry, renders it with IconFontSwing.buildSingleImage and
 * merges it with the layers built so far. A layer is either stacked above, below or beside the
 * earlier ones, or drawn smaller over them at one of nine anchor points. The whole list is
 * rendered once per scale from IconFontSwing.getScaleFactors, base scale first, and several
 * scales are combined into one multi-resolution image.
 */
package jiconfont.swing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BaseMultiResolutionImage;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import jiconfont.IconCode;
import jiconfont.icons.dialog.DialogIcons;
import jiconfont.icons.dialog.DialogOtherIcons;
import jiconfont.icons.font_awesome.FontAwesome5;
import jiconfont.icons.font_awesome.FontAwesomeSolid5;
import jiconfont.icons.google_material_design_icons.GoogleMaterialDesignIcons;

/**
 * A class for creating icons from icon names.
 */
public class IconFactory {

    /**
     * Every position keyword the options may use. The code picks some by index (0 Above, 1 Below,
     * 2 Prefix, 3 Suffix, 4 Center, 6 Left, 8 Top, 9 Bottom, 11 Right, 12 RightBottom), so the
     * order must stay as it is.
     */
    private static final List<String> POSITIONS = Arrays.asList(
            "Above", "Below", "Prefix", "Suffix", "Center",
            "LeftTop", "Left", "LeftBottom", "Top", "Bottom", "RightTop", "Right", "RightBottom");
    /**
     * Positions that grow the image to put the new layer beside the earlier ones, instead of
     * drawing it on top of them.
     */
    private static final List<String> STACK_POSITIONS = Arrays.asList("Above", "Below", "Prefix", "Suffix");

    /**
     * Builds an icon from a comma-separated list of icon names.
     *
     * @param iconNames the comma-separated names of the icons which are to be
     * used to build the icon
     * @return the combined icon, or null if an icon name is invalid
     */
    public static Icon buildFontIcon(String iconNames) {
        // A null image (an unresolved first entry) is returned as null instead of being wrapped.
        Image image = buildFontImage(iconNames);
        if (image == null) {
            return null;
        }
        return new ImageIcon(image);
    }

    /**
     * Builds an icon from a comma-separated list of icon names.
     *
     * @param iconNames the comma-separated names of the icons which are to be
     * used to build the icon
     * @param size the size of the icon
     * @return the combined icon, or null if an icon name is invalid
     */
    public static ImageIcon buildFontIcon(String iconNames, float size) {
        Image image = buildFontImage(iconNames, size);
        if (image == null) {
            return null;
        }
        return new ImageIcon(image);
    }

    /**
     * Builds an image from a comma-separated list of icon names.
     *
     * @param iconNames the comma-separated names of the icons which are to be
     * used to build the image
     * @return the image, a multi-resolution image if several scales are set,
     * or null if an icon name is invalid
     */
    public static Image buildFontImage(String iconNames) {
        // Without an explicit size, the font size of a new JButton is used, which comes from the
        // current look and feel.
        float size = new JButton().getFont().getSize2D();
        return buildFontImage(iconNames, size);
    }

    /**
     * Builds an image from a comma-separated list of icon names.
     *
     * @param iconNames the comma-separated names of the icons which are to be
     * used to build the image
     * @param size the size of the icon
     * @return the image, a multi-resolution image if several scales are set,
     * or null if an icon name is invalid
     */
    public static Image buildFontImage(String iconNames, float size) {
        // The scales are copied, so the cached list stays as it is. When the copy is empty or
        // does not start with 1, a 1 is inserted at the front, so the first image is always the
        // base size.
        List<Double> scales = new ArrayList<>(IconFontSwing.getScaleFactors());
        if (scales.isEmpty() || scales.get(0) != 1) {
            scales.add(0, 1d); //the base scale always comes first
        }
        // Each comma-separated entry is one layer. The first becomes the base, and later entries
        // are stacked or overlaid on it in order.
        String[] names = iconNames.split(",");
        List<Image> images = new ArrayList<>();
        // Renders the whole entry list once per scale, giving one image per scale in the list's
        // order.
        for (double scale : scales) {
            Image image = null;
            //stack images
            for (String name : names) {
                IconCode icon = null;
                //valid name
                if (!name.contains(".")) {
                    //nothing
                } else {
                    boolean addTheme = name.contains("|");
                    // The family is the text before the first dot, and the constant name runs from
                    // there to "|" or the end of the entry. For example,
                    // "FontAwesomeSolid5.LONG_ARROW_ALT_LEFT|Below;COMPACT" gives the family
                    // FontAwesomeSolid5 and the name LONG_ARROW_ALT_LEFT. An unknown family leaves
                    // icon null, and an unknown constant makes Enum.valueOf throw
                    // IllegalArgumentException.
                    String family = name.substring(0, name.indexOf("."));
                    String iconName = name.substring(name.indexOf(".") + 1, addTheme ? name.indexOf("|") : name.length());
                    switch (family) {
                        case "FontAwesome5":
                            icon = FontAwesome5.valueOf(iconName);
                            break;
                        case "FontAwesomeSolid5":
                            icon = FontAwesomeSolid5.valueOf(iconName);
                            break;
                        case "GoogleMaterialDesignIcons":
                            icon = GoogleMaterialDesignIcons.valueOf(iconName);
                            break;
                        case "DialogIcons":
                            icon = DialogIcons.valueOf(iconName);
                            break;
                        case "DialogOtherIcons":
                            icon = DialogOtherIcons.valueOf(iconName);
                            break;
                        default:
                            break;
                    }
                }
                // An unresolved first entry makes the whole result null. An unresolved later entry
                // is skipped and leaves the layers built so far unchanged.
                if (icon == null && image == null) {
                    //invalid icon
                    return null;
                } else if (icon != null || image == null) {
                    Image fImage = image;
                    // The layer size is the base size times the scale, cut to 85% for entries
                    // starting with "FontAwesome", halved for overlay layers, then rounded to the
                    // nearest half. For example, size 24 at scale 1.5 for a FontAwesomeSolid5
                    // overlay gives 36, then 30.6, then 15.3, which rounds to 15.5.
                    float iSize = size * (float) scale;
                    if (name.startsWith("FontAwesome")) {
                        iSize *= 0.85f;
                    }
                    // The first layer is never halved. A later layer is halved unless its position
                    // is Above, Below, Prefix or Suffix, and an entry with no position defaults to
                    // RightBottom, so it is halved.
                    if (fImage != null && !STACK_POSITIONS.contains(findPosition(name))) {
                        iSize /= 2; //overlaid icons are drawn at half size
                    }
                    //round to next half
                    iSize = Math.round(iSize * 2) / 2f;
                    // parseTheme applies the entry's own options, so a numeric size option
                    // overrides the size computed above.
                    Image sImage = IconFontSwing.buildSingleImage(icon, parseTheme(name, iSize));
                    if (fImage == null) {
                        // The first layer is padded to a square, so overlay anchors are measured
                        // against a square base.
                        fImage = squareImage(sImage);
                    } else {
                        String position = findPosition(name);
                        int fWidth = fImage.getWidth(null);
                        int fHeight = fImage.getHeight(null);
                        int sWidth = sImage.getWidth(null);
                        int sHeight = sImage.getHeight(null);
                        if (position.equals(POSITIONS.get(0)) || position.equals(POSITIONS.get(1))) {
                            // Vertical stack. The width is the wider of the two images, the height
                            // is their sum, and the narrower image is centered horizontally. Above
                            // draws the new layer at the top and moves the earlier image below it.
                            // For example, a 24x24 base with a 16x16 Below layer gives a 24x40
                            // image with the new layer at (4, 24).
                            BufferedImage nImage = new BufferedImage(Math.max(fWidth, sWidth), fHeight + sHeight, BufferedImage.TYPE_INT_ARGB);
                            Graphics2D g = nImage.createGraphics();
                            g.drawImage(sImage, fWidth > sWidth ? (fWidth - sWidth) / 2 : 0, position.equals(POSITIONS.get(0)) ? 0 : fHeight, null);
                            g.drawImage(fImage, fWidth >= sWidth ? 0 : (sWidth - fWidth) / 2, position.equals(POSITIONS.get(0)) ? sHeight : 0, null);
                            g.dispose();
                            fImage = nImage;
                        } else if (position.equals(POSITIONS.get(2)) || position.equals(POSITIONS.get(3))) {
                            // Horizontal stack, the same rule turned sideways. Prefix puts the new
                            // layer on the left and shifts the earlier image right by the layer's
                            // width, and the shorter image is centered vertically.
                            BufferedImage nImage = new BufferedImage(fWidth + sWidth, Math.max(fHeight, sHeight), BufferedImage.TYPE_INT_ARGB);
                            Graphics2D gr = nImage.createGraphics();
                            gr.drawImage(sImage, position.equals(POSITIONS.get(2)) ? 0 : fWidth, fHeight > sHeight ? (fHeight - sHeight) / 2 : 0, null);
                            gr.drawImage(fImage, position.equals(POSITIONS.get(2)) ? sWidth : 0, fHeight >= sHeight ? 0 : (sHeight - fHeight) / 2, null);
                            gr.dispose();
                            fImage = nImage;
                        } else {
                            // Overlay, which keeps the earlier image's size. Horizontally, Top,
                            // Bottom and Center are centered, positions starting with Right are
                            // right-aligned and the rest are left-aligned. Vertically, Left, Right
                            // and Center are centered, positions ending in Bottom are
                            // bottom-aligned and the rest are top-aligned. Negative offsets are
                            // clamped to 0. Offsets are measured from the layer padded to a square.
                            // For example, a 12x12 RightBottom layer on a 24x24 base is drawn at
                            // (12, 12).
                            Image squaredImage = squareImage(sImage);
                            int squaredWidth = squaredImage.getWidth(null);
                            int squaredHeight = squaredImage.getHeight(null);

                            int xOffset = 0;
                            if (position.equals(POSITIONS.get(8)) || position.equals(POSITIONS.get(9)) || position.equals(POSITIONS.get(4))) { //center
                                xOffset = (fWidth - squaredWidth) / 2;
                            } else if (position.startsWith("Right")) {
                                xOffset = fWidth - squaredWidth;
                            }
                            int xPos = Math.max(0, xOffset);

                            int yOffset = 0;
                            if (position.equals(POSITIONS.get(6)) || position.equals(POSITIONS.get(11)) || position.equals(POSITIONS.get(4))) { //center and middle
                                yOffset = (fHeight - squaredHeight) / 2;
                            } else if (position.endsWith("Bottom")) {
                                yOffset = fHeight - squaredHeight;
                            }
                            int yPos = Math.max(0, yOffset);

                            // The earlier image is copied onto a premultiplied ARGB canvas first.
                            // ImageEffects.cutOut then receives the canvas, the squared layer and
                            // its position before the layer is drawn on top.
                            BufferedImage nImage = new BufferedImage(fWidth, fHeight, BufferedImage.TYPE_INT_ARGB_PRE);
                            Graphics2D g = nImage.createGraphics();
                            g.drawImage(fImage, 0, 0, null);
                            ImageEffects.cutOut(nImage, (BufferedImage) squaredImage, xPos, yPos);
                            g.drawImage(squaredImage, xPos, yPos, null);
                            g.dispose();
                            fImage = nImage;
                        }
                    }
                    image = fImage;
                }
            }
            images.add(image);
        }
        // A single scale returns the plain image. Otherwise the per-scale images form a
        // BaseMultiResolutionImage, which uses the first one, the base scale, as its base image.
        if (images.size() == 1) {
            return images.get(0);
        }
        return new BaseMultiResolutionImage(images.toArray(new Image[0]));
    }

    /**
     * Starts from the given size and the look and feel's Button.iconForeground color, falling back
     * to Button.foreground when that key is missing. It then applies each ";"-separated option
     * after "|" in order, so a later color or size replaces an earlier one.
     */
    private static Theme parseTheme(String name, float size) {
        boolean addTheme = name.contains("|");
        Color color = UIManager.getColor("Button.iconForeground");
        if (color == null) {
            color = UIManager.getColor("Button.foreground");
        }
        Theme theme = Theme.buildTheme(size, color);
        if (addTheme) {
            String[] details = name.substring(name.indexOf("|") + 1).split(";");
            for (String detail : details) {
                // If the text after "#" contains a dot, it is read as a UIManager color key.
                // Otherwise "#" becomes "0x" and Color.decode parses the value, so "#00ff55" is
                // read as 0x00ff55. A NumberFormatException from bad hex is not caught here.
                if (detail.startsWith("#")) { //hex color or UIManager color key
                    theme.setColor(detail.contains(".") ? UIManager.getColor(detail.substring(1)) : Color.decode(detail.replace("#", "0x")));
                } else if (detail.equalsIgnoreCase("bold")) {
                    theme.setStyle(Font.BOLD);
                } else if (detail.equalsIgnoreCase("italic")) {
                    theme.setStyle(Font.ITALIC);
                } else if (detail.matches("\\d+\\.?\\d*")) {
                    theme.setSize(Float.parseFloat(detail));
                } else if (!POSITIONS.contains(detail)) {
                    try {
                        theme.addEffect(Theme.Effect.valueOf(detail));
                    } catch (Exception ex) { //unknown effects are ignored
                    }
                }
            }
        }
        return theme;
    }

    /**
     * Centers a non-square image on a transparent square whose side is its larger dimension, and
     * returns a square image unchanged. For example, a 20x24 image becomes 24x24 with the original
     * drawn at (2, 0).
     */
    public static Image squareImage(Image image) {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        if (width == height) {
            return image;
        }
        int size = Math.max(width, height);
        BufferedImage sImage = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sImage.createGraphics();
        g.drawImage(image, (size - width) / 2, (size - height) / 2, null);
        g.dispose();
        return sImage;
    }

    /**
     * Returns the first option after "|" that is a position keyword. It returns RightBottom when
     * there is no "|" or no such option.
     */
    private static String findPosition(String name) {
        boolean addTheme = name.contains("|");
        if (!addTheme) {
            return POSITIONS.get(12);
        }
        String[] details = name.substring(name.indexOf("|") + 1).split(";");
        return Stream.of(details).filter(POSITIONS::contains).findFirst().orElse(POSITIONS.get(12));
    }

    /**
     * Demo window with one button per sample string, covering single icons, options, effects,
     * stacking and overlays.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("Example icons");
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        panel.add(new JButton(IconFactory.buildFontIcon("GoogleMaterialDesignIcons.CLEAR")));
        panel.add(new JButton(IconFactory.buildFontIcon("GoogleMaterialDesignIcons.CONTENT_COPY")));
        panel.add(new JButton(IconFactory.buildFontIcon("GoogleMaterialDesignIcons.COMPRESS")));
        panel.add(new JButton(IconFactory.buildFontIcon("GoogleMaterialDesignIcons.COMPRESS|ROTATE_90")));
        panel.add(new JButton(IconFactory.buildFontIcon("FontAwesome.HOME|#00ff55;BORDER")));
        panel.add(new JButton(IconFactory.buildFontIcon("GoogleMaterialDesignIcons.CONTENT_COPY,FontAwesomeSolid5.LONG_ARROW_ALT_LEFT|Below;COMPACT")));
        panel.add(new JButton(IconFactory.buildFontIcon("GoogleMaterialDesignIcons.CONTENT_COPY,FontAwesomeSolid5.LONG_ARROW_ALT_LEFT|RightBottom")));
        panel.add(new JButton(IconFactory.buildFontIcon("GoogleMaterialDesignIcons.CONTENT_COPY,GoogleMaterialDesignIcons.CLEAR|Center;#990022")));
        panel.add(new JButton(IconFactory.buildFontIcon("GoogleMaterialDesignIcons.FLIP_TO_FRONT|FLIP_V")));
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

}
