package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Draws the images the stand-in server hands out: characters and names drawn as glyph outlines of
 * a CJK font the machine has (a family whose name suggests Kai/Song/Ming/Hei first, any family that
 * displays Chinese next, the logical font "Serif" last), on a plain background.
 */
final class Images {
    private Images() {}

    static final Font FONT = pickFont();

    private static Font pickFont() {
        String[] families;
        try {
            families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        } catch (Throwable t) {
            families = new String[0];
        }
        for (String hint : new String[] {"kai", "song", "ming", "serif cjk", "hei", "cjk", ""}) {
            for (String family : families) {
                if (!family.toLowerCase(Locale.ROOT).contains(hint)) continue;
                Font f = new Font(family, Font.PLAIN, 100);
                if (f.canDisplayUpTo("永书法") == -1) return f;
            }
        }
        return new Font(Font.SERIF, Font.PLAIN, 100);
    }

    static Color color(String value, Color fallback) {
        if (value == null) return fallback;
        String hex = value.trim().replace("#", "");
        if (!hex.matches("[0-9a-fA-F]{6}")) return fallback;
        return new Color(Integer.parseInt(hex, 16));
    }

    /** Shape change per script code (dictionary sort codes; copybook shuti codes map onto them). */
    static AffineTransform scriptTransform(String script) {
        switch (script) {
            case "8": return AffineTransform.getShearInstance(-0.18, 0);   // xing: leaning
            case "7": {                                                    // cao: leaning, turned
                AffineTransform t = AffineTransform.getRotateInstance(-0.08);
                t.shear(-0.35, 0);
                return t;
            }
            case "3": return AffineTransform.getScaleInstance(0.72, 1.05); // zhuan: tall
            case "6": return AffineTransform.getScaleInstance(1.3, 0.82);  // li: flat
            default: return new AffineTransform();
        }
    }

    static String scriptOfShuti(String shuti) {
        switch (shuti) {
            case "xing": return "8";
            case "cao": return "7";
            case "zhuan": return "3";
            case "li": return "6";
            case "bei": return "5";
            case "jian": return "4";
            default: return "9";
        }
    }

