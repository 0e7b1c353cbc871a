/*
 * Holds one on-screen game object, such as a shot, a hit burst or a pickup, whose size, speed,
 * spawn offset and damage are picked from its numeric type and variant when it is built. Each call
 * to draw paints the current animation frame and advances the frame, phase and tick counters; for
 * some types it also changes velocity, state or size. During battle, draw then hands over to
 * updateBehaviour, which steers certain types and adds the velocity to the position. The state
 * field links these steps: updateBehaviour acts only in state 0 or -2, and draw switches several
 * types to other states. aimAtTarget and moveAlongArc steer toward targetX and targetY, and
 * moveAlongArc relies on the integer sqrt helper.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A shot, effect or item configured by type and variant. draw animates it, and while
 * GameCanvas.currentState is STATE_BATTLE it also moves it through updateBehaviour.
 */
public class Monster
{
	/**
	 * Sheet that most types cut their flying frames from; several types draw from StageController
	 * or GameCanvas images instead, such as -20, 31 to 33, 68 to 81 and 98 to 103.
	 */
	Image spriteSheet = null;
	/**
	 * Sheet for the burst images drawn once a shot leaves state 0.
	 */
	Image effectSheet = null;
	/**
	 * Filled only for type 23 in setupByType, and read only by the type 23 branch of draw.
	 */
	Image attackSheet = null;

	/**
	 * type selects the case in setupByType, updateBehaviour and draw; variant only picks direction
	 * or spawn point inside a type's case.
	 */
	int type = 0;
	byte variant = 0;
	/**
	 * 0 is the normal flying state and -2 a second moving state; in any other state
	 * updateBehaviour leaves the position alone. draw sets 1 or 3 for some types when an effect
	 * ends.
	 */
	byte state = 0;

	int damage = 0;
	/**
	 * Box size set per type; types 8 to 11 and 16 to 17 resize it in updateBehaviour, and type 81
	 * in draw, to match the image being shown.
	 */
	int spriteW;
	int spriteH;
	/**
	 * Added to the position once per updateBehaviour call; several types rewrite these in
	 * updateBehaviour or draw.
	 */
	int velX;
	int velY;
	/**
	 * Copy of the setup velocity, kept for the getters.
	 */
	int baseVelX;
	int baseVelY;
	/**
	 * Added to posX and posY to get the drawing point; 100 stays in place for any type that
	 * setupByType has no case for, such as 81.
	 */
	int offX = 100;
	int offY = 100;
	/**
	 * Point used as the arc target for type 79 and for types 18 to 20 when non-zero, as the place
	 * the hit burst is drawn for several types, and as the aim point for aimAtTarget.
	 */
	int targetX;
	int targetY;
	int timer = 0;
	int counter = 0;
	int pending = 0;
	/**
	 * Animation index that draw advances; each type has its own cycle length.
	 */
	int frame = 0;
	/**
	 * Draw counter used by types 16 and 17 to end flight after 30 draws, and by types 98 to 101 as
	 * a repeating 160-draw cycle.
	 */
	int tick = 0;
	/**
	 * Step counter for burst and state -2 sequences in draw.
	 */
	int phase = 0;
	int spare = 0;

	/**
	 * Vertical distance moveAlongArc moves per call; recomputed on every call.
	 */
	int step = 3;
	/**
	 * The circle moveAlongArc follows, cached between calls and rebuilt when the target moves away
	 * from it.
	 */
	int radius = 0;
	int centerX = 0;
	int centerY = 0;
	/**
	 * Which side of the centre moveAlongArc puts x on in its two turnaround branches; reversed
	 * makes the other branches move y upward.
	 */
	int pathDir = 0;
	boolean reversed = false;

	int posX;
	int posY;

	/**
	 * Cleared after the first moveAlongArc call so the starting side is chosen only once.
	 */
	boolean firstMove = true;

	boolean unusedFlag = false;

	/**
	 * The three previous positions of types 18 to 20, newest first; a zero coordinate counts as
	 * not yet recorded.
	 */
	int trailX1;
	int trailY1;
	int trailX2;
	int trailY2;
	int trailX3;
	int trailY3;

	/**
	 * Stores the sheets, type and variant, then fills size, speed, offsets and damage through
	 * setupByType. The third argument is not read. posX and posY are still 0 when setupByType runs
	 * here, so types 16 and 17 compare a y of 0 with half the screen height; with a screen height
	 * of 2 or more that yields a downward velY.
	 */
	public Monster(int typeId, byte variantId, int unusedY, Image animSheet, Image effectSheetImg)
	{
		spriteSheet = animSheet;
		effectSheet = effectSheetImg;
		type = typeId;
		variant = variantId;
		setupByType();
	}

