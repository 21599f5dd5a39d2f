/*
 * Checks IconFactory, which turns a text spec into an icon or image. Layers are separated by
 * commas and each names Family.ICON; after a bar come options separated by semicolons, such as a
 * placement (Below, Prefix, Center, RightBottom), a color like #ff0000, a size and effect names.
 * Expected sizes and pixel counts come from images built directly with
 * IconFontSwing.buildSingleImage, and pixels are tested with the predicates and counter of
 * IconFontSwingTest. Names that do not resolve to a family give null or are skipped, while a known
 * family with an unknown icon throws.
 */
package jiconfont.swing;

import static jiconfont.swing.IconFontSwingTest.RED;
import static jiconfont.swing.IconFontSwingTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

import jiconfont.icons.font_awesome.FontAwesomeSolid5;

class IconFactoryTest {

    private static final String COPY = "GoogleMaterialDesignIcons.CONTENT_COPY";

    @Test
    void singleIconIsSquareAndLeavesTheScalesAlone() {
        // List.copyOf snapshots the scale factors, so the later comparison proves that building an
        // icon leaves them as they were.
        List<Double> scales = List.copyOf(IconFontSwing.getScaleFactors());
        Icon icon = IconFactory.buildFontIcon(COPY, 24f);
        assertEquals(icon.getIconWidth(), icon.getIconHeight());
        // More than 20 nearly opaque pixels show the glyph was actually drawn.
        assertTrue(count(IconFontSwingTest.paint(icon), 0, 0, argb -> (argb >>> 24) > 200) > 20);
        assertEquals(scales, IconFontSwing.getScaleFactors());
    }

    @Test
    void stackedLayersGrowTheImage() {
        BufferedImage base = (BufferedImage) IconFactory.buildFontImage(COPY, 24f);
        // A FontAwesome layer is drawn at 85% of the size, rounded to a half: 20.5.
        BufferedImage layer = IconFontSwing.buildSingleImage(FontAwesomeSolid5.LONG_ARROW_ALT_LEFT,
                Theme.buildTheme(20.5f, Color.BLACK));

        BufferedImage below = (BufferedImage) IconFactory.buildFontImage(COPY + ",FontAwesomeSolid5.LONG_ARROW_ALT_LEFT|Below", 24f);
        // Below stacks the layer under the base: the width is the wider of the two, the height is
        // their sum.
        assertEquals(Math.max(base.getWidth(), layer.getWidth()), below.getWidth());
        assertEquals(base.getHeight() + layer.getHeight(), below.getHeight());

        BufferedImage prefix = (BufferedImage) IconFactory.buildFontImage(COPY + ",FontAwesomeSolid5.LONG_ARROW_ALT_LEFT|Prefix", 24f);
        // Prefix puts the layer before the base on the same row: the widths add, and the height is
        // the taller of the two.
        assertEquals(base.getWidth() + layer.getWidth(), prefix.getWidth());
        assertEquals(Math.max(base.getHeight(), layer.getHeight()), prefix.getHeight());
    }

    @Test
    void overlayCutsItsShapeOutOfTheBase() {
        BufferedImage base = (BufferedImage) IconFactory.buildFontImage(COPY, 48f);
        // A red Center overlay keeps the base's exact size.
        BufferedImage overlay = (BufferedImage) IconFactory.buildFontImage(COPY + ",GoogleMaterialDesignIcons.CLEAR|Center;#ff0000", 48f);
        assertEquals(base.getWidth(), overlay.getWidth());
        assertEquals(base.getHeight(), overlay.getHeight());
        assertTrue(count(overlay, 0, 0, RED) > 0);
        int cut = 0;
        // Counts pixels that are opaque in the base but fully transparent in the overlay, which
        // shows that the overlay's shape erased part of the base beneath it.
        for (int y = 0; y < base.getHeight(); y++) {
            for (int x = 0; x < base.getWidth(); x++) {
                cut += (base.getRGB(x, y) >>> 24) > 200 && (overlay.getRGB(x, y) >>> 24) == 0 ? 1 : 0;
            }
        }
        assertTrue(cut > 0);

        // The wide arrow is padded to a square; anchored at the bottom right it must stay whole.
        BufferedImage arrow = IconFontSwing.buildSingleImage(FontAwesomeSolid5.LONG_ARROW_ALT_LEFT,
                Theme.buildTheme(20.5f, Color.RED));
        BufferedImage corner = (BufferedImage) IconFactory.buildFontImage(COPY + ",FontAwesomeSolid5.LONG_ARROW_ALT_LEFT|RightBottom;#ff0000", 48f);
        // Equal red counts with the arrow drawn alone at 20.5 show that no red pixel was lost at
        // the edges of the 48 point image.
        assertEquals(count(arrow, 0, 0, RED), count(corner, 0, 0, RED));
    }

    @Test
    void optionsSetColorSizeAndEffects() {
        BufferedImage plain = (BufferedImage) IconFactory.buildFontImage("FontAwesomeSolid5.LONG_ARROW_ALT_LEFT", 24f);
        // With no placement, the options apply to the single layer: #ff0000 colors it and 40
        // replaces the 24 passed in, so the image grows; adding COMPACT makes it narrower, and
        // NO_EFFECT is accepted alongside.
        BufferedImage sized = (BufferedImage) IconFactory.buildFontImage("FontAwesomeSolid5.LONG_ARROW_ALT_LEFT|#ff0000;40", 24f);
        BufferedImage compact = (BufferedImage) IconFactory.buildFontImage("FontAwesomeSolid5.LONG_ARROW_ALT_LEFT|#ff0000;40;COMPACT;NO_EFFECT", 24f);
        assertTrue(count(sized, 0, 0, RED) > 0);
        assertTrue(sized.getWidth() > plain.getWidth());
        assertTrue(compact.getWidth() < sized.getWidth());
    }

    @Test
    void invalidNames() {
        // An unknown family and a name with no family part both give null rather than an
        // exception.
        assertNull(IconFactory.buildFontIcon("NoFamily.CLEAR", 24f));
        assertNull(IconFactory.buildFontIcon("CLEAR", 24f));
        BufferedImage base = (BufferedImage) IconFactory.buildFontImage(COPY, 24f);
        // Within a stack, an unresolvable layer is dropped, so Below adds no height.
        BufferedImage skipped = (BufferedImage) IconFactory.buildFontImage(COPY + ",NoFamily.CLEAR|Below", 24f);
        assertEquals(base.getHeight(), skipped.getHeight());
        // A known family with an icon name it lacks throws instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> IconFactory.buildFontIcon("GoogleMaterialDesignIcons.NO_SUCH_ICON", 24f));
    }
}
