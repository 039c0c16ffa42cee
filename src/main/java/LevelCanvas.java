/*
 * Runs a sky-diving formation game on one canvas. Each call to paint both advances the game by one
 * frame and draws it, so all game timing counts paint calls. screenState selects the screen: 2
 * scrolls the intro text, 1 shows the level list (menuState 0) or an animated preview of the
 * chosen formation (menuState 1), and 0 plays a level; the paused flag or any other value draws a
 * PAUSED box instead. During play the player's piece travels in one of eight directions, hitTest
 * checks it against the open slots of the level's formation, and each filled slot counts toward
 * completion and sends a fresh piece in from a screen edge. Key and pointer handlers only set
 * flags such as pendingMove, resetRequested and scrollDirection, which the next paint consumes;
 * drawLevelComplete, drawFailure and drawScorecard draw the end screens, and resetLevel clears
 * per-level state before the next level.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most per-slot arrays below leave index 0 unused and number slots from 1, so slot loops run from
 * 1 to the slot count; the image arrays are indexed the same way, by facing or by level.
 */
public final class LevelCanvas extends Canvas {

	/**
	 * Owning midlet; paint and the handlers reach its display, its fugu screen and that screen's
	 * images through it, so it has to be set before the first paint.
	 */
	FeetandFalling_M4 midlet;
	/**
	 * Source for cloud and plane respawn positions and for the edge a new piece enters from after
	 * a hit.
	 */
	Random random;
	/**
	 * Fixed at 176 by 208 in the constructor; the hard-coded layout numbers throughout paint
	 * assume this size.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * Scroll range of the world: worldOffsetX is kept between 0 and -worldWidth and worldOffsetY
	 * between 0 and -worldHeight, and the player's centring targets use half of these sizes.
	 */
	int worldWidth;
	int worldHeight;
	/**
	 * Toggled by the -7 key or a pointer region; while true, paint draws only the PAUSED box, so
	 * no game state advances.
	 */
	boolean paused = false;
	boolean running = true;
	int totalScore = 0;
	int gameEntered = 0;
	int endFlag = 0;
	/**
	 * Play-frame counter: starts at 1 and grows only in phase 0 until the level is complete; it
	 * drives the time limit, the warning light and the arrow blinking.
	 */
	int frameCount = 1;
	/**
	 * Counts frames on text screens; the scroll arrows are hidden whenever it is a multiple of 8,
	 * which makes them blink.
	 */
	int textTick;
	/**
	 * Current level, 1 to 10; levelScores and levelTitles are read at level - 1, while levelNames
	 * is read at level itself.
	 */
	int level;
	int worldOffsetX;
	int worldOffsetY;
	/**
	 * Player position before the jump offsets are added; movement in paint stops it at about 0 and
	 * at 40 pixels short of the world's far edge.
	 */
	int playerX;
	int playerY;
	/**
	 * Sky pan offset used by the intro phases 1 to 4; it is added to the backgrounds, clouds and
	 * formation but not to the player.
	 */
	int skyOffsetX;
	int skyOffsetY;
	/**
	 * Added to the player's draw position; the shown code only ever sets these to 0.
	 */
	int jumpOffsetX;
	int jumpOffsetY;
	/**
	 * Values 1 to 4 pan the sky around a square before play, and 0 is play; turns are accepted and
	 * frameCount grows only in phase 0.
	 */
	int phase;
	/**
	 * Pixels per frame for the player, while the world scrolls at speed / 2. The turn ramp raises
	 * it from 2 to 8, and level 1 sets it to 0 once its slot is filled.
	 */
	int speed;
	/**
	 * 0 plays, 1 shows the level menu and 2 shows the intro; any other value falls through to the
	 * PAUSED box in paint.
	 */
	int screenState;
	/**
	 * 0 is the level list and 1 the preview of the selected level; with screenState 1, the select
	 * input moves from the list to the preview and from the preview into play.
	 */
	int menuState;
	/**
	 * Formation position within the world. Levels 3 to 10 overwrite it every frame; levels 1 and 2
	 * use the 123, 123 that the constructor and resetLevel set.
	 */
	int formationOffsetX;
	int formationOffsetY;
	/**
	 * Turn request from input: 1 turns clockwise (facing + 1) and 2 turns counter-clockwise
	 * (facing - 1). paint applies it once and then clears it.
	 */
	int pendingMove;
	/**
	 * One of sixteen directions, 1 to 16 in clockwise steps: 1 is up, 5 right, 9 down and 13 left.
	 * It also picks the player's image in bluePieceImages, and it must equal a slot's required
	 * facing for that slot to be tested.
	 */
	int facing;
	/**
	 * Set to 1 when a turn is applied and cleared by the next key or pointer release. While it is
	 * 1, no new turn is accepted and pathCounter ramps up the speed.
	 */
	int moveStarted;
	int randomChoice;
	/**
	 * Screen position of the formation for the current frame, recomputed in paint from the world,
	 * sky and wiggle offsets.
	 */
	int formationX;
	int formationY;
	/**
	 * Screen position of the player's piece for the current frame; the hit tests add per-slot
	 * target offsets to it.
	 */
	int playerDrawX;
	int playerDrawY;
	/**
	 * Frame index within the wiggle cycle that sways the formation.
	 */
	int wigglePhase;
	int wiggleY;
	int wiggleX;
	/**
	 * Set to 1 when a slot is filled; at the end of that frame paint respawns the player at a
	 * random edge and clears it.
	 */
	int hitFlag;
	/**
	 * Last play frame of the level: 1800 for levels 1 and 2, and 2500 from level 3 on.
	 */
	int endFrame;
	int shownLevels;
	/**
	 * Becomes true once drawScorecard has worked out skippedLevels and the scroll range;
	 * resetLevel clears it.
	 */
	boolean scorecardReady;
	/**
	 * Horizontal scroll of the level 5 preview, bouncing with menuScrollDir as its direction flag;
	 * menuScrollY and menuScrollDirY do the same vertically for level 10.
	 */
	int menuScrollX;
	int menuScrollDir;
	int menuScrollY;
	int menuScrollDirY;
	/**
	 * Four background tiles at indices 1 to 4, drawn as a 2 by 2 grid with tiles 176 pixels apart
	 * across and 208 pixels apart down.
	 */
	Image[] backgroundImages = new Image[5];
	/**
	 * Player and filled-slot pieces, one image per facing from 1 to 16.
	 */
	Image[] bluePieceImages = new Image[17];
	/**
	 * Hint arrows, one per facing, blinked over the slot that the current facing can fill.
	 */
	Image[] arrowImages = new Image[17];
	/**
	 * Formation pictures for levels 1 to 10; level 8 draws picture 6.
	 */
	Image[] formationImages = new Image[11];
	Image cloudImage;
	Image popupImage;
	Image altimeterImage;
	Image timerImage;
	Image redLightImage;
	Image greenLightImage;
	Image teamImage;
	Image bronzeMedalImage;
	Image silverMedalImage;
	Image goldMedalImage;
	Image lockImage;
	/**
	 * Index 0 to 39 into clockHandPoints; it wraps back to 0 after 39.
	 */
	int clockHandIndex;
	/**
	 * Set to 1 when time runs out or the level completes; it stops the clock hand.
	 */
	int timeUp;
	/**
	 * Score that drains during play and is stored in levelScores when the level completes; it
	 * starts at 20000.
	 */
	int scoreCountdown;
	/**
	 * Score per level at index level - 1. Zero means the level has no recorded score, and
	 * drawScorecard uses that to skip rows.
	 */
	int[] levelScores = new int[10];
	/**
	 * When 1, paint draws the scorecard over the play screen, and the select input then calls
	 * finishGame.
	 */
	int showScorecard;
	/**
	 * Sum of levelScores up to the current level, computed once per scorecard.
	 */
	int totalPoints;
	/**
	 * Guards the totalPoints sum so that it runs once per scorecard; resetLevel clears it.
	 */
	int scoreComputed;
	/**
	 * Movement direction 1 to 8, kept equal to (facing + 1) / 2 by the turn logic and the respawn
	 * code; odd values are straight moves and even values are diagonals.
	 */
	int pathState;
	/**
	 * Frames since the last turn, used to ramp up speed; a key or pointer release resets it.
	 */
	int pathCounter;
	/**
	 * Live cloud positions, moved during play; resetLevel copies defaultCloudX and defaultCloudY
	 * back, so each level starts with the same layout.
	 */
	int[] cloudX = new int[]{ 4, 117, 235, -126, -135, 54, 248, -7, -94, 114, 204, -56, 0, -32, 105, -152, 148, -37 };
	int[] cloudY = new int[]{ -46, -46, 25, 18, 78, 64, 62, 112, 154, 155, 162, 180, 248, 226, 216, 277, 273, 309 };
	int[] defaultCloudX = new int[]{ 4, 117, 235, -126, -135, 54, 248, -7, -94, 114, 204, -56, 0, -32, 105, -152, 148, -37 };
	int[] defaultCloudY = new int[]{ -46, -46, 25, 18, 78, 64, 62, 112, 154, 155, 162, 180, 248, 226, 216, 277, 273, 309 };
	/**
	 * Plane positions; paint moves and draws only index 0, using the cloud image.
	 */
	int[] planeX = new int[]{ -150, -200 };
	int[] planeY = new int[]{ 30, 130 };
	/**
	 * Level 1: set once its single slot is filled.
	 */
	boolean formationDone;
	/**
	 * Level 2: the first stage (facing 12) must be done before the second stage (facing 7) is
	 * tested.
	 */
	boolean firstStageDone;
	boolean secondStageDone;
	/**
	 * Set by key and pointer releases; the next paint ends the speed ramp and allows a new turn.
	 */
	boolean resetRequested;
	/**
	 * Frames since the level 1 slot or the first level 2 slot was filled; it drives the
	 * blink-then-settle display.
	 */
	int doneTimer;
	/**
	 * Same as doneTimer, for the second level 2 stage.
	 */
	int secondStageTimer;

	// row offsets for each slot in level 3 formation
	int[][] slotOffsets = new int[][]{
			{ 0, 0 },
			{ -305, -305 },
			{ 31, 97 },
			{ -305, -305 },
			{ 4, 72 },
			{ -305, -305 },
			{ 1, 26 },
			{ -305, -305 },
			{ 30, 1 },
			{ -305, -305 },
			{ 68, 1 },
			{ -305, -305 },
			{ 96, 26 },
			{ -305, -305 },
			{ 94, 72 },
			{ -305, -305 },
			{ 67, 97 }
	};
	// target offsets for hit detection in level 3
	int[][] slotTargets = new int[][]{
			{ 0, 0 },
			{ 16, 4 },
			{ 22, 4 },
			{ 25, 6 },
			{ 28, 8 },
			{ 28, 16 },
			{ 28, 23 },
			{ 25, 26 },
			{ 21, 28 },
			{ 16, 28 },
			{ 12, 28 },
			{ 8, 26 },
			{ 6, 22 },
			{ 3, 16 },
			{ 6, 9 },
			{ 8, 5 },
			{ 13, 3 }
	};
	// draw offsets for filled slots in level 3
	int[][] slotHitOffsets = new int[][]{
			{ 0, 0 },
			{ -305, -305 },
			{ 11, 98 },
			{ -305, -305 },
			{ -25, 69 },
			{ -305, -305 },
			{ -24, 3 },
			{ -305, -305 },
			{ 11, -30 },
			{ -305, -305 },
			{ 58, -29 },
			{ -305, -305 },
			{ 95, 2 },
			{ -305, -305 },
			{ 94, 66 },
			{ -305, -305 },
			{ 58, 97 }
	};
	/**
	 * Level 3: true means the slot is not open. Index 0 and the odd slots start true, so only the
	 * eight even slots, 2 to 16, can be filled, and hitCount reaches 8 when they are all in.
	 */
	boolean[] slotFilled = new boolean[17];
	/**
	 * Frames since each level 3 slot became filled; these also tick for the pre-set odd slots.
	 */
	int[] slotTimers = new int[17];

	// level 4 slot offsets
	int[][] pentaSlotOffsets = new int[][]{
			{ 0, 0 },
			{ 9, 1 },
			{ 71, 68 },
			{ 38, 68 },
			{ 92, 1 }
	};
	/**
	 * Point on the player's piece, relative to its draw position, that is tested against each
	 * level 4 slot.
	 */
	int[][] pentaTargets = new int[][]{
			{ 0, 0 },
			{ 2, 21 },
			{ 2, 21 },
			{ 26, 20 },
			{ 26, 20 }
	};
	/**
	 * Where each filled level 4 piece is drawn, relative to the formation.
	 */
	int[][] pentaHitOffsets = new int[][]{
			{ 0, 0 },
			{ 10, -20 },
			{ 70, 47 },
			{ 9, 47 },
			{ 64, -20 }
	};
	/**
	 * Set to 1 when a level 4 slot is filled, alongside pentaHit; either flag keeps the slot from
	 * being tested again.
	 */
	int[] pentaDone = new int[]{ 0, 0, 0, 0, 0 };
	boolean[] pentaHit = new boolean[5];
	/**
	 * Frames since each level 4 slot was filled, driving its blink and the completion delay.
	 */
	int[] pentaTimers = new int[5];

	// level 5 slot offsets
	int[][] stereoSlotOffsets = new int[][]{
			{ 0, 0 },
			{ 36, -5 },
			{ 86, 49 },
			{ 134, -5 },
			{ 183, 49 },
			{ 232, -5 },
			{ 35, 18 },
			{ 84, -38 },
			{ 134, 18 },
			{ 183, -38 },
			{ 232, 18 }
	};
	/**
	 * Player-piece points for level 5: slots 1 to 5, which need facing down, use y 29 on the
	 * piece, and slots 6 to 10, which need facing up, use its top edge at y 0.
	 */
	int[][] stereoTargets = new int[][]{
			{ 0, 0 },
			{ 14, 29 },
			{ 14, 29 },
			{ 14, 29 },
			{ 14, 29 },
			{ 14, 29 },
			{ 14, 0 },
			{ 14, 0 },
			{ 14, 0 },
			{ 14, 0 },
			{ 14, 0 }
	};
	/**
	 * Where each filled level 5 piece is drawn, relative to the formation.
	 */
	int[][] stereoHitOffsets = new int[][]{
			{ 0, 0 },
			{ 23, -38 },
			{ 72, 20 },
			{ 121, -36 },
			{ 170, 20 },
			{ 218, -36 },
			{ 22, 22 },
			{ 71, -35 },
			{ 120, 22 },
			{ 170, -35 },
			{ 218, 22 }
	};
	/**
	 * Done flag for each level 5 slot, set together with stereoHit.
	 */
	int[] stereoDone = new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	boolean[] stereoHit = new boolean[11];
	int[] stereoTimers = new int[11];

