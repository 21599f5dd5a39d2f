/*
 * Turns icon-font glyphs into Swing labels, buttons, icons and images. Every builder resolves the
 * code's font family through buildFont. It registers the bundled icon fonts lazily, prefers an
 * installed family and otherwise loads a registered font, caching the result per family name;
 * deriveIconFont then sizes and styles it from a Theme. Image builders render the glyph with
 * renderText, which also applies the theme's effects, and when a screen has a scale other than 1
 * they add larger renderings inside a multi-resolution image. The graphics configuration, desktop
 * font hints and screen scale factors are each looked up once and kept in static fields.
 */
package jiconfont.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BaseMultiResolutionImage;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import jiconfont.IconCode;
import jiconfont.IconFont;
import jiconfont.icons.font_awesome.FontAwesome5;
import jiconfont.icons.font_awesome.FontAwesomeSolid5;
import jiconfont.icons.google_material_design_icons.GoogleMaterialDesignIcons;

/**
 * Icons factories for Swing. These icons can be created as a Label, Button or Icon with a specific theme.
 * <p>The default icon fonts are registered only when first used from a known package. Other fonts
 * must be installed on the system.
 *
 * <p>The same icon can displayed with different theme (color, size, rotation, ...).
 *
 * <p>For better performance, all icon factories are also caching their iconCode fonts.
 *
 */
public final class IconFontSwing {

  /**
   * List of registered IconFont
   */
  private static List<IconFont> iconFonts = new ArrayList<>();

  /**
   * Fonts cache
   */
  private static Map<String, Font> fontCache = new ConcurrentHashMap<>();

  /**
   * Font hints load once
   */
  private static Map desktopHints;
  /**
   * Kept apart from desktopHints so that a null desktop property is also looked up only once
   * instead of on every rendering.
   */
  private static boolean desktopHintsLoaded;

  /**
   * Default graphics configuration, loaded once on first use.
   */
  private static GraphicsConfiguration graphicsConfig;

  /**
   * Null until getScaleFactors first runs; afterwards it holds the distinct screen scales other
   * than 1, and is empty on a plain-DPI setup.
   */
  private static List<Double> scaleFactors;

  /**
   * This class cannot be instantiated.
   */
  private IconFontSwing() {
  }

  /**
   * Register icon fonts
   *
   * @param iconFont to register
   */
  private static final synchronized void registerIconFont(IconFont iconFont) {
    // Duplicates are dropped by equals, so a font registered twice is still searched only once in
    // buildFont.
    if (!iconFonts.contains(iconFont)) {
      iconFonts.add(iconFont);
    }
  }

  /**
   * Build a derived font
   */
  private static Font deriveIconFont(IconCode iconCode, Theme theme) {
    Font font = buildFont(iconCode.getFontFamily());
    // The base font may be 12 pt (installed) or come from createFont, but size and style always
    // come from the theme; e.g. size 24 with Font.BOLD gives a 24 pt bold font.
    return font.deriveFont(theme.getSize()).deriveFont(theme.getStyle());
  }

