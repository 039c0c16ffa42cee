import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text in MIDP fonts, in a colour of its own: the colour set on the Graphics is
 * left as it was. Anchor 20 centres the text on x and anchor 0 draws it from x, with y at the top
 * of the text in both.
 */
public final class TextRenderer
{

static final Font MENU_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
static Font smallFont;
static Font titleFont;
/**
 * Indexed by the colour argument. The callers all ask for 0, white, which reads on the game's
 * dark title boxes and on the menu art.
 */
static final int[] COLOURS = {
       0xffffff
};

/**
 * smallFont and titleFont stay null until init is called. MENU_FONT is made when the class loads.
 */
static void init()
{
    smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
}

static void draw(Graphics g, String text, int x, int y, int anchor, int colour, Font font)
{
    int previous = g.getColor();
    // colour must be an index into COLOURS, so only 0 is valid. Any other value throws.
    g.setColor(COLOURS[colour]);
    g.setFont(font);
    // Any anchor other than 20 draws from x, left-aligned.
    g.drawString(text, x, y, anchor == 20 ? Graphics.HCENTER | Graphics.TOP : Graphics.LEFT | Graphics.TOP);
    g.setColor(previous);
}


}