	// level 6 and 8 slot offsets
	int[][] quadSlotOffsets = new int[][]{
			{ 0, 0 },
			{ -11, -5 },
			{ 25, -5 },
			{ 61, -5 },
			{ 100, -5 },
			{ 24, 66 },
			{ 61, 66 },
			{ 100, 66 },
			{ 136, 66 }
	};
	/**
	 * Player-piece points for levels 6 and 8: y 29 for the down-facing top row and y 0 for the
	 * up-facing bottom row.
	 */
	int[][] quadTargets = new int[][]{
			{ 0, 0 },
			{ 14, 29 },
			{ 14, 29 },
			{ 14, 29 },
			{ 14, 29 },
			{ 14, 0 },
			{ 14, 0 },
			{ 14, 0 },
			{ 14, 0 }
	};
	/**
	 * Filled-piece draw offsets for levels 6 and 8; level 8 shifts them together with
	 * quadSlotOffsets.
	 */
	int[][] quadHitOffsets = new int[][]{
			{ 0, 0 },
			{ -27, -33 },
			{ 13, -33 },
			{ 48, -33 },
			{ 87, -33 },
			{ 12, 67 },
			{ 48, 67 },
			{ 86, 67 },
			{ 124, 67 }
	};
	/**
	 * Done flags shared by levels 6 and 8.
	 */
	int[] quadDone = new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	boolean[] quadHit = new boolean[9];
	int[] quadTimers = new int[9];
	// set once the level 8 offsets have been spread apart
	int quadShifted;

	// level 7 slot offsets
	int[][] snowSlotOffsets = new int[][]{
			{ 0, 0 },
			{ 27, -12 },
			{ 64, -12 },
			{ 99, -12 },
			{ 136, -12 },
			{ 28, 66 },
			{ 65, 66 },
			{ 101, 66 },
			{ 138, 66 }
	};
	// level 7 target offsets
	int[][] snowTargets = new int[][]{
			{ 0, 0 },
			{ 27, 22 },
			{ 27, 22 },
			{ 27, 22 },
			{ 27, 22 },
			{ 26, 5 },
			{ 26, 5 },
			{ 26, 5 },
			{ 26, 5 }
	};
	// level 7 draw offsets for filled slots
	int[][] snowHitOffsets = new int[][]{
			{ 0, 0 },
			{ 0, -34 },
			{ 37, -34 },
			{ 72, -34 },
			{ 109, -34 },
			{ 0, 64 },
			{ 37, 64 },
			{ 72, 64 },
			{ 109, 64 }
	};
	/**
	 * Done flags for the eight level 7 slots.
	 */
	int[] snowDone = new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	boolean[] snowHit = new boolean[9];
	int[] snowTimers = new int[9];

	// level 9 slot offsets
	int[][] zipSlotOffsets = new int[][]{
			{ 0, 0 },
			{ 30, -2 },
			{ 48, -4 },
			{ 104, -7 },
			{ 121, -3 },
			{ 37, 59 },
			{ 54, 65 },
			{ 106, 65 },
			{ 123, 57 }
	};
	// level 9 target offsets
	int[][] zipTargets = new int[][]{
			{ 0, 0 },
			{ 22, 24 },
			{ 14, 30 },
			{ 14, 30 },
			{ 5, 24 },
			{ 24, 1 },
			{ 14, 0 },
			{ 14, 0 },
			{ 4, 1 }
	};
	// level 9 draw offsets for filled slots
	int[][] zipHitOffsets = new int[][]{
			{ 0, 0 },
			{ 9, -25 },
			{ 34, -34 },
			{ 89, -34 },
			{ 115, -25 },
			{ 15, 58 },
			{ 40, 67 },
			{ 91, 67 },
			{ 117, 57 }
	};
	/**
	 * Done flags for the eight level 9 slots.
	 */
	int[] zipDone = new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	boolean[] zipHit = new boolean[9];
	int[] zipTimers = new int[9];

	// level 10 slot offsets
	int[][] otterSlotOffsets = new int[][]{
			{ 0, 0 },
			{ 100, 13 },
			{ 125, -4 },
			{ 103, 136 },
			{ 30, 169 },
			{ 30, 124 }
	};
	// level 10 target offsets
	int[][] otterTargets = new int[][]{
			{ 0, 0 },
			{ 14, 29 },
			{ 14, 29 },
			{ -3, 14 },
			{ 30, 14 },
			{ 30, 14 }
	};
	// level 10 draw offsets for filled slots
	int[][] otterHitOffsets = new int[][]{
			{ 0, 0 },
			{ 87, -15 },
			{ 111, -33 },
			{ 105, 122 },
			{ 2, 153 },
			{ 0, 110 }
	};
	/**
	 * Done flags for the five level 10 slots.
	 */
	int[] otterDone = new int[]{ 0, 0, 0, 0, 0, 0 };
	boolean[] otterHit = new boolean[6];
	int[] otterTimers = new int[6];

	/**
	 * Number of leading scorecard rows hidden because those levels scored 0.
	 */
	int skippedLevels;
	/**
	 * Current scorecard scroll step. The down input lowers it toward 0 and the up input raises it
	 * toward scrollLimit, and each step moves the rows 25 pixels.
	 */
	int scrollPosition;
	/**
	 * Highest scrollPosition, equal to the rows shown minus the four that fit. It can be negative,
	 * which disables both scroll directions.
	 */
	int scrollLimit;
	/**
	 * Set to 1 by drawLevelComplete; it freezes frameCount and the score, and it changes what the
	 * select input does.
	 */
	int levelComplete;
	/**
	 * Slots filled in the current level, compared with each level's slot count to detect
	 * completion.
	 */
	int hitCount;
	/**
	 * 0 while playing, 1 when time ran out (failure screen), 2 when all slots are filled
	 * (completion screen).
	 */
	int resultState;
	/**
	 * Forty end points for the clock hand, traced in order around the hand's start at (28, 179);
	 * paint steps through them.
	 */
	int[][] clockHandPoints = new int[][]{
			{ 28, 157 },
			{ 33, 157 },
			{ 35, 158 },
			{ 38, 159 },
			{ 40, 162 },
			{ 44, 163 },
			{ 46, 164 },
			{ 47, 168 },
			{ 48, 172 },
			{ 49, 174 },
			{ 49, 178 },
			{ 49, 181 },
			{ 48, 184 },
			{ 46, 188 },
			{ 45, 190 },
			{ 42, 192 },
			{ 41, 195 },
			{ 37, 196 },
			{ 36, 198 },
			{ 32, 198 },
			{ 28, 199 },
			{ 26, 199 },
			{ 22, 199 },
			{ 19, 197 },
			{ 16, 195 },
			{ 15, 193 },
			{ 12, 197 },
			{ 10, 187 },
			{ 9, 185 },
			{ 9, 181 },
			{ 9, 178 },
			{ 9, 174 },
			{ 9, 172 },
			{ 11, 169 },
			{ 12, 166 },
			{ 14, 164 },
			{ 16, 161 },
			{ 20, 160 },
			{ 22, 157 },
			{ 26, 157 }
	};
	// menu level titles and names
	String[][] levelTitles;
	/**
	 * Full level names at index level, with index 0 empty; drawScorecard shows the current one.
	 */
	String[] levelNames;
	/**
	 * Direction of held scrolling on text screens: 1 up, 2 down, and 0 after a release.
	 */
	int scrollDirection;
	/**
	 * Vertical offset of scrolled text, shared by the intro, the level 3 and level 6 win text and
	 * the scorecard. resetLevel leaves it alone; drawScorecard sets it when it first lays out its
	 * rows.
	 */
	int textScrollY;
	/**
	 * Intro text: 17 lines, 15 pixels apart, scrolled inside the intro window.
	 */
	String[] introLines;
	/**
	 * Text shown beside the bronze medal after level 3; expertWinLines plays the same role with
	 * the silver medal after level 6.
	 */
	String[] winLines;
	String[] expertWinLines;

	/**
	 * Builds the text tables, puts the game on the intro screen (screenState 2) at level 1 with
	 * the sky pan in phase 1, and loads the images.
	 */
	LevelCanvas(FeetandFalling_M4 m)
	{

		this.levelTitles = new String[][]{
			{"Simple", "4-way", "ft"},
			{"Zig Zag -", "Marquie Blk", "ft"},
			{"Snowflake-", "In-out Block", "ft"},
			{"Compass", "", "ft"},
			{"Penta Bipole", "16-way", "ft"},
			{"16-way", "", "ft"},
			{"Zipper-Opals", "16-way", "ft"},
			{"Quadra ", "Snowflakes", "ft"},
			{"DoubleStereo", "Bipoles ", "ft"},
			{"Otter Trail", "", "ft"}
		};
		this.levelNames = new String[]{
			"", "Simple 4-way", "Zig Zag-Marquie Block", "Snowflake-In-out Block", "Compass",
			"Penta Bipole 16-way", "16-way", "Zipper-Opals 16-way", "Quadra Snowflakes",
			"Double Stereo Bipoles ", "Otter Trail"
		};
		this.introLines = new String[]{
			"Jump into the",
			"extreme sport of",
			"Sky diving.",
			"Experience the",
			"excitement as you",
			"take charge of a",
			"team of dare-devils.",
			"Plummet towards the",
			"Earth's surface at",
			"scorching speeds",
			"and pull off",
			"incredible formations.",
			"There are 10 death",
			"defying formations",
			"for you to lead your",
			"team through.",
			"Take the plunge !"
		};

		this.winLines = new String[]{
			"Your team has",
			"successfully",
			"completed",
			"Round 3 ",
			"(Novice levels)",
			"and has",
			"qualified",
			"for the",
			"Intermediate",
			"levels in ",
			"the Championship."
		};

		this.expertWinLines = new String[]{
			"Your team has",
			"successfully",
			"completed",
			"Round 6 ",
			"(Intermediate",
			"levels) and",
			"has qualified",
			"for the Expert",
			"levels in the",
			"Championship."
		};

		this.midlet = m;
		this.screenWidth = 176;
		this.screenHeight = 208;
		this.random = new Random();
		TextRenderer.init();
		new ResourceLoader();
		// Pre-marks slot 0 and the odd level 3 slots as filled, so only the even slots 2 to 16 are
		// open; resetLevel repeats the same two assignments.
		this.slotFilled[16] = this.slotFilled[14] = this.slotFilled[12] = this.slotFilled[10] = this.slotFilled[8] = this.slotFilled[6] = this.slotFilled[4] = this.slotFilled[2] = false;
		this.slotFilled[15] = this.slotFilled[13] = this.slotFilled[11] = this.slotFilled[9] = this.slotFilled[7] = this.slotFilled[5] = this.slotFilled[3] = this.slotFilled[1] = this.slotFilled[0] = true;
		this.worldWidth = this.screenWidth;
		// The world is 176 square, so worldOffsetY scrolls to -176 even though the screen is 208
		// high.
		this.worldHeight = 176;
		this.level = 1;
		this.scoreCountdown = 20000;
		this.worldOffsetX = 0;
		this.worldOffsetY = 0;
		this.skyOffsetX = 0;
		this.skyOffsetY = 0;
		this.playerX = this.screenWidth / 2;
		// Starts above the screen; once play begins, pathState 5 brings the piece down toward the
		// middle at 2 pixels per frame.
		this.playerY = -80;
		this.jumpOffsetX = 0;
		this.jumpOffsetY = 0;
		this.phase = 1;
		this.speed = 2;
		// Facing 9 is straight down, matching the pathState 5 that phase 4 sets when play starts.
		this.facing = 9;
		this.screenState = 2;
		this.formationOffsetX = 123;
		this.formationOffsetY = 123;
		int i;
		// All images load inside one try: the first missing file ends loading at that point, the
		// images after it stay null, and the exception is only printed.
		try
		{
			// Tiles and frames start at index 1, leaving index 0 empty.
			for (i = 1; i < 5; ++i)
			{
				this.backgroundImages[i] = Image.createImage("/bg" + i + ".png");
			}
			for (i = 1; i <= 16; ++i)
			{
				this.bluePieceImages[i] = Image.createImage("/blu_r" + i + ".png");
				this.arrowImages[i] = Image.createImage("/arrow/a" + i + ".png");
			}
			for (i = 1; i <= 10; ++i)
			{
				this.formationImages[i] = Image.createImage("/formation" + i + ".png");
			}
			this.cloudImage = Image.createImage("/cloud.png");
			this.popupImage = Image.createImage("/popup.png");
			this.altimeterImage = Image.createImage("/altimeter.png");
			this.timerImage = Image.createImage("/timer.png");
			this.redLightImage = Image.createImage("/redlight.png");
			this.greenLightImage = Image.createImage("/greenlight.png");
			this.teamImage = Image.createImage("/team.png");
			this.bronzeMedalImage = Image.createImage("/bronzmedal.png");
			this.silverMedalImage = Image.createImage("/silvermedal.png");
			this.goldMedalImage = Image.createImage("/goldmedal.png");
			this.lockImage = Image.createImage("/lock.png");
		}
		catch (Exception e)
		{
			System.out.println("Image Not Found" + e);
		}

	}

