/*
 * Stand-in for an outside icon pack: two glyphs of Java's logical "Dialog" font, which is always
 * installed, so no IconFont is needed.
 */
package jiconfont.icons.dialog;

import jiconfont.IconCode;

public enum DialogIcons implements IconCode {

  BLACK_STAR('\u2605'),
  WHITE_STAR('\u2606');

  private final char unicode;

  DialogIcons(char unicode) {
    this.unicode = unicode;
  }

  @Override
  public char getUnicode() {
    return unicode;
  }

  @Override
  public String getFontFamily() {
    return "Dialog";
  }
}
