/*
 * Stand-in for an outside icon pack: the Material Icons glyphs that this project names, read from
 * the org.webjars:material-design-icons jar on the classpath.
 */
package jiconfont.icons.google_material_design_icons;

import jiconfont.IconCode;
import jiconfont.IconFont;
import jiconfont.icons.ResourceIconFont;

public enum GoogleMaterialDesignIcons implements IconCode {

  CLEAR('\ue14c'),
  COLOR_LENS('\ue3b7'),
  COMPRESS('\ue94d'),
  CONTENT_COPY('\ue14d'),
  FLIP_TO_FRONT('\ue883');

  private final char unicode;

  GoogleMaterialDesignIcons(char unicode) {
    this.unicode = unicode;
  }

  @Override
  public char getUnicode() {
    return unicode;
  }

  @Override
  public String getFontFamily() {
    return "Material Icons";
  }

  public static IconFont getIconFont() {
    return new ResourceIconFont("Material Icons", "/META-INF/resources/webjars/material-design-icons/4.0.0/MaterialIcons-Regular.ttf");
  }
}