  /**
   * Build a font from a cached font, the installed fonts or the registered icon fonts
   *
   * @param fontFamily of the font
   * @return font instance, or null when no icon font is registered and the caller is not from a known package
   */
  public static final synchronized Font buildFont(String fontFamily) {
    // Default fonts are registered only on a call made while the registry is empty; once it holds
    // fonts this branch is skipped for any caller.
    if (iconFonts.isEmpty()) {
      // Register the default icon fonts only for callers from known packages
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      String callerClass = null;
      // Index 0 is the getStackTrace frame itself; the loop takes the first frame whose class is
      // neither this class nor one starting with java.lang.Thread, which is the outside caller.
      for (int i = 1; i < stackTrace.length; i++) {
        StackTraceElement elem = stackTrace[i];
        if (!elem.getClassName().equals(IconFontSwing.class.getName()) && elem.getClassName().indexOf("java.lang.Thread") != 0) {
          callerClass = elem.getClassName();
          break;
        }
      }
      // Callers outside the two accepted package prefixes get null and nothing is registered, so a
      // later call from an accepted package still performs the registration.
      if (!callerClass.startsWith("com.japplis.")
              && !callerClass.startsWith("jiconfont.swing.")) {
        return null;
      }
      registerIconFont(FontAwesome5.getIconFont());
      registerIconFont(FontAwesomeSolid5.getIconFont());
      registerIconFont(GoogleMaterialDesignIcons.getIconFont());
    }

    // A hit returns the same Font instance for that family; callers only derive new fonts from it.
    if (fontCache.containsKey(fontFamily)) {
      return fontCache.get(fontFamily);
    }
    String error = "";
    try {
      // Try to get installed font
      String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
      List<String> fontList = Arrays.asList(fonts);
      // An installed family is chosen over a registered icon font with the same name, and is
      // created plain at 12 pt.
      if (fontList.contains(fontFamily)) {
        Font font = new Font(fontFamily, Font.PLAIN, 12);
        fontCache.put(fontFamily, font);
        return font;
      }

      // Try to get registered font
      for (IconFont iconFont : iconFonts) {
        if (iconFont.getFontFamily().equals(fontFamily)) {
          // Font.createFont yields a 1 pt font from the stream; deriveIconFont resizes the cached
          // instance on each use.
          try (InputStream stream = iconFont.getFontInputStream()) {
            Font font = Font.createFont(Font.TRUETYPE_FONT, stream);
            fontCache.put(fontFamily, font);
            return font;
          }
        }
      }
    } catch (Exception e) {
      // Any failure, such as an unreadable font stream, is turned into text and reported through
      // the exception below instead of propagating.
      error = e.getClass().getSimpleName() + " " + e.getMessage();
    }
    if (error.isEmpty()) {
      error = "Font not found: " + fontFamily;
    }
    // Reached both when no source has the family and when loading failed, so the caller sees an
    // IllegalArgumentException naming the family and the cause.
    throw new IllegalArgumentException("Font not found: " + fontFamily + ". Error: " + error);
  }

  /**
   * Build a label
   *
   * @param characterIcon
   * @param theme
   * @return IconFont label
   */
  public static JLabel buildLabel(IconCode characterIcon, Theme theme) {
    Font font = deriveIconFont(characterIcon, theme);

    // The glyph is shown as a one-character string set in the icon font.
    String text = Character.toString(characterIcon.getUnicode());

    JLabel label = new JLabel(text);
    label.setFont(font);
    // The cast requires the theme's Paint to be a Color; a gradient or other Paint throws
    // ClassCastException here.
    label.setForeground((Color) theme.getColor());
    return label;
  }

  /**
   * Build a button
   *
   * @param characterIcon
   * @return IconFont button
   */
  public static JButton buildButton(IconCode characterIcon) {
    JButton button = new JButton();
    // Size and colour come from a fresh button's look-and-feel defaults, so the glyph matches
    // ordinary button text.
    Theme theme = Theme.buildTheme(button.getFont().getSize2D(), button.getForeground());
    return buildButton(characterIcon, theme);
  }

  /**
   * Build a button
   *
   * @param characterIcon
   * @param theme
   * @return IconFont button
   */
  public static JButton buildButton(IconCode characterIcon, Theme theme) {
    Font font = deriveIconFont(characterIcon, theme);

    String text = Character.toString(characterIcon.getUnicode());

    JButton button = new JButton(text);
    button.setFont(font);
    button.setForeground((Color) theme.getColor());
    // The top margin is copied to all four sides, giving even padding around the glyph.
    int m = button.getMargin().top;
    button.setMargin(new Insets(m, m, m, m));
    button.setHorizontalTextPosition(JButton.CENTER);
    return button;
  }

  /**
   * Create an icon for a JLabel
   *
   * @param iconCode
   * @return icon
   */
  public static Icon buildIcon(IconCode iconCode) {
    // A throwaway label supplies the look-and-feel default font size.
    return buildIcon(iconCode, new JLabel().getFont().getSize2D());
  }

  /**
   * Create an icon for a JLabel
   *
   * @param iconCode
   * @param iconSize icon size
   * @return icon
   */
  public static Icon buildIcon(IconCode iconCode, float iconSize) {
    return buildIcon(iconCode, iconSize, new JLabel().getForeground());
  }

