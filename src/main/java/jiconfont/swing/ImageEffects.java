/*
 * Applies one Theme.Effect at a time to a rendered icon, returning a new ARGB image or, for some
 * effects, the input itself. Rotation and flips redraw through an AffineTransform. DROP_SHADOW
 * builds a blurred black silhouette with two one-dimensional Gaussian passes, BORDER darkens
 * pixels that pass an alpha edge test, and COMPACT crops to the visible bounds. cutOut separately
 * clears main-image pixels lying near opaque overlay pixels.
 */
package jiconfont.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.util.Map;

/**
 * Image effects like rotate, flip, ...
 *
 */
final class ImageEffects {

  /**
   * Apply the effect onto the image
   *
   * @param image to apply the effect
   * @param effect to paint
   * @return a new buffered image
   */
  static BufferedImage apply(BufferedImage image, Theme.Effect effect) {
    // Starting from the input means an effect without a case below returns the image unchanged.
    BufferedImage newImage = image;
    switch (effect) {
      case ROTATE_90:
        newImage = rotate(image, 90);
        break;
      case ROTATE_180:
        newImage = rotate(image, 180);
        break;
      case ROTATE_270:
        newImage = rotate(image, 270);
        break;
      case FLIP_H:
        newImage = flip(image, false);
        break;
      case FLIP_V:
        newImage = flip(image, true);
        break;
      case ZOOM_90: {
        // Content is scaled to 85% and drawn at the top-left of a canvas of the original size;
        // e.g. 40x40 becomes a 34x34 drawing with the rest transparent.
        double scale = 0.85;
        newImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D) newImage.getGraphics();
        // set desktop hints
        Map hints = (Map) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
        if (hints != null) {
          g2.addRenderingHints(hints);
        }
        Image scaled = image.getScaledInstance((int) (image.getWidth() * scale), (int) (image.getHeight() * scale), Image.SCALE_SMOOTH);
        g2.drawImage(scaled, 0, 0, null);
        g2.dispose();
        break;
      }
      case DROP_SHADOW: {
        // The shadow canvas grows by twice the offset in each dimension, e.g. a 20x20 icon gives
        // 24x24.
        int offset = 2;

        // create a shadow image
        BufferedImage shadowImage = new BufferedImage(image.getWidth() + offset * 2, image.getHeight() + offset * 2,
                BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = shadowImage.createGraphics();
        // With offset 2 the icon lands at (4, 4); SrcIn then keeps only its alpha and paints it
        // black, giving a shifted silhouette.
        g2.drawImage(image, offset * 2, offset * 2, null);
        g2.setComposite(AlphaComposite.SrcIn);
        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, shadowImage.getWidth(), shadowImage.getHeight());
        g2.dispose();

        // Apply blur effect
        ConvolveOp convolveOp = createBlurOp(offset, true);
        // Blurring rows and then columns with the same one-dimensional kernel gives a
        // two-dimensional Gaussian blur.
        shadowImage = convolveOp.filter(shadowImage, null);
        convolveOp = createBlurOp(offset, false);
        shadowImage = convolveOp.filter(shadowImage, null);

        newImage = shadowImage;
        g2 = (Graphics2D) shadowImage.getGraphics();
        // The original is drawn at (3, 3) over the blurred silhouette, so the shadow shows one
        // pixel down and right of it.
        g2.drawImage(image, offset + (offset / 2), offset + (offset / 2), null);
        g2.dispose();
        break;
      }
      case BORDER:
        newImage = addBorder(image);
        break;
      case COMPACT: {
        // A margin of 0 crops tight to the visible pixels.
        newImage = compact(image, 0);
        break;
      }
      case DEBUG: {
        newImage = image;
        // The outline is drawn on the input image in place, not on a copy.
        Graphics2D g2 = (Graphics2D) image.getGraphics();
        g2.setColor(Color.RED);
        g2.drawRect(1, 1, newImage.getWidth() - 2, newImage.getHeight() - 2);
        g2.dispose();
        break;
      }
    }
    return newImage;
  }

  /**
   * Build a one-dimensional Gaussian blur operation.
   *
   * @param radius of the blur, must be at least 1
   * @param horizontal true for building a horizontal kernel, false for vertical
   * @return the designed ConvolveOp
   */
  private static ConvolveOp createBlurOp(int radius, boolean horizontal) {
    // A zero radius would make sigma zero and divide by zero in the exponent below.
    if (radius <= 0) {
      throw new IllegalArgumentException("Radius must be >= 1");
    }

    // compute Gaussian kernel length
    int halfLength = radius << 1;
    int length = halfLength + 1; // odd size of the kernel

    final float[] matrix = new float[length]; // 1D Gaussian distribution

    // initialize Gaussian Matrix
    final float sigma = radius / 3.0f;
    final float s2 = 2.0f * sigma * sigma;
    final float sre = (float) Math.sqrt(s2 * Math.PI);
    float sum = 0;
    for (int i = -radius; i <= radius; i++) {
      final float distance = i * i;
      final int index = i + radius;
      matrix[index] = (float) Math.exp(-distance / s2) / sre;
      sum += matrix[index];
    }

    // normalize the Gaussian Matrix
    for (int i = 0; i < matrix.length; i++) {
      // After normalising, the weights sum to 1, so the blur keeps overall brightness and alpha;
      // the 1/sre factor cancels out here.
      matrix[i] /= sum;
    }

    Kernel kernel;
    if (horizontal) {
      kernel = new Kernel(length, 1, matrix); // hori
    } else {
      kernel = new Kernel(1, length, matrix); // vert
    }

    // EDGE_NO_OP copies the border pixels the kernel cannot fully cover without blurring them.
    return new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
  }

  /**
   * Add a darker border around the visible pixels of the icon
   *
   * @param image original image
   * @return image with border
   */
  private static BufferedImage addBorder(BufferedImage image) {
    BufferedImage bordered = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);

    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        int rgb = image.getRGB(x, y);
        Color color = new Color(rgb, true);
        // Each Color.darker call scales the RGB channels by 0.7, so edge pixels end up at about
        // 49% brightness.
        if (isEdgePixel(image, x, y, 1)) {
          bordered.setRGB(x, y, color.darker().darker().getRGB());
        } else {
          bordered.setRGB(x, y, color.getRGB());
        }
      }
    }

    return bordered;
  }

  /**
   * Detect the edge of pixel in the image
   *
   * @param image to check
   * @param x position in the image
   * @param y position in the image
   * @param minDistance distance from the edge
   * @return true if pixel is on the edge
   */
  private static boolean isEdgePixel(BufferedImage image, int x, int y, int minDistance) {
    Color color = new Color(image.getRGB(x, y), true);

    // Fully transparent pixels are never edges, so the border stays within the glyph's own pixels.
    if (color.getAlpha() == 0) {
      return false;
    }

    // Test if we are on the effective edge of the image
    if (x <= 0 || x == image.getWidth() - 1 || y <= 0 || y == image.getHeight() - 1) {
      return true;
    }

    // Test a kernel to detect the edges
    for (int py = y - 1; py <= y + 1; py++) {
      for (int px = x - 1; px <= x + 1; px++) {
        Color pixel = new Color(image.getRGB(px, py), true);
        if (pixel.getAlpha() < 128) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Rotate the image with a specific angle
   *
   * @param image to rotate
   * @param angle to apply
   * @return the new rotate image
   */
  private static BufferedImage rotate(BufferedImage image, int angle) {
    int w1 = image.getWidth();
    int h1 = image.getHeight();

    BufferedImage newImage;
    // Quarter turns swap width and height; 180 degrees keeps the size.
    if (angle == 90 || angle == 270) {
      newImage = new BufferedImage(h1, w1, BufferedImage.TYPE_INT_ARGB);
    } else {
      newImage = new BufferedImage(w1, h1, BufferedImage.TYPE_INT_ARGB);
    }
    Graphics2D g2 = newImage.createGraphics();
    AffineTransform at = new AffineTransform();
    // For 90 degrees on a 20x10 image the canvas is 10x20; translating by (-5, 5) and rotating
    // around the source centre (10, 5) keeps the result centred on the canvas.
    at.translate((newImage.getWidth() - w1) / 2, (newImage.getHeight() - h1) / 2);
    at.rotate(Math.toRadians(angle), w1 / 2, h1 / 2);
    g2.drawImage(image, at, null);
    g2.dispose();
    return newImage;
  }

  /**
   * Flip an image on horizontal or vertical axis
   *
   * @param image to flip
   * @param vertical true for vertical flip, false for horizontal
   * @return the new flip image
   */
  private static BufferedImage flip(BufferedImage image, boolean vertical) {
    int width = image.getWidth();
    int height = image.getHeight();
    BufferedImage newImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    AffineTransform transform = new AffineTransform();
    double scaleX = 1, scaleY = 1;
    if (vertical) {
      scaleY = -1;
    } else {
      scaleX = -1;
    }
    // Scaling one axis by -1 and then translating by minus that dimension maps x to width - x (or
    // y to height - y), keeping the mirrored image on the canvas.
    transform.concatenate(AffineTransform.getScaleInstance(scaleX, scaleY));
    double dx = 0, dy = 0;
    if (vertical) {
      dy = -height;
    } else {
      dx = -width;
    }
    transform.concatenate(AffineTransform.getTranslateInstance(dx, dy));
    Graphics2D g = newImage.createGraphics();
    g.drawImage(image, transform, null);
    g.dispose();
    return newImage;
  }

  /**
   * Remove all transparent pixels around the icon
   *
   * @param image to compact
   * @param margin pixel for the margin
   * @return compacted image
   */
  private static BufferedImage compact(BufferedImage image, int margin) {
    // The bounds start inverted, with top and left at the far end and bottom and right at 0, so
    // the first visible pixel sets all four.
    int top = image.getHeight() - 1;
    int left = image.getWidth() - 1;
    int right = 0;
    int bottom = 0;
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        int rgb = image.getRGB(x, y);
        Color color = new Color(rgb, true);
        int alpha = color.getAlpha();
        if (alpha > 0) {
          top = Math.min(y, top);
          left = Math.min(x, left);
          bottom = Math.max(y, bottom);
          right = Math.max(x, right);
        }
      }
    }

    top = Math.max(0, top);
    left = Math.max(0, left);
    bottom = Math.min(image.getHeight() - 1, bottom);
    right = Math.min(image.getWidth() - 1, right);

    // Because the comparisons are strict, an image with no visible pixel, or with content one row
    // or one column thick, is returned uncropped. Visible pixels spanning (3, 2) to (10, 8) give
    // an 8x7 subimage that shares the original's pixel data.
    if (top < bottom && left < right) {
      return image.getSubimage(left, top, right - left + 1, bottom - top + 1);
    } else {
      return image;
    }
  }

  /**
   * Cut out the overlay image from the main image while keeping anti-aliasing.
   * This method creates the appearance of a hole cut out at the overlay position.
   *
   * @param mainImage the image to cut a hole in (will be modified)
   * @param overlayImage the image that represents the shape to cut out
   * @param overlayX X position of the overlay image on the main image
   * @param overlayY Y position of the overlay image on the main image
   */
  public static void cutOut(BufferedImage mainImage, BufferedImage overlayImage, int overlayX, int overlayY) {
    int mainWidth = mainImage.getWidth();
    int mainHeight = mainImage.getHeight();
    int overlayWidth = overlayImage.getWidth();
    int overlayHeight = overlayImage.getHeight();

    // Sampling radius scales with the main image size, between 1 and 4 pixels
    int sampleRadiusX = Math.min(4, Math.max(1, mainWidth / 10));
    int sampleRadiusY = Math.min(4, Math.max(1, mainHeight / 10));

    // For each pixel in the region of effect around the overlay
    int scanMinY = overlayY - sampleRadiusY;
    int scanMaxY = overlayY + overlayHeight + sampleRadiusY;
    int scanMinX = overlayX - sampleRadiusX;
    int scanMaxX = overlayX + overlayWidth + sampleRadiusX;

    for (int y = scanMinY; y < scanMaxY; y++) {
      if (y < 0 || y >= mainHeight) {
        continue;
      }
      for (int x = scanMinX; x < scanMaxX; x++) {
        if (x < 0 || x >= mainWidth) {
          continue;
        }

        int rgb = mainImage.getRGB(x, y);
        Color c = new Color(rgb, true);
        int alpha = c.getAlpha();
        // Pixels under alpha 30 are left unchanged.
        if (alpha < 30) {
          continue;  // Skip nearly transparent pixels
        }

        // Look for the nearest pixel of the overlay
        boolean nearOverlay = false;
        // The window around (x, y) is searched for any overlay pixel with alpha over 150, so faint
        // anti-aliased overlay pixels do not clear anything.
        for (int sy = y - sampleRadiusY; sy <= y + sampleRadiusY; sy++) {
          if (sy >= overlayY && sy < overlayY + overlayHeight) {
            for (int sx = x - sampleRadiusX; sx <= x + sampleRadiusX; sx++) {
              if (sx >= overlayX && sx < overlayX + overlayWidth) {
                // There is an overlay pixel nearby
                int or = overlayImage.getRGB(sx - overlayX, sy - overlayY);
                Color oc = new Color(or, true);
                int oAlpha = oc.getAlpha();
                if (oAlpha > 150) {  // Consider significantly opaque pixels
                  nearOverlay = true;
                  break;
                }
              }
            }
          }
        }

        // If this pixel is near the overlay, make it transparent
        if (nearOverlay) {
          // Keep same RGB but make it transparent
          Color transparent = new Color(c.getRed(), c.getGreen(), c.getBlue(), 0);
          mainImage.setRGB(x, y, transparent.getRGB());
        }
      }
    }
  }
}