	/**
	 * Sets size, velocity, spawn offset and damage from type and, for some types, from variant.
	 * Types without a case keep the field defaults: offX/offY of 100, size and velocity 0. A
	 * variant with no matching inner case leaves the fields it would have set unchanged.
	 */
	public void setupByType()
	{
		// Worked lookup: type 47 with variant 2 gives a 7 by 7 sprite that moves 6 left and 2 down
		// per update, spawns 14 right of and 3 above the owner's position, and deals 20.
		switch (type) {
		case 103:
			spriteW = 11;
			spriteH = 11;
			velX = -1;
			velY = 0;
			damage = 10;
			offX = 0;
			offY = 0;
			break;
		case 102:
			spriteW = 17;
			spriteH = 17;
			velX = -1;
			velY = 0;
			damage = 100;
			offX = 0;
			offY = 0;
			break;
		case 98:
		case 99:
		case 100:
		case 101:
			spriteW = 15;
			spriteH = 12;
			velX = 2;
			velY = 2;
			damage = 0;
			offX = 12;
			offY = 5;
			break;
		case 79:
			spriteW = 8;
			spriteH = 8;
			velX = 0;
			velY = 0;
			offX = 18;
			offY = -9;
			damage = 20;
			break;
		case 50:
			spriteW = 9;
			spriteH = 9;
			// A variant above 3 matches no inner case, so velocity and offsets keep their earlier
			// values, on a fresh object 0 and 100, while size and damage are still set.
			switch (variant) {
			case 0:
				velX = -5;
				velY = -3;
				offX = 9;
				offY = 4;
				break;
			case 1:
				velX = -7;
				velY = -1;
				offX = 15;
				offY = 13;
				break;
			case 2:
				velX = -7;
				velY = 1;
				offX = 15;
				offY = 21;
				break;
			case 3:
				velX = -5;
				velY = 3;
				offX = 9;
				offY = 30;
				break;
			}
			damage = 30;
			break;
		case 49:
			spriteW = 10;
			spriteH = 10;
			switch (variant) {
			case 0:
				velX = -5;
				velY = -3;
				offX = 6;
				offY = 10;
				break;
			case 1:
				velX = -7;
				velY = -1;
				offX = 12;
				offY = 10;
				break;
			case 2:
				velX = -7;
				velY = 1;
				offX = 6;
				offY = 16;
				break;
			case 3:
				velX = -5;
				velY = 3;
				offX = 12;
				offY = 16;
				break;
			}
			damage = 30;
			break;
		case 48:
			spriteW = 7;
			spriteH = 7;
			velX = -5;
			velY = -3;
			// Both variants share one velocity; the variant only moves the spawn point from 5 left
			// of the owner to 22 right of it, both 14 above.
			switch (variant) {
			case 0:
				offX = -5;
				offY = -14;
				break;
			case 1:
				offX = 22;
				offY = -14;
				break;
			}
			damage = 20;
			break;
		case 47:
			spriteW = 7;
			spriteH = 7;
			switch (variant) {
			case 0:
				velX = -5;
				velY = -3;
				offX = 12;
				offY = -7;
				break;
			case 1:
				velX = -7;
				velY = -1;
				offX = 13;
				offY = -5;
				break;
			case 2:
				velX = -6;
				velY = 2;
				offX = 14;
				offY = -3;
				break;
			case 3:
				velX = -5;
				velY = 3;
				offX = 15;
				offY = -1;
				break;
			}
			damage = 20;
			break;
		case 46:
			spriteW = 7;
			spriteH = 7;
			// The variant only picks the direction, up-left, straight left or down-left; every
			// variant spawns at the same offset.
			switch (variant) {
			case 0:
				velX = -5;
				velY = -3;
				break;
			case 1:
				velX = -8;
				velY = 0;
				break;
			case 2:
				velX = -5;
				velY = 3;
			}
			damage = 20;
			offX = 18;
			offY = 4;
			break;
		case 45:
			spriteW = 10;
			spriteH = 10;
			switch (variant) {
			case 0:
				velX = -5;
				velY = -3;
				break;
			case 1:
				velX = -8;
				velY = 0;
				break;
			case 2:
				velX = -5;
				velY = 3;
			}
			damage = 20;
			offX = 18;
			offY = 3;
			break;
		case 44:
			spriteW = 5;
			spriteH = 5;
			switch (variant) {
			case 0:
				velX = -12;
				velY = 0;
				offX = -6;
				offY = 18;
				break;
			case 1:
				velX = -10;
				velY = 2;
				offX = -5;
				offY = 21;
			}
			damage = 15;
			break;
		case 43:
			spriteW = 5;
			spriteH = 5;
			velX = -12;
			velY = 0;
			damage = 15;
			offX = 7;
			// offY is the character height minus the 5-pixel sprite height, so the shot's bottom
			// edge lines up with the bottom of CharacterSprite.
			offY = CharacterSprite.getHeight() - 5;
			break;
		case 42:
			spriteW = 9;
			spriteH = 9;
			switch (variant) {
			case 0:
				velX = -5;
				velY = -2;
				break;
			case 1:
				velX = -5;
				velY = 2;
			}
			damage = 20;
			offX = 13;
			offY = 1;
			break;
		case 41:
		case 40:
		case 39:
		case 38:
			spriteW = 5;
			spriteH = 5;
			// All four types share these values; only the variant changes the direction.
			switch (variant) {
			case 0:
				velX = -8;
				velY = 0;
				break;
			case 1:
				velX = -6;
				velY = -3;
				break;
			case 2:
				velX = -6;
				velY = 3;
			}
			damage = 10;
			offX = 11;
			offY = 8;
			break;
		case 36:
			spriteW = 5;
			spriteH = 5;
			velX = -12;
			velY = 0;
			damage = 8;
			offX = 0;
			offY = 3;
			break;
		case 35:
			spriteW = 5;
			spriteH = 5;
			velX = -12;
			velY = 0;
			damage = 10;
			offX = 5;
			offY = 7;
			break;
		case 37:
			spriteW = 5;
			spriteH = 5;
			switch (variant) {
			case 0:
				velX = -8;
				velY = 0;
				break;
			case 1:
				velX = -6;
				velY = -3;
				break;
			case 2:
				velX = -6;
				velY = 3;
			}
			damage = 20;
			offX = 10;
			offY = 1;
			break;
		case 51:
			spriteW = 10;
			spriteH = 10;
			switch (variant) {
			case 0:
				velX = -5;
				velY = -3;
				break;
			case 1:
				velX = -8;
				velY = 0;
				break;
			case 2:
				velX = -5;
				velY = 3;
			}
			damage = 40;
			offX = 8;
			offY = 16;
			break;
		case 52:
			spriteW = 9;
			spriteH = 9;
			switch (variant) {
			case 0:
				velX = -5;
				velY = -3;
				break;
			case 1:
				velX = -8;
				velY = 0;
				break;
			case 2:
				velX = -5;
				velY = 3;
			}
			damage = 20;
			offX = 8;
			offY = 16;
			break;
		case 26:
		case 27:
		case 28:
			spriteW = 17;
			spriteH = 3;
			velX = 8;
			velY = 0;
			damage = 4;
			// Every variant spawns 4 pixels inside the character width and spreads vertically
			// around the centred 3-pixel line. With a character height of 31 the centre is 14, and
			// variants 0 to 5 give offY of 12, 16, 7, 21, 3 and 25.
			switch (variant) {
			case 0:
				offX = CharacterSprite.getWidth() - 4;
				offY = (CharacterSprite.getHeight() - 3) / 2 - 2;
				break;
			case 1:
				offX = CharacterSprite.getWidth() - 4;
				offY = (CharacterSprite.getHeight() - 3) / 2 + 2;
				break;
			case 2:
				offX = CharacterSprite.getWidth() - 4;
				offY = (CharacterSprite.getHeight() - 3) / 2 - 7;
				break;
			case 3:
				offX = CharacterSprite.getWidth() - 4;
				offY = (CharacterSprite.getHeight() - 3) / 2 + 7;
				break;
			case 4:
				offX = CharacterSprite.getWidth() - 4;
				offY = (CharacterSprite.getHeight() - 3) / 2 - 11;
				break;
			case 5:
				offX = CharacterSprite.getWidth() - 4;
				offY = (CharacterSprite.getHeight() - 3) / 2 + 11;
			}
			break;
		case 12:
		case 13:
		case 14:
		case 15:
			spriteW = 13;
			spriteH = 9;
			// Velocity depends on both type and variant: variant 0 is 8,0 except type 14 with
			// 7,-1; variant 3 is 7,-2 except type 14 with 7,1; variants 1 and 2 move 2 vertically
			// except type 15, which moves 3; variant 4 is 7,2 for each of these types.
			switch (variant) {
			case 0:
				if (type == 14) {
					velX = 7;
					velY = -1;
				} else {
					velX = 8;
					velY = 0;
				}
				break;
			case 1:
				if (type == 15) {
					velX = 6;
					velY = -3;
				} else {
					velX = 6;
					velY = -2;
				}
				break;
			case 2:
				if (type == 15) {
					velX = 6;
					velY = 3;
				} else {
					velX = 6;
					velY = 2;
				}
				break;
			case 3:
				if (type == 14) {
					velX = 7;
					velY = 1;
				} else {
					velX = 7;
					velY = -2;
				}
				break;
			case 4:
				velX = 7;
				velY = 2;
			}
			damage = 5;
			offX = 15;
			offY = 0;
			break;
		case 8:
			spriteW = 12;
			spriteH = 9;
			velX = 8;
			velY = 0;
			damage = 8;
			offX = CharacterSprite.getWidth() - 4;
			// (CharacterSprite.getHeight() - 9) / 2 centres the 9-pixel-high sprite on the player's height.
			// offX starts 4 pixels inside the player's width. The other player shots below follow
			// the same pattern with their own heights.
			offY = (CharacterSprite.getHeight() - 9) / 2;
			break;
		case 9:
			spriteW = 16;
			spriteH = 12;
			velX = 8;
			velY = 0;
			damage = 12;
			offX = CharacterSprite.getWidth() - 4;
			offY = (CharacterSprite.getHeight() - 12) / 2;
			break;
		case 10:
			spriteW = 18;
			spriteH = 15;
			velX = 8;
			velY = 0;
			damage = 16;
			offX = CharacterSprite.getWidth() - 4;
			offY = (CharacterSprite.getHeight() - 15) / 2;
			break;
		case 11:
			spriteW = 23;
			spriteH = 16;
			velX = 8;
			velY = 0;
			damage = 20;
			offX = CharacterSprite.getWidth() - 4;
			offY = (CharacterSprite.getHeight() - 16) / 2;
			break;
		case 7:
			spriteW = 50;
			spriteH = 7;
			velX = 12;
			velY = 0;
			damage = 40;
			offX = CharacterSprite.getWidth() - 4;
			offY = (CharacterSprite.getHeight() - 7) / 2;
			break;
		case 6:
			spriteW = 50;
			spriteH = 5;
			velX = 12;
			velY = 0;
			damage = 30;
			offX = CharacterSprite.getWidth() - 4;
			offY = (CharacterSprite.getHeight() - 5) / 2;
			break;
		case 5:
			spriteW = 50;
			spriteH = 4;
			velX = 12;
			velY = 0;
			damage = 20;
			offX = CharacterSprite.getWidth() - 4;
			offY = (CharacterSprite.getHeight() - 4) / 2;
			break;
		case 4:
			spriteW = 50;
			spriteH = 3;
			velX = 12;
			velY = 0;
			damage = 10;
			offX = CharacterSprite.getWidth() - 4;
			offY = (CharacterSprite.getHeight() - 3) / 2;
			break;
		case 0:
		case 1:
		case 2:
		case 3:
			spriteW = 24;
			spriteH = 5;
			velX = 12;
			velY = 0;
			damage = 10;
			// Worked with a character height of 31: variant 0 gives offY 13 for types 0 and 2 and
			// 10 for types 1 and 3; variant 1 gives 7 for type 2 and 16 otherwise; variant 2 gives
			// 18 for type 2 and 4 otherwise; variant 3 gives 21. offX is the width minus 4 for
			// variant 0 and for variant 1 on types other than 2, and the width minus 8 in the
			// remaining cases.
			switch (variant) {
			case 0:
				if (type == 0 || type == 2) {
					offX = CharacterSprite.getWidth() - 4;
					offY = (CharacterSprite.getHeight() - 5) / 2;
				} else {
					offX = CharacterSprite.getWidth() - 4;
					offY = (CharacterSprite.getHeight() - 11) / 2;
				}
				break;
			case 1:
				if (type == 2) {
					offX = CharacterSprite.getWidth() - 8;
					offY = (CharacterSprite.getHeight() - 17) / 2;
				} else {
					offX = CharacterSprite.getWidth() - 4;
					offY = (CharacterSprite.getHeight() - 11) / 2 + 6;
				}
				break;
			case 2:
				if (type == 2) {
					offX = CharacterSprite.getWidth() - 8;
					offY = (CharacterSprite.getHeight() - 18) / 2 + 12;
				} else {
					offX = CharacterSprite.getWidth() - 8;
					offY = (CharacterSprite.getHeight() - 23) / 2;
				}
				break;
			case 3:
				offX = CharacterSprite.getWidth() - 8;
				offY = (CharacterSprite.getHeight() - 24) / 2 + 18;
			}
			break;
		case -19:
			spriteW = 15;
			spriteH = 5;
			offX = 14;
			offY = 15;
			switch (variant) {
			case 0:
				velX = -10;
				velY = -2;
				break;
			case 1:
				velX = -10;
				velY = 2;
			}
			damage = 40;
			break;
		case -20:
			spriteW = 68;
			spriteH = 8;
			velX = -8;
			velY = 0;
			damage = 50;
			switch (variant) {
			case 0:
				offX = -18;
				offY = 7;
				break;
			case 1:
				offX = -16;
				offY = 16;
				break;
			case 2:
				offX = -16;
				offY = 28;
				break;
			case 3:
				offX = -18;
				offY = 39;
			}
			break;
		case -21:
		case -22:
			spriteW = 7;
			spriteH = 7;
			// Variants 4 to 7 reuse the formulas of variants 0 to 3 shifted by two. For variant 4,
			// variant / 2 is 2, so velY is -1 and the offsets are 6 and 4, against -3, 4 and 2 for
			// variant 0. For variants 0 to 3 each division term is 0.
			switch (variant) {
			case 0:
			case 4:
				velX = -5;
				velY = -3 + variant / 2;
				offX = 4 + variant / 2;
				offY = 2 + variant / 2;
				break;
			case 1:
			case 5:
				velX = -6;
				velY = -2 + (variant - 1) / 2;
				offX = 4 + (variant - 1) / 2;
				offY = 5 + (variant - 1) / 2;
				break;
			case 2:
			case 6:
				velX = -6;
				velY = 2 - (variant - 2) / 2;
				offX = 4 + (variant - 2) / 2;
				offY = 8 + (variant - 2) / 2;
				break;
			case 3:
			case 7:
				velX = -5;
				velY = 3 - (variant - 3) / 2;
				offX = 4 + (variant - 3) / 2;
				offY = 12 + (variant - 3) / 2;
			}
			damage = 30;
			break;
		case 29:
		case 30:
			spriteW = 9;
			spriteH = 9;
			// type - 28 is 1 or 2, so type 29 moves 2 right and 3 down and type 30 twice as fast,
			// 4 and 6; updateBehaviour keeps these magnitudes when it bounces them.
			velX = 2 * (type - 28);
			velY = 3 * (type - 28);
			damage = 10;
			offX = 4;
			offY = CharacterSprite.getHeight();
			break;
		case 24:
		case 25:
			spriteW = 16;
			spriteH = 5;
			velX = 0;
			velY = 1;
			damage = 20;
			offX = 4;
			offY = CharacterSprite.getHeight();
			break;
		case 16:
		case 17:
			spriteW = 10;
			spriteH = 7;
			// type - 15 is 1 or 2, so type 16 moves 3 across and 2 vertically and type 17 moves 6
			// and 4. The vertical sign depends on posY against half the screen height: upward in
			// the lower half, downward in the upper half.
			velX = 3 * (type - 15);
			if (posY >= GameCanvas.screenHeight / 2)
				velY = -2 * (type - 15);
			else
				velY = 2 * (type - 15);
			damage = 30;
			offX = 4;
			offY = CharacterSprite.getHeight() - 4;
			break;
		case 18:
		case 19:
		case 20:
			spriteW = 9;
			spriteH = 6;
			velX = 0;
			velY = 0;
			damage = 8;
			offX = 4;
			offY = CharacterSprite.getHeight() + 2;
			break;
		case 23:
			spriteW = 65;
			spriteH = 13;
			velX = 0;
			velY = 0;
			damage = 50;
			// Only this type loads an attack sheet, and it loads it each time setupByType runs.
			// draw recomputes offY with 17 instead of 16, so the value set here is replaced on the
			// first draw.
			offX = CharacterSprite.getWidth() + 4;
			offY = (CharacterSprite.getHeight() - 16) / 2;
			attackSheet = GameCanvas.loadImage("atk03.png");
			break;
		// Sitting among the cases does not matter: default runs only for types with no case, which
		// keep the field defaults.
		default:
			break;
		case 80:
			spriteW = 7;
			spriteH = 7;
			// Eight directions around one point: variants 0 to 3 go up, left, right and down at 6,
			// variants 4 to 7 go diagonally at 3 on each axis, and each spawn offset sits on the
			// side it heads toward.
			switch (variant) {
			case 0:
				velX = 0;
				velY = -6;
				offX = 31;
				offY = 21;
				break;
			case 1:
				velX = -6;
				velY = 0;
				offX = 28;
				offY = 24;
				break;
			case 2:
				velX = 6;
				velY = 0;
				offX = 34;
				offY = 24;
				break;
			case 3:
				velX = 0;
				velY = 6;
				offX = 31;
				offY = 26;
				break;
			case 4:
				velX = -3;
				velY = -3;
				offX = 26;
				offY = 20;
				break;
			case 5:
				velX = 3;
				velY = -3;
				offX = 36;
				offY = 20;
				break;
			case 6:
				velX = -3;
				velY = 3;
				offX = 26;
				offY = 28;
				break;
			case 7:
				velX = 3;
				velY = 3;
				offX = 36;
				offY = 28;
			}
			damage = 20;
			break;
		case 75:
			spriteW = 24;
			spriteH = 5;
			velX = -18;
			velY = 0;
			damage = 40;
			offX = -7;
			offY = 9;
			break;
		case 76:
			spriteW = 24;
			spriteH = 5;
			velX = -18;
			velY = 0;
			damage = 50;
			offX = -8;
			offY = 9;
			break;
		case 78:
			spriteW = 12;
			spriteH = 5;
			velX = -5;
			velY = -3;
			switch (variant) {
			case 0:
				offX = -6;
				offY = -9;
				break;
			case 1:
				offX = 21;
				offY = -9;
				break;
			}
			damage = 20;
			break;
		case 77:
			spriteW = 17;
			spriteH = 5;
			switch (variant) {
			case 0:
				velX = -10;
				velY = -2;
				offX = 20;
				offY = 0;
				break;
			case 1:
				velX = -12;
				velY = -1;
				offX = 20;
				offY = 6;
				break;
			case 2:
				velX = -12;
				velY = 1;
				offX = 20;
				offY = -5;
				break;
			case 3:
				velX = -10;
				velY = 2;
				offX = 20;
				offY = 12;
			}
			damage = 30;
			break;
		case 33:
			spriteW = 47;
			spriteH = 28;
			velX = 30;
			velY = 0;
			damage = 120;
			offX = CharacterSprite.getWidth() - 4;
			offY = (CharacterSprite.getHeight() - 28) / 2;
			break;
		case 32:
			spriteW = 32;
			spriteH = 19;
			velX = 20;
			velY = 0;
			damage = 80;
			offX = CharacterSprite.getWidth() - 4;
			offY = (CharacterSprite.getHeight() - 19) / 2;
			break;
		case 31:
			spriteW = 19;
			spriteH = 12;
			velX = 10;
			velY = 0;
			damage = 40;
			offX = CharacterSprite.getWidth() - 4;
			offY = (CharacterSprite.getHeight() - 12) / 2;
			break;
		case 72:
			spriteW = 12;
			spriteH = 5;
			velX = 0;
			velY = 1;
			damage = 30;
			offX = 21;
			offY = 15;
			break;
		// No velocity is set here, so the fields keep whatever they held; draw sets velX and velY
		// for this type on every call.
		case 74:
			spriteW = 12;
			spriteH = 5;
			damage = 20;
			offX = 27;
			offY = 10;
			break;
		case 71:
		case 70:
		case 69:
		case 68:
			spriteW = 16;
			spriteH = 8;
			velX = -8;
			velY = 0;
			damage = 30;
			offX = 13;
			offY = 14;
			break;
		}
		// Recorded after the switch so the getters report the spawn velocity; later changes
		// through setVelX, setVelY, updateBehaviour or draw leave these copies alone.
		baseVelX = velX;
		baseVelY = velY;
	}