	public final void paint(final Graphics g) {
		// Shifts all drawing 32 pixels to the right. Pointer coordinates are not shifted by this,
		// so pointerPressed tests raw device coordinates.
		g.translate(32, 0);

		int i;

		// Play frame: first advance the state (pan, movement, turn, speed), then draw the
		// backgrounds, clouds, formation and player, then the instruments, then any end screen on
		// top.
		if (!this.paused && this.screenState == 0) {
			if (this.level <= 2) {
				this.endFrame = 1800;
			} else if (this.level > 2) {
				this.endFrame = 2500;
			}
			// The counter stops during the pan and after completion, so neither of them uses up
			// the time limit.
			if (this.phase == 0 && this.levelComplete == 0) {
				++this.frameCount;
			}
			// Each pan phase moves one sky offset 8 pixels per frame over 176 pixels, in the order
			// -X, -Y, +X, +Y. That is 22 frames per phase and 88 in all, and it brings both
			// offsets back to 0.
			if (this.phase >= 1) {
				if (this.phase == 1) {
					this.skyOffsetX -= 8;
					if (this.skyOffsetX <= -176) {
						this.phase = 2;
					}
				} else if (this.phase == 2) {
					this.skyOffsetY -= 8;
					if (this.skyOffsetY <= -176) {
						this.phase = 3;
					}
				} else if (this.phase == 3) {
					this.skyOffsetX += 8;
					if (this.skyOffsetX >= 0) {
						this.phase = 4;
					}
				} else if (this.phase == 4) {
					this.skyOffsetY += 8;
					if (this.skyOffsetY >= 0) {
						// Play begins heading down (pathState 5, matching facing 9) at the base
						// speed.
						this.phase = 0;
						this.pathState = 5;
						this.speed = 2;
					}
				}
			}
			// Movement runs only until the level's end frame. pathState is always (facing
			// + 1) / 2: odd states 1, 3, 5 and 7 move up, right, down and left, and even states
			// move diagonally. Each state moves the player toward the middle of the world first.
			// It then scrolls the world at half speed, clamped to 0 or to minus the world size.
			// Finally it lets the player drift on until 40 pixels short of the far edge.
			if (this.frameCount < this.endFrame) {
				int targetY;
				// Example with speed 2 and worldHeight 176: a player at y 150 climbs to 88 in 31
				// frames. The world then scrolls back 1 pixel per frame until worldOffsetY is 0,
				// and only then does the player climb on to 0.
				if (this.pathState == 1) {
					targetY = this.worldHeight / 2;
					if (this.playerY > targetY) {
						this.playerY -= this.speed;
					} else if (this.worldOffsetY < 0) {
						this.worldOffsetY += this.speed / 2;
						if (this.worldOffsetY > 0) {
							this.worldOffsetY = 0;
						}
					} else if (this.playerY > 0) {
						this.playerY -= this.speed;
					}
				} else if (this.pathState == 5) {
					if (this.playerY < this.worldHeight / 2) {
						this.playerY += this.speed;
					} else if (this.worldOffsetY > -this.worldHeight) {
						this.worldOffsetY -= this.speed / 2;
						if (this.worldOffsetY < -this.worldHeight) {
							this.worldOffsetY = -this.worldHeight;
						}
					} else if (this.playerY < this.worldHeight - 40) {
						this.playerY += this.speed;
					}
				} else {
					if (this.pathState == 7) {
						if (this.playerX > this.worldWidth / 2) {
							this.playerX -= this.speed;
						} else if (this.worldOffsetX < 0) {
							this.worldOffsetX += this.speed / 2;
							if (this.worldOffsetX > 0) {
								this.worldOffsetX = 0;
							}
						} else if (this.playerX > 0) {
							this.playerX -= this.speed;
						}
					} else if (this.pathState == 3) {
						if (this.playerX < this.worldWidth / 2) {
							this.playerX += this.speed;
						} else if (this.worldOffsetX > -this.worldWidth) {
							this.worldOffsetX -= this.speed / 2;
							if (this.worldOffsetX < -this.worldWidth) {
								this.worldOffsetX = -this.worldWidth;
							}
						} else if (this.playerX < this.worldWidth - 40) {
							this.playerX += this.speed;
						}
					} else if (this.pathState == 8) {
						if (this.playerX > this.worldWidth / 2 && this.playerY > this.worldHeight / 2) {
							this.playerX -= this.speed;
							this.playerY -= this.speed;
						} else if (this.worldOffsetX < 0 && this.worldOffsetY < 0) {
							this.worldOffsetX += this.speed / 2;
							this.worldOffsetY += this.speed / 2;
							if (this.worldOffsetX > 0) {
								this.worldOffsetX = 0;
							}
							if (this.worldOffsetY > 0) {
								this.worldOffsetY = 0;
							}
						} else if (this.playerX > 0 && this.playerY > 0) {
							this.playerX -= this.speed;
							this.playerY -= this.speed;
						}
					} else if (this.pathState == 4) {
						if (this.playerX < this.worldWidth / 2 && this.playerY < this.worldHeight / 2) {
							this.playerX += this.speed;
							this.playerY += this.speed;
						} else if (this.worldOffsetX > -this.worldWidth && this.worldOffsetY > -this.worldHeight) {
							this.worldOffsetX -= this.speed / 2;
							this.worldOffsetY -= this.speed / 2;
							if (this.worldOffsetX < -this.worldWidth) {
								this.worldOffsetX = -this.worldWidth;
							}
							if (this.worldOffsetY < -this.worldHeight) {
								this.worldOffsetY = -this.worldHeight;
							}
						} else if (this.playerX < this.worldWidth - 40 && this.playerY < this.worldHeight - 40) {
							this.playerX += this.speed;
							this.playerY += this.speed;
						}
					} else if (this.pathState == 2) {
						if (this.playerX < this.worldWidth / 2 && this.playerY > this.worldHeight / 2) {
							this.playerX += this.speed;
							this.playerY -= this.speed;
						} else if (this.worldOffsetX > -this.worldWidth && this.worldOffsetY < 0) {
							this.worldOffsetX -= this.speed / 2;
							this.worldOffsetY += this.speed / 2;
							if (this.worldOffsetX < -this.worldWidth) {
								this.worldOffsetX = -this.worldWidth;
							}
							if (this.worldOffsetY > 0) {
								this.worldOffsetY = 0;
							}
						} else if (this.worldOffsetX > -this.worldWidth) {
							this.worldOffsetX -= this.speed;
							if (this.worldOffsetX < -this.worldWidth) {
								this.worldOffsetX = -this.worldWidth;
							}
							if (this.playerY > 0) {
								this.playerY -= this.speed;
							}
						} else if (this.playerX < this.worldWidth - 40 && this.playerY > 0) {
							this.playerX += this.speed;
							this.playerY -= this.speed;
						}
					} else if (this.pathState == 6) {
						if (this.playerX > this.worldWidth / 2 && this.playerY < this.worldHeight / 2) {
							this.playerX -= this.speed;
							this.playerY += this.speed;
						} else if (this.worldOffsetX < 0 && this.worldOffsetY > -this.worldHeight) {
							this.worldOffsetX += this.speed / 2;
							this.worldOffsetY -= this.speed / 2;
							if (this.worldOffsetX > 0) {
								this.worldOffsetX = 0;
							}
							if (this.worldOffsetY < -this.worldHeight) {
								this.worldOffsetY = -this.worldHeight;
							}
						} else if (this.worldOffsetY > -this.worldHeight) {
							this.worldOffsetY -= this.speed;
							if (this.worldOffsetY < -this.worldHeight) {
								this.worldOffsetY = -this.worldHeight;
							}
							if (this.playerX > 0) {
								this.playerX -= this.speed;
							}
						} else if (this.playerX > 0 && this.playerY < this.worldHeight - 40) {
							this.playerX -= this.speed;
							this.playerY += this.speed;
						}
					}
				}
			} else {
				// Time ran out: resultState 1 shows the failure screen from this frame on.
				// Completion sets levelComplete, which stops frameCount, so a finished level does
				// not reach this branch.
				this.resultState = 1;
			}
			// Handled before pendingMove, so a release ends the previous turn's ramp before a new
			// turn restarts it. Without a release, moveStarted stays 1 and no further turn is
			// accepted.
			if (this.resetRequested) {
				this.pathCounter = 0;
				this.moveStarted = 0;
				this.speed = 2;
				this.resetRequested = false;
			}
			// Applies one turn step. Example: facing 9 (down, pathState 5) turned clockwise
			// becomes 10, which is even, so pathState stays 5. A second turn gives 11, which is
			// odd, and pathState becomes 6, down-left.
			if (this.pendingMove == 1 || this.pendingMove == 2) {
				if (this.pendingMove == 1) {
					if (this.facing < 16) {
						++this.facing;
						if (this.facing % 2 == 1) {
							++this.pathState;
						}
					} else {
						// Turning past 16 restarts at facing 1 (up) with pathState 1; the other
						// direction wraps from 1 to 16 with pathState 8.
						this.facing = 1;
						this.pathState = 1;
					}
				} else if (this.pendingMove == 2) {
					if (this.facing > 1) {
						--this.facing;
						if (this.facing % 2 == 0) {
							--this.pathState;
						}
					} else {
						this.facing = 16;
						this.pathState = 8;
					}
				}
				this.pendingMove = 0;
				this.moveStarted = 1;
			}
			// Speed ramp by frames since the turn: frame 1 moves 2 pixels, frame 2 moves 4, frames
			// 3 and 4 move 6, and later frames move 8, until a release resets it to 2.
			if (this.moveStarted == 1) {
				++this.pathCounter;
				if (this.pathCounter <= 1) {
					this.speed = 2;
				} else if (this.pathCounter <= 2) {
					this.speed = 4;
				} else if (this.pathCounter <= 4) {
					this.speed = 6;
				} else if (this.pathCounter > 4) {
					this.speed = 8;
				}
			}
			// The four tiles form a 352 by 416 area moved by both the world and sky offsets;
			// anchor 20 is Graphics.TOP | Graphics.LEFT.
			g.drawImage(this.backgroundImages[1], this.worldOffsetX + this.skyOffsetX, this.worldOffsetY + this.skyOffsetY, 20);
			g.drawImage(this.backgroundImages[2], this.worldOffsetX + 176 + this.skyOffsetX, this.worldOffsetY + this.skyOffsetY, 20);
			g.drawImage(this.backgroundImages[3], this.worldOffsetX + this.skyOffsetX, this.worldOffsetY + 208 + this.skyOffsetY, 20);
			g.drawImage(this.backgroundImages[4], this.worldOffsetX + 176 + this.skyOffsetX, this.worldOffsetY + 208 + this.skyOffsetY, 20);
			// Clouds drift right 2 pixels per frame during play. A cloud that reaches x 180
			// respawns between x -121 and -219, but only while more than 300 frames remain, so the
			// sky empties near the end.
			for (i = 0; i < 18; ++i) {
				if (this.cloudX[i] < 180 && this.phase == 0) {
					this.cloudX[i] += 2;
				} else if (this.phase == 0 && this.frameCount < this.endFrame - 300) {
					this.cloudX[i] = -Math.abs(this.random.nextInt() % 50 + 170);
				}
				g.drawImage(this.cloudImage, this.cloudX[i] + this.skyOffsetX, this.cloudY[i] + this.skyOffsetY, 20);
			}
			// Sways the formation through twelve 20-frame legs whose moves cancel out, so wiggleX
			// and wiggleY return to 0 each cycle. Phase 240 moves nothing before the reset, which
			// makes the cycle 241 frames long.
			if (this.frameCount < this.endFrame) {
				if (this.wigglePhase < 20) {
					--this.wiggleX;
					--this.wiggleY;
				} else if (this.wigglePhase < 40) {
					++this.wiggleX;
				} else if (this.wigglePhase < 60) {
					++this.wiggleY;
				} else if (this.wigglePhase < 80) {
					++this.wiggleX;
					++this.wiggleY;
				} else if (this.wigglePhase < 100) {
					--this.wiggleX;
				} else if (this.wigglePhase < 120) {
					--this.wiggleY;
				} else if (this.wigglePhase < 140) {
					--this.wiggleX;
					++this.wiggleY;
				} else if (this.wigglePhase < 160) {
					--this.wiggleY;
				} else if (this.wigglePhase < 180) {
					++this.wiggleX;
				} else if (this.wigglePhase < 200) {
					++this.wiggleX;
					--this.wiggleY;
				} else if (this.wigglePhase < 220) {
					++this.wiggleY;
				} else if (this.wigglePhase < 240) {
					--this.wiggleX;
				}
				++this.wigglePhase;
				if (this.wigglePhase > 240) {
					this.wigglePhase = 0;
				}
			}
			// The formation rides with the world scroll, the sky pan and the wiggle, while the
			// player uses only its own position plus the jump offsets.
			this.formationX = this.worldOffsetX + this.formationOffsetX + this.skyOffsetX + this.wiggleX;
			this.formationY = this.worldOffsetY + this.formationOffsetY + this.skyOffsetY + this.wiggleY;
			this.playerDrawX = this.playerX + this.jumpOffsetX;
			this.playerDrawY = this.playerY + this.jumpOffsetY;
			// Level 1: a single slot, filled while facing 11.
			if (this.level == 1) {
				g.drawImage(this.formationImages[1], this.formationX, this.formationY, 20);
				if (this.facing == 11) {
					if (!this.formationDone) {
						// Compares a 12 by 14 box at (38, 28) from the formation with a 9 by 9 box
						// at (6, 25) from the player's piece.
						this.formationDone = this.hitTest(g, this.formationX + 40 - 2, this.formationY + 30 - 2, 12, 14, this.playerDrawX + 8 - 2, this.playerDrawY + 27 - 2, 9, 9);
					} else if (this.formationDone) {
						// Once the slot is filled, movement stops for as long as facing stays 11.
						this.speed = 0;
					}
					// The hint arrow shows only on every fifth frame, so it blinks.
					if (this.frameCount % 5 == 0) {
						g.drawImage(this.arrowImages[11], this.formationX + 40 + 20, this.formationY + 30 - 20, 20);
					}
				}
				// Blink then settle: the filled piece shows at doneTimer 2, 4, 6 and 8, not at 10,
				// and steadily from 11 on, when resultState 2 ends the level.
				if (this.formationDone) {
					++this.doneTimer;
					if (this.doneTimer % 2 == 0 && this.doneTimer < 10) {
						g.drawImage(this.bluePieceImages[12], this.formationX + 40, this.formationY + 6, 20);
					}
					if (this.doneTimer > 10) {
						g.drawImage(this.bluePieceImages[12], this.formationX + 40, this.formationY + 6, 20);
						this.resultState = 2;
					}
				} else if (!this.formationDone) {
					g.drawImage(this.bluePieceImages[this.facing], this.playerDrawX, this.playerDrawY, 20);
				}
			} else if (this.level == 2) {
				g.drawImage(this.formationImages[2], this.formationX, this.formationY, 20);
				// Stage one needs facing 12; stage two is tested only with facing 7, after stage
				// one is done.
				if (this.facing == 12 && !this.firstStageDone) {
					this.firstStageDone = this.hitTest(g, this.formationX + 31 - 2, this.formationY + 3 - 2, 12, 14, this.playerDrawX + 2 - 2, this.playerDrawY + 22 - 2, 9, 9);
					if (this.firstStageDone) {
						// hitFlag makes the end of this frame send a new piece in from a random
						// edge for stage two.
						this.hitFlag = 1;
					}
					if (this.frameCount % 5 == 0) {
						g.drawImage(this.arrowImages[12], this.formationX + 31 + 20, this.formationY + 3 - 20, 20);
					}
				} else if (this.facing == 7 && this.firstStageDone) {
					if (!this.secondStageDone) {
						this.secondStageDone = this.hitTest(g, this.formationX + 38 - 2, this.formationY - 16 - 2, 12, 14, this.playerDrawX + 25 - 2, this.playerDrawY + 27 - 2, 9, 9);
					}
					if (this.frameCount % 5 == 0) {
						g.drawImage(this.arrowImages[7], this.formationX + 38 - 10, this.formationY - 16 - 10, 20);
					}
				}
				if (this.firstStageDone) {
					++this.doneTimer;
					if (this.doneTimer % 2 == 0 && this.doneTimer < 10) {
						g.drawImage(this.bluePieceImages[12], this.formationX + 28, this.formationY - 19, 20);
					}
					if (this.doneTimer > 10) {
						g.drawImage(this.bluePieceImages[12], this.formationX + 28, this.formationY - 19, 20);
					}
				}
				if (this.secondStageDone) {
					++this.secondStageTimer;
					if (this.secondStageTimer % 2 == 0 && this.secondStageTimer < 10) {
						g.drawImage(this.bluePieceImages[7], this.formationX + 14, this.formationY - 42, 20);
					}
					if (this.secondStageTimer > 10) {
						g.drawImage(this.bluePieceImages[7], this.formationX + 14, this.formationY - 42, 20);
						this.resultState = 2;
					}
				}
				// The player's piece is hidden once both stages are filled.
				if (!this.firstStageDone || !this.secondStageDone) {
					g.drawImage(this.bluePieceImages[this.facing], this.playerDrawX, this.playerDrawY, 20);
				}
			} else if (this.level == 3) {
				// Levels 3 to 10 set their formation offsets every frame, overriding the start
				// value of 123, 123.
				this.formationOffsetX = 123;
				this.formationOffsetY = 123;
				g.drawImage(this.formationImages[3], this.formationX, this.formationY, 20);
				// Only the open slot whose number equals facing is tested, so at most one slot is
				// tested per frame.
				for (i = 1; i <= 16; ++i) {
					if (!this.slotFilled[i] && this.facing == i) {
						this.slotFilled[i] = this.hitTest(g, this.formationX + this.slotOffsets[i][0] - 2, this.formationY + this.slotOffsets[i][1] - 2, 12, 14, this.playerDrawX + this.slotTargets[i][0] - 2, this.playerDrawY + this.slotTargets[i][1] - 2, 9, 9);
						if (this.slotFilled[i]) {
							++this.hitCount;
							this.hitFlag = 1;
						}
						if (this.frameCount % 5 == 0) {
							g.drawImage(this.arrowImages[i], this.formationX + this.slotOffsets[i][0], this.formationY + this.slotOffsets[i][1], 20);
						}
					}
					// Filled slots blink and settle as in level 1; the completion check sits in
					// this branch, which the pre-filled odd slots reach every frame.
					if (this.slotFilled[i]) {
						++this.slotTimers[i];
						if (this.slotTimers[i] % 2 == 0 && this.slotTimers[i] < 10) {
							g.drawImage(this.bluePieceImages[i], this.formationX + this.slotHitOffsets[i][0], this.formationY + this.slotHitOffsets[i][1], 20);
						}
						if (this.slotTimers[i] > 10) {
							g.drawImage(this.bluePieceImages[i], this.formationX + this.slotHitOffsets[i][0], this.formationY + this.slotHitOffsets[i][1], 20);
						}
						// There are eight open even slots, so 8 hits complete the level.
						if (this.hitCount >= 8) {
							this.resultState = 2;
						}
					}
				}
				// The piece is drawn while at least one slot is still open, at the same spot for
				// each open slot.
				for (i = 1; i <= 16; ++i) {
					if (!this.slotFilled[i]) {
						g.drawImage(this.bluePieceImages[this.facing], this.playerDrawX, this.playerDrawY, 20);
					}
				}
			} else if (this.level == 4) {
				// Level 4: slots 1 and 2 need facing 12 and slots 3 and 4 need facing 6, with a 14
				// by 14 slot box and a 10 by 10 piece box.
				this.formationOffsetX = 118;
				this.formationOffsetY = 130;
				g.drawImage(this.formationImages[4], this.formationX, this.formationY, 20);
				for (i = 1; i <= 4; ++i) {
					if (!this.pentaHit[i] && this.pentaDone[i] == 0) {
						if (i >= 1 && i <= 2 && this.facing == 12) {
							this.pentaHit[i] = this.hitTest(g, this.formationX + this.pentaSlotOffsets[i][0] - 2, this.formationY + this.pentaSlotOffsets[i][1] - 2, 14, 14, this.playerDrawX + this.pentaTargets[i][0] - 2, this.playerDrawY + this.pentaTargets[i][1] - 2, 10, 10);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[12], this.formationX + this.pentaSlotOffsets[i][0], this.formationY + this.pentaSlotOffsets[i][1], 20);
							}
						} else if (i >= 3 && i <= 4 && this.facing == 6) {
							this.pentaHit[i] = this.hitTest(g, this.formationX + this.pentaSlotOffsets[i][0] - 2, this.formationY + this.pentaSlotOffsets[i][1] - 2, 14, 14, this.playerDrawX + this.pentaTargets[i][0] - 2, this.playerDrawY + this.pentaTargets[i][1] - 2, 10, 10);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[6], this.formationX + this.pentaSlotOffsets[i][0], this.formationY + this.pentaSlotOffsets[i][1], 20);
							}
						}
						if (this.pentaHit[i]) {
							this.pentaDone[i] = 1;
							++this.hitCount;
							this.hitFlag = 1;
						}
					}
					if (this.pentaHit[i]) {
						if (i >= 1 && i <= 2) {
							++this.pentaTimers[i];
							if (this.pentaTimers[i] % 2 == 0 && this.pentaTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[12], this.formationX + this.pentaHitOffsets[i][0], this.formationY + this.pentaHitOffsets[i][1], 20);
							}
							if (this.pentaTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[12], this.formationX + this.pentaHitOffsets[i][0], this.formationY + this.pentaHitOffsets[i][1], 20);
							}
						}
						if (i >= 3 && i <= 4) {
							++this.pentaTimers[i];
							if (this.pentaTimers[i] % 2 == 0 && this.pentaTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[6], this.formationX + this.pentaHitOffsets[i][0], this.formationY + this.pentaHitOffsets[i][1], 20);
							}
							if (this.pentaTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[6], this.formationX + this.pentaHitOffsets[i][0], this.formationY + this.pentaHitOffsets[i][1], 20);
							}
						}
						// Completes when four slots are in and at least one filled slot's timer is
						// above 25.
						if (this.hitCount >= 4 && this.pentaTimers[i] > 25) {
							this.resultState = 2;
						}
					}
				}
				for (i = 1; i <= 4; ++i) {
					if (!this.pentaHit[i]) {
						g.drawImage(this.bluePieceImages[this.facing], this.playerDrawX, this.playerDrawY, 20);
					}
				}
			} else if (this.level == 5) {
				// Level 5: slots 1 to 5 need facing 9 and slots 6 to 10 need facing 1. The boxes
				// are flatter, 14 by 10 against 10 by 6, and only the x offsets get the -2 shift.
				this.formationOffsetX = 34;
				this.formationOffsetY = 155;
				g.drawImage(this.formationImages[5], this.formationX, this.formationY, 20);
				for (i = 1; i <= 10; ++i) {
					if (!this.stereoHit[i] && this.stereoDone[i] == 0) {
						if (i >= 1 && i <= 5 && this.facing == 9) {
							this.stereoHit[i] = this.hitTest(g, this.formationX + this.stereoSlotOffsets[i][0] - 2, this.formationY + this.stereoSlotOffsets[i][1], 14, 10, this.playerDrawX + this.stereoTargets[i][0] - 2, this.playerDrawY + this.stereoTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[9], this.formationX + this.stereoSlotOffsets[i][0], this.formationY + this.stereoSlotOffsets[i][1], 20);
							}
						} else if (i >= 6 && i <= 10 && this.facing == 1) {
							this.stereoHit[i] = this.hitTest(g, this.formationX + this.stereoSlotOffsets[i][0] - 2, this.formationY + this.stereoSlotOffsets[i][1], 14, 10, this.playerDrawX + this.stereoTargets[i][0] - 2, this.playerDrawY + this.stereoTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[1], this.formationX + this.stereoSlotOffsets[i][0], this.formationY + this.stereoSlotOffsets[i][1], 20);
							}
						}
						if (this.stereoHit[i]) {
							this.stereoDone[i] = 1;
							++this.hitCount;
							this.hitFlag = 1;
						}
					}
					if (this.stereoHit[i]) {
						if (i >= 1 && i <= 5) {
							++this.stereoTimers[i];
							if (this.stereoTimers[i] % 2 == 0 && this.stereoTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[9], this.formationX + this.stereoHitOffsets[i][0], this.formationY + this.stereoHitOffsets[i][1], 20);
							}
							if (this.stereoTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[9], this.formationX + this.stereoHitOffsets[i][0], this.formationY + this.stereoHitOffsets[i][1], 20);
							}
						}
						if (i >= 6 && i <= 10) {
							++this.stereoTimers[i];
							if (this.stereoTimers[i] % 2 == 0 && this.stereoTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[1], this.formationX + this.stereoHitOffsets[i][0], this.formationY + this.stereoHitOffsets[i][1], 20);
							}
							if (this.stereoTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[1], this.formationX + this.stereoHitOffsets[i][0], this.formationY + this.stereoHitOffsets[i][1], 20);
							}
						}
						// Ten slots, so 10 hits complete the level.
						if (this.hitCount >= 10) {
							this.resultState = 2;
						}
					}
				}
				for (i = 1; i <= 10; ++i) {
					if (!this.stereoHit[i]) {
						g.drawImage(this.bluePieceImages[this.facing], this.playerDrawX, this.playerDrawY, 20);
					}
				}
			} else if (this.level == 6 || this.level == 8) {
				// Level 8 reuses level 6's arrays and picture. On its first frame after resetLevel
				// it moves the top row 20 pixels right and the bottom row 20 pixels left, in
				// quadSlotOffsets and quadHitOffsets themselves, and sets quadShifted so the shift
				// does not repeat.
				if (this.level == 8 && this.quadShifted == 0) {
					for (i = 1; i <= 8; ++i) {
						if (i >= 1 && i <= 4) {
							this.quadSlotOffsets[i][0] = this.quadSlotOffsets[i][0] + 20;
							this.quadHitOffsets[i][0] = this.quadHitOffsets[i][0] + 20;
						} else if (i >= 5 && i <= 8) {
							this.quadSlotOffsets[i][0] = this.quadSlotOffsets[i][0] - 20;
							this.quadHitOffsets[i][0] = this.quadHitOffsets[i][0] - 20;
						}
					}
					this.quadShifted = 1;
				}
				this.formationOffsetX = 108;
				this.formationOffsetY = 150;
				g.drawImage(this.formationImages[6], this.formationX, this.formationY, 20);
				// Slots 1 to 4 need facing 9 and slots 5 to 8 need facing 1; eight hits complete
				// the level.
				for (i = 1; i <= 8; ++i) {
					if (!this.quadHit[i] && this.quadDone[i] == 0) {
						if (i >= 1 && i <= 4 && this.facing == 9) {
							this.quadHit[i] = this.hitTest(g, this.formationX + this.quadSlotOffsets[i][0] - 2, this.formationY + this.quadSlotOffsets[i][1], 14, 10, this.playerDrawX + this.quadTargets[i][0] - 2, this.playerDrawY + this.quadTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[9], this.formationX + this.quadSlotOffsets[i][0], this.formationY + this.quadSlotOffsets[i][1], 20);
							}
						} else if (i >= 5 && i <= 8 && this.facing == 1) {
							this.quadHit[i] = this.hitTest(g, this.formationX + this.quadSlotOffsets[i][0] - 2, this.formationY + this.quadSlotOffsets[i][1], 14, 10, this.playerDrawX + this.quadTargets[i][0] - 2, this.playerDrawY + this.quadTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[1], this.formationX + this.quadSlotOffsets[i][0], this.formationY + this.quadSlotOffsets[i][1], 20);
							}
						}
						if (this.quadHit[i]) {
							this.quadDone[i] = 1;
							++this.hitCount;
							this.hitFlag = 1;
						}
					}
					if (this.quadHit[i]) {
						if (i >= 1 && i <= 4) {
							++this.quadTimers[i];
							if (this.quadTimers[i] % 2 == 0 && this.quadTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[9], this.formationX + this.quadHitOffsets[i][0], this.formationY + this.quadHitOffsets[i][1], 20);
							}
							if (this.quadTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[9], this.formationX + this.quadHitOffsets[i][0], this.formationY + this.quadHitOffsets[i][1], 20);
							}
						}
						if (i >= 5 && i <= 8) {
							++this.quadTimers[i];
							if (this.quadTimers[i] % 2 == 0 && this.quadTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[1], this.formationX + this.quadHitOffsets[i][0], this.formationY + this.quadHitOffsets[i][1], 20);
							}
							if (this.quadTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[1], this.formationX + this.quadHitOffsets[i][0], this.formationY + this.quadHitOffsets[i][1], 20);
							}
						}
						if (this.hitCount >= 8) {
							this.resultState = 2;
						}
					}
				}
				for (i = 1; i <= 8; ++i) {
					if (!this.quadHit[i]) {
						g.drawImage(this.bluePieceImages[this.facing], this.playerDrawX, this.playerDrawY, 20);
					}
				}
			} else if (this.level == 7) {
				// Level 7: slots 1 to 4 need facing 6 and slots 5 to 8 need facing 4, with a 12 by
				// 12 slot box, an 8 by 8 piece box and shifts of 1 pixel instead of 2.
				this.formationOffsetX = 108;
				this.formationOffsetY = 116;
				g.drawImage(this.formationImages[7], this.formationX, this.formationY, 20);
				for (i = 1; i <= 8; ++i) {
					if (!this.snowHit[i] && this.snowDone[i] == 0) {
						if (i >= 1 && i <= 4 && this.facing == 6) {
							this.snowHit[i] = this.hitTest(g, this.formationX + this.snowSlotOffsets[i][0] - 1, this.formationY + this.snowSlotOffsets[i][1] - 1, 12, 12, this.playerDrawX + this.snowTargets[i][0] - 1, this.playerDrawY + this.snowTargets[i][1], 8, 8);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[6], this.formationX + this.snowSlotOffsets[i][0], this.formationY + this.snowSlotOffsets[i][1], 20);
							}
						} else if (i >= 5 && i <= 8 && this.facing == 4) {
							this.snowHit[i] = this.hitTest(g, this.formationX + this.snowSlotOffsets[i][0] - 1, this.formationY + this.snowSlotOffsets[i][1] - 1, 12, 12, this.playerDrawX + this.snowTargets[i][0] - 1, this.playerDrawY + this.snowTargets[i][1], 8, 8);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[4], this.formationX + this.snowSlotOffsets[i][0], this.formationY + this.snowSlotOffsets[i][1], 20);
							}
						}
						if (this.snowHit[i]) {
							this.snowDone[i] = 1;
							++this.hitCount;
							this.hitFlag = 1;
						}
					}
					if (this.snowHit[i]) {
						if (i >= 1 && i <= 4) {
							++this.snowTimers[i];
							if (this.snowTimers[i] % 2 == 0 && this.snowTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[6], this.formationX + this.snowHitOffsets[i][0], this.formationY + this.snowHitOffsets[i][1], 20);
							}
							if (this.snowTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[6], this.formationX + this.snowHitOffsets[i][0], this.formationY + this.snowHitOffsets[i][1], 20);
							}
						}
						if (i >= 5 && i <= 8) {
							++this.snowTimers[i];
							if (this.snowTimers[i] % 2 == 0 && this.snowTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[4], this.formationX + this.snowHitOffsets[i][0], this.formationY + this.snowHitOffsets[i][1], 20);
							}
							if (this.snowTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[4], this.formationX + this.snowHitOffsets[i][0], this.formationY + this.snowHitOffsets[i][1], 20);
							}
						}
						if (this.hitCount >= 8) {
							this.resultState = 2;
						}
					}
				}
				for (i = 1; i <= 8; ++i) {
					if (!this.snowHit[i]) {
						g.drawImage(this.bluePieceImages[this.facing], this.playerDrawX, this.playerDrawY, 20);
					}
				}
			} else if (this.level == 9) {
				// Level 9: each slot needs its own facing. Slot 1 needs facing 7, slots 2 and 3
				// facing 9, slot 4 facing 11, slot 5 facing 3, slots 6 and 7 facing 1, and slot 8
				// facing 15; a filled slot shows the piece image of that same facing.
				this.formationOffsetX = 94;
				this.formationOffsetY = 84;
				g.drawImage(this.formationImages[9], this.formationX, this.formationY, 20);
				for (i = 1; i <= 8; ++i) {
					if (!this.zipHit[i] && this.zipDone[i] == 0) {
						if (i == 1 && this.facing == 7) {
							this.zipHit[i] = this.hitTest(g, this.formationX + this.zipSlotOffsets[i][0] - 2, this.formationY + this.zipSlotOffsets[i][1], 14, 10, this.playerDrawX + this.zipTargets[i][0] - 2, this.playerDrawY + this.zipTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[7], this.formationX + this.zipSlotOffsets[i][0], this.formationY + this.zipSlotOffsets[i][1], 20);
							}
						} else if (i >= 2 && i <= 3 && this.facing == 9) {
							this.zipHit[i] = this.hitTest(g, this.formationX + this.zipSlotOffsets[i][0] - 2, this.formationY + this.zipSlotOffsets[i][1], 14, 10, this.playerDrawX + this.zipTargets[i][0] - 2, this.playerDrawY + this.zipTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[9], this.formationX + this.zipSlotOffsets[i][0], this.formationY + this.zipSlotOffsets[i][1], 20);
							}
						} else if (i == 4 && this.facing == 11) {
							this.zipHit[i] = this.hitTest(g, this.formationX + this.zipSlotOffsets[i][0] - 2, this.formationY + this.zipSlotOffsets[i][1], 14, 10, this.playerDrawX + this.zipTargets[i][0] - 2, this.playerDrawY + this.zipTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[11], this.formationX + this.zipSlotOffsets[i][0], this.formationY + this.zipSlotOffsets[i][1], 20);
							}
						} else if (i == 5 && this.facing == 3) {
							this.zipHit[i] = this.hitTest(g, this.formationX + this.zipSlotOffsets[i][0] - 2, this.formationY + this.zipSlotOffsets[i][1], 14, 10, this.playerDrawX + this.zipTargets[i][0] - 2, this.playerDrawY + this.zipTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[3], this.formationX + this.zipSlotOffsets[i][0], this.formationY + this.zipSlotOffsets[i][1], 20);
							}
						} else if (i >= 6 && i <= 7 && this.facing == 1) {
							this.zipHit[i] = this.hitTest(g, this.formationX + this.zipSlotOffsets[i][0] - 2, this.formationY + this.zipSlotOffsets[i][1], 14, 10, this.playerDrawX + this.zipTargets[i][0] - 2, this.playerDrawY + this.zipTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[1], this.formationX + this.zipSlotOffsets[i][0], this.formationY + this.zipSlotOffsets[i][1], 20);
							}
						} else if (i == 8 && this.facing == 15) {
							this.zipHit[i] = this.hitTest(g, this.formationX + this.zipSlotOffsets[i][0] - 2, this.formationY + this.zipSlotOffsets[i][1], 14, 10, this.playerDrawX + this.zipTargets[i][0] - 2, this.playerDrawY + this.zipTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[15], this.formationX + this.zipSlotOffsets[i][0], this.formationY + this.zipSlotOffsets[i][1], 20);
							}
						}
						if (this.zipHit[i]) {
							this.zipDone[i] = 1;
							++this.hitCount;
							this.hitFlag = 1;
						}
					}
					if (this.zipHit[i]) {
						if (i == 1) {
							++this.zipTimers[i];
							if (this.zipTimers[i] % 2 == 0 && this.zipTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[7], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
							if (this.zipTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[7], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
						}
						if (i >= 2 && i <= 3) {
							++this.zipTimers[i];
							if (this.zipTimers[i] % 2 == 0 && this.zipTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[9], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
							if (this.zipTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[9], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
						}
						if (i == 4) {
							++this.zipTimers[i];
							if (this.zipTimers[i] % 2 == 0 && this.zipTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[11], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
							if (this.zipTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[11], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
						}
						if (i == 5) {
							++this.zipTimers[i];
							if (this.zipTimers[i] % 2 == 0 && this.zipTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[3], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
							if (this.zipTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[3], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
						}
						if (i >= 6 && i <= 7) {
							++this.zipTimers[i];
							if (this.zipTimers[i] % 2 == 0 && this.zipTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[1], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
							if (this.zipTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[1], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
						}
						if (i == 8) {
							++this.zipTimers[i];
							if (this.zipTimers[i] % 2 == 0 && this.zipTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[15], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
							if (this.zipTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[15], this.formationX + this.zipHitOffsets[i][0], this.formationY + this.zipHitOffsets[i][1], 20);
							}
						}
						if (this.hitCount >= 8) {
							this.resultState = 2;
						}
					}
				}
				for (i = 1; i <= 8; ++i) {
					if (!this.zipHit[i]) {
						g.drawImage(this.bluePieceImages[this.facing], this.playerDrawX, this.playerDrawY, 20);
					}
				}
			} else if (this.level == 10) {
				// Level 10: slots 1 and 2 need facing 9, slot 3 facing 13, and slots 4 and 5
				// facing 5; five hits complete the level.
				this.formationOffsetX = 98;
				this.formationOffsetY = 74;
				g.drawImage(this.formationImages[10], this.formationX, this.formationY, 20);
				for (i = 1; i <= 5; ++i) {
					if (!this.otterHit[i] && this.otterDone[i] == 0) {
						if (i >= 1 && i <= 2 && this.facing == 9) {
							this.otterHit[i] = this.hitTest(g, this.formationX + this.otterSlotOffsets[i][0] - 2, this.formationY + this.otterSlotOffsets[i][1], 14, 10, this.playerDrawX + this.otterTargets[i][0] - 2, this.playerDrawY + this.otterTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[9], this.formationX + this.otterSlotOffsets[i][0], this.formationY + this.otterSlotOffsets[i][1], 20);
							}
						} else if (i == 3 && this.facing == 13) {
							this.otterHit[i] = this.hitTest(g, this.formationX + this.otterSlotOffsets[i][0] - 2, this.formationY + this.otterSlotOffsets[i][1], 14, 10, this.playerDrawX + this.otterTargets[i][0] - 2, this.playerDrawY + this.otterTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[13], this.formationX + this.otterSlotOffsets[i][0], this.formationY + this.otterSlotOffsets[i][1], 20);
							}
						} else if (i >= 4 && i <= 5 && this.facing == 5) {
							this.otterHit[i] = this.hitTest(g, this.formationX + this.otterSlotOffsets[i][0] - 2, this.formationY + this.otterSlotOffsets[i][1], 14, 10, this.playerDrawX + this.otterTargets[i][0] - 2, this.playerDrawY + this.otterTargets[i][1], 10, 6);
							if (this.frameCount % 5 == 0) {
								g.drawImage(this.arrowImages[5], this.formationX + this.otterSlotOffsets[i][0], this.formationY + this.otterSlotOffsets[i][1], 20);
							}
						}
						if (this.otterHit[i]) {
							this.otterDone[i] = 1;
							++this.hitCount;
							this.hitFlag = 1;
						}
					}
					if (this.otterHit[i]) {
						if (i >= 1 && i <= 2) {
							++this.otterTimers[i];
							if (this.otterTimers[i] % 2 == 0 && this.otterTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[9], this.formationX + this.otterHitOffsets[i][0], this.formationY + this.otterHitOffsets[i][1], 20);
							}
							if (this.otterTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[9], this.formationX + this.otterHitOffsets[i][0], this.formationY + this.otterHitOffsets[i][1], 20);
							}
						}
						if (i == 3) {
							++this.otterTimers[i];
							if (this.otterTimers[i] % 2 == 0 && this.otterTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[13], this.formationX + this.otterHitOffsets[i][0], this.formationY + this.otterHitOffsets[i][1], 20);
							}
							if (this.otterTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[13], this.formationX + this.otterHitOffsets[i][0], this.formationY + this.otterHitOffsets[i][1], 20);
							}
						}
						if (i >= 4 && i <= 5) {
							++this.otterTimers[i];
							if (this.otterTimers[i] % 2 == 0 && this.otterTimers[i] < 10) {
								g.drawImage(this.bluePieceImages[5], this.formationX + this.otterHitOffsets[i][0], this.formationY + this.otterHitOffsets[i][1], 20);
							}
							if (this.otterTimers[i] > 10) {
								g.drawImage(this.bluePieceImages[5], this.formationX + this.otterHitOffsets[i][0], this.formationY + this.otterHitOffsets[i][1], 20);
							}
						}
						if (this.hitCount >= 5) {
							this.resultState = 2;
						}
					}
				}
				for (i = 1; i <= 5; ++i) {
					if (!this.otterHit[i]) {
						g.drawImage(this.bluePieceImages[this.facing], this.playerDrawX, this.playerDrawY, 20);
					}
				}
			}
			// After a hit, a new piece enters from one of four edges: 0 from the top heading down,
			// 1 from below heading up, 2 from the left heading right, and 3 from the right heading
			// left. Each choice sets the matching facing and pathState.
			if (this.hitFlag == 1) {
				// nextInt() % 4 lies between -3 and 3, so the absolute value is 0 to 3 and exactly
				// one branch below runs.
				this.randomChoice = Math.abs(this.random.nextInt() % 4);
				if (this.randomChoice == 0) {
					this.facing = 9;
					this.pathState = 5;
					this.playerX = this.screenWidth / 2;
					this.playerY = -40;
				} else if (this.randomChoice == 1) {
					this.facing = 1;
					this.pathState = 1;
					this.playerX = this.screenWidth / 2 + 20;
					this.playerY = 250;
				} else if (this.randomChoice == 2) {
					this.facing = 5;
					this.pathState = 3;
					this.playerX = -30;
					this.playerY = this.screenHeight / 2 - 10;
				} else if (this.randomChoice == 3) {
					this.facing = 13;
					this.pathState = 7;
					this.playerX = this.screenWidth;
					this.playerY = this.screenHeight / 2 - 10;
				}
				this.hitFlag = 0;
			}
			// Moves the plane 4 pixels per frame. Past x 250 it respawns at x -125 to -475 and y 0
			// to 219, but only while more than 300 frames remain.
			for (i = 0; i < 1; ++i) {
				if (this.planeX[i] <= 250) {
					this.planeX[i] += 4;
				} else if (this.planeX[i] > 250 && this.frameCount < this.endFrame - 300) {
					this.planeX[i] = -Math.abs(this.random.nextInt() % 176 + 300);
					this.planeY[i] = Math.abs(this.random.nextInt() % 180 + 40);
				}
				g.drawImage(this.cloudImage, this.planeX[i], this.planeY[i], 20);
			}
			g.drawImage(this.altimeterImage, 0, 149, 20);
			// Green while more than 300 frames remain, red on every third frame during the last
			// 300, and solid red once time is up.
			if (this.frameCount < this.endFrame - 300) {
				g.drawImage(this.greenLightImage, 49, 194, 20);
			} else if (this.frameCount < this.endFrame) {
				if (this.frameCount % 3 == 0) {
					g.drawImage(this.redLightImage, 49, 194, 20);
				} else {
					g.drawImage(this.greenLightImage, 49, 194, 20);
				}
			} else {
				g.drawImage(this.redLightImage, 49, 194, 20);
			}
			// The hand advances every second frame, so a full turn of 40 points takes 80 frames;
			// it stops when timeUp is set.
			if (this.frameCount % 2 == 0 && this.timeUp == 0) {
				++this.clockHandIndex;
			}
			if (this.clockHandIndex > 39) {
				this.clockHandIndex = 0;
			}
			if (this.frameCount > this.endFrame || this.levelComplete == 1) {
				this.timeUp = 1;
			}
			g.drawImage(this.timerImage, 10, 173, 20);
			// The score drains only during play: 10 per frame on levels 1 and 2 and 7 per frame
			// from level 3. Example: running out level 1's 1800 frames leaves about 20000 - 18000
			// = 2000, while finishing level 1 at frame 600 keeps about 14000.
			if (this.levelComplete == 0 && this.frameCount <= this.endFrame) {
				if (this.phase == 0 && this.level <= 2) {
					this.scoreCountdown -= 10;
				} else if (this.phase == 0 && this.level > 2) {
					this.scoreCountdown -= 7;
				}
			}
			// draw countdown text using TextRenderer
			TextRenderer.draw(g, "" + this.scoreCountdown, 32, 175, 20, 0, TextRenderer.smallFont);
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
			g.setColor(255, 255, 255);
			// Draws the hand in white from (28, 179), then sets red for whatever is drawn next.
			g.drawLine(28, 179, this.clockHandPoints[this.clockHandIndex][0], this.clockHandPoints[this.clockHandIndex][1]);
			g.setColor(255, 0, 0);
			// On failure, the current level is recorded as unlocked in HighScores and saved; this
			// repeats on each frame the failure screen is shown.
			if (this.resultState == 1) {
				this.drawFailure(g);
				if (HighScores.unlockedLevels < this.level) {
					HighScores.unlockedLevels = this.level;
				}
				HighScores.save();
			} else if (this.resultState == 2) {
				this.drawLevelComplete(g);
			}
			// The scorecard, once requested from the failure or final screen, is drawn last so it
			// covers the play screen.
			if (this.showScorecard == 1) {
				this.drawScorecard(g);
			}
		} else if (!this.paused && this.screenState == 1) {
			// Menu list: rows 18 pixels apart, each with a button image and the level name, plus
			// the select arrow beside the current level.
			if (this.menuState == 0) {
				g.drawImage(this.midlet.fugu.menuBackgroundImage, 0, 0, 20);
				for (i = 1; i <= 10; ++i) {
					g.drawImage(this.midlet.fugu.menuButtonImage, 27, 20 + i * 18 - 23, 20);

					TextRenderer.draw(g, this.levelNames[i], 30, 20 + i * 18 - 18,
						0, 0, TextRenderer.smallFont);
					g.setClip(0, 0, this.screenWidth, this.screenHeight);
					if (i == this.level) {
						g.drawImage(this.midlet.fugu.selectArrowImage, 3, 20 + i * 18 - 25, 20);
					}
				}
				// Locks the rows past the unlocked count. Example: with unlockedLevels 3, i runs
				// from 3 to 9, and the lock at 20 + i * 18 - 5 sits on the rows for levels 4 to
				// 10.
				for (i = HighScores.unlockedLevels; i < 10; ++i) {
					g.drawImage(this.lockImage, 15, 20 + i * 18 - 5, 20);
				}
			} else if (this.menuState == 1) {
				// Preview background: levels 5 and 10 scroll their first tiles along with the
				// preview, while the others stay still.
				if (this.level == 5) {
					g.drawImage(this.backgroundImages[1], this.menuScrollX, 0, 20);
					g.drawImage(this.backgroundImages[2], 176 + this.menuScrollX, 0, 20);
				} else if (this.level == 10) {
					g.drawImage(this.backgroundImages[1], 0, this.menuScrollY, 20);
					g.drawImage(this.backgroundImages[3], 0, 208 + this.menuScrollY, 20);
				} else {
					g.drawImage(this.backgroundImages[1], 0, 0, 20);
					g.drawImage(this.backgroundImages[2], 176, 0, 20);
				}
				g.drawImage(this.backgroundImages[3], 0, 208, 20);
				g.drawImage(this.backgroundImages[4], 176, 208, 20);
				g.drawImage(this.cloudImage, 0, 0, 20);
				g.drawImage(this.cloudImage, this.screenWidth / 2, 40, 20);
				g.drawImage(this.cloudImage, 30, this.screenHeight / 2, 20);
				g.drawImage(this.cloudImage, -20, this.screenHeight - 70, 20);
				g.drawImage(this.cloudImage, 191, 18, 20);
				g.drawImage(this.cloudImage, 167, 64, 20);
				g.drawImage(this.cloudImage, 214, 112, 20);
				g.drawImage(this.cloudImage, 148, 273, 20);
				g.drawImage(this.cloudImage, 123, 326, 20);
				g.drawImage(this.cloudImage, 0, 248, 20);
				g.drawImage(this.cloudImage, 23, 172, 20);
				g.drawImage(this.cloudImage, 105, 216, 20);
				// Each level preview draws a banner of three nested rectangles (dark, white,
				// dark), places the formation with its pieces in their filled spots, and then
				// draws the title.
				if (this.level == 1) {
					g.setColor(57, 59, 65);
					g.fillRect(11, -5, 154, 45);
					g.setColor(255, 255, 255);
					g.fillRect(12, -4, 152, 43);
					g.setColor(57, 59, 65);
					g.fillRect(14, -2, 148, 39);
					g.drawImage(this.formationImages[1], 50, 70, 20);
					g.drawImage(this.bluePieceImages[12], 90, 76, 20);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
					TextRenderer.draw(g, "Simple 4-way", this.screenWidth / 2 - 2, 15, 20, 0, TextRenderer.titleFont);
				} else if (this.level == 2) {
					g.setColor(57, 59, 65);
					g.fillRect(11, -5, 154, 45);
					g.setColor(255, 255, 255);
					g.fillRect(12, -4, 152, 43);
					g.setColor(57, 59, 65);
					g.fillRect(14, -2, 148, 39);
					g.drawImage(this.formationImages[2], 55, 105, 20);
					g.drawImage(this.bluePieceImages[12], 83, 86, 20);
					g.drawImage(this.bluePieceImages[7], 69, 63, 20);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
					TextRenderer.draw(g, "Zig Zag", this.screenWidth / 2 - 2, 7, 20, 0, TextRenderer.titleFont);
					TextRenderer.draw(g, "Marquie Block", this.screenWidth / 2 - 2, 22, 20, 0, TextRenderer.titleFont);
				} else if (this.level == 3) {
					g.setColor(57, 59, 65);
					g.fillRect(11, -15, 154, 45);
					g.setColor(255, 255, 255);
					g.fillRect(12, -14, 152, 43);
					g.setColor(57, 59, 65);
					g.fillRect(14, -12, 148, 39);
					g.drawImage(this.formationImages[3], 33, 60, 20);
					g.drawImage(this.bluePieceImages[10], 90, 32, 20);
					g.drawImage(this.bluePieceImages[12], 127, 63, 20);
					g.drawImage(this.bluePieceImages[14], 126, 127, 20);
					g.drawImage(this.bluePieceImages[16], 90, 158, 20);
					g.drawImage(this.bluePieceImages[2], 43, 159, 20);
					g.drawImage(this.bluePieceImages[4], 7, 130, 20);
					g.drawImage(this.bluePieceImages[6], 8, 64, 20);
					g.drawImage(this.bluePieceImages[8], 43, 31, 20);
					TextRenderer.draw(g, "Snowflake", this.screenWidth / 2 - 2, 2, 20, 0, TextRenderer.titleFont);
					TextRenderer.draw(g, "In-out Block", this.screenWidth / 2 - 2, 14, 20, 0, TextRenderer.titleFont);
				} else if (this.level == 4) {
					g.setColor(57, 59, 65);
					g.fillRect(11, -5, 154, 45);
					g.setColor(255, 255, 255);
					g.fillRect(12, -4, 152, 43);
					g.setColor(57, 59, 65);
					g.fillRect(14, -2, 148, 39);
					g.drawImage(this.formationImages[4], 30, 72, 20);
					g.drawImage(this.bluePieceImages[12], 40, 52, 20);
					g.drawImage(this.bluePieceImages[12], 99, 120, 20);
					g.drawImage(this.bluePieceImages[6], 39, 120, 20);
					g.drawImage(this.bluePieceImages[6], 94, 52, 20);
					TextRenderer.draw(g, "Compass", this.screenWidth / 2 - 2, 15, 20, 0, TextRenderer.titleFont);
				} else if (this.level == 5) {
					// Bounces the level 5 preview: 4 pixels per frame to the left until
					// menuScrollX passes -170, then to the right until it passes 0, giving a range
					// of -172 to 4.
					if (this.menuScrollX >= -170 && this.menuScrollDir == 0) {
						this.menuScrollX -= 4;
					} else if (this.menuScrollX < -170) {
						this.menuScrollDir = 1;
					}
					if (this.menuScrollX <= 0 && this.menuScrollDir == 1) {
						this.menuScrollX += 4;
					} else if (this.menuScrollX > 0) {
						this.menuScrollDir = 0;
					}
					g.setColor(57, 59, 65);
					g.fillRect(11, -5, 154, 45);
					g.setColor(255, 255, 255);
					g.fillRect(12, -4, 152, 43);
					g.setColor(57, 59, 65);
					g.fillRect(14, -2, 148, 39);
					g.drawImage(this.formationImages[5], 34 + this.menuScrollX, 92, 20);
					g.drawImage(this.bluePieceImages[9], 57 + this.menuScrollX, 54, 20);
					g.drawImage(this.bluePieceImages[9], 106 + this.menuScrollX, 112, 20);
					g.drawImage(this.bluePieceImages[9], 155 + this.menuScrollX, 56, 20);
					g.drawImage(this.bluePieceImages[9], 204 + this.menuScrollX, 112, 20);
					g.drawImage(this.bluePieceImages[9], 252 + this.menuScrollX, 56, 20);
					g.drawImage(this.bluePieceImages[1], 56 + this.menuScrollX, 114, 20);
					g.drawImage(this.bluePieceImages[1], 105 + this.menuScrollX, 57, 20);
					g.drawImage(this.bluePieceImages[1], 154 + this.menuScrollX, 114, 20);
					g.drawImage(this.bluePieceImages[1], 204 + this.menuScrollX, 57, 20);
					g.drawImage(this.bluePieceImages[1], 252 + this.menuScrollX, 114, 20);
					TextRenderer.draw(g, "Penta Bipole", this.screenWidth / 2, 7, 20, 0, TextRenderer.titleFont);
					TextRenderer.draw(g, "16-way", this.screenWidth / 2, 22, 20, 0, TextRenderer.titleFont);
				} else if (this.level == 6) {
					g.setColor(57, 59, 65);
					g.fillRect(11, -13, 154, 45);
					g.setColor(255, 255, 255);
					g.fillRect(12, -12, 152, 43);
					g.setColor(57, 59, 65);
					g.fillRect(14, -10, 148, 39);
					g.drawImage(this.formationImages[6], 21, 68, 20);
					g.drawImage(this.bluePieceImages[9], -5, 35, 20);
					g.drawImage(this.bluePieceImages[9], 34, 35, 20);
					g.drawImage(this.bluePieceImages[9], 70, 35, 20);
					g.drawImage(this.bluePieceImages[9], 108, 35, 20);
					g.drawImage(this.bluePieceImages[1], 33, 135, 20);
					g.drawImage(this.bluePieceImages[1], 69, 135, 20);
					g.drawImage(this.bluePieceImages[1], 108, 135, 20);
					g.drawImage(this.bluePieceImages[1], 145, 135, 20);
					TextRenderer.draw(g, "16-way", this.screenWidth / 2, 10, 20, 0, TextRenderer.titleFont);
				} else if (this.level == 7) {
					g.setColor(57, 59, 65);
					g.fillRect(11, -5, 154, 45);
					g.setColor(255, 255, 255);
					g.fillRect(12, -4, 152, 43);
					g.setColor(57, 59, 65);
					g.fillRect(14, -2, 148, 39);
					g.drawImage(this.formationImages[7], 11, 85, 20);
					g.drawImage(this.bluePieceImages[6], 11, 52, 20);
					g.drawImage(this.bluePieceImages[6], 48, 52, 20);
					g.drawImage(this.bluePieceImages[6], 83, 52, 20);
					g.drawImage(this.bluePieceImages[6], 120, 52, 20);
					g.drawImage(this.bluePieceImages[4], 11, 149, 20);
					g.drawImage(this.bluePieceImages[4], 48, 149, 20);
					g.drawImage(this.bluePieceImages[4], 83, 149, 20);
					g.drawImage(this.bluePieceImages[4], 120, 149, 20);
					TextRenderer.draw(g, "Zipper-Opals", this.screenWidth / 2, 7, 20, 0, TextRenderer.titleFont);
					TextRenderer.draw(g, "16-way", this.screenWidth / 2, 22, 20, 0, TextRenderer.titleFont);
				} else if (this.level == 8) {
					g.setColor(57, 59, 65);
					g.fillRect(11, -5, 154, 45);
					g.setColor(255, 255, 255);
					g.fillRect(12, -4, 152, 43);
					g.setColor(57, 59, 65);
					g.fillRect(14, -2, 148, 39);
					g.drawImage(this.formationImages[6], 21, 93, 20);
					g.drawImage(this.bluePieceImages[9], 15, 60, 20);
					g.drawImage(this.bluePieceImages[9], 54, 60, 20);
					g.drawImage(this.bluePieceImages[9], 90, 60, 20);
					g.drawImage(this.bluePieceImages[9], 128, 60, 20);
					g.drawImage(this.bluePieceImages[1], 13, 160, 20);
					g.drawImage(this.bluePieceImages[1], 49, 160, 20);
					g.drawImage(this.bluePieceImages[1], 88, 160, 20);
					g.drawImage(this.bluePieceImages[1], 125, 160, 20);
					TextRenderer.draw(g, "Quadra Snowflakes", this.screenWidth / 2, 7, 20, 0, TextRenderer.titleFont);
					TextRenderer.draw(g, "16-way", this.screenWidth / 2, 22, 20, 0, TextRenderer.titleFont);
				} else if (this.level == 9) {
					g.setColor(57, 59, 65);
					g.fillRect(11, -5, 154, 45);
					g.setColor(255, 255, 255);
					g.fillRect(12, -4, 152, 43);
					g.setColor(57, 59, 65);
					g.fillRect(14, -2, 148, 39);
					g.drawImage(this.formationImages[9], 5, 81, 20);
					g.drawImage(this.bluePieceImages[1], 96, 148, 20);
					g.drawImage(this.bluePieceImages[1], 45, 148, 20);
					g.drawImage(this.bluePieceImages[3], 20, 139, 20);
					g.drawImage(this.bluePieceImages[7], 14, 56, 20);
					g.drawImage(this.bluePieceImages[9], 40, 47, 20);
					g.drawImage(this.bluePieceImages[9], 94, 47, 20);
					g.drawImage(this.bluePieceImages[11], 120, 56, 20);
					g.drawImage(this.bluePieceImages[15], 122, 138, 20);
					TextRenderer.draw(g, "Double Stereo", this.screenWidth / 2, 7, 20, 0, TextRenderer.titleFont);
					TextRenderer.draw(g, "Bipoles 16-way", this.screenWidth / 2, 22, 20, 0, TextRenderer.titleFont);
				} else if (this.level == 10) {
					// Same bounce, vertically, for level 10, between -152 and 4. The pieces are
					// drawn before the banner, so the banner stays on top.
					if (this.menuScrollY >= -150 && this.menuScrollDirY == 0) {
						this.menuScrollY -= 4;
					} else if (this.menuScrollY < -150) {
						this.menuScrollDirY = 1;
					}
					if (this.menuScrollY <= 0 && this.menuScrollDirY == 1) {
						this.menuScrollY += 4;
					} else if (this.menuScrollY > 0) {
						this.menuScrollDirY = 0;
					}
					g.drawImage(this.formationImages[10], 15, 74 + this.menuScrollY, 20);
					g.drawImage(this.bluePieceImages[9], 102, 59 + this.menuScrollY, 20);
					g.drawImage(this.bluePieceImages[9], 126, 41 + this.menuScrollY, 20);
					g.drawImage(this.bluePieceImages[13], 120, 196 + this.menuScrollY, 20);
					g.drawImage(this.bluePieceImages[5], 16, 227 + this.menuScrollY, 20);
					g.drawImage(this.bluePieceImages[5], 16, 184 + this.menuScrollY, 20);
					g.setColor(57, 59, 65);
					g.fillRect(11, -15, 154, 45);
					g.setColor(255, 255, 255);
					g.fillRect(12, -14, 152, 43);
					g.setColor(57, 59, 65);
					g.fillRect(14, -12, 148, 39);
					TextRenderer.draw(g, "Otter Trail", this.screenWidth / 2, 10, 20, 0, TextRenderer.titleFont);
				}
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
			}
		} else if (!this.paused && this.screenState == 2) {
			int textX = this.screenWidth / 2 - 7;
			int lineY = 0;
			++this.textTick;
			g.drawImage(this.midlet.fugu.menuBackgroundImage, 0, 0, 20);
			g.drawImage(this.midlet.fugu.menuTitleImage, 3, 0, 20);
			g.setClip(0, 70, this.screenWidth, this.screenHeight - 140);
			for (lineY = 0; lineY < this.introLines.length; ++lineY) {
				if (70 + lineY * 15 + this.textScrollY < 175 && 70 + lineY * 15 + this.textScrollY > 60) {
					TextRenderer.draw(g, this.introLines[lineY], textX,
						70 + lineY * 15 + this.textScrollY, 20, 0, TextRenderer.titleFont);
				}
			}
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
			// Scrolling is enabled because the 17 lines reach y 325, past 138. Holding up raises
			// textScrollY by 5 per frame, to at most 0; holding down lowers it while the last line
			// is below 138, stopping at -190.
			if (70 + this.introLines.length * 15 > this.screenHeight - 70) {
				if (this.scrollDirection == 1) {
					if (this.textScrollY < 0) {
						this.textScrollY += 5;
					}
				} else if (this.scrollDirection == 2 && 70 + this.introLines.length * 15 + this.textScrollY > this.screenHeight - 70) {
					this.textScrollY -= 5;
				}
			}
			// The arrows show which way more text lies and blink off on every eighth tick; anchor
			// 33 is Graphics.BOTTOM | Graphics.HCENTER.
			if (70 + this.introLines.length * 15 > this.screenHeight - 70) {
				if (this.textScrollY < 0 && this.textTick % 8 != 0) {
					g.drawImage(this.midlet.fugu.arrowUpImage, this.screenWidth / 2 - 7, 50, 17);
				}
				if (70 + this.introLines.length * 15 + this.textScrollY > this.screenHeight - 70 && this.textTick % 8 != 0) {
					g.drawImage(this.midlet.fugu.arrowDownImage, this.screenWidth / 2 - 7, this.screenHeight - 13, 33);
				}
			}
		} else {
			// Paused or unknown screen: only a white rounded box with PAUSED centred in it is
			// drawn; anchor 17 is Graphics.TOP | Graphics.HCENTER.
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.setColor(255, 255, 255);
			g.fillRoundRect(5, this.screenHeight / 2 - 10, this.screenWidth - 10, 20, 10, 10);
			g.setColor(0, 0, 0);
			g.drawString("PAUSED", this.screenWidth / 2, this.screenHeight / 2 - 5, 17);
		}
		// Widens the clip past the translated origin so unitImage can be drawn at x -32, the left
		// edge of the device screen.
		g.setClip(-32, 0, 400, 400);
		g.drawImage(this.midlet.fugu.unitImage, -32, 0, 20);
	}

	// true when a corner or the centre of the player box lies inside the formation box
	public final boolean hitTest(
		final Graphics g,
		final int formX,
		final int formY,
		final int formW,
		final int formH,
		final int plyX,
		final int plyY,
		final int plyW,
		final int plyH) {
		boolean hit;
		// Tests the player box's top-left, top-right, bottom-right and bottom-left corners, then
		// its centre. The comparisons are strict, so a point on the formation box's edge does not
		// count. Example: a formation box at (100, 100) sized 12 by 14 and a player box at (95,
		// 95) sized 9 by 9: the first two corners miss, but the bottom-right corner (104, 104)
		// lies inside, so the result is true.
		if (plyX > formX && plyX < formX + formW && plyY > formY && plyY < formY + formH) {
			hit = true;
		} else if (plyX + plyW > formX && plyX + plyW < formX + formW && plyY > formY && plyY < formY + formH) {
			hit = true;
		} else if (plyX + plyW > formX && plyX + plyW < formX + formW && plyY + plyH > formY && plyY + plyH < formY + formH) {
			hit = true;
		} else if (plyX > formX && plyX < formX + formW && plyY + plyH > formY && plyY + plyH < formY + formH) {
			hit = true;
		} else if (plyX + plyW / 2 > formX && plyX + plyW / 2 < formX + formW && plyY + plyH / 2 > formY && plyY + plyH / 2 < formY + formH) {
			hit = true;
		} else {
			hit = false;
		}
		return hit;
	}

	public final void drawScorecard(final Graphics g) {
		int i;
		// The total is summed once per scorecard over levels 1 to the current one, and each row
		// and running sum is printed to standard output.
		if (this.scoreComputed == 0) {
			this.totalPoints = 0;
			for (i = 0; i <= this.level - 1; ++i) {
				this.totalPoints += this.levelScores[i];
				System.out.println("*********scr[" + i + "]=====>" + this.levelScores[i]);
				System.out.println("sum=====>" + i + "=====>" + this.totalPoints);
			}
			// totalScore is what finishGame compares with the high-score table.
			this.totalScore = this.totalPoints;
			this.scoreComputed = 1;
		}
		g.drawImage(this.midlet.fugu.menuBackgroundImage, 0, 0, 20);

		TextRenderer.draw(g, "Level Scorecard", this.screenWidth / 2, 8, 20, 0, TextRenderer.titleFont);
		// The altimeter line shows the stored score of the current level.
		TextRenderer.draw(g, "Altimeter Reading " + this.levelScores[this.level - 1] + " ft", 5, 22,
			0, 0, TextRenderer.titleFont);

		TextRenderer.draw(g, this.levelNames[this.level], this.screenWidth / 2, 36, 20, 0, TextRenderer.titleFont);
		TextRenderer.draw(g, "Championship Scorecard", this.screenWidth / 2, 55, 20, 0, TextRenderer.titleFont);

		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		g.setColor(255, 255, 255);
		g.drawLine(36, 17, this.screenWidth - 36, 17);
		g.drawLine(12, 64, this.screenWidth - 12, 64);
		this.shownLevels = this.level;
		// On the first draw only, counts the levels up to the current one that scored 0, leaving
		// out the current level, and starts the scroll so the first drawn row sits at y 80.
		// Example: on level 5 with levels 1 and 2 at 0, skippedLevels is 2, textScrollY is -50,
		// and rows 2 to 4 appear at y 80, 105 and 130.
		if (!this.scorecardReady) {
			for (i = 0; i < this.shownLevels; ++i) {
				if (this.levelScores[i] == 0) {
					++this.skippedLevels;
				}
			}
			// The current level's row is kept even with a 0 score, as after a failure.
			if (this.levelScores[this.level - 1] == 0) {
				--this.skippedLevels;
			}
			this.textScrollY = -(this.skippedLevels * 25);
			this.scorecardReady = true;
			// Four rows fit between y 80 and 155, so scrolling has shownLevels - skippedLevels - 4
			// steps. Example: level 7 with all scores set gives 3; rows 0 to 3 show first, and
			// each down press moves one row.
			this.scrollLimit = this.scrollPosition = this.shownLevels - this.skippedLevels - 4;
		}
		for (i = this.skippedLevels; i < this.shownLevels; ++i) {
			// Rows are 25 pixels apart, and only those whose top lies between 80 and 155 are
			// drawn.
			if (i * 25 + 80 + this.textScrollY <= 155 && i * 25 + 80 + this.textScrollY >= 80) {
				TextRenderer.draw(g, this.levelTitles[i][0], this.screenWidth / 2 - 40, i * 25 + 80 + this.textScrollY, 20, 0, TextRenderer.titleFont);
				TextRenderer.draw(g, this.levelTitles[i][1], this.screenWidth / 2 - 40, i * 25 + 80 + 10 + this.textScrollY, 20, 0, TextRenderer.titleFont);
				TextRenderer.draw(g, this.levelTitles[i][2], this.screenWidth / 2 + 58, i * 25 + 80 + 10 + this.textScrollY, 20, 0, TextRenderer.titleFont);
				TextRenderer.draw(g, "" + this.levelScores[i], this.screenWidth / 2 + 64, i * 25 + 80 + this.textScrollY, 20, 0, TextRenderer.titleFont);
			}
		}
		TextRenderer.draw(g, "Total  " + this.totalPoints + " pts", this.screenWidth / 2 + 5, this.screenHeight - 20, 20, 0, TextRenderer.titleFont);
		g.setClip(0, 0, this.screenWidth, this.screenHeight);

		// The up arrow shows once the view has scrolled down from the start, and the down arrow
		// shows while more rows lie below.
		if (this.scrollPosition < this.scrollLimit) {
			g.drawImage(this.midlet.fugu.arrowUpImage, this.screenWidth / 2, 65, 17);
		}
		if (this.scrollPosition > 0) {
			g.drawImage(this.midlet.fugu.arrowDownImage, this.screenWidth / 2, 181, 17);
		}
		g.setColor(255, 255, 255);
		// Grid: from level 4 on there are five fixed lines for the four visible rows, and below
		// level 4 there is one line per row plus one. The column lines are at x 5, 88 and 171.
		if (this.level >= 4) {
			for (i = 0; i < 5; ++i) {
				g.drawLine(5, 75 + i * 25, this.screenWidth - 5, 75 + i * 25);
			}
			for (i = 0; i < 3; ++i) {
				g.drawLine(5 + i * (this.screenWidth / 2 - 5), 75, 5 + i * (this.screenWidth / 2 - 5), 175);
			}
		} else if (this.level < 4) {
			for (i = 0; i < this.level + 1; ++i) {
				g.drawLine(5, 75 + i * 25, this.screenWidth - 5, 75 + i * 25);
			}
			for (i = 0; i < 3; ++i) {
				g.drawLine(5 + i * (this.screenWidth / 2 - 5), 75, 5 + i * (this.screenWidth / 2 - 5), 75 + this.level * 25);
			}
		}

	}

	public final void drawLevelComplete(final Graphics g) {
		// Stores the score each time this runs; the value stops changing once levelComplete, set
		// below, freezes the countdown.
		this.levelScores[this.level - 1] = this.scoreCountdown;
		// Levels 3, 6 and 10 end a round and show a medal popup (bronze, silver, gold); other
		// levels go straight to the scorecard.
		if (this.level == 3 || this.level == 6 || this.level == 10) {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			int textX;
			int lineY;
			g.drawImage(this.popupImage, 11, 5, 20);
			g.drawImage(this.teamImage, 11, 116, 20);
			if (this.level == 3) {
				g.drawImage(this.bronzeMedalImage, 14, 26, 20);
				textX = this.screenWidth / 2 + 20;
				++this.textTick;
				for (lineY = 0; lineY < this.winLines.length; ++lineY) {
					// The win text scrolls in a small window: lines between y 20 and 65 are drawn,
					// three at a time, each 5 pixels below its slot.
					if (20 + lineY * 15 + this.textScrollY < 65 && 20 + lineY * 15 + this.textScrollY >= 20) {
						TextRenderer.draw(g, this.winLines[lineY], textX, 20 + lineY * 15 + this.textScrollY + 5,
							20, 0, TextRenderer.smallFont);
					}
				}
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				// Held up or down input moves the text 5 pixels per frame, as on the intro screen.
				if (20 + this.winLines.length * 15 > 65) {
					if (this.scrollDirection == 1) {
						if (this.textScrollY < 0) {
							this.textScrollY += 5;
						}
					} else if (this.scrollDirection == 2 && 20 + this.winLines.length * 15 + this.textScrollY > 65) {
						this.textScrollY -= 5;
					}
				}
				if (20 + this.winLines.length * 15 > 65) {
					if (this.textScrollY < 0 && this.textTick % 8 != 0) {
						g.drawImage(this.midlet.fugu.arrowUpImage, this.screenWidth / 2 + 60, 15, 17);
					}
					if (20 + this.winLines.length * 15 + this.textScrollY > 90 && this.textTick % 8 != 0) {
						g.drawImage(this.midlet.fugu.arrowDownImage, this.screenWidth / 2 + 60, 80, 33);
					}
				}
			}
			if (this.level == 6) {
				g.drawImage(this.silverMedalImage, 14, 26, 20);
				textX = this.screenWidth / 2 + 20;
				++this.textTick;
				for (lineY = 0; lineY < this.expertWinLines.length; ++lineY) {
					if (20 + lineY * 15 + this.textScrollY < 65 && 20 + lineY * 15 + this.textScrollY >= 20) {
						TextRenderer.draw(g, this.expertWinLines[lineY], textX,
							20 + lineY * 15 + this.textScrollY + 5, 20, 0, TextRenderer.smallFont);
					}
				}
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				if (20 + this.expertWinLines.length * 15 > 65) {
					if (this.scrollDirection == 1) {
						if (this.textScrollY < 0) {
							this.textScrollY += 5;
						}
					} else if (this.scrollDirection == 2 && 20 + this.expertWinLines.length * 15 + this.textScrollY > 65) {
						this.textScrollY -= 5;
					}
				}
				if (20 + this.expertWinLines.length * 15 > 65) {
					if (this.textScrollY < 0 && this.textTick % 8 != 0) {
						g.drawImage(this.midlet.fugu.arrowUpImage, this.screenWidth / 2 + 60, 15, 17);
					}
					if (20 + this.expertWinLines.length * 15 + this.textScrollY > 90 && this.textTick % 8 != 0) {
						g.drawImage(this.midlet.fugu.arrowDownImage, this.screenWidth / 2 + 60, 80, 33);
					}
				}
			} else if (this.level == 10) {
				g.drawImage(this.goldMedalImage, 14, 26, 20);

				// The level 10 text is fixed and does not scroll.
				TextRenderer.draw(g, "Congratulation !", this.screenWidth / 2 + 20, 20, 20, 0, TextRenderer.smallFont);
				TextRenderer.draw(g, "Your team is ", this.screenWidth / 2 + 20, 35, 20, 0, TextRenderer.smallFont);
				TextRenderer.draw(g, "now the world ", this.screenWidth / 2 + 20, 50, 20, 0, TextRenderer.smallFont);
				TextRenderer.draw(g, "Champions of the ", this.screenWidth / 2 + 20, 65, 20, 0, TextRenderer.smallFont);
				TextRenderer.draw(g, "sky driving", this.screenWidth / 2 + 20, 80, 20, 0, TextRenderer.smallFont);
			}
		} else {
			this.drawScorecard(g);
		}
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		// Marks the level done: frameCount, the countdown and the clock stop. The select input
		// then advances to the next level or, at level 10, opens the scorecard.
		this.levelComplete = 1;

	}

	public final void drawFailure(final Graphics g) {
		// Failure screen: five centred lines of text; the next select input opens the scorecard.
		g.drawImage(this.midlet.fugu.menuBackgroundImage, 0, 0, 20);
		g.drawImage(this.midlet.fugu.menuTitleImage, 3, 0, 20);

		TextRenderer.draw(g, "Unfortunately the", this.screenWidth / 2, this.screenHeight / 2 - 45 + 15, 20, 0, TextRenderer.titleFont);
		TextRenderer.draw(g, "Championship ends", this.screenWidth / 2, this.screenHeight / 2 - 30 + 15, 20, 0, TextRenderer.titleFont);
		TextRenderer.draw(g, "for your team here", this.screenWidth / 2, this.screenHeight / 2 - 15 + 15, 20, 0, TextRenderer.titleFont);
		TextRenderer.draw(g, "Better Luck", this.screenWidth / 2, this.screenHeight / 2 + 5 + 15, 20, 0, TextRenderer.titleFont);
		TextRenderer.draw(g, "Next Time !", this.screenWidth / 2, this.screenHeight / 2 + 20 + 15, 20, 0, TextRenderer.titleFont);
		g.setClip(0, 0, this.screenWidth, this.screenHeight);

	}

	public final void resetLevel() {
		this.frameCount = 1;
		this.worldOffsetX = 0;
		this.worldOffsetY = 0;
		this.skyOffsetX = 0;
		this.skyOffsetY = 0;
		this.playerX = this.screenWidth / 2;
		// New levels start well above the world, at -204, so the piece falls in from off screen
		// after the pan.
		this.playerY = -100 - this.screenHeight / 2;
		this.jumpOffsetX = 0;
		this.jumpOffsetY = 0;
		this.phase = 1;
		this.speed = 2;
		this.doneTimer = 0;
		this.facing = 9;
		this.pathState = 5;
		this.formationDone = false;
		this.resultState = 0;
		this.showScorecard = 0;
		// Returns to the menu screen, which shows the new level's preview while menuState is 1.
		this.screenState = 1;
		this.formationOffsetX = 123;
		this.formationOffsetY = 123;
		this.levelComplete = 0;
		this.hitCount = 0;
		this.wigglePhase = 0;
		this.wiggleY = 0;
		this.wiggleX = 0;
		this.clockHandIndex = 0;
		this.timeUp = 0;
		this.scoreCountdown = 20000;
		// Lets level 8's one-time slot shift run again.
		this.quadShifted = 0;
		this.formationDone = false;
		this.firstStageDone = false;
		this.secondStageDone = false;
		this.resetRequested = false;
		this.doneTimer = 0;
		this.secondStageTimer = 0;
		// Clears the per-slot timers and flags for levels 3 to 10 and re-marks level 3's odd slots
		// as pre-filled.
		for (int i = 0; i <= 16; ++i) {
			this.slotTimers[i] = 0;
		}
		this.slotFilled[16] = this.slotFilled[14] = this.slotFilled[12] = this.slotFilled[10] = this.slotFilled[8] = this.slotFilled[6] = this.slotFilled[4] = this.slotFilled[2] = false;
		this.slotFilled[15] = this.slotFilled[13] = this.slotFilled[11] = this.slotFilled[9] = this.slotFilled[7] = this.slotFilled[5] = this.slotFilled[3] = this.slotFilled[1] = this.slotFilled[0] = true;
		for (int i = 1; i <= 4; ++i) {
			this.pentaDone[i] = 0;
			this.pentaHit[i] = false;
			this.pentaTimers[i] = 0;
		}
		for (int j = 1; j <= 10; ++j) {
			this.stereoDone[j] = 0;
			this.stereoHit[j] = false;
			this.stereoTimers[j] = 0;
		}
		for (int j = 1; j <= 8; ++j) {
			this.quadDone[j] = 0;
			this.quadHit[j] = false;
			this.quadTimers[j] = 0;
			this.snowDone[j] = 0;
			this.snowHit[j] = false;
			this.snowTimers[j] = 0;
			this.zipDone[j] = 0;
			this.zipHit[j] = false;
			this.zipTimers[j] = 0;
		}
		for (int j = 1; j <= 5; ++j) {
			this.otterDone[j] = 0;
			this.otterHit[j] = false;
			this.otterTimers[j] = 0;
		}
		// Restores the cloud layout; the plane keeps its position.
		for (int j = 0; j < 18; ++j) {
			this.cloudX[j] = this.defaultCloudX[j];
			this.cloudY[j] = this.defaultCloudY[j];
		}
		// Forces drawScorecard to recompute its total, skipped rows and scroll range.
		this.scoreComputed = 0;
		this.scorecardReady = false;
		this.skippedLevels = 0;

	}

	public final void finishGame() {
		this.endFlag = 1;

		// Hands the high-score names and scores to HighScores.insert before the comparison below.
		HighScores.insert(HighScores.names, HighScores.scores);
		// A total that does not exceed any of the first five stored scores returns to the fugu
		// screen in state wannacompete; otherwise a ScoreEntryCanvas is shown. Example: with 900,
		// 800, 700, 600 and 500 stored, a total of 450 goes to wannacompete and 550 goes to score
		// entry.
		if (this.totalScore <= HighScores.scores[0] && this.totalScore <= HighScores.scores[1] && this.totalScore <= HighScores.scores[2] && this.totalScore <= HighScores.scores[3] && this.totalScore <= HighScores.scores[4]) {
			this.midlet.fugu.state = "wannacompete";
			this.midlet.display.setCurrent(this.midlet.fugu);
		} else {
			this.midlet.scoreEntry = new ScoreEntryCanvas(this.midlet);
			this.midlet.display.setCurrent(this.midlet.scoreEntry);
		}
	}

	public final void keyReleased(final int keyCode) {
		// Any release ends the current turn: the next paint resets the speed ramp and accepts a
		// new turn, and held text scrolling stops.
		this.resetRequested = true;
		this.scrollDirection = 0;
	}

	public final void pointerReleased(final int pointerX, final int pointerY) {
		// Touch release acts exactly like keyReleased.
		this.resetRequested = true;
		this.scrollDirection = 0;
	}

	/**
	 * The negative codes are device game and soft keys.
	 */
	public final void keyPressed(final int keyCode) {
		// Turns register only in phase 0 with no turn pending or active, so one press gives one
		// facing step.
		switch (keyCode) {
		// -6 leaves the game for the fugu screen's submenu, with its first entry selected.
		case -6:
			this.midlet.fugu.selectedIndex = 0;
			this.midlet.fugu.state = "submenu";
			this.midlet.display.setCurrent(this.midlet.fugu);
			break;
		// Select: the first matching case wins. The intro goes to the menu, a shown scorecard
		// calls finishGame, and a failure opens the scorecard. While the level is not complete,
		// play goes back to the menu screen, the list goes to the preview, and the preview goes
		// into play. A completed level moves to the next level or, at level 10, unlocks, saves and
		// shows the scorecard.
		case -5:
		case KEY_NUM5:
			if (this.screenState == 2) {
				this.screenState = 1;
			} else if (this.showScorecard == 1) {
				this.finishGame();
			} else if (this.resultState == 1) {
				this.showScorecard = 1;
			} else if (this.levelComplete == 0) {
				if (this.screenState == 0) {
					this.screenState = 1;
				} else if (this.screenState == 1) {
					if (this.menuState == 0) {
						this.menuState = 1;
					} else if (this.menuState == 1) {
						this.screenState = 0;
					}
				}
			} else if (this.levelComplete == 1) {
				// Level 10 is the last, so it records the unlock and opens the scorecard instead
				// of advancing.
				if (this.level >= 10) {
					if (HighScores.unlockedLevels < this.level) {
						HighScores.unlockedLevels = this.level;
					}
					HighScores.save();
					this.showScorecard = 1;
				} else {
					++this.level;
					this.resetLevel();
				}
			}
			break;
		// -7 toggles pause.
		case -7:
			if (this.paused) {
				this.paused = false;
			} else if (!this.paused) {
				this.paused = true;
			}
			break;
		// Clockwise turn request.
		case -4:
		case KEY_NUM6:
			if (this.pendingMove == 0 && this.moveStarted == 0 && this.phase == 0) {
				this.pendingMove = 1;
			}
			break;
		// Counter-clockwise turn request.
		case -3:
		case KEY_NUM4:
			if (this.pendingMove == 0 && this.moveStarted == 0 && this.phase == 0) {
				this.pendingMove = 2;
			}
			break;
		// Down: starts held scrolling, steps the scorecard one row when scrollPosition allows, and
		// on the level list moves to the next level, wrapping to 1 past unlockedLevels. Example:
		// with 3 levels unlocked, level 3 goes to 1.
		case -2:
		case KEY_NUM8:
			this.scrollDirection = 2;
			if (this.scrollPosition > 0) {
				this.textScrollY -= 25;
				--this.scrollPosition;
			}
			// Level changes happen only on the list, so these keys do not switch levels once the
			// preview or play has begun.
			if (this.menuState == 0) {
				++this.level;
				if (this.level > HighScores.unlockedLevels) {
					this.level = 1;
				}
			}
			break;
		// Up mirrors down: with 3 levels unlocked, level 1 wraps to 3.
		case -1:
		case KEY_NUM2:
			this.scrollDirection = 1;
			if (this.scrollPosition < this.scrollLimit) {
				this.textScrollY += 25;
				++this.scrollPosition;
			}
			if (this.menuState == 0) {
				--this.level;
				if (this.level < 1) {
					this.level = HighScores.unlockedLevels;
				}
			}
			break;
		}
	}

	public final void pointerPressed(final int pointerX, final int pointerY) {
		// Regions are tested in order in device coordinates, and where regions overlap the first
		// match wins; their actions repeat the key handler's turn, scroll, submenu, pause and
		// select cases.
		if (pointerX > 48 && pointerX < 85 && pointerY > 228 && pointerY < 300) {
			if (this.pendingMove == 0 && this.moveStarted == 0 && this.phase == 0) {
				this.pendingMove = 2;
			}
		} else if (pointerX > 152 && pointerX < 189 && pointerY > 228 && pointerY < 300) {
			if (this.pendingMove == 0 && this.moveStarted == 0 && this.phase == 0) {
				this.pendingMove = 1;
			}
		} else if (pointerX > 81 && pointerX < 158 && pointerY > 213 && pointerY < 246) {
			this.scrollDirection = 1;
			if (this.scrollPosition < this.scrollLimit) {
				this.textScrollY += 25;
				++this.scrollPosition;
			}
			if (this.menuState == 0) {
				--this.level;
				if (this.level < 1) {
					this.level = HighScores.unlockedLevels;
				}
			}
		} else if (pointerX > 81 && pointerX < 158 && pointerY > 283 && pointerY < 316) {
			this.scrollDirection = 2;
			if (this.scrollPosition > 0) {
				this.textScrollY -= 25;
				--this.scrollPosition;
			}
			if (this.menuState == 0) {
				++this.level;
				if (this.level > HighScores.unlockedLevels) {
					this.level = 1;
				}
			}
		} else if (pointerX > 0 && pointerX < 42 && pointerY > 186 && pointerY < 241) {
			this.midlet.fugu.selectedIndex = 0;
			this.midlet.fugu.state = "submenu";
			this.midlet.display.setCurrent(this.midlet.fugu);
		} else if (pointerX > 198 && pointerX < 240 && pointerY > 186 && pointerY < 241) {
			if (this.paused) {
				this.paused = false;
			} else if (!this.paused) {
				this.paused = true;
			}
		} else if (pointerX > 85 && pointerX < 154 && pointerY > 245 && pointerY < 283) {
			if (this.screenState == 2) {
				this.screenState = 1;
			} else if (this.showScorecard == 1) {
				this.finishGame();
			} else if (this.resultState == 1) {
				this.showScorecard = 1;
			} else if (this.levelComplete == 0) {
				if (this.screenState == 0) {
					this.screenState = 1;
				} else if (this.screenState == 1) {
					if (this.menuState == 0) {
						this.menuState = 1;
					} else if (this.menuState == 1) {
						this.screenState = 0;
					}
				}
			} else if (this.levelComplete == 1) {
				if (this.level >= 10) {
					if (HighScores.unlockedLevels < this.level) {
						HighScores.unlockedLevels = this.level;
					}
					HighScores.save();
					this.showScorecard = 1;
				} else {
					++this.level;
					this.resetLevel();
				}
			}
		} else if (pointerX > 202 && pointerX < 240 && pointerY > 249 && pointerY < 268) {
			;
		} else if (pointerX > 0 && pointerX < 25 && pointerY > 161 && pointerY < 345) {
			// Submenu, as with key -6.
			this.midlet.fugu.selectedIndex = 0;
			this.midlet.fugu.state = "submenu";
			this.midlet.display.setCurrent(this.midlet.fugu);
		} else if (pointerX > 0 && pointerX < 25 && pointerY > 2 && pointerY < 27) {
			;
		} else if (pointerX > 0 && pointerX < 25 && pointerY > 34 && pointerY < 59) {
			// Up, as with key -1.
			this.scrollDirection = 1;
			if (this.scrollPosition < this.scrollLimit) {
				this.textScrollY += 25;
				++this.scrollPosition;
			}
			if (this.menuState == 0) {
				--this.level;
				if (this.level < 1) {
					this.level = HighScores.unlockedLevels;
				}
			}
		} else if (pointerX > 0 && pointerX < 25 && pointerY > 66 && pointerY < 91) {
			;
		} else if (pointerX > 0 && pointerX < 25 && pointerY > 99 && pointerY < 124) {
			// Counter-clockwise turn.
			if (this.pendingMove == 0 && this.moveStarted == 0 && this.phase == 0) {
				this.pendingMove = 2;
			}
		} else if (pointerX > 0 && pointerX < 25 && pointerY > 131 && pointerY < 156) {
			// Select, with the same chain as key -5.
			if (this.screenState == 2) {
				this.screenState = 1;
			} else if (this.showScorecard == 1) {
				this.finishGame();
			} else if (this.resultState == 1) {
				this.showScorecard = 1;
			} else if (this.levelComplete == 0) {
				if (this.screenState == 0) {
					this.screenState = 1;
				} else if (this.screenState == 1) {
					if (this.menuState == 0) {
						this.menuState = 1;
					} else if (this.menuState == 1) {
						this.screenState = 0;
					}
				}
			} else if (this.levelComplete == 1) {
				if (this.level >= 10) {
					if (HighScores.unlockedLevels < this.level) {
						HighScores.unlockedLevels = this.level;
					}
					HighScores.save();
					this.showScorecard = 1;
				} else {
					++this.level;
					this.resetLevel();
				}
			}
		} else if (pointerX > 213 && pointerX < 240 && pointerY > 2 && pointerY < 25) {
			// Clockwise turn.
			if (this.pendingMove == 0 && this.moveStarted == 0 && this.phase == 0) {
				this.pendingMove = 1;
			}
		} else if (pointerX > 213 && pointerX < 240 && pointerY > 33 && pointerY < 56) {
			;
		} else if (pointerX > 213 && pointerX < 240 && pointerY > 64 && pointerY < 87) {
			// Down, as with key -2.
			this.scrollDirection = 2;
			if (this.scrollPosition > 0) {
				this.textScrollY -= 25;
				--this.scrollPosition;
			}
			if (this.menuState == 0) {
				++this.level;
				if (this.level > HighScores.unlockedLevels) {
					this.level = 1;
				}
			}
		} else if (pointerX > 213 && pointerX < 240 && pointerY > 96 && pointerY < 119) {
			;
		} else if (pointerX > 213 && pointerX < 240 && pointerY > 129 && pointerY < 152) {
			;
		} else if (pointerX > 213 && pointerX < 240 && pointerY > 161 && pointerY < 184) {
			// Pause toggle.
			if (this.paused) {
				this.paused = false;
			} else if (!this.paused) {
				this.paused = true;
			}
		}
	}

}
