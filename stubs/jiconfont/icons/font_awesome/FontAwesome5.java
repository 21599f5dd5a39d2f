/*
 * Stand-in for an outside icon pack: a few glyphs of Font Awesome 5 Free (regular), read from the
 * org.webjars:font-awesome jar on the classpath.
 */
package jiconfont.icons.font_awesome;

import jiconfont.IconCode;
import jiconfont.IconFont;
import jiconfont.icons.ResourceIconFont;

public enum FontAwesome5 implements IconCode {

  COPY('\uf0c5'),
  BELL('\uf0f3');

  private final char unicode;

  FontAwesome5(char unicode) {
    this.unicode = unicode;
  }

  @Override
  public char getUnicode() {
    return unicode;
  }

  @Override
  public String getFontFamily() {
    return "Font Awesome 5 Free Regular";
  }

  public static IconFont getIconFont() {
    return new ResourceIconFont("Font Awesome 5 Free Regular", "/META-INF/resources/webjars/font-awesome/5.15.4/webfonts/fa-regular-400.ttf");
  }
}
