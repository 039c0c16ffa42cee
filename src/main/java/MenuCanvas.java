/*
 * Draws and drives the game's menu screens as one canvas, where the string field state picks what
 * paint draws and how key and pointer input is handled. On the first loading frame paint starts
 * run on a thread to load the menu images while a progress bar fills, then moves to the intro and,
 * on select, to the main menu. The input handlers only change state, selectedIndex and the scroll
 * fields, which paint reads when the canvas is next painted. Choosing play or new game resets
 * fields of midlet.level and shows that canvas through midlet.display. Exit records the best level
 * in HighScores, saves it and ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable only so that run can load the menu images off the painting thread; paint
 * creates and starts that thread itself.
 */
public final class MenuCanvas extends Canvas implements Runnable
{

/**
 * Owning MIDlet, used to reach the display, the game canvas in level, the intro sound player, and
 * the fields holding the global score and compete screens.
 */
FeetandFalling_M4 midlet;
/**
 * Logical layout width and height, fixed in the constructor rather than read from the device; menu
 * positions, clips and centred text are derived from them.
 */
int screenWidth;
int screenHeight;
/**
 * Current screen, compared with equals against "loading", "intro", "menu", "submenu",
 * "instruction", "topscore", "wannacompete", "about" and "HOF". A value outside this set paints
 * only the white fill and the overlay.
 */
String state;
/**
 * Highlighted row of whichever list is showing: mainMenuItems in "menu" and subMenuItems in
 * "submenu". Up and down wrap it within that list's length.
 */
int selectedIndex;
/**
 * Width in pixels of the red loading bar; its value 0 on the first loading frame is what starts
 * the loader thread.
 */
int loadProgress;
/**
 * Loader thread; paint polls isAlive on it to know when every image load has been tried.
 */
Thread loadThread;
/**
 * Vertical shift of the instruction lines, moved in steps of 5 and kept by paint between a
 * negative limit and 0.
 */
int scrollOffset;
/**
 * 0 for no scrolling, 1 while up is held, 2 while down is held; keyPressed sets it and keyReleased
 * clears it.
 */
int scrollDirection;
/**
 * Incremented on every paint call.
 */
int frameCount;
/**
 * The next eight images are filled in by run, and they stay null until it sets them.
 */
Image arrowUpImage;
Image arrowDownImage;
Image menuButtonImage;
Image introImage;
Image menuBackgroundImage;
Image menuBarImage;
Image selectArrowImage;
Image menuTitleImage;
/**
 * Logo and overlay are loaded in the constructor because the loading screen draws the logo, and
 * later screens draw the overlay, whether or not run has finished.
 */
Image logoImage;
Image unitImage;
/**
 * Row order fixes the meaning of selectedIndex in the select handlers: 0 play, 1 instructions, 2
 * top score, 3 global score, 4 about, 5 exit. Row 0's label is rewritten by paint once a game has
 * been entered.
 */
String[] mainMenuItems = {
       "Start Game", "Instructions", "Top Score", "Global Scorecard", "About Acme Games", "Exit"
};
/**
 * Row order fixes the select actions: 0 returns to the game, 1 restarts from level 1, 2 goes back
 * to the main menu, 3 exits.
 */
String[] subMenuItems = {
       "Continue", "New Game", "Menu", "Exit"
};

/**
 * Text drawn one line per row, 15 pixels apart, by the about and instruction screens.
 */
public String[] aboutLines;
public String[] instructionLines;

MenuCanvas(FeetandFalling_M4 m)
{
    // Starting in "loading" with loadProgress 0 makes the first paint start the loader thread.
    state = "loading";
    selectedIndex = 0;
    loadProgress = 0;
    scrollOffset = 0;
    scrollDirection = 0;
    frameCount = 0;
    aboutLines = new String[] {
        "Did you know that Fugu is", "a fatal delicacy ? Now", "experience the same", "heart pounding but yet", "deliciously prepared", "menu of games @", "www.acmegames.example.", "What r u waiting for ?", "Get Hooked !"
    };
    instructionLines = new String[] {
        "keys 4/LEFT to turn", "anti-clockwise", "keys 6/RIGHT to turn", "clockwise"
    };
    midlet = m;
    screenWidth = 176;
    screenHeight = 208;
    // A failure here is only printed, so construction always completes, with the failed image left
    // null.
    try
    {
        logoImage = Image.createImage("/fuguLogo.png");
        unitImage = Image.createImage("/unit.png");
    }
    catch(Exception e)
    {
        System.out.println("acmelogo exception" + e);
    }
}

/**
 * Loads the images in the order listed. The first failure skips the rest, leaving them null, and
 * is only printed. The thread ends either way, which is what lets the loading screen move on.
 */
public final void run()
{
    try
    {
        arrowUpImage = Image.createImage("/arrup.png");
        arrowDownImage = Image.createImage("/arrdown.png");
        menuButtonImage = Image.createImage("/menu_btn.png");
        introImage = Image.createImage("/intro.png");
        menuBackgroundImage = Image.createImage("/menu.png");
        menuBarImage = Image.createImage("/menubar.png");
        selectArrowImage = Image.createImage("/selectarrow.png");
        menuTitleImage = Image.createImage("/menu_title.png");
        System.out.println("images loaded");
    }
    catch(Exception e)
    {
        System.out.println("Exception caught " + e);
    }
}

/**
 * Draws the screen named by state on every call, and for some states also changes fields: loading
 * moves to intro, menu rewrites row 0's label, and instruction moves scrollOffset after drawing,
 * so the move shows on the next frame.
 */
public final void paint(Graphics g)
{
	// Menu screens are laid out for a narrower display and shifted right
	if(!state.equals("loading") && !state.equals("intro"))
		g.translate(32, 0);
    // Clears a 240 by 320 area, larger than the 176 by 208 layout, before each screen. In the
    // calls below, anchor 20 is TOP|LEFT, 17 is TOP|HCENTER and 3 is HCENTER|VCENTER.
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, 240, 320);
    frameCount++;
    if(state.equals("loading"))
    {
        // The remaining images are loaded in the background on the first frame
        if(loadProgress == 0)
        {
            // loadProgress grows by 5 on this same frame, so the thread is started only once.
            loadThread = new Thread(this);
            loadThread.start();
        }
        int startX = 60;
        int startY = 150;
        int maxWidth = 105;
        int barHeight = 8;
        g.drawImage(logoImage, 120, 160, 3);
        g.setColor(0, 0, 0);
        // Black track at x 68, y 300, 105 by 8 pixels. The red bar drawn over it is loadProgress
        // wide, e.g. 25 after five frames.
        g.fillRect(startX + 8, startY + 150, maxWidth, barHeight);
        g.setColor(255, 0, 0);
        g.fillRect(startX + 8, startY + 150, loadProgress, barHeight);
        // The bar fills 5 px per frame, so after 21 frames (21 * 5 = 105) it reaches maxWidth. It
        // stays full until the loader thread has ended, and then the screen moves on to the intro.
        if(loadProgress < maxWidth)
            loadProgress += 5;
        // Both tests are needed: the bar can be full while images are still loading, and a fast
        // load still waits for the bar to fill.
        if(loadProgress >= maxWidth && !loadThread.isAlive())
            state = "intro";
    } else
    if(state.equals("intro"))
    {
        // The logo is not drawn after loading, so its reference is dropped.
        logoImage = null;
        // Runs on every intro frame while the game canvas reports running; a failure is only
        // printed.
        if(midlet.level.running)
            try
            {
                midlet.introPlayer.start();
            }
            catch(Exception e)
            {
                System.out.println("exception caught");
            }
        loadProgress++;
        g.drawImage(introImage, 0, 0, 20);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    } else
    if(state.equals("submenu"))
    {
        // Button i is drawn at y = 41 + 21 + 22i - 1, so at 61, 83, 105 and 127 for the four rows;
        // the arrow sits 2 pixels higher and the label 5 pixels lower.
        byte buttonHeight = 22;
        byte menuStartY = 41;
        g.drawImage(menuBackgroundImage, 0, 0, 20);
        g.drawImage(menuTitleImage, 8, 0, 20);
        g.setColor(0, 69, 123);
        for(int i = 0; i < subMenuItems.length; i++)
            g.drawImage(menuButtonImage, -7, (menuStartY + 21) + i * buttonHeight - 1, 20);

        for(int i = 0; i < subMenuItems.length; i++)
            if(i == selectedIndex)
                g.drawImage(selectArrowImage, 10, (menuStartY + 21) + i * buttonHeight - 3, 20);

        // The bar is drawn after the buttons and arrow, so it lies over them.
        g.drawImage(menuBarImage, 0, 0, 20);
        // Labels start at x = 176 / 2 - 15 = 73.
        for(int i = 0; i < subMenuItems.length; i++)
            TextRenderer.draw(g, subMenuItems[i], screenWidth / 2 - 15, (menuStartY + 19) + i * buttonHeight + 6, 20, 0, TextRenderer.MENU_FONT);

        // Clip reset to the layout area; the overlay step widens it again.
        g.setClip(0, 0, screenWidth, screenHeight);
    } else
    if(state.equals("menu"))
    {
        // Buttons at y = 39 + 25 + 22i - 1, i.e. 63 to 173 for rows 0 to 5; labels sit 5 pixels
        // lower and the arrow 2 pixels higher.
        byte buttonHeight = 22;
        byte dropY = 39;
        // Entering the menu drops the intro image and stops the intro sound. Both happen on each
        // menu frame, and a stop failure is only printed.
        introImage = null;
        try
        {
            midlet.introPlayer.stop();
        }
        catch(Exception e)
        {
            System.out.println("Exception in Playing Intro Sound " + e);
        }
        g.setColor(0, 69, 123);
        g.drawImage(menuBackgroundImage, 0, 0, 20);
        g.drawImage(menuTitleImage, 8, 0, 20);
        // Row 0's label follows the game canvas: "Continue" while a game is in progress, "Play
        // Again" after it has ended. In other cases the last label written stays.
        if(midlet.level.gameEntered == 1 && midlet.level.endFlag == 0)
            mainMenuItems[0] = "Continue";
        else
        if(midlet.level.gameEntered == 1 && midlet.level.endFlag == 1)
            mainMenuItems[0] = "Play Again";
        for(int i = 0; i < mainMenuItems.length; i++)
            g.drawImage(menuButtonImage, -7, (dropY + 25) + i * buttonHeight - 1, 20);

        for(int i = 0; i < mainMenuItems.length; i++)
            TextRenderer.draw(g, mainMenuItems[i], screenWidth / 2 - 15, (dropY + 23) + i * buttonHeight + 6, 20, 0, TextRenderer.MENU_FONT);

        g.setClip(0, 0, screenWidth, screenHeight);
        // Arrow drawn after the labels and before the bar.
        for(int i = 0; i < mainMenuItems.length; i++)
            if(i == selectedIndex)
                g.drawImage(selectArrowImage, 10, (dropY + 25) + i * buttonHeight - 3, 20);

        g.drawImage(menuBarImage, 0, 0, 20);
    } else
    if(state.equals("instruction"))
    {
        // With four lines the text ends at 90 + 4 * 15 = 150, past the limit 208 - 90 = 118, so
        // scrolling is allowed.
        byte restrictBottom = 90;
        int centerX = screenWidth / 2;
        int bottomOffset = 90;
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0, 0, 0);
        g.drawImage(menuBackgroundImage, 0, 0, 20);
        g.drawImage(menuTitleImage, 3, 0, 20);
        TextRenderer.draw(g, "Instructions", screenWidth / 2, restrictBottom - 22, 20, 0, TextRenderer.titleFont);
        for(int i = 0; i < instructionLines.length; i++)
            TextRenderer.draw(g, instructionLines[i], centerX, bottomOffset + i * 15 + scrollOffset, 20, 0, TextRenderer.titleFont);

