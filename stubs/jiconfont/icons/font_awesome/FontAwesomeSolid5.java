/*
 * Stand-in for an outside icon pack: the glyphs of Font Awesome 5 Free (solid) that this project
 * names, read from the org.webjars:font-awesome jar on the classpath.
 */
package jiconfont.icons.font_awesome;

import jiconfont.IconCode;
import jiconfont.IconFont;
import jiconfont.icons.ResourceIconFont;

public enum FontAwesomeSolid5 implements IconCode {

  LONG_ARROW_ALT_LEFT('\uf30a');

  private final char unicode;

  FontAwesomeSolid5(char unicode) {
    this.unicode = unicode;
  }

  @Override
  public char getUnicode() {
    return unicode;
  }

  @Override
  public String getFontFamily() {
    return "Font Awesome 5 Free Solid";
  }

  public static IconFont getIconFont() {
    return new ResourceIconFont("Font Awesome 5 Free Solid", "/META-INF/resources/webjars/font-awesome/5.15.4/webfonts/fa-solid-900.ttf");
  }
}
