import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Takes the name for a total that beat a stored score. The phone has no keyboard here: up and
 * down change the letter under the cursor, left and right move the cursor. Select puts the name
 * and the total in the table's spare row, sorts and saves the table and goes on to the compete
 * prompt.
 */
public final class ScoreEntryCanvas extends Canvas
{

FeetandFalling_M4 midlet;
char[] letters = {
       'A', 'A', 'A'
};
int cursor;

ScoreEntryCanvas(FeetandFalling_M4 m)
{
    midlet = m;
    cursor = 0;
    setFullScreenMode(true);
}

/**
 * Laid out like the menu pages: a 176x208 area shifted 32 px right, the overlay drawn last.
 */
public final void paint(Graphics g)
{
    // Shifting by 32 centres the 176 px wide page on the 240 px screen: (240 - 176) / 2 = 32.
    g.translate(32, 0);
    g.setColor(255, 255, 255);
    // x starts at -32 so the fill covers the whole screen.
    g.fillRect(-32, 0, 240, 320);
    g.drawImage(midlet.fugu.menuBackgroundImage, 0, 0, 20);
    g.drawImage(midlet.fugu.menuTitleImage, 3, 0, 20);
    TextRenderer.draw(g, "New Top Score", 88, 63, 20, 0, TextRenderer.titleFont);
    TextRenderer.draw(g, "" + midlet.level.totalScore, 88, 83, 20, 0, TextRenderer.titleFont);
    TextRenderer.draw(g, "Enter your name", 88, 110, 20, 0, TextRenderer.titleFont);
    for(int i = 0; i < letters.length; i++)
    {
        // Letters sit 18 px apart and are centred on x. The 12 px cursor bar from x - 6 lies under
        // the letter.
        TextRenderer.draw(g, String.valueOf(letters[i]), 70 + i * 18, 135, 20, 0, TextRenderer.MENU_FONT);
        if(i == cursor)
            g.fillRect(64 + i * 18, 155, 12, 2);
    }
    TextRenderer.draw(g, "OK", 88, 180, 20, 0, TextRenderer.titleFont);
    // In the shifted coordinates the clip runs from the screen's left edge past its right edge, so
    // the full-screen overlay is drawn whole.
    g.setClip(-32, 0, 400, 400);
    g.drawImage(midlet.fugu.unitImage, -32, 0, 20);
}

public final void keyPressed(int keyCode)
{
    switch(keyCode)
    {
    case -1:
    case KEY_NUM2:
        // Up wraps from Z to A, and down wraps from A to Z.
        letters[cursor] = letters[cursor] == 'Z' ? 'A' : (char)(letters[cursor] + 1);
        break;
    case -2:
    case KEY_NUM8:
        letters[cursor] = letters[cursor] == 'A' ? 'Z' : (char)(letters[cursor] - 1);
        break;
    case -3:
    case KEY_NUM4:
        if(cursor > 0)
            cursor--;
        break;
    case -4:
    case KEY_NUM6:
        if(cursor < letters.length - 1)
            cursor++;
        break;
    case -5:
    case KEY_NUM5:
        // The total waits in the spare row until the sort ranks it. save keeps only the top five,
        // so a total below all five is dropped.
        int spare = HighScores.names.length - 1;
        HighScores.names[spare] = new String(letters);
        HighScores.scores[spare] = midlet.level.totalScore;
        HighScores.sortScores(HighScores.names, HighScores.scores);
        HighScores.save();
        midlet.fugu.state = "wannacompete";
        midlet.display.setCurrent(midlet.fugu);
        break;
    }
}

/**
 * The tap zones of MenuCanvas.pointerPressed, in raw screen coordinates and in its order.
 */
public final void pointerPressed(int x, int y)
{
    // The zones overlap; for example, the left zone and the up zone share x 82 to 84. The first
    // match wins, so this order decides which key a tap in an overlap means.
    if(x > 48 && x < 85 && y > 228 && y < 300)
        keyPressed(-3);
    else
    if(x > 152 && x < 189 && y > 228 && y < 300)
        keyPressed(-4);
    else
    if(x > 81 && x < 158 && y > 213 && y < 246 || x > 0 && x < 25 && y > 34 && y < 59)
        keyPressed(-1);
    else
    if(x > 81 && x < 158 && y > 283 && y < 316 || x > 213 && x < 240 && y > 64 && y < 87)
        keyPressed(-2);
    else
    if(x > 85 && x < 154 && y > 245 && y < 283 || x > 0 && x < 25 && y > 131 && y < 156)
        keyPressed(-5);
}


}