        g.setClip(0, 0, screenWidth, screenHeight);
        if(bottomOffset + instructionLines.length * 15 > screenHeight - restrictBottom)
            if(scrollDirection == 1)
            {
                if(scrollOffset < 0)
                    scrollOffset += 5;
            } else
            if(scrollDirection == 2)
            {
                // Stops at the first offset where the text end is at or above the limit: from 0
                // the steps run -5 to -30, then -35, where 150 - 35 = 115 is at most 118. Up adds
                // 5 until back at 0.
                if(bottomOffset + instructionLines.length * 15 + scrollOffset > screenHeight - restrictBottom)
                    scrollOffset -= 5;
            }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // "Back" at x 146, y 196; the right soft key returns to the menu from here.
        TextRenderer.draw(g, "Back", screenWidth - 30, screenHeight - 12, 20, 0, TextRenderer.titleFont);
        g.setClip(0, 0, screenWidth, screenHeight);
    } else
    if(state.equals("topscore"))
    {
        // Row i text sits at y = 85 + 20i, names at x 40 and scores at x 100. The separators run
        // at y = 80 + 20i, so each row's text starts 5 pixels below its line.
        byte skipSide = 20;
        byte skipTop = 40;
        byte rowOffset = 10;
        byte rowHeight = 20;
        g.setColor(255, 255, 255);
        g.drawImage(menuBackgroundImage, 0, 0, 20);
        g.drawImage(menuTitleImage, 3, 0, 20);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        TextRenderer.draw(g, "Top Score", screenWidth / 2, skipTop + 23, 20, 0, TextRenderer.titleFont);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Scores are sorted on every paint before they are listed.
        HighScores.sortScores(HighScores.names, HighScores.scores);
        // Lists scores.length - 1 rows, one fewer than the row separators drawn below, so the
        // separators close the table top and bottom.
        for(int i = 0; i < HighScores.scores.length - 1; i++)
        {
            g.drawString(HighScores.names[i], skipSide * 2, i * rowHeight + skipTop + rowOffset + 35, 20);
            g.drawString("" + HighScores.scores[i], skipSide * 5, i * rowHeight + skipTop + rowOffset + 35, 20);
        }

        // Table grid: row separators, then column separators
        g.setColor(255, 255, 255);
        for(int i = 0; i < HighScores.scores.length; i++)
            g.drawLine(skipSide - 5, skipTop + 30 + i * rowHeight + rowOffset, screenWidth - skipSide - 5, skipTop + 30 + i * rowHeight + rowOffset);

        // Three column lines at x = 15, 83 and 151, in steps of 176 / 2 - 20 = 68, span from the
        // first separator to the last.
        for(int i = 0; i < 3; i++)
            g.drawLine(skipSide - 5 + i * (screenWidth / 2 - skipSide), skipTop + 30 + rowOffset, skipSide - 5 + i * (screenWidth / 2 - skipSide), skipTop + 30 + rowOffset + (HighScores.scores.length - 1) * rowHeight);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        TextRenderer.draw(g, "Back", screenWidth - 30, screenHeight - 12, 20, 0, TextRenderer.titleFont);
        g.setClip(0, 0, screenWidth, screenHeight);
    } else
    if(state.equals("wannacompete"))
    {
        // In this state the left soft key opens CompeteScreen and the right one returns to the
        // menu, matching the "Yes" and "No" labels at x 10 and 156, y 193.
        byte innerLeft = 10;
        byte innerRight = 20;
        g.setColor(96, 155, 243);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.drawImage(menuBackgroundImage, 0, 0, 20);
        g.drawImage(menuTitleImage, 3, 0, 20);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Anchor 17 centres each line on x 88.
        g.drawString("Submit your score to", screenWidth / 2, 70, 17);
        g.drawString("compete with gamers", screenWidth / 2, 85, 17);
        g.drawString("all round the globe.", screenWidth / 2, 100, 17);
        g.drawString("(This feature will", screenWidth / 2, 115, 17);
        g.drawString("depend on carrier ", screenWidth / 2, 130, 17);
        g.drawString("networks and handset", screenWidth / 2, 145, 17);
        g.drawString("compatibility.)", screenWidth / 2, 160, 17);
        g.setColor(255, 255, 255);
        g.drawString("Yes", innerLeft, screenHeight - 15, 20);
        g.drawString("No", screenWidth - innerRight, screenHeight - 15, 20);
    } else
    if(state.equals("about"))
    {
        // About lines fall at y = 51 + 15i + 6 + 11 = 68 + 15i, so the nine lines run from 68 to
        // 188.
        byte textSpacing = 11;
        g.drawImage(menuBackgroundImage, 0, 0, 20);
        g.drawImage(menuTitleImage, 3, 0, 20);
        TextRenderer.draw(g, "About Acme Games ", screenWidth / 2, 51, 20, 0, TextRenderer.titleFont);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for(int i = 0; i < aboutLines.length; i++)
            TextRenderer.draw(g, aboutLines[i], screenWidth / 2, 51 + i * 15 + 6 + textSpacing, 20, 0, TextRenderer.titleFont);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // "Back" sits 10 pixels right and 3 down from the other screens, at x 156, y 199.
        TextRenderer.draw(g, "Back", screenWidth - 30 + 10, screenHeight - 12 + 3, 20, 0, TextRenderer.titleFont);
        g.setClip(0, 0, screenWidth, screenHeight);
    } else
    if(state.equals("HOF"))
    {
        // Body lines start 25 pixels below the title, at y 90, then every 15 pixels down to 150.
        byte externalHeight = 25;
        g.drawImage(menuBackgroundImage, 0, 0, 20);
        g.drawImage(menuTitleImage, 3, 0, 20);
        TextRenderer.draw(g, "Global Scorecard", screenWidth / 2, 65, 20, 0, TextRenderer.titleFont);
        TextRenderer.draw(g, "Retrieval of Global", screenWidth / 2, 65 + externalHeight, 20, 0, TextRenderer.titleFont);
        TextRenderer.draw(g, "Scorecard will depend", screenWidth / 2, 65 + externalHeight + 15, 20, 0, TextRenderer.titleFont);
        TextRenderer.draw(g, "on carrier networks", screenWidth / 2, 65 + externalHeight + 30, 20, 0, TextRenderer.titleFont);
        TextRenderer.draw(g, "and handset ", screenWidth / 2, 65 + externalHeight + 45, 20, 0, TextRenderer.titleFont);
        TextRenderer.draw(g, "compatibility.", screenWidth / 2, 65 + externalHeight + 60, 20, 0, TextRenderer.titleFont);
        TextRenderer.draw(g, "Back", screenWidth - 30, screenHeight - 12, 20, 0, TextRenderer.titleFont);
        // "Continue" on the left pairs with the left soft key, which opens GlobalScoreScreen from
        // this state.
        TextRenderer.draw(g, "Continue", 30, screenHeight - 12, 20, 0, TextRenderer.titleFont);
        g.setClip(0, 0, screenWidth, screenHeight);
    }
    // Overlay drawn over the whole screen, undoing the translation
    if(!state.equals("loading") && !state.equals("intro"))
    {
    	// The branches above narrowed the clip to the layout area in translated coordinates, which
    	// would cut off an image at -32, so the clip is widened first. The x of -32 cancels the
    	// translation and puts the image at the device's top-left.
    	g.setClip(-32, 0, 400, 400);
		g.drawImage(unitImage, -32, 0, Graphics.LEFT | Graphics.TOP);		
	}	
}

