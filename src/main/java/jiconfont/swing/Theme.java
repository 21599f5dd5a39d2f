/*
 * Mutable holder of one icon's rendering parameters: paint, size in points, font style and a set
 * of effects, read by IconFontSwing when it derives the font and renders the glyph. A new instance
 * is black, 12 pt, plain and without effects.
 */
package jiconfont.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

/**
 * Theme contains the parameters for displaying an icon: color, size and effect.
 *
 */
public class Theme implements Serializable, Cloneable {

  private Paint paint = Color.BLACK;
  private float textSize = 12;
  private int fontStyle = Font.PLAIN;
  private EnumSet<Effect> effectSet = EnumSet.noneOf(Effect.class);

  /**
   * Get color
   *
   * @return color to display icons
   */
  public Paint getColor() {
    return paint;
  }

  /**
   * Set color
   *
   * @param color to display icons
   */
  public void setColor(Paint color) {
    this.paint = color;
  }

  /**
   * Get size
   *
   * @return size to display icons
   */
  public float getSize() {
    return textSize;
  }

  /**
   * Set size
   *
   * @param size to display icons
   */
  public void setSize(float size) {
    this.textSize = size;
  }

  /**
   * Get font style (plain or bold)
   *
   * @return font style
   */
  public int getStyle() {
    return fontStyle;
  }

  /**
   * Set font style (plain or bold) for display icons
   *
   * @param style
   */
  public void setStyle(int style) {
    this.fontStyle = style;
  }

  /**
   * Get effect for displaying icons
   *
   * @return applied effect
   */
  public Set<Effect> getEffects() {
    // Returns the live set, so adding to it changes this theme.
    return effectSet;
  }

  /**
   * Add effect for displaying icons
   *
   * @param effect
   */
  public void addEffect(Effect effect) {
    effectSet.add(effect);
  }

  /**
   * Set the effects for displaying icons
   *
   * @param set of effects
   */
  public void setEffects(EnumSet<Effect> set) {
    // The given set is stored as is, not copied; later changes to it show in this theme.
    this.effectSet = set;
  }

  /**
   * Set the effects for displaying icons
   *
   * @param first
   * @param rest
   */
  public void setEffects(Effect first, Effect... rest) {
    this.effectSet = EnumSet.of(first, rest);
  }

  /**
   * Build a theme with some default parameters.
   *
   * @param size size of the icons
   * @param color color of the icons
   * @return a new theme
   */
  public static Theme buildTheme(float size, Paint color) {
    // Style stays plain and the effect set empty unless changed afterwards.
    Theme theme = new Theme();
    theme.textSize = size;
    theme.paint = color;
    return theme;
  }

  @Override
  public Theme clone() {
    // The clone receives its own copy of the effect set, so it is independent of this theme.
    Theme theme = buildTheme(this.textSize, this.paint);
    theme.setStyle(fontStyle);
    theme.setEffects(effectSet.clone());
    return theme;
  }

  /**
   * Visual effects to apply
   */
  public enum Effect {
    /**
     * IconFontSwing applies effects in this declaration order, e.g. ROTATE_90 before COMPACT.
     */
    ROTATE_90,
    ROTATE_180,
    ROTATE_270,
    FLIP_H,
    FLIP_V,
    ZOOM_90,
    DROP_SHADOW,
    BORDER,
    COMPACT,
    DEBUG
  }
}