  /**
   * Create an icon for a JLabel
   *
   * @param iconCode
   * @param iconSize
   * @param color
   * @return icon
   */
  public static Icon buildIcon(IconCode iconCode, float iconSize, Color color) {
    return buildIcon(iconCode, Theme.buildTheme(iconSize, color));
  }

  /**
   * Create an icon for a JLabel
   *
   * @param iconCode
   * @param theme
   * @return icon
   */
  public static Icon buildIcon(IconCode iconCode, Theme theme) {
    return new ImageIcon(buildImage(iconCode, theme));
  }

  /**
   * Create an icon for a JLabel
   *
   * @param iconCode
   * @param theme
   * @param subIconCode
   * @param subIconTheme
   * @return icon
   * @see #buildImage(IconCode, Theme, IconCode, Theme)
   */
  public static Icon buildIcon(IconCode iconCode, Theme theme, IconCode subIconCode, Theme subIconTheme) {
    return new ImageIcon(buildImage(iconCode, theme, subIconCode, subIconTheme));
  }

  /**
   * Create an image for a JLabel
   *
   * @param iconCode
   * @param iconSize
   * @return image
   */
  public static Image buildImage(IconCode iconCode, float iconSize) {
    return buildImage(iconCode, iconSize, new JLabel().getForeground());
  }

  /**
   * Create an image for a JLabel
   *
   * @param iconCode
   * @param iconSize
   * @param color
   * @return image
   */
  public static Image buildImage(IconCode iconCode, float iconSize, Color color) {
    return buildImage(iconCode, Theme.buildTheme(iconSize, color));
  }

  /**
   * Create an image for a JLabel
   *
   * @param iconCode
   * @param theme
   * @return image
   */
  public static Image buildImage(IconCode iconCode, Theme theme) {
    Font font = deriveIconFont(iconCode, theme);

    String text = Character.toString(iconCode.getUnicode());
    BufferedImage image = renderText(text, font, theme);

    // With no scaled screens a plain BufferedImage is returned. Otherwise the unscaled rendering
    // goes first, and BaseMultiResolutionImage treats it as the base image.
    if (getScaleFactors().isEmpty()) {
      return image;
    }

    // HiDPI/Retina enabled
    List<Image> images = new ArrayList<>();
    images.add(image);

    // Each scale multiplies the derived size; e.g. a 16 pt icon with a 2.0 screen adds a 32 pt
    // rendering.
    List<Font> scaledFonts = getScaleFactors().stream()
            .map(scale -> font.deriveFont((float) (font.getSize2D() * scale)))
            .collect(Collectors.toList());

    for (Font scaledFont : scaledFonts) {
      images.add(renderText(text, scaledFont, theme));
    }

    return new BaseMultiResolutionImage(images.toArray(new Image[0]));
  }

  /**
   * Create an image composed of 2 icons: lets say, a squirrel icon from FontAwesome with a flag icon from Google Material as sub-icon
   * <p>Note: RTL is not supported, the sub icon is on the bottom right.
   *
   * @param iconCode
   * @param theme
   * @param subIconCode example: The iconCode with any logo from FontAwesome Brands
   * @param subIconTheme example: A theme with a color based on the logo color
   * @return the combine icon with HiDPI support
   */
  public static Image buildImage(IconCode iconCode, Theme theme, IconCode subIconCode, Theme subIconTheme) {
    // Each variant is composed again from scaled themes rather than by resizing the composed
    // image, so the sub-icon placement and the effects are redone at every size.
    Image image = buildCombinedImage(iconCode, theme, subIconCode, subIconTheme);

    if (getScaleFactors().isEmpty()) {
      return image;
    }

    // HiDPI/Retina enabled
    List<Image> images = new ArrayList<>();
    images.add(image);

    // Add scaled version
    for (Double scale : getScaleFactors()) {
      // Themes are cloned so that the caller's themes keep their sizes; only the size is changed
      // on the copies.
      Theme scaledTheme = theme.clone();
      scaledTheme.setSize((float) (theme.getSize() * scale));
      Theme scaledSubTheme = subIconTheme.clone();
      scaledSubTheme.setSize((float) (subIconTheme.getSize() * scale));
      images.add(buildCombinedImage(iconCode, scaledTheme, subIconCode, scaledSubTheme));
    }

    return new BaseMultiResolutionImage(images.toArray(new Image[0]));
  }