/**
 * The '5', '2' and '8' keys share cases with the negative device codes for select, up and down, so
 * both act the same.
 */
public final void keyPressed(int keyCode)
{
	// Cases are plain key codes, so any key without a case, including both soft keys, reaches
	// default.
	switch (keyCode){
		case -5:
		case KEY_NUM5:
	         // Select leaves the intro but has no effect while loading.
	         if(state.equals("intro"))
	         {
	             state = "menu";
	         } else
	         if(state.equals("menu"))
	         {
	             // Row 0: if the last game ended (endFlag 1), every score and progress field of
	             // the game canvas is reset to a level 1 start before it is shown. Otherwise the
	             // game is shown as it stands, to continue.
	             if(selectedIndex == 0)
	             {
	                 midlet.level.gameEntered = 1;
	                 if(midlet.level.endFlag == 1)
	                 {
	                     midlet.level.resetLevel();
	                     midlet.level.endFlag = 0;
	                     midlet.level.level = 1;
	                     // Clears the first 10 level scores, so levelScores must hold at least 10
	                     // entries.
	                     for(int i = 0; i < 10; i++)
	                         midlet.level.levelScores[i] = 0;

	                     midlet.level.totalPoints = 0;
	                     midlet.level.scoreComputed = 0;
	                     midlet.level.menuState = 0;
	                     midlet.level.scorecardReady = false;
	                     midlet.level.skippedLevels = 0;
	                     midlet.level.scrollPosition = 0;
	                     midlet.level.scrollLimit = 0;
	                     midlet.level.textScrollY = 0;
	                 }
	                 midlet.display.setCurrent(midlet.level);
	             } else
	             if(selectedIndex == 1)
	             {
	                 // Instructions always open scrolled to the top.
	                 scrollOffset = 0;
	                 state = "instruction";
	             } else
	             if(selectedIndex == 2)
	             {
	                 state = "topscore";
	             } else
	             if(selectedIndex == 3)
	             {
	                 state = "HOF";
	             } else
	             if(selectedIndex == 4)
	             {
	                 state = "about";
	             } else
	             if(selectedIndex == 5)
	                 exitGame();
	         } else
	         if(state.equals("submenu"))
	           if(selectedIndex == 0)
	           {
	               midlet.display.setCurrent(midlet.level);
	           } else
	           if(selectedIndex == 1)
	           {
	               // The best level is taken from the current level before level is reset to 1,
	               // since it would be lost afterwards. The save runs even when the best is
	               // unchanged.
	               if(HighScores.bestLevel < midlet.level.level)
	                   HighScores.bestLevel = midlet.level.level;
	               HighScores.save();
	               midlet.level.resetLevel();
	               midlet.level.endFlag = 0;
	               // setCurrent only asks for the switch, and the field resets below still run in
	               // this same call.
	               midlet.display.setCurrent(midlet.level);
	               midlet.level.level = 1;
	               for(int i = 0; i < 10; i++)
	                   midlet.level.levelScores[i] = 0;

	               midlet.level.totalPoints = 0;
	               midlet.level.scoreComputed = 0;
	               midlet.level.menuState = 0;
	               midlet.level.scorecardReady = false;
	               midlet.level.skippedLevels = 0;
	               midlet.level.scrollPosition = 0;
	               midlet.level.scrollLimit = 0;
	               midlet.level.textScrollY = 0;
	           } else
	           if(selectedIndex == 2)
	           {
	               // selectedIndex is shared by both lists, so it is reset to a row that is valid
	               // in the main menu.
	               state = "menu";
	               selectedIndex = 0;
	           } else
	           if(selectedIndex == 3)
	               exitGame();

	        break;
	    // Keys 6 and 4 and the negative codes beside them do nothing on this canvas.
	    case KEY_NUM6:
	    	break;
	    case -4:
	    	break;
	    case KEY_NUM4:
	    case -3:
	        break;
	    case -2:
	    case KEY_NUM8:
	        if(state.equals("menu"))
	        {
	            // Down wraps from the last row to 0, e.g. from 5 to 0 in the main menu; in
	            // instructions it scrolls down until the key is released.
	            selectedIndex++;
	            if(selectedIndex > mainMenuItems.length - 1)
	                selectedIndex = 0;
	        } else
	        if(state.equals("submenu"))
	        {
	            selectedIndex++;
	            if(selectedIndex > subMenuItems.length - 1)
	                selectedIndex = 0;
	        } else
	        if(state.equals("instruction"))
	            scrollDirection = 2;
	    	break;
	    case -1:
	    case KEY_NUM2:
	    	if(state.equals("menu"))
            {
                // Up wraps from row 0 to the last row, 5 in the main menu and 3 in the submenu; in
                // instructions it scrolls up.
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = mainMenuItems.length - 1;
            } else
            if(state.equals("submenu"))
            {
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = subMenuItems.length - 1;
            } else
            if(state.equals("instruction"))
                scrollDirection = 1;
            break;
	    default:
	    	// Both soft keys fall in default because they have no case of their own. The left one
	    	// opens the global score or compete screen, and a new screen object is made each time.
	    	// The right one returns to the menu page from any state but loading, whose images the
	    	// menu needs.
	    	if(keyCode == -6)
	        {			
				  if(state.equals("HOF"))
		        {
					midlet.scoreScreen = new GlobalScoreScreen(midlet);
					midlet.display.setCurrent(midlet.scoreScreen);
		        } else
		        if(state.equals("wannacompete"))
		        {
					midlet.competeScreen = new CompeteScreen(midlet);
					midlet.display.setCurrent(midlet.competeScreen);					
		        }															
	        } else 
	    	if(keyCode == -7 && !state.equals("loading"))
	            state = "menu";
	    	break;
	}
}

