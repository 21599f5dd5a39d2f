/*
 * Stand-in for the icon code interface of the outside icon font library: only the members this
 * project calls.
 */
package jiconfont;

/**
 * One glyph of an icon font.
 */
public interface IconCode {

  String name();

  char getUnicode();

  String getFontFamily();
}