    static BufferedImage canvas(int w, int h, Color bg) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }

    static Graphics2D graphics(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g;
    }

    /**
     * Draws text as one glyph run fitted into box (keeping its proportions unless stretch),
     * shaped by transform; bold adds an outline stroke, outline draws only the outline.
     */
    static void glyphs(Graphics2D g, String text, Rectangle2D box, AffineTransform shape,
                       boolean stretch, boolean bold, boolean outline) {
        Shape s = FONT.createGlyphVector(g.getFontRenderContext(), text).getOutline();
        s = shape.createTransformedShape(s);
        Rectangle2D b = s.getBounds2D();
        if (b.getWidth() <= 0 || b.getHeight() <= 0) return;
        double sx = box.getWidth() * 0.84 / b.getWidth();
        double sy = box.getHeight() * 0.84 / b.getHeight();
        if (!stretch) sx = sy = Math.min(sx, sy);
        AffineTransform fit = AffineTransform.getTranslateInstance(box.getCenterX(), box.getCenterY());
        fit.scale(sx, sy);
        fit.translate(-b.getCenterX(), -b.getCenterY());
        s = fit.createTransformedShape(s);
        float stroke = (float) Math.max(1, box.getHeight() * 0.02);
        if (outline) {
            g.setStroke(new BasicStroke(stroke));
            g.draw(s);
            return;
        }
        g.fill(s);
        if (bold) {
            g.setStroke(new BasicStroke(stroke * 1.5f));
            g.draw(s);
        }
    }

    /** One character of the dictionary in a script; caption names the calligrapher. */
    static BufferedImage dictChar(String script, String word, String caption, int size) {
        Color bg = new Color(0xFAF7EF);
        Color fg = Color.BLACK;
        if (script.equals("5")) { bg = Color.BLACK; fg = Color.WHITE; }           // stele rubbing
        if (script.equals("4")) { bg = new Color(0xD8C08A); fg = new Color(0x4A2F12); } // bamboo slip
        BufferedImage img = canvas(size, size, bg);
        Graphics2D g = graphics(img);
        Rectangle2D box = new Rectangle2D.Double(0, 0, size, size * 0.9);
        if (script.equals("zhuangke")) {                                          // seal carving
            g.setColor(new Color(0xB22222));
            g.fillRect(size / 8, size / 8, size * 3 / 4, size * 3 / 4);
            fg = Color.WHITE;
            box = new Rectangle2D.Double(size / 8.0, size / 8.0, size * 0.75, size * 0.75);
        }
        g.setColor(fg);
        glyphs(g, word, box, scriptTransform(script), false, script.equals("5"), false);
        if (caption != null && size >= 120) {
            g.setColor(Color.GRAY);
            glyphs(g, caption, new Rectangle2D.Double(size * 0.55, size * 0.9, size * 0.42, size * 0.09),
                    new AffineTransform(), false, false, false);
        }
        g.dispose();
        return img;
    }

    /** Draws chars in columns from right to left, rows per column, each char in its own cell. */
    static void columns(Graphics2D g, String text, double x0, double y0, double cell, int rows, int cols,
                        AffineTransform shape, boolean stretch, boolean bold, boolean outline) {
        int[] cps = text.codePoints().filter(c -> !Character.isWhitespace(c)).toArray();
        for (int i = 0; i < cps.length && i < rows * cols; i++) {
            int col = i / rows;
            int row = i % rows;
            double x = x0 + (cols - 1 - col) * cell;
            double y = y0 + row * cell;
            glyphs(g, new String(Character.toChars(cps[i])), new Rectangle2D.Double(x, y, cell, cell),
                    shape, stretch, bold, outline);
        }
    }

    /** A copybook page: white characters of the page's text on black, like a rubbing. */
    static BufferedImage page(String shuti, String text, String caption) {
        BufferedImage img = canvas(600, 800, new Color(0x161616));
        Graphics2D g = graphics(img);
        g.setColor(new Color(0xEEEEEE));
        columns(g, text, 30, 30, 135, 5, 4, scriptTransform(scriptOfShuti(shuti)), false, false, false);
        g.setColor(Color.GRAY);
        glyphs(g, caption, new Rectangle2D.Double(300, 730, 290, 60), new AffineTransform(), false, false, false);
        g.dispose();
        return img;
    }

    /** A copybook cover: the title in one column, the calligrapher below. */
    static BufferedImage cover(String name, String shujia) {
        BufferedImage img = canvas(480, 640, new Color(0xE9DFC7));
        Graphics2D g = graphics(img);
        g.setColor(new Color(0x3B2A1A));
        g.setStroke(new BasicStroke(6));
        g.drawRect(20, 20, 440, 600);
        int n = (int) name.codePoints().count();
        double cell = Math.min(110, 480.0 / Math.max(1, n));
        columns(g, name, 240 - cell / 2, 40, cell, Math.max(1, n), 1, new AffineTransform(), false, false, false);
        glyphs(g, shujia, new Rectangle2D.Double(140, 540, 200, 60), new AffineTransform(), false, false, false);
        g.dispose();
        return img;
    }

    /** A calligrapher portrait card: the name in one column. */
    static BufferedImage portrait(String name) {
        BufferedImage img = canvas(300, 400, new Color(0xD6DEE6));
        Graphics2D g = graphics(img);
        g.setColor(new Color(0x1F2A36));
        int n = (int) name.codePoints().count();
        double cell = Math.min(110, 360.0 / Math.max(1, n));
        columns(g, name, 150 - cell / 2, 200 - cell * n / 2, cell, Math.max(1, n), 1,
                new AffineTransform(), false, true, false);
        g.dispose();
        return img;
    }

    /**
     * A seal: text in columns from the right inside a frame, cell = fontSize. fontType 1 plain,
     * 2 tall, 3 bold, 4 inverted (text cut out of a filled block), 5 outline, 6 stretched to fill.
     */
    static BufferedImage seal(String text, int fontType, int cell, Color fg, Color bg) {
        int n = (int) text.codePoints().count();
        int rows = (int) Math.ceil(Math.sqrt(n));
        int cols = (int) Math.ceil(n / (double) rows);
        int pad = cell / 8;
        BufferedImage img = canvas(cols * cell + 2 * pad, rows * cell + 2 * pad, bg);
        Graphics2D g = graphics(img);
        g.setColor(fg);
        if (fontType == 4) {
            g.fillRect(pad / 2, pad / 2, img.getWidth() - pad, img.getHeight() - pad);
            g.setColor(bg);
        } else {
            g.setStroke(new BasicStroke(Math.max(2, pad / 3f)));
            g.drawRect(pad / 2, pad / 2, img.getWidth() - pad, img.getHeight() - pad);
        }
        AffineTransform shape = fontType == 2 ? AffineTransform.getScaleInstance(0.75, 1.1) : new AffineTransform();
        columns(g, text, pad, pad, cell, rows, cols, shape, fontType == 6, fontType == 3, fontType == 5);
        g.dispose();
        return img;
    }

    /** An art signature: the name in one row, leaning by slant. */
    static BufferedImage signature(String name, double slant, Color fg, Color bg) {
        int n = (int) name.codePoints().count();
        BufferedImage img = canvas(n * 150 + 60, 220, bg);
        Graphics2D g = graphics(img);
        g.setColor(fg);
        glyphs(g, name, new Rectangle2D.Double(10, 10, img.getWidth() - 20, 200),
                AffineTransform.getShearInstance(slant, 0), false, false, false);
        g.dispose();
        return img;
    }

    /** A square icon with one character. */
    static BufferedImage icon(String text) {
        BufferedImage img = canvas(96, 96, new Color(0x8B1A1A));
        Graphics2D g = graphics(img);
        g.setColor(Color.WHITE);
        glyphs(g, text, new Rectangle2D.Double(0, 0, 96, 96), new AffineTransform(), false, false, false);
        g.dispose();
        return img;
    }

    /** PNG for "png", JPEG otherwise. */
    static byte[] encode(BufferedImage img, String ext) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png".equalsIgnoreCase(ext) ? "png" : "jpg", out);
        return out.toByteArray();
    }

    static String mime(String ext) {
        return "png".equalsIgnoreCase(ext) ? "image/png" : "image/jpeg";
    }

    static String firstChar(String s) {
        return s.isEmpty() ? "?" : new String(Character.toChars(s.codePointAt(0)));
    }
}
