/*
 * Stand-in helper for the icon packs in stubs/: an IconFont whose TrueType data is a classpath
 * resource, such as a font inside a webjar.
 */
package jiconfont.icons;

import java.io.InputStream;

import jiconfont.IconFont;

public record ResourceIconFont(String fontFamily, String resource) implements IconFont {

  @Override
  public String getFontFamily() {
    return fontFamily;
  }

  @Override
  public InputStream getFontInputStream() {
    return ResourceIconFont.class.getResourceAsStream(resource);
  }
}