/**
 * Maps taps to key actions through a chain of rectangles tested in order, with strict bounds, so
 * only the first match acts and a point on an edge misses. Coordinates are used as received,
 * without the 32-pixel shift used in drawing. The intro test stands apart from the chain, so once
 * it sets "menu", the same tap can still act on the menu through the rectangles below.
 */
public final void pointerPressed(int x, int y)
{
    // In the intro, any tap inside x 21 to 219, y 151 to 319 opens the menu.
    if(state.equals("intro") && x > 20 && x < 220 && y > 150 && y < 320)
        state = "menu";
    // Taps in these two rectangles end the call with no effect, and the later rectangles are not
    // tested.
    if(x > 48 && x < 85 && y > 228 && y < 300)
    {
        return;
    } else
    if(x > 152 && x < 189 && y > 228 && y < 300)
    {
        return;
    } else
    if(x > 81 && x < 158 && y > 213 && y < 246)
    {
        if(state.equals("menu"))
        {
            selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = mainMenuItems.length - 1;
        } else
        if(state.equals("submenu"))
        {
            selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = subMenuItems.length - 1;
        } else
        if(state.equals("instruction"))
            return;
    } else
    if(x > 81 && x < 158 && y > 283 && y < 316)
    {
        if(state.equals("menu"))
        {
            selectedIndex++;
            if(selectedIndex > mainMenuItems.length - 1)
                selectedIndex = 0;
        } else
        if(state.equals("submenu"))
        {
            selectedIndex++;
            if(selectedIndex > subMenuItems.length - 1)
                selectedIndex = 0;
        } else
        if(state.equals("instruction"))
            return;
    } else
    if(x > 0 && x < 42 && y > 186 && y < 241)
    {
        if(state.equals("HOF"))
        {
			midlet.scoreScreen = new GlobalScoreScreen(midlet);
			midlet.display.setCurrent(midlet.scoreScreen);
        } else
        if(state.equals("wannacompete"))
        {
			midlet.competeScreen = new CompeteScreen(midlet);
			midlet.display.setCurrent(midlet.competeScreen);															
        }
    } else
    if(x > 198 && x < 240 && y > 186 && y < 241 && !state.equals("loading"))
        state = "menu";
    else
    if(x > 85 && x < 154 && y > 245 && y < 283)
    {
        if(state.equals("intro"))
        {
            state = "menu";
        } else
        if(state.equals("menu"))
        {
            if(selectedIndex == 0)
            {
                midlet.level.gameEntered = 1;
                if(midlet.level.endFlag == 1)
                {
                    midlet.level.resetLevel();
                    midlet.level.endFlag = 0;
                    midlet.level.level = 1;
                    for(int i = 0; i < 10; i++)
                        midlet.level.levelScores[i] = 0;

                    midlet.level.totalPoints = 0;
                    midlet.level.scoreComputed = 0;
                    midlet.level.menuState = 0;
                    midlet.level.scorecardReady = false;
                    midlet.level.skippedLevels = 0;
                    midlet.level.scrollPosition = 0;
                    midlet.level.scrollLimit = 0;
                    midlet.level.textScrollY = 0;
                }
                midlet.display.setCurrent(midlet.level);
            } else
            if(selectedIndex == 1)
            {
                scrollOffset = 0;
                state = "instruction";
            } else
            if(selectedIndex == 2)
            {
                state = "topscore";
            } else
            if(selectedIndex == 3)
            {
                state = "HOF";
            } else
            if(selectedIndex == 4)
            {
                state = "about";
            } else
            if(selectedIndex == 5)
                exitGame();
        } else
        if(state.equals("submenu"))
            if(selectedIndex == 0)
            {
                midlet.display.setCurrent(midlet.level);
            } else
            if(selectedIndex == 1)
            {
                if(HighScores.bestLevel < midlet.level.level)
                    HighScores.bestLevel = midlet.level.level;
                HighScores.save();
                midlet.level.resetLevel();
                midlet.level.endFlag = 0;
                midlet.display.setCurrent(midlet.level);
                midlet.level.level = 1;
                for(int i = 0; i < 10; i++)
                    midlet.level.levelScores[i] = 0;

                midlet.level.totalPoints = 0;
                midlet.level.scoreComputed = 0;
                midlet.level.menuState = 0;
                midlet.level.scorecardReady = false;
                midlet.level.skippedLevels = 0;
                midlet.level.scrollPosition = 0;
                midlet.level.scrollLimit = 0;
                midlet.level.textScrollY = 0;
            } else
            if(selectedIndex == 2)
            {
                state = "menu";
                selectedIndex = 0;
            } else
            if(selectedIndex == 3)
                exitGame();
    } else
    if(x > 202 && x < 240 && y > 249 && y < 268)
    {
        return;
    } else
    if(x > 0 && x < 25 && y > 161 && y < 345)
    {
        if(state.equals("HOF"))
        {
			midlet.scoreScreen = new GlobalScoreScreen(midlet);
			midlet.display.setCurrent(midlet.scoreScreen);
        } else
        if(state.equals("wannacompete"))
        {
			midlet.competeScreen = new CompeteScreen(midlet);
			midlet.display.setCurrent(midlet.competeScreen);																	
        }
    } else
    if(x > 0 && x < 25 && y > 2 && y < 27)
    {
        // This square starts a column of squares on the left edge. It and the squares at y 67 to
        // 90 and 100 to 123 do nothing, the next acts as up, and the one at y 132 to 155 acts as
        // select.
        return;
    } else
    if(x > 0 && x < 25 && y > 34 && y < 59)
    {
        if(state.equals("menu"))
        {
            selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = mainMenuItems.length - 1;
        } else
        if(state.equals("submenu"))
        {
            selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = subMenuItems.length - 1;
        } else
        if(state.equals("instruction"))
            return;
    } else
    if(x > 0 && x < 25 && y > 66 && y < 91)
    {
        return;
    } else
    if(x > 0 && x < 25 && y > 99 && y < 124)
    {
        return;
    } else
    if(x > 0 && x < 25 && y > 131 && y < 156)
    {
        // Acts as the select key.
        if(state.equals("intro"))
        {
            state = "menu";
        } else
        if(state.equals("menu"))
        {
            if(selectedIndex == 0)
            {
                midlet.level.gameEntered = 1;
                if(midlet.level.endFlag == 1)
                {
                    midlet.level.resetLevel();
                    midlet.level.endFlag = 0;
                    midlet.level.level = 1;
                    for(int i = 0; i < 10; i++)
                        midlet.level.levelScores[i] = 0;

                    midlet.level.totalPoints = 0;
                    midlet.level.scoreComputed = 0;
                    midlet.level.menuState = 0;
                    midlet.level.scorecardReady = false;
                    midlet.level.skippedLevels = 0;
                    midlet.level.scrollPosition = 0;
                    midlet.level.scrollLimit = 0;
                    midlet.level.textScrollY = 0;
                }
                midlet.display.setCurrent(midlet.level);
            } else
            if(selectedIndex == 1)
            {
                scrollOffset = 0;
                state = "instruction";
            } else
            if(selectedIndex == 2)
            {
                state = "topscore";
            } else
            if(selectedIndex == 3)
            {
                state = "HOF";
            } else
            if(selectedIndex == 4)
            {
                state = "about";
            } else
            if(selectedIndex == 5)
                exitGame();
        } else
        if(state.equals("submenu"))
            if(selectedIndex == 0)
            {
                midlet.display.setCurrent(midlet.level);
            } else
            if(selectedIndex == 1)
            {
                if(HighScores.bestLevel < midlet.level.level)
                    HighScores.bestLevel = midlet.level.level;
                HighScores.save();
                midlet.level.resetLevel();
                midlet.level.endFlag = 0;
                midlet.display.setCurrent(midlet.level);
                midlet.level.level = 1;
                for(int i = 0; i < 10; i++)
                    midlet.level.levelScores[i] = 0;

                midlet.level.totalPoints = 0;
                midlet.level.scoreComputed = 0;
                midlet.level.menuState = 0;
                midlet.level.scorecardReady = false;
                midlet.level.skippedLevels = 0;
                midlet.level.scrollPosition = 0;
                midlet.level.scrollLimit = 0;
                midlet.level.textScrollY = 0;
            } else
            if(selectedIndex == 2)
            {
                state = "menu";
                selectedIndex = 0;
            } else
            if(selectedIndex == 3)
                exitGame();
    } else
    if(x > 213 && x < 240 && y > 2 && y < 25)
    {
        // The right-edge column works the same way. This square and those at y 34 to 55, 97 to 118
        // and 130 to 151 do nothing, the one at y 65 to 86 acts as down, and the last returns to
        // the menu.
        return;
    } else
    if(x > 213 && x < 240 && y > 33 && y < 56)
    {
        return;
    } else
    if(x > 213 && x < 240 && y > 64 && y < 87)
    {
        if(state.equals("menu"))
        {
            selectedIndex++;
            if(selectedIndex > mainMenuItems.length - 1)
                selectedIndex = 0;
        } else
        if(state.equals("submenu"))
        {
            selectedIndex++;
            if(selectedIndex > subMenuItems.length - 1)
                selectedIndex = 0;
        } else
        if(state.equals("instruction"))
            return;
    } else
    if(x > 213 && x < 240 && y > 96 && y < 119)
    {
        return;
    } else
    if(x > 213 && x < 240 && y > 129 && y < 152)
    {
        return;
    } else
    if(x > 213 && x < 240 && y > 161 && y < 184)
        state = "menu";
}

/**
 * Only up and down releases matter, and only in instructions, where they stop the scroll that
 * paint applies each frame. Releasing either key stops both directions.
 */
public final void keyReleased(int x)
{
    switch(x)
    {
    default:
        break;

    case -1:
    case KEY_NUM2:
        if(state.equals("instruction"))
            scrollDirection = 0;
        break;

    case -2:
    case KEY_NUM8:
        if(state.equals("instruction"))
            scrollDirection = 0;
        break;
    }
}

/**
 * Used by the Exit row of both menus. Keeps the highest level reached, saves the scores, then asks
 * the platform to end the MIDlet through notifyDestroyed.
 */
final void exitGame()
{
    if(HighScores.bestLevel < midlet.level.level)
        HighScores.bestLevel = midlet.level.level;
    HighScores.save();
    midlet.notifyDestroyed();
}


}
