/*
 * Stand-in for an outside icon pack: two more glyphs of Java's logical "Dialog" font, which is
 * always installed, so no IconFont is needed.
 */
package jiconfont.icons.dialog;

import jiconfont.IconCode;

public enum DialogOtherIcons implements IconCode {

  CHECK_MARK('\u2713'),
  BALLOT_X('\u2717');

  private final char unicode;

  DialogOtherIcons(char unicode) {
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
