/*
 * Tests IconFontSwing's builders for labels, buttons, icons and images, and holds the helpers that
 * the other test classes share. paint renders any Icon into an ARGB image and count tallies the
 * pixels that match a predicate, so each check comes down to image sizes and counts of colored
 * pixels. Themes from Theme.buildTheme carry the size and color. The effect test reuses one Theme
 * and replaces its effects before each build.
 */
package jiconfont.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.IntPredicate;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jiconfont.icons.dialog.DialogIcons;
import jiconfont.icons.font_awesome.FontAwesome5;
import jiconfont.icons.font_awesome.FontAwesomeSolid5;
import jiconfont.icons.google_material_design_icons.GoogleMaterialDesignIcons;

class IconFontSwingTest {

  /**
   * Matches a nearly opaque pixel whose red is above 200 and whose green and blue are below 60;
   * packed ARGB holds alpha in the top byte, then red, green and blue.
   */
  static final IntPredicate RED = argb -> (argb >>> 24) > 200 && (argb >> 16 & 0xff) > 200
          && (argb >> 8 & 0xff) < 60 && (argb & 0xff) < 60;

  static BufferedImage paint(Icon icon) {
    // TYPE_INT_ARGB keeps transparency, so untouched pixels read as alpha 0 and only painted ones
    // match.
    BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    // A null component is passed, so the icon must paint without one.
    icon.paintIcon(null, g, 0, 0);
    g.dispose();
    return image;
  }

  /**
   * Scans from (x0, y0) to the bottom-right corner; with 0, 0 it covers the whole image, and from
   * the center only the bottom-right quarter.
   */
  static int count(BufferedImage image, int x0, int y0, IntPredicate pixel) {
    int found = 0;
    for (int y = y0; y < image.getHeight(); y++) {
      for (int x = x0; x < image.getWidth(); x++) {
        found += pixel.test(image.getRGB(x, y)) ? 1 : 0;
      }
    }
    return found;
  }

  @Test
  void labelAndButtonShowTheGlyphInTheIconFont() {
    JLabel label = IconFontSwing.buildLabel(GoogleMaterialDesignIcons.CLEAR, Theme.buildTheme(30f, Color.RED));
    // The label's text is the glyph's own character, shown in the icon font at the theme's size
    // and color.
    assertEquals("\ue14c", label.getText());
    assertEquals(30f, label.getFont().getSize2D());
    assertTrue(label.getFont().canDisplay('\ue14c'));
    assertEquals(Color.RED, label.getForeground());

    JButton button = IconFontSwing.buildButton(FontAwesome5.BELL);
    assertTrue(button.getFont().canDisplay(button.getText().charAt(0)));
    // Equal top and left margins give the button even padding around the glyph.
    assertEquals(button.getMargin().top, button.getMargin().left);
  }

  @Test
  void iconIsDrawnInItsColor() {
    BufferedImage image = paint(IconFontSwing.buildIcon(DialogIcons.BLACK_STAR, 24f, Color.RED));
    assertTrue(count(image, 0, 0, RED) > 20);
  }

  @Test
  void subIconIsDrawnAtTheBottomRight() {
    Theme theme = Theme.buildTheme(32f, Color.BLACK);
    BufferedImage main = IconFontSwing.buildSingleImage(FontAwesome5.COPY, theme);
    // The 12 point red sub icon is overlaid on the 32 point main icon.
    BufferedImage image = paint(new ImageIcon(IconFontSwing.buildImage(FontAwesome5.COPY, theme,
            GoogleMaterialDesignIcons.CLEAR, Theme.buildTheme(12f, Color.RED))));
    assertEquals(main.getWidth(), image.getWidth());
    assertEquals(main.getHeight(), image.getHeight());
    int red = count(image, 0, 0, RED);
    assertTrue(red > 0);
    // Counting from the center finds every red pixel, so the sub icon lies wholly in the
    // bottom-right quarter.
    assertEquals(red, count(image, image.getWidth() / 2, image.getHeight() / 2, RED));
  }

  @Test
  void effectsReshapeTheGlyph() {
    Theme theme = Theme.buildTheme(24f, Color.RED);
    BufferedImage plain = IconFontSwing.buildSingleImage(FontAwesomeSolid5.LONG_ARROW_ALT_LEFT, theme);
    int w = plain.getWidth();
    int h = plain.getHeight();

    theme.setEffects(Theme.Effect.ROTATE_90);
    BufferedImage rotated = IconFontSwing.buildSingleImage(FontAwesomeSolid5.LONG_ARROW_ALT_LEFT, theme);
    // A quarter turn swaps width and height.
    assertEquals(h, rotated.getWidth());
    assertEquals(w, rotated.getHeight());

    theme.setEffects(Theme.Effect.FLIP_H);
    BufferedImage flipped = IconFontSwing.buildSingleImage(FontAwesomeSolid5.LONG_ARROW_ALT_LEFT, theme);
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        // Each alpha value reappears at the mirrored column of the same row.
        assertEquals(plain.getRGB(x, y) >>> 24, flipped.getRGB(w - 1 - x, y) >>> 24);
      }
    }

    theme.setEffects(Theme.Effect.COMPACT);
    BufferedImage compact = IconFontSwing.buildSingleImage(FontAwesomeSolid5.LONG_ARROW_ALT_LEFT, theme);
    // COMPACT makes the image shorter yet keeps every red pixel, so only empty space is removed.
    assertTrue(compact.getHeight() < h);
    assertEquals(count(plain, 0, 0, RED), count(compact, 0, 0, RED));

    theme.setEffects(Theme.Effect.DROP_SHADOW);
    BufferedImage shadowed = IconFontSwing.buildSingleImage(FontAwesomeSolid5.LONG_ARROW_ALT_LEFT, theme);
    // DROP_SHADOW widens the image by 4 pixels and adds pure black pixels with alpha above 30.
    assertEquals(w + 4, shadowed.getWidth());
    assertTrue(count(shadowed, 0, 0, argb -> (argb >>> 24) > 30 && (argb & 0xffffff) == 0) > 0);

    // An effect added to a clone leaves the original theme as it was.
    theme.setEffects(Theme.Effect.COMPACT);
    // The clone is discarded; the next line checks that the original theme still builds at the
    // compact width.
    theme.clone().addEffect(Theme.Effect.DROP_SHADOW);
    assertEquals(compact.getWidth(), IconFontSwing.buildSingleImage(FontAwesomeSolid5.LONG_ARROW_ALT_LEFT, theme).getWidth());
  }

  @Test
  void unknownFontFamilyThrows() {
    // An unknown family name is rejected with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> IconFontSwing.buildFont("No Such Icon Font"));
  }
}