	public int getBaseVelY()
	{
		return baseVelY;
	}

	public int getBaseVelX()
	{
		return baseVelX;
	}

	public void setVelX(int newVX)
	{
		velX = newVX;
	}

	public void setVelY(int newVY)
	{
		velY = newVY;
	}

	public void setTargetX(int tx)
	{
		targetX = tx;
	}

	public void setTargetY(int ty)
	{
		targetY = ty;
	}

	public int getTargetX()
	{
		return targetX;
	}

	public int getTargetY()
	{
		return targetY;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * The point draw uses as the top-left corner for most types: position plus spawn offset.
	 */
	public int getDrawY()
	{
		return posY + offY;
	}

	public int getDrawX()
	{
		return posX + offX;
	}

	public int getSpriteW()
	{
		return spriteW;
	}

	public int getSpriteH()
	{
		return spriteH;
	}

	public int getDamage()
	{
		return damage;
	}

	public int getPhase()
	{
		return phase;
	}

	public int getVariant()
	{
		return variant;
	}

	public int getState()
	{
		return state;
	}

	public void setState(byte newState)
	{
		state = newState;
	}

	/**
	 * updateBehaviour also moves the object through this setter.
	 */
	public void setPosition(int x, int y)
	{
		posX = x;
		posY = y;
	}

	/**
	 * Called from draw once per draw during battle. In state 0 or -2, per-type steering first
	 * adjusts velocity or box size, then the velocity is added to the position; a type without a
	 * case here simply moves in a straight line.
	 */
	public void updateBehaviour()
	{
		if (state == 0 || state == -2) {
			switch (type) {
			default:
				break;
			case 79:
				moveAlongArc(targetX, targetY);
				break;
			case 30:
			case 29:
				// Bounces inside the middle half of the screen: from three quarters of the height
				// downward, velY turns upward, from one quarter upward it turns downward, and in
				// between it keeps its sign. With a height of 320 the limits are 240 and 80; since
				// the division comes first, a height of 322 also gives 240.
				if (posY >= GameCanvas.screenHeight / 4 * 3)
					velY = -3 * (type - 28);
				else if (posY <= GameCanvas.screenHeight / 4)
					velY = 3 * (type - 28);
				if (posX >= GameCanvas.screenWidth / 4 * 3)
					velX = -2 * (type - 28);
				else if (posX <= GameCanvas.screenWidth / 4)
					velX = 2 * (type - 28);
				break;
			case 20:
			case 19:
			case 18:
				// A target of 0,0 means no homing: the shot flies right at 3, 6 or 9 per update
				// for types 18, 19 and 20 and records a trail. Any other target makes it circle
				// toward that point through moveAlongArc.
				if (targetX == 0 && targetY == 0) {
					velX = 3 * (type - 17);
					velY = 0;
					// The trail shifts one place per update, oldest last. A point with a zero
					// coordinate is skipped as not yet recorded, so the first updates fill only
					// trail 1, then trails 1 and 2. Each shifted copy is nudged 1 pixel down in
					// this branch and 1 pixel right in the homing branch.
					if (trailX2 != 0 && trailY2 != 0) {
						trailX3 = trailX2;
						trailY3 = trailY2 + 1;
					}
					if (trailX1 != 0 && trailY1 != 0) {
						trailX2 = trailX1;
						trailY2 = trailY1 + 1;
					}
					trailX1 = posX;
					trailY1 = posY - 1;
				} else {
					if (trailX2 != 0 && trailY2 != 0) {
						trailX3 = trailX2 + 1;
						trailY3 = trailY2;
					}
					if (trailX1 != 0 && trailY1 != 0) {
						trailX2 = trailX1 + 1;
						trailY2 = trailY1;
					}
					trailX1 = posX - 1;
					trailY1 = posY;
					// When the two newest trail points are fewer than 4 pixels apart across, all
					// three are pushed 5 pixels vertically: up when trail 1 is lower on screen
					// than trail 2, otherwise down.
					if (Math.abs(trailX1 - trailX2) < 4)
						if (trailY1 > trailY2) {
							trailY1 -= 5;
							trailY2 -= 5;
							trailY3 -= 5;
						} else {
							trailY1 += 5;
							trailY2 += 5;
							trailY3 += 5;
						}
					// Zeroing the velocity stops the final setPosition from adding motion on top
					// of the position moveAlongArc writes directly.
					velX = 0;
					velY = 0;
					moveAlongArc(targetX, targetY);
				}
				break;
			case 17:
			case 16:
				// Same quarter-line bounce as types 29 and 30, with 2 or 4 vertically and 3 or 6
				// across.
				if (posY >= GameCanvas.screenHeight / 4 * 3)
					velY = -2 * (type - 15);
				else if (posY <= GameCanvas.screenHeight / 4)
					velY = 2 * (type - 15);
				if (posX >= GameCanvas.screenWidth / 4 * 3)
					velX = -3 * (type - 15);
				else if (posX <= GameCanvas.screenWidth / 4)
					velX = 3 * (type - 15);
				// In state 0 the box follows the frame draw shows next, 10 by 7 or 7 by 10; in
				// state -2 it takes the 26 or 30 pixel size of the burst that draw centres on it.
				if (state == 0) {
					if (frame == 0) {
						spriteW = 10;
						spriteH = 7;
					} else {
						spriteW = 7;
						spriteH = 10;
					}
				} else if (phase == 0) {
					spriteW = 26;
					spriteH = 26;
				} else {
					spriteW = 30;
					spriteH = 30;
				}
				break;
			case 11:
				// draw advances frame before calling here, so the size set is that of the image
				// the next draw shows. After frame 0 is drawn, frame is 1 and the box becomes 19
				// by 20.
				if (frame == 0) {
					spriteW = 23;
					spriteH = 16;
				} else if (frame == 1) {
					spriteW = 19;
					spriteH = 20;
				} else if (frame == 2) {
					spriteW = 16;
					spriteH = 22;
				} else if (frame == 3) {
					spriteW = 19;
					spriteH = 20;
				}
				break;
			case 10:
				if (frame == 0) {
					spriteW = 18;
					spriteH = 15;
				} else if (frame == 1) {
					spriteW = 17;
					spriteH = 17;
				} else if (frame == 2) {
					spriteW = 15;
					spriteH = 19;
				} else if (frame == 3) {
					spriteW = 17;
					spriteH = 17;
				}
				break;
			case 9:
				if (frame == 0) {
					spriteW = 16;
					spriteH = 12;
				} else if (frame == 1) {
					spriteW = 14;
					spriteH = 13;
				} else if (frame == 2) {
					spriteW = 12;
					spriteH = 15;
				} else if (frame == 3) {
					spriteW = 14;
					spriteH = 13;
				}
				break;
			case 8:
				if (frame == 0) {
					spriteW = 12;
					spriteH = 9;
				} else if (frame == 1) {
					spriteW = 10;
					spriteH = 10;
				} else if (frame == 2) {
					spriteW = 9;
					spriteH = 12;
				} else if (frame == 3) {
					spriteW = 10;
					spriteH = 10;
				}
				break;
			case 101:
			case 100:
			case 99:
			case 98:
				// Outside state -2 these bounce by 2 inside the middle half of the screen; in
				// state -2 they rise 2 per update.
				if (state != -2) {
					if (posY >= GameCanvas.screenHeight / 4 * 3)
						velY = -2;
					else if (posY <= GameCanvas.screenHeight / 4)
						velY = 2;
					if (posX >= GameCanvas.screenWidth / 4 * 3)
						velX = -2;
					else if (posX <= GameCanvas.screenWidth / 4)
						velX = 2;
				} else {
					velX = 0;
					velY = -2;
				}
				break;
			case 103:
			case 102:
				// Outside state -2 these keep the setup velocity and drift 1 pixel left per
				// update; in state -2 they rise 2 per update while draw plays its state -2 images.
				if (state == -2) {
					velX = 0;
					velY = -2;
				}
				break;
			}
			// Applied last so the velocities chosen above take effect in the same update.
			setPosition(posX + velX, posY + velY);
		}
		return;
	}

	public void draw(Graphics g)
	{
		// Most branches draw at posX + offX, posY + offY and advance their counters as they go.
		// Many types show a flying image in state 0 and a burst otherwise, and several draw that
		// burst at targetX and targetY instead of the position.
		switch (type) {
		case -22:
		case -21:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 14, 19, 7, 7);
			break;
		case -20:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, StageController.enemy01Image, 0, 86, 68, 8);
			break;
		case -19:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 73, 21, 15, 5);
			// The body is followed by a 16-pixel flame at its right end that alternates each draw
			// between a thin and a taller image; the taller one is drawn 2 pixels higher so both
			// share the same vertical centre.
			if (frame == 0) {
				GameCanvas.drawImageRegion(g, posX + offX + 15, posY + offY + 1, StageController.attack09Image, 0, 7, 16, 3);
				frame++;
			} else {
				GameCanvas.drawImageRegion(g, posX + offX + 15, posY + offY - 1, StageController.attack09Image, 0, 0, 16, 7);
				frame = 0;
			}
			break;
		case 0:
		case 1:
		case 2:
		case 3:
			if (state == 0) {
				if (frame == 0) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 79, 24, 5);
					frame++;
				} else {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 83, 24, 5);
					frame = 0;
				}
			} else if (phase == 0) {
				// After a hit, three burst images play at the target, one per draw, growing and
				// moving right; once phase is 3 no branch matches and nothing more is drawn.
				GameCanvas.drawImageMirroredX(g, targetX, targetY, effectSheet, 42, 44, 15, 15);
				phase++;
			} else if (phase == 1) {
				GameCanvas.drawImageMirroredX(g, targetX + 6, targetY + 1, effectSheet, 14, 28, 13, 13);
				phase++;
			} else if (phase == 2) {
				GameCanvas.drawImageMirroredX(g, targetX + 9, targetY - 1, effectSheet, 56, 28, 17, 17);
				phase++;
			}
			break;
		case 4:
			if (state == 0) {
				// The 50-pixel beam is built from a 32-pixel piece and an 18-pixel piece of the
				// same source row, matching spriteW 50. The 19-pixel hit image is raised so its
				// centre lines up with the beam: for the 3-pixel beam, 8 pixels up puts both
				// centres at 1.5.
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 58, 32, 3);
				GameCanvas.drawImageRegion(g, posX + offX + 32, posY + offY, spriteSheet, 0, 58, 18, 3);
			} else
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 8, effectSheet, 73, 28, 19, 19);
			break;
		case 5:
			if (state == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 60, 32, 4);
				GameCanvas.drawImageRegion(g, posX + offX + 32, posY + offY, spriteSheet, 0, 60, 18, 4);
			} else
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 8, effectSheet, 73, 28, 19, 19);
			break;
		case 6:
			if (state == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 63, 32, 5);
				GameCanvas.drawImageRegion(g, posX + offX + 32, posY + offY, spriteSheet, 0, 63, 18, 5);
			} else
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 7, effectSheet, 73, 28, 19, 19);
			break;
		case 7:
			if (state == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 67, 32, 7);
				GameCanvas.drawImageRegion(g, posX + offX + 32, posY + offY, spriteSheet, 0, 67, 18, 7);
			} else {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 6, effectSheet, 73, 28, 19, 19);
			}
			break;
		case 8:
			if (state == 0) {
				// Four-frame spin in which the fourth frame mirrors the second image. In the hit
				// branch (spriteH - 13) / 2 centres the 13-pixel image: with spriteH 9 it is -2,
				// and with spriteH 12 it is 0 because integer division truncates -0.5 toward zero.
				if (frame == 0) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 29, 49, 12, 9);
					frame++;
				} else if (frame == 1) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 45, 37, 10, 10);
					frame++;
				} else if (frame == 2) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 46, 47, 9, 12);
					frame++;
				} else if (frame == 3) {
					GameCanvas.drawImageMirroredX(g, posX + offX, posY + offY, spriteSheet, 45, 37, 10, 10);
					frame = 0;
				}
			} else if (phase == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY + (spriteH - 13) / 2, effectSheet, 14, 28, 13, 13);
				phase++;
			} else {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY + (spriteH - 13) / 2, effectSheet, 56, 28, 17, 17);
				phase++;
			}
			break;
		case 9:
			if (state == 0) {
				if (frame == 0) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 29, 37, 16, 12);
					frame++;
				} else if (frame == 1) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 39, 22, 14, 13);
					frame++;
				} else if (frame == 2) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 17, 37, 12, 15);
					frame++;
				} else if (frame == 3) {
					GameCanvas.drawImageMirroredX(g, posX + offX, posY + offY, spriteSheet, 39, 22, 14, 13);
					frame = 0;
				}
			} else if (phase == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY + (spriteH - 13) / 2, effectSheet, 14, 28, 13, 13);
				phase++;
			} else {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY + (spriteH - 13) / 2, effectSheet, 56, 28, 17, 17);
				phase++;
			}
			break;
		case 10:
			if (state == 0) {
				if (frame == 0) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 19, 22, 18, 15);
					frame++;
				} else if (frame == 1) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 37, 17, 17);
					frame++;
				} else if (frame == 2) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 39, 0, 15, 19);
					frame++;
				} else if (frame == 3) {
					GameCanvas.drawImageMirroredX(g, posX + offX, posY + offY, spriteSheet, 0, 37, 17, 17);
					frame = 0;
				}
			} else if (phase == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY + (spriteH - 13) / 2, effectSheet, 14, 28, 13, 13);
				phase++;
			} else {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY + (spriteH - 13) / 2, effectSheet, 56, 28, 17, 17);
				phase++;
			}
			break;
		case 11:
			if (state == 0) {
				if (frame == 0) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 0, 23, 16);
					frame++;
				} else if (frame == 1) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 16, 19, 20);
					frame++;
				} else if (frame == 2) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 23, 0, 16, 22);
					frame++;
				} else if (frame == 3) {
					GameCanvas.drawImageMirroredX(g, posX + offX, posY + offY, spriteSheet, 0, 16, 19, 20);
					frame = 0;
				}
			} else if (phase == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY + (spriteH - 13) / 2, effectSheet, 14, 28, 13, 13);
				phase++;
			} else {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY + (spriteH - 13) / 2, effectSheet, 56, 28, 17, 17);
				phase++;
			}
			break;
		case 12:
		case 13:
		case 14:
		case 15:
			if (state == 0)
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 55, 50, 13, 9);
			else
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, effectSheet, 0, 28, 14, 10);
			break;
		case 17:
		case 16:
			if (state == 0) {
				if (frame == 0) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 24, 81, 10, 7);
					frame++;
				} else {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 61, 77, 7, 10);
					frame = 0;
				}
			} else {
				if (phase == 0) {
					// (spriteW - 26) / 2 centres the burst on the current box; a 10-pixel box
					// still left from flight gives a shift of -8.
					GameCanvas.drawImageRegion(g, posX + offX + (spriteW - 26) / 2, posY + offY + (spriteH - 26) / 2, effectSheet, 71, 47, 26, 26);
					phase++;
				} else {
					GameCanvas.drawImageRegion(g, posX + offX + (spriteW - 30) / 2, posY + offY + (spriteH - 30) / 2, effectSheet, 97, 28, 30, 30);
					phase++;
				}
			}
			// tick counts every draw in any state. On the 31st call it is 30 and the state becomes
			// 1, after which updateBehaviour stops moving the object and the burst branch is
			// drawn.
			if (tick == 30)
				state = 1;
			tick++;
			break;
		case 20:
		case 19:
		case 18:
			if (state == 0) {
				// The 6-pixel head is drawn at the position and up to three trail pieces at the
				// recorded trail points with the same offsets; frames 0 to 3 show one, two, two
				// and three pieces, shrinking from newest to oldest.
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 62, 70, 6, 6);
				if (frame == 0) {
					GameCanvas.drawImageRegion(g, trailX1 + offX, trailY1 + offY, spriteSheet, 48, 80, 8, 8);
					frame++;
				} else if (frame == 1) {
					GameCanvas.drawImageRegion(g, trailX1 + offX, trailY1 + offY, spriteSheet, 34, 81, 6, 6);
					GameCanvas.drawImageRegion(g, trailX2 + offX, trailY2 + offY, spriteSheet, 41, 81, 4, 4);
					frame++;
				} else if (frame == 2) {
					GameCanvas.drawImageRegion(g, trailX1 + offX, trailY1 + offY, spriteSheet, 34, 81, 6, 6);
					GameCanvas.drawImageRegion(g, trailX2 + offX, trailY2 + offY, spriteSheet, 41, 81, 4, 4);
					frame++;
				} else if (frame == 3) {
					GameCanvas.drawImageRegion(g, trailX1 + offX, trailY1 + offY, spriteSheet, 48, 80, 8, 8);
					GameCanvas.drawImageRegion(g, trailX2 + offX, trailY2 + offY, spriteSheet, 34, 81, 6, 6);
					GameCanvas.drawImageRegion(g, trailX3 + offX, trailY3 + offY, spriteSheet, 41, 81, 4, 4);
					frame = 0;
				}
			} else if (phase == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY + (spriteH - 13) / 2, effectSheet, 14, 28, 13, 13);
				phase++;
			} else {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY + (spriteH - 13) / 2, effectSheet, 56, 28, 17, 17);
				phase++;
			}
			break;
		case 23:
			// The offsets are rewritten on every draw, so any other value given to offX or offY
			// lasts only until the next draw of this type.
			offX = CharacterSprite.getWidth() + 4;
			offY = (CharacterSprite.getHeight() - 17) / 2;
			if (frame == 0) {
				GameCanvas.drawImageRegion(g, posX + offX - 7, posY + offY, attackSheet, 0, 0, 71, 16);
				frame++;
			} else if (frame == 1) {
				GameCanvas.drawImageRegion(g, posX + offX - 6, posY + offY + 1, attackSheet, 0, 16, 65, 13);
				frame = 0;
			}
			// A hit plays a four-step burst at the target, then resets phase and state to 0, so
			// the next hit starts the burst from its first step.
			if (state == 1) {
				if (phase == 0) {
					GameCanvas.drawImageRegion(g, targetX, targetY, effectSheet, 42, 44, 15, 15);
					phase++;
				} else if (phase == 1) {
					GameCanvas.drawImageRegion(g, targetX, targetY, effectSheet, 42, 44, 15, 15);
					GameCanvas.drawImageRegion(g, targetX - 7, targetY - 5, effectSheet, 20, 44, 22, 20);
					phase++;
				} else if (phase == 2) {
					GameCanvas.drawImageRegion(g, targetX - 9, targetY - 7, effectSheet, 20, 44, 22, 20);
					phase++;
				} else if (phase == 3) {
					GameCanvas.drawImageRegion(g, targetX - 10, targetY - 12, effectSheet, 0, 41, 16, 23);
					phase = 0;
					state = 0;
				}
			}
			break;
		case 25:
		case 24:
			if (state == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 31, 75, 16, 5);
				// For the first four draws only the body is shown and the setup velocity moves it
				// 1 down per update. From then on frame alternates between 4 and 5, showing a
				// short or a long exhaust, and velX becomes 12 for type 24 and 16 for type 25: (12
				// - 0) * 1 and (12 - 4) * 2.
				if (frame < 4) {
					frame++;
				} else {
					if (frame == 4) {
						GameCanvas.drawImageRegion(g, posX + offX - 18, posY + offY, spriteSheet, 0, 75, 18, 4);
						frame++;
					} else {
						GameCanvas.drawImageRegion(g, posX + offX - 35, posY + offY, spriteSheet, 0, 75, 31, 4);
						frame = 4;
					}
					velX = (12 - (type - 24) * 4) * (type - 23);
					velY = 0;
				}
			} else if (phase == 0) {
				GameCanvas.drawImageMirroredX(g, targetX, targetY, effectSheet, 42, 44, 15, 15);
				phase++;
			} else if (phase == 1) {
				GameCanvas.drawImageMirroredX(g, targetX + 6, targetY + 1, effectSheet, 14, 28, 13, 13);
				phase++;
			} else if (phase == 2) {
				GameCanvas.drawImageMirroredX(g, targetX + 9, targetY - 1, effectSheet, 56, 28, 17, 17);
				phase++;
			}
			break;
		case 28:
		case 27:
		case 26:
			if (state == 0)
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 55, 17, 3);
			else
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 2, effectSheet, 0, 28, 14, 10);
			break;
		case 29:
		case 30:
			if (state == 0) {
				if (frame == 0) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 48, 59, 10, 9);
					frame++;
				} else if (frame == 1) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 59, 59, 9, 10);
					frame++;
				} else if (frame == 2) {
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 48, 68, 9, 9);
					frame = 0;
				}
			} else {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 8, effectSheet, 73, 28, 19, 19);
			}
			break;
		case 31:
			if (state == 0)
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, StageController.attack05Image, 49, 19, 19, 12);
			else if (phase == 0) {
				GameCanvas.drawImageRegion(g, targetX, targetY, effectSheet, 71, 47, 26, 26);
				phase++;
			} else {
				GameCanvas.drawImageRegion(g, targetX, targetY, effectSheet, 97, 28, 30, 30);
				phase = 0;
				state = 0;
			}
			break;
		case 32:
			if (state == 0)
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, StageController.attack05Image, 47, 0, 32, 19);
			else if (phase == 0) {
				GameCanvas.drawImageRegion(g, targetX, targetY, effectSheet, 71, 47, 26, 26);
				phase++;
			} else {
				GameCanvas.drawImageRegion(g, targetX, targetY, effectSheet, 97, 28, 30, 30);
				phase = 0;
				state = 0;
			}
			break;
		case 33:
			if (state == 0)
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, StageController.attack05Image, 0, 0, 47, 28);
			else if (phase == 0) {
				GameCanvas.drawImageRegion(g, targetX, targetY, effectSheet, 71, 47, 26, 26);
				phase++;
			} else {
				GameCanvas.drawImageRegion(g, targetX, targetY, effectSheet, 97, 28, 30, 30);
				phase = 0;
				state = 0;
			}
			break;
		case 35:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 36, 15, 5, 5);
			break;
		case 36:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 31, 20, 5, 5);
			break;
		case 37:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 36, 20, 5, 5);
			break;
		case 41:
		case 40:
		case 39:
		case 38:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 36, 15, 5, 5);
			break;
		case 42:
			// The second image is drawn 1 pixel lower and to the right, so the shape jitters.
			if (frame == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 10, 9, 9);
				frame++;
			} else {
				GameCanvas.drawImageRegion(g, posX + offX + 1, posY + offY + 1, spriteSheet, 9, 10, 9, 9);
				frame = 0;
			}
			break;
		case 43:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 36, 10, 5, 5);
			break;
		case 44:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 31, 20, 5, 5);
			break;
		case 45:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 20, 0, 10, 10);
			break;
		case 46:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 14, 19, 7, 7);
			break;
		case 47:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 14, 19, 7, 7);
			break;
		case 48:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 19, 7, 7);
			break;
		case 49:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 0, 10, 10);
			break;
		case 50:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 0, 10, 9, 9);
			break;
		case 51:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 20, 0, 10, 10);
			break;
		case 52:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 18, 10, 9, 9);
			break;
		case 68:
		case 69:
		case 70:
		case 71:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 57, 0, 16, 8);
			// A three-frame flame follows the body, growing from one puff to four pieces placed up
			// to 37 pixels right of the body's drawing point.
			if (frame == 0) {
				GameCanvas.drawImageRegion(g, posX + offX + 14, posY + offY - 1, StageController.attack07Image, 0, 20, 11, 10);
				frame++;
			} else if (frame == 1) {
				GameCanvas.drawImageRegion(g, posX + offX + 14, posY + offY - 4, StageController.attack07Image, 0, 0, 11, 14);
				GameCanvas.drawImageRegion(g, posX + offX + 27, posY + offY - 1, StageController.attack07Image, 0, 20, 11, 10);
				frame++;
			} else if (frame == 2) {
				GameCanvas.drawImageRegion(g, posX + offX + 14, posY + offY - 1, StageController.attack07Image, 0, 20, 9, 10);
				GameCanvas.drawImageRegion(g, posX + offX + 24, posY + offY + 1, StageController.attack07Image, 0, 14, 9, 6);
				GameCanvas.drawImageRegion(g, posX + offX + 35, posY + offY - 1, StageController.attack07Image, 0, 20, 9, 10);
				GameCanvas.drawImageRegion(g, posX + offX + 37, posY + offY + 1, StageController.attack07Image, 0, 14, 9, 6);
				frame = 0;
			}
			break;
		case 72:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 61, 21, 12, 5);
			// For the first four draws the setup velocity moves it 1 down per update; after that
			// frame alternates between 4 and 5 with a flickering flame and velX is set to 16
			// leftward.
			if (frame < 4) {
				frame++;
			} else {
				if (frame == 4) {
					GameCanvas.drawImageRegion(g, posX + offX + 12, posY + offY + 1, StageController.attack09Image, 0, 7, 16, 3);
					frame = 5;
				} else {
					GameCanvas.drawImageRegion(g, posX + offX + 12, posY + offY - 1, StageController.attack09Image, 0, 0, 16, 7);
					frame = 4;
				}
				velX = -16;
				velY = 0;
			}
			break;
		case 74:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 61, 21, 12, 5);
			// Frames 0 to 2 are a wind-up whose vertical jumps depend on the variant: variant 1
			// moves 7 down on the first draw and variant 2 moves 14 down on the second, each then
			// stopping. From frame 3 on, frame alternates between 3 and 4 and the shot leaves at
			// 14 left with 2 up or down, or 16 straight left for variant 1. During battle the
			// updateBehaviour call at the end of the same draw applies these velocities at once.
			if (frame == 0) {
				switch (variant) {
				case 0:
					velX = 0;
					velY = 0;
					break;
				case 1:
					velX = 0;
					velY = 7;
					break;
				case 2:
					velX = 0;
					velY = 0;
				}
				frame++;
			} else if (frame == 1) {
				switch (variant) {
				case 0:
					velX = 0;
					velY = 0;
					break;
				case 1:
					velX = 0;
					velY = 0;
					break;
				case 2:
					velX = 0;
					velY = 14;
				}
				frame++;
			} else if (frame == 2) {
				switch (variant) {
				case 0:
					velX = 0;
					velY = 0;
					break;
				case 1:
					velX = 0;
					velY = 0;
					break;
				case 2:
					velX = 0;
					velY = 0;
				}
				frame++;
			} else {
				if (frame == 3) {
					GameCanvas.drawImageRegion(g, posX + offX + 12, posY + offY - 1, StageController.attack09Image, 0, 0, 16, 7);
					frame++;
				} else {
					GameCanvas.drawImageRegion(g, posX + offX + 10, posY + offY + 1, StageController.attack09Image, 0, 7, 16, 3);
					frame = 3;
				}
				switch (variant) {
				case 0:
					velX = -14;
					velY = -2;
					break;
				case 1:
					velX = -16;
					velY = 0;
					break;
				case 2:
					velX = -14;
					velY = 2;
				}
			}
			break;
		case 75:
			// Only the first draw shows the short 8-pixel piece; every later draw shows the full
			// 24 pixels.
			if (frame == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 49, 8, 8, 5);
				frame++;
			} else {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 49, 8, 24, 5);
			}
			break;
		case 76:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 49, 13, 24, 5);
			break;
		case 77:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 73, 0, 17, 5);
			if (frame == 0) {
				GameCanvas.drawImageRegion(g, posX + offX + 17, posY + offY + 1, StageController.attack09Image, 0, 7, 16, 3);
				frame++;
			} else {
				GameCanvas.drawImageRegion(g, posX + offX + 17, posY + offY - 1, StageController.attack09Image, 0, 0, 16, 7);
				frame = 0;
			}
			break;
		case 78:
			GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 61, 21, 12, 5);
			if (frame == 0) {
				GameCanvas.drawImageRegion(g, posX + offX + 12, posY + offY + 1, StageController.attack09Image, 0, 7, 16, 3);
				frame++;
			} else {
				GameCanvas.drawImageRegion(g, posX + offX + 12, posY + offY - 1, StageController.attack09Image, 0, 0, 16, 7);
				frame = 0;
			}
			break;
		case 79:
			// Four-frame cycle that changes the head image and draws up to three trail pieces at
			// the trail points, with the same offsets as the head.
			if (frame == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 49, 0, 8, 8);
				GameCanvas.drawImageRegion(g, trailX1 + offX, trailY1 + offY, spriteSheet, 41, 18, 8, 8);
				frame++;
			} else if (frame == 1) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 73, 13, 8, 8);
				GameCanvas.drawImageRegion(g, trailX1 + offX, trailY1 + offY, spriteSheet, 41, 18, 8, 8);
				GameCanvas.drawImageRegion(g, trailX2 + offX, trailY2 + offY, spriteSheet, 41, 9, 8, 8);
				frame++;
			} else if (frame == 2) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 73, 5, 8, 8);
				GameCanvas.drawImageRegion(g, trailX1 + offX, trailY1 + offY, spriteSheet, 41, 18, 8, 8);
				GameCanvas.drawImageRegion(g, trailX2 + offX, trailY2 + offY, spriteSheet, 41, 0, 8, 8);
				frame++;
			} else if (frame == 3) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, spriteSheet, 82, 5, 8, 8);
				GameCanvas.drawImageRegion(g, trailX1 + offX, trailY1 + offY, spriteSheet, 41, 18, 8, 8);
				GameCanvas.drawImageRegion(g, trailX2 + offX, trailY2 + offY, spriteSheet, 41, 9, 8, 8);
				GameCanvas.drawImageRegion(g, trailX3 + offX, trailY3 + offY, spriteSheet, 41, 0, 8, 8);
				frame = 0;
			}
			break;
		case 80:
			// The image alternates on the parity of frame, and variants 4 to 7 start on the
			// opposite image to variants 0 to 3. frame only grows here, and Math.abs keeps the
			// parity test valid if it wraps to a negative value, where the remainder is -1.
			if (Math.abs(frame % 2) == 0)
				if (variant < 4)
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, StageController.attack01Image, 0, 19, 7, 7);
				else
					GameCanvas.drawImageRegion(g, posX + offX, posY + offY, StageController.attack01Image, 7, 19, 7, 7);
			else if (variant < 4)
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, StageController.attack01Image, 7, 19, 7, 7);
			else
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, StageController.attack01Image, 0, 19, 7, 7);
			frame++;
			break;
		case 81:
			// This type has no case in setupByType, so it starts with offX and offY of 100 and a
			// size of 0. Each frame draws at the position plus the current offset, then folds that
			// offset into posX and posY and sets a new offset and box for the next frame, so the
			// position walks by the sum of the offsets: the first draw is at posX + 100, after
			// which posX itself is 100 larger and offX is -45.
			if (frame == 0) {
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, StageController.attack02Image, 68, 0, 34, 22);
				posX += offX;
				posY += offY;
				spriteW = 34;
				spriteH = 22;
				offX = -45;
				offY = -4;
				frame++;
			} else if (frame == 1) {
				int i = 0;
				GameCanvas.drawImageRegion(g, posX + offX + 41, posY + offY, StageController.attack02Image, 68, 22, 38, 30);
				// Body segments are tiled leftward from the head in 18-pixel steps; with two
				// segments they start 23 and 5 pixels right of the drawing point.
				for (i = 0; i < 2; i++) {
					GameCanvas.drawImageRegion(g, posX + offX + (41 - (i + 1) * 18), posY + offY + 5, StageController.attack02Image, 68, 52, 18, 19);
				}
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 4, StageController.attack02Image, 0, 32, 68, 15);
				GameCanvas.drawImageMirroredY(g, posX + offX, posY + offY + 15, StageController.attack02Image, 0, 47, 68, 24);
				posX += offX;
				posY += offY;
				spriteW = 79;
				spriteH = 30;
				offX = -68;
				offY = 4;
				frame++;
			} else if (frame == 2) {
				int i = 0;
				GameCanvas.drawImageRegion(g, posX + offX + 109, posY + offY, StageController.attack02Image, 68, 0, 34, 22);
				// Ten segments, from 91 pixels right of the drawing point down to 71 pixels left
				// of it.
				for (i = 0; i < 10; i++) {
					GameCanvas.drawImageRegion(g, posX + offX + (109 - (i + 1) * 18), posY + offY + 2, StageController.attack02Image, 68, 52, 18, 19);
				}
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 6, StageController.attack02Image, 0, 20, 68, 12);
				GameCanvas.drawImageRegion(g, posX + offX + 68, posY + offY - 4, StageController.attack02Image, 0, 32, 68, 15);
				GameCanvas.drawImageMirroredY(g, posX + offX, posY + offY + 10, StageController.attack02Image, 0, 0, 68, 20);
				GameCanvas.drawImageMirroredY(g, posX + offX + 67, posY + offY + 10, StageController.attack02Image, 0, 47, 68, 24);
				posX += offX;
				posY += offY;
				spriteW = 147;
				spriteH = 22;
				offX = 0;
				offY = -4;
				frame++;
			} else if (frame == 3) {
				int i = 0;
				GameCanvas.drawImageRegion(g, posX + offX + 109, posY + offY, StageController.attack02Image, 68, 22, 38, 30);
				for (i = 0; i < 10; i++) {
					GameCanvas.drawImageRegion(g, posX + offX + (109 - (i + 1) * 18), posY + offY + 5, StageController.attack02Image, 68, 52, 18, 19);
				}
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 4, StageController.attack02Image, 0, 0, 68, 20);
				GameCanvas.drawImageRegion(g, posX + offX + 68, posY + offY - 7, StageController.attack02Image, 0, 47, 68, 24);
				GameCanvas.drawImageMirroredY(g, posX + offX, posY + offY + 20, StageController.attack02Image, 0, 20, 68, 12);
				GameCanvas.drawImageMirroredY(g, posX + offX + 67, posY + offY + 21, StageController.attack02Image, 0, 32, 68, 15);
				posX += offX;
				posY += offY;
				spriteW = 147;
				spriteH = 30;
				offX = 0;
				offY = 0;
				frame++;
			} else if (frame == 4) {
				int i = 0;
				GameCanvas.drawImageRegion(g, posX + offX + 109, posY + offY, StageController.attack02Image, 68, 22, 38, 30);
				for (i = 0; i < 10; i++) {
					GameCanvas.drawImageRegion(g, posX + offX + (109 - (i + 1) * 18), posY + offY + 5, StageController.attack02Image, 68, 52, 18, 19);
				}
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 4, StageController.attack02Image, 0, 0, 68, 20);
				GameCanvas.drawImageRegion(g, posX + offX + 68, posY + offY - 7, StageController.attack02Image, 0, 47, 68, 24);
				GameCanvas.drawImageMirroredY(g, posX + offX, posY + offY + 20, StageController.attack02Image, 0, 20, 68, 12);
				GameCanvas.drawImageMirroredY(g, posX + offX + 67, posY + offY + 21, StageController.attack02Image, 0, 32, 68, 15);
				posX += offX;
				posY += offY;
				offX = 0;
				offY = 4;
				frame++;
			} else if (frame == 5) {
				int i = 0;
				GameCanvas.drawImageRegion(g, posX + offX + 109, posY + offY, StageController.attack02Image, 68, 0, 34, 22);
				for (i = 0; i < 10; i++) {
					GameCanvas.drawImageRegion(g, posX + offX + (109 - (i + 1) * 18), posY + offY + 2, StageController.attack02Image, 68, 52, 18, 19);
				}
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 6, StageController.attack02Image, 0, 20, 68, 12);
				GameCanvas.drawImageRegion(g, posX + offX + 68, posY + offY - 4, StageController.attack02Image, 0, 32, 68, 15);
				GameCanvas.drawImageMirroredY(g, posX + offX, posY + offY + 10, StageController.attack02Image, 0, 0, 68, 20);
				GameCanvas.drawImageMirroredY(g, posX + offX + 67, posY + offY + 10, StageController.attack02Image, 0, 47, 68, 24);
				posX += offX;
				posY += offY;
				spriteW = 147;
				spriteH = 22;
				offX = 0;
				offY = -4;
				frame++;
			} else if (frame == 6) {
				int i = 0;
				GameCanvas.drawImageRegion(g, posX + offX + 109, posY + offY, StageController.attack02Image, 68, 22, 38, 30);
				for (i = 0; i < 10; i++) {
					GameCanvas.drawImageRegion(g, posX + offX + (109 - (i + 1) * 18), posY + offY + 5, StageController.attack02Image, 68, 52, 18, 19);
				}
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 4, StageController.attack02Image, 0, 0, 68, 20);
				GameCanvas.drawImageRegion(g, posX + offX + 68, posY + offY - 7, StageController.attack02Image, 0, 47, 68, 24);
				GameCanvas.drawImageMirroredY(g, posX + offX, posY + offY + 20, StageController.attack02Image, 0, 20, 68, 12);
				GameCanvas.drawImageMirroredY(g, posX + offX + 67, posY + offY + 21, StageController.attack02Image, 0, 32, 68, 15);
				posX += offX;
				posY += offY;
				spriteW = 147;
				spriteH = 30;
				offX = 0;
				offY = 4;
				frame++;
			} else if (frame == 7) {
				int i = 0;
				GameCanvas.drawImageRegion(g, posX + offX + 109, posY + offY, StageController.attack02Image, 68, 0, 34, 22);
				for (i = 0; i < 10; i++) {
					GameCanvas.drawImageRegion(g, posX + offX + (109 - (i + 1) * 18), posY + offY + 6, StageController.attack02Image, 68, 56, 18, 11);
				}
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY - 2, StageController.attack02Image, 0, 20, 68, 12);
				GameCanvas.drawImageRegion(g, posX + offX + 68, posY + offY - 4, StageController.attack02Image, 0, 32, 68, 15);
				GameCanvas.drawImageMirroredY(g, posX + offX, posY + offY + 7, StageController.attack02Image, 0, 0, 68, 20);
				GameCanvas.drawImageMirroredY(g, posX + offX + 69, posY + offY + 7, StageController.attack02Image, 0, 47, 68, 24);
				posX += offX;
				posY += offY;
				spriteW = 147;
				spriteH = 22;
				offX = -1;
				offY = 2;
				frame++;
			} else if (frame == 8) {
				// The last visible frame draws only two pieces and leaves position, offsets and
				// box unchanged.
				GameCanvas.drawImageRegion(g, posX + offX + 68, posY + offY, StageController.attack02Image, 0, 20, 68, 12);
				GameCanvas.drawImageMirroredY(g, posX + offX, posY + offY - 2, StageController.attack02Image, 0, 47, 68, 24);
				frame++;
			} else {
				// After frame 8 the shape collapses to size 0 with damage 0 and state 1. From then
				// on updateBehaviour no longer moves it.
				spriteW = 0;
				spriteH = 0;
				damage = 0;
				state = 1;
			}
			break;
		case 98:
		case 99:
		case 100:
		case 101:
			// In state -2 a 37-pixel image is shown for five draws, phases 0 to 4, and then the
			// state becomes 3.
			if (state == -2) {
				GameCanvas.drawImageRegion(g, posX + offX - 6, posY + offY, GameCanvas.imgUi, 79, 49, 37, 7);
				if (phase < 4)
					phase++;
				else
					state = 3;
			} else {
				// The body image is chosen by type: its x in imgUi is 18 + (type - 98) * 15,
				// giving 18, 33, 48 and 63 for types 98 to 101. frame then cycles 0 to 3, with
				// frame 0 showing only the body.
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, GameCanvas.imgUi, 18 + (type - 98) * 15, 40, 15, 12);
				if (frame == 1) {
					GameCanvas.drawImageRegion(g, posX + offX + 15, posY + offY, GameCanvas.imgUi, 173, 40, 3, 12);
					GameCanvas.drawImageRegion(g, posX + offX + 5, posY + offY + 3, GameCanvas.imgUi, 163, 43, 6, 6);
					frame++;
				} else if (frame == 2) {
					GameCanvas.drawImageRegion(g, posX + offX + 5, posY + offY + 3, GameCanvas.imgUi, 156, 43, 6, 6);
					frame++;
				} else if (frame == 3) {
					GameCanvas.drawImageRegion(g, posX + offX + 15, posY + offY, GameCanvas.imgUi, 173, 40, 3, 12);
					frame = 0;
				} else {
					frame++;
				}
				// tick counts draws and wraps once it reaches 160: that draw sets it to 0, and the
				// increment below makes it 1.
				if (tick < 40) {
					if (tick == 29 && type < 101) {
					}
				} else if (tick < 80) {
					if (tick == 69) {
					}
				} else if (tick < 120) {
					if (tick == 109) {
					}
				} else if (tick < 160) {
					if (tick == 149) {
					}
				} else if (tick >= 160) {
					tick = 0;
				}
				tick++;
			}
			break;
		case 102:
			if (state != -2) {
				// Outside state -2 the item is drawn at the bare position without offsets, plus a
				// small overlay that moves up its left side over frames 1 to 3.
				GameCanvas.drawImageRegion(g, posX, posY, StageController.itemImage, 0, 0, 17, 17);
				if (frame == 0) {
					frame++;
				} else if (frame == 1) {
					GameCanvas.drawImageRegion(g, posX + 2, posY + 9, StageController.itemImage, 17, 0, 7, 8);
					frame++;
				} else if (frame == 2) {
					GameCanvas.drawImageRegion(g, posX + 1, posY + 5, StageController.itemImage, 24, 0, 5, 8);
					frame++;
				} else if (frame == 3) {
					GameCanvas.drawImageRegion(g, posX + 1, posY + 1, StageController.itemImage, 17, 8, 7, 8);
					frame = 0;
				}
			} else {
				// In state -2 four 5-pixel glyphs from the digits image are drawn side by side for
				// five draws, then the state becomes 1.
				GameCanvas.drawImageRegion(g, posX + offX, posY + offY, StageController.digitsImage, 0, 64, 5, 7);
				GameCanvas.drawImageRegion(g, posX + offX + 5, posY + offY, StageController.digitsImage, 10, 64, 5, 7);
				GameCanvas.drawImageRegion(g, posX + offX + 10, posY + offY, StageController.digitsImage, 5, 64, 5, 7);
				GameCanvas.drawImageRegion(g, posX + offX + 15, posY + offY, StageController.digitsImage, 5, 64, 5, 7);
				if (phase < 4)
					phase++;
				else
					state = 1;
			}
			break;
		case 103:
			if (state != -2) {
				// Outside state -2 a three-frame cycle at the bare position; in state -2 a
				// 28-pixel image shows for five draws before the state becomes 1.
				if (frame == 0) {
					GameCanvas.drawImageRegion(g, posX, posY, StageController.itemImage, 0, 17, 11, 11);
					frame++;
				} else if (frame == 1) {
					GameCanvas.drawImageRegion(g, posX, posY, StageController.itemImage, 11, 17, 11, 11);
					frame++;
				} else if (frame == 2) {
					GameCanvas.drawImageRegion(g, posX, posY, StageController.itemImage, 22, 17, 11, 11);
					frame = 0;
				}
			} else {
				GameCanvas.drawImageRegion(g, posX + offX - 5, posY + offY, GameCanvas.imgUi, 117, 49, 28, 7);
				if (phase < 4)
					phase++;
				else
					state = 1;
			}
			break;
		default:
			break;
		}
		// Movement is driven from here. Positions advance only when a draw call happens while
		// GameCanvas.currentState is STATE_BATTLE, and always after the frame and phase counters above were
		// advanced.
		if (GameCanvas.currentState == GameCanvas.STATE_BATTLE)
			updateBehaviour();
	}

	/**
	 * Sets velX and velY so the shot heads from the position toward the target at a horizontal
	 * speed of 6, or 10 for type 78. The vertical speed is the horizontal speed minus 1, plus the
	 * excess of vertical over horizontal distance spread over the number of horizontal steps; the
	 * + 1 in the divisor keeps it from being 0. Example with speed 6, position 100,50 and target
	 * 40,80: 5 + (30 - 60) / (10 + 1) = 5 - 2 = 3, so velX is -6 and velY is 3.
	 */
	void aimAtTarget()
	{
		int shotVelY = 0;
		int shotVelX = 6;
		if (type == 78)
			shotVelX = 10;
		shotVelY = shotVelX - 1 + (Math.abs(targetY - posY) - Math.abs(posX - targetX)) / (Math.abs(posX - targetX) / shotVelX + 1);
		// When the vertical result exceeds the horizontal speed, vertical is capped at that speed
		// and horizontal becomes their difference, which is 0. With speed 6 and a target 12 across
		// and 100 below, 5 + 88 / 3 = 34, so the shot moves 6 straight down.
		if (shotVelY > shotVelX) {
			shotVelY = shotVelX;
			shotVelX = shotVelY - shotVelX;
		}
		if (posX > targetX)
			velX = -shotVelX;
		else if (posX < targetX)
			velX = shotVelX;
		else
			velX = 0;
		// An equal y falls into the else branch and takes the positive speed.
		if (posY > targetY)
			velY = -shotVelY;
		else
			velY = shotVelY;
	}

	// Moves along a circle whose centre is the midpoint between the position and the target.
	void moveAlongArc(int targetX, int targetY)
	{
		// On the first call only, pathDir is fixed from where the target lies: 0 when it is to the
		// right or, in the same column, above; 1 when it is to the left, straight below or at the
		// same point. reversed is cleared only in the two horizontal cases.
		if (firstMove) {
			if (posX < targetX) {
				pathDir = 0;
				reversed = false;
			} else if (posX > targetX) {
				pathDir = 1;
				reversed = false;
			} else if (posY > targetY) {
				pathDir = 0;
			} else {
				pathDir = 1;
			}
			firstMove = false;
		}
		int deltaX = Math.abs(posX - targetX);
		int deltaY = Math.abs(posY - targetY);
		// arcRadius is the target's distance from the cached centre. When it differs from the
		// cached radius by more than 10, the circle is rebuilt through the position and the
		// target. On the first call the centre is 0,0 and the radius 0, so a target more than 10
		// from the origin forces a rebuild. Example: position 100,50 and target 40,50 give centre
		// 70,50 and radius 60 / 2 = 30.
		int arcRadius = sqrt((targetX - centerX) * (targetX - centerX) + (targetY - centerY) * (targetY - centerY));
		if (arcRadius - radius > 10 || arcRadius - radius < -10) {
			centerX = (posX + targetX) / 2;
			centerY = (posY + targetY) / 2;
			radius = sqrt(deltaX * deltaX + deltaY * deltaY) / 2;
		}
		// step is this call's vertical move: 3 while far from the top or bottom of the circle,
		// then the remaining gap, then 0 at the edge. With radius 30, a y 28 from the centre is
		// not within 27, so step is 30 - 28 = 2.
		if (Math.abs(posY - centerY) < radius - 3)
			step = 3;
		else if (radius - Math.abs(posY - centerY) > 0)
			step = radius - Math.abs(posY - centerY);
		else
			step = 0;
		// The branches below choose a move from where the position sits relative to the centre,
		// larger y being lower on screen. Most move y by step, downward unless reversed, then put
		// x back on the circle with sqrt on the side of the centre the position was on; the two
		// fallback branches use pathDir to choose the side instead.
		if (centerX > posX && posY == centerY) {
			if (reversed)
				posY -= step;
			else
				posY += step;
			posX = centerX - sqrt(radius * radius - (posY - centerY) * (posY - centerY));
		} else if ((step != 0 && centerX != posX) || centerY >= posY) {
			if (centerX < posX && centerY == posY) {
				if (reversed)
					posY -= step;
				else
					posY += step;
				posX = centerX + sqrt(radius * radius - (posY - centerY) * (posY - centerY));
			} else if ((step != 0 && centerX != posX) || centerY <= posY) {
				// Lower left sets pathDir 0 and upper right sets pathDir 1, keeping step; lower
				// right and upper left force step to 3.
				if (centerX > posX && centerY < posY) {
					pathDir = 0;
					if (reversed)
						posY -= step;
					else
						posY += step;
					posX = centerX - sqrt(radius * radius - (posY - centerY) * (posY - centerY));
				} else if (centerX < posX && centerY < posY) {
					step = 3;
					if (reversed)
						posY -= step;
					else
						posY += step;
					posX = centerX + sqrt(radius * radius - (posY - centerY) * (posY - centerY));
				} else if (centerX < posX && centerY > posY) {
					pathDir = 1;
					if (reversed)
						posY -= step;
					else
						posY += step;
					posX = centerX + sqrt(radius * radius - (posY - centerY) * (posY - centerY));
				} else if (centerX > posX && centerY > posY) {
					step = 3;
					if (reversed)
						posY -= step;
					else
						posY += step;
					posX = centerX - sqrt(radius * radius - (posY - centerY) * (posY - centerY));
				}
			} else {
				// Above the centre with no room left, or on the vertical line: move down 1, put x
				// on the side pathDir gives, 1 meaning left of the centre, and clear reversed.
				step = 1;
				posY += step;
				if (pathDir == 1)
					posX = centerX - sqrt(radius * radius - (posY - centerY) * (posY - centerY));
				else
					posX = centerX + sqrt(radius * radius - (posY - centerY) * (posY - centerY));
				reversed = false;
			}
		} else {
			// Below the centre with no room left, or on the vertical line: move up 2, put x on the
			// side pathDir gives, 0 meaning right of the centre, and set reversed so the branches
			// above then move upward.
			step = 2;
			posY -= step;
			if (pathDir == 0)
				posX = centerX + sqrt(radius * radius - (posY - centerY) * (posY - centerY));
			else
				posX = centerX - sqrt(radius * radius - (posY - centerY) * (posY - centerY));
			reversed = true;
		}
	}

	// Integer square root, rounded to the nearest whole number.
	static int sqrt(int n)
	{
		// Counts i up from 0 until i * i exceeds n, then returns whichever of i - 1 and i has the
		// square nearer to n; integers never tie. Example: for 13, 16 - 13 = 3 is not more than 13
		// - 9 = 4, so it returns 4, and for 10 it returns 3. 0 gives 0, and a negative n gives -1
		// because the loop stops at i = 0. The loop runs about sqrt(n) + 1 times.
		int i = 0;
		int nearest = 0;
		for (i = 0;; i++) {
			if (i * i <= n)
				continue;
			if (i * i - n > n - (i - 1) * (i - 1))
				nearest = i - 1;
			else
				nearest = i;
			return nearest;
		}
	}
}
