/*
 * Stand-in for the icon font interface of the outside icon font library: only the members this
 * project calls.
 */
package jiconfont;

import java.io.InputStream;

/**
 * A font family name and the TrueType data behind it.
 */
public interface IconFont {

  String getFontFamily();

  InputStream getFontInputStream();
}