  /**
   * Build an image with an icon and another icon
   *
   * @param iconCode
   * @param theme
   * @param subIconCode
   * @param subIconTheme
   * @return image
   */
  private static Image buildCombinedImage(IconCode iconCode, Theme theme, IconCode subIconCode, Theme subIconTheme) {
    BufferedImage image = buildSingleImage(iconCode, theme);
    BufferedImage subIconImage = buildSingleImage(subIconCode, subIconTheme);

    Graphics2D g2 = (Graphics2D) image.getGraphics();
    // Bottom-right alignment: a 30x30 main image and a 12x12 sub-icon give (18, 18). A larger
    // sub-icon gives negative offsets and is clipped.
    int x = image.getWidth() - subIconImage.getWidth();
    int y = image.getHeight() - subIconImage.getHeight();
    g2.drawImage(subIconImage, x, y, null);
    g2.dispose();

    return image;
  }

  /**
   * Build an image for an icon only
   *
   * @param iconCode
   * @param theme
   * @return image
   */
  public static BufferedImage buildSingleImage(IconCode iconCode, Theme theme) {
    Font font = deriveIconFont(iconCode, theme);
    String text = Character.toString(iconCode.getUnicode());
    return renderText(text, font, theme);
  }

  /**
   * Convert the text into image
   *
   * @param text
   * @param font
   * @param theme
   * @return buffered image
   */
  private static BufferedImage renderText(String text, Font font, Theme theme) {
    JLabel label = new JLabel(text);
    // This colour only affects the label used for measuring; the glyph itself is painted with the
    // theme's Paint below.
    label.setForeground(Color.BLACK);
    label.setFont(font);

    Dimension size = label.getPreferredSize();
    // The extra pixel in each direction leaves room for the glyph being drawn one pixel below the
    // top.
    int width = size.width + 1;
    int height = size.height + 1;
    BufferedImage image;
    // The default screen configuration is fetched once and reused; the translucent compatible
    // image keeps an alpha channel for the effects.
    if (graphicsConfig == null) {
      graphicsConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    }
    image = graphicsConfig.createCompatibleImage(width, height, Transparency.TRANSLUCENT);

    Graphics2D graphics = (Graphics2D) image.getGraphics();
    graphics.setFont(font);
    graphics.setPaint(theme.getColor());

    // Set desktop hints
    if (!desktopHintsLoaded) {
      desktopHints = (Map) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
      desktopHintsLoaded = true;
    }
    if (desktopHints != null) {
      graphics.addRenderingHints(desktopHints);
    }

    FontMetrics metrics = graphics.getFontMetrics();
    // Placing the baseline at ascent plus one starts the glyph's top one pixel below the image
    // edge.
    graphics.drawString(text, 0, 1 + metrics.getAscent());
    graphics.dispose();

    // EnumSet iterates in declaration order, so effects run in that order whatever order they were
    // added in, each replacing the image.
    for (Theme.Effect effect : theme.getEffects()) {
      image = ImageEffects.apply(image, effect);
    }

    return image;
  }

  /**
   * Scale factor based on screens configured in the system
   *
   * @return scale factors
   */
  static List<Double> getScaleFactors() {
    if (scaleFactors == null) {
      scaleFactors = new ArrayList<>();
      // Lookup screens for scale factors
      GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
      for (int i = 0; i < screens.length; i++) {
        GraphicsDevice screen = screens[i];
        GraphicsConfiguration config = screen.getDefaultConfiguration();
        AffineTransform transform = config.getDefaultTransform();
        double scale = transform.getScaleX();
        // Each distinct X scale other than 1 is kept once; e.g. screens at 1.0, 2.0 and 2.0 yield
        // [2.0], and screens all at 1.0 yield an empty list.
        if (scale != 1 && !scaleFactors.contains(scale)) { // Only scales other than the default 1.0
          scaleFactors.add(scale);
        }
      }
    }
    return scaleFactors;
  }

}
