/*
 * Draws a player sprite from play.png once per call, using a hull and an alternating overlay
 * chosen by weapon and direction. Extra layers come from static state that every instance shares:
 * a firing flash (state 1), pulsing side effects (animMode 1 or 2), two-call hit effects (states 4
 * to 6), and a seven-call explosion (state 7) that ends in state 8, which draws nothing. The
 * constructor sets the frame size and an energy floor for GameCanvas.selectedWeapon. takeDamage
 * moves the sprite into state 7 when energy runs out. Each draw call advances its counters one
 * step, so animation speed follows how often draw is called.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CharacterSprite
{
	Image image;
	/**
	 * Shared mode shown by draw: 0 hull only, 1 firing flash, 4 to 6 hit effects, 7 exploding, 8
	 * nothing drawn; draw returns 1 and 4 to 6 to 0 itself.
	 */
	static int state = 0x00;
	/**
	 * Reduced by one each time an explosion finishes, but only while it is above zero.
	 */
	static int cycles = 0;
	/**
	 * Hit-effect position used in place of the draw position only when animMode is nonzero and
	 * both coordinates are nonzero; draw clears both once a hit effect ends.
	 */
	int overrideX;
	int overrideY;
	/**
	 * Energy floors indexed by weapon number: 120, 160, 200 and 80.
	 */
	int minEnergy[];
	/**
	 * Static, so the value carries over from one instance to the next; takeDamage keeps it within
	 * 0 to 900.
	 */
	static int energy = 0x00;
	/**
	 * 0 draws no pulse, 1 draws one pulse beside the sprite, 2 draws one above and one below.
	 */
	static int animMode = 0x00;
	static boolean isActive = false;
	/**
	 * Static and rewritten by draw for weapons 1 and 3, so the size always matches the pose drawn
	 * last.
	 */
	static int frameWidth;
	static int frameHeight;
	/**
	 * Per-instance toggle for weapon 3, unlike flip, which every instance shares.
	 */
	byte frameFlip3;
	static byte flip = 0;
	/**
	 * Step of the firing flash or of the four-step charge particle loop; both use this counter.
	 */
	static byte frame = 0x00;
	/**
	 * Two-step counter for the hit effects in states 4 to 6.
	 */
	static byte effectFrame = 0x00;
	/**
	 * Explosion step, 0 to 6, reset to 0 when the explosion finishes.
	 */
	static byte sequenceStep = 0x00;
	/**
	 * Four-step counter shared by both animMode pulse layouts.
	 */
	static byte pulseFrame = 0;
	static byte kind = 0;

	public CharacterSprite()
	{
		image = null;
		overrideX = 0;
		overrideY = 0;
		
		// Multiplying by 5 gives floors of 120, 160, 200 and 80.
		minEnergy = new int[] { 5*24, 5*32, 5*40, 5*16 };

		frameFlip3 = 0x00;

		if(image == null)
			image = GameCanvas.loadImage("play.png");

		// Because state is static, this also clears an explosion or state 8 left behind by an
		// earlier instance.
		state = 0;

		// energy never drops below the minimum for the selected weapon
		switch(GameCanvas.selectedWeapon)
		{
		case 0x00:
			frameWidth = 23;
			frameHeight = 12;
			if(energy < minEnergy[0])
				energy = minEnergy[0];
			break;
		case 0x01:
			frameWidth = 27;
			frameHeight = 9;
			if(energy < minEnergy[1])
				energy = minEnergy[1];
			break;
		case 0x02:
			frameWidth = 22;
			frameHeight = 10;
			if(energy < minEnergy[2])
				energy = minEnergy[2];
			break;
		case 0x03:
			frameWidth = 22;
			frameHeight = 10;
			if(energy < minEnergy[3])
				energy = minEnergy[3];
			break;
		// Any other weapon number leaves the frame size and energy as they were.
		default: break;
		}
	}

	/**
	 * Returns the shared size, which for weapons 1 and 3 depends on the direction passed to the
	 * last draw call.
	 */
	public static int getWidth()
	{
		return(frameWidth);
	}

	public static int getHeight()
	{
		return(frameHeight);
	}

	public void setX(int x)
	{
		overrideX = x;
	}

	public void setY(int y)
	{
		overrideY = y;
	}

	/**
	 * A negative damage heals the sprite. For example, energy 120 and damage 130 gives -10, which
	 * clamps to 0 and starts the explosion; exactly 0 also starts it. Healing by 900 from 120
	 * gives 1020, which is capped at 900.
	 */
	public void takeDamage(int damage)
	{
		energy -= damage;
		if(energy <= 0x00)
		{
			energy = 0x00;
			state = 0x07;
		}
		else if(energy > 900)
		{
			energy = 900;
		}
	}

	/**
	 * Weapon 0 uses direction 0 to 3 to place its overlay, weapons 1 and 3 only test whether
	 * direction is below 2, and weapon 2 ignores it.
	 */
	void draw(Graphics g, byte weapon, byte direction, byte chargeTier, int x, int y)
	{
		// States 0 to 6 draw the hull; states 2 and 3 get the hull with no extra layer.
		if(state < 0x07)
		{
			switch(weapon)
			{
			case 0x00:
				// The 23x12 source region matches the size the constructor sets for weapon 0.
				GameCanvas.drawImageRegion(g, x, y, image, 0, 32, 23, 12);
				// Each direction puts its overlay on a different side, and flip swaps between two
				// source frames on every call.
				if(direction == 0x00)
				{
					if(flip == 0x00)
					{
						GameCanvas.drawImageRegion(g, x, y+2, image, 36, 19, 7, 8);
						flip++;
					}
					else
					{
						GameCanvas.drawImageRegion(g, x+1, y+3, image, 30, 20, 6, 6);
						flip = 0x00;
					}
				}
				else if(direction == 0x01)
				{
					if(flip == 0x00)
					{
						GameCanvas.drawImageRegion(g, x+10, y+2, image, 30, 11, 7, 8);
						flip++;
					}
					else
					{
						GameCanvas.drawImageRegion(g, x+10, y+3, image, 37, 12, 6, 6);
						flip = 0x00;
					}
				}
				else if(direction == 0x02)
				{
					if(flip == 0x00)
					{
						GameCanvas.drawImageRegion(g, x+4, y+8, image, 29, 34, 8, 7);
						flip++;
					}
					else
					{
						GameCanvas.drawImageRegion(g, x+5, y+8, image, 30, 41, 6, 6);
						flip = 0x00;
					}
				}
				else if(direction == 0x03)
				{
					if(flip == 0x00)
					{
						GameCanvas.drawImageRegion(g, x+4, y-3, image, 35, 47, 8, 7);
						flip++;
					}
					else
					{
						GameCanvas.drawImageRegion(g, x+5, y-2, image, 36, 41, 6, 6);
						flip = 0x00;
					}
				}
				break;
			case 0x01:
				// Directions below 2 use a pose 9 pixels high, the others one 13 high; frameHeight
				// is updated so the later centering math uses the pose just drawn.
				if(direction < 0x02)
				{
					frameWidth = 27;
					frameHeight = 9;
					GameCanvas.drawImageRegion(g, x, y, image, 0, 23, 27, 9);
					if(flip == 0x00)
					{
						GameCanvas.drawImageRegion(g, x-9, y+1, image, 31, 27, 10, 6);
						flip++;
					}
					else
					{
						GameCanvas.drawImageRegion(g, x-7, y-1, image, 31, 0, 12, 11);
						flip = 0x00;
					}
				}
				else
				{
					frameWidth = 27;
					frameHeight = 13;
					GameCanvas.drawImageRegion(g, x, y, image, 0, 10, 27, 13);
					if(flip == 0x00)
					{
						GameCanvas.drawImageRegion(g, x-9, y+3, image, 31, 27, 10, 6);
						flip++;
					}
					else
					{
						GameCanvas.drawImageRegion(g, x-7, y+1, image, 31, 0, 12, 11);
						flip = 0x00;
					}
				}
				break;
			case 0x02:
				// The hull is built from two pieces; flip swaps the left piece and switches
				// between one overlay and a pair of smaller ones.
				GameCanvas.drawImageRegion(g, x+7, y, image, 16, 0, 15, 10);
				if(flip == 0x00)
				{
					GameCanvas.drawImageRegion(g, x, y, image, 8, 0, 7, 10);
					GameCanvas.drawImageRegion(g, x-6, y+1, image, 36, 19, 7, 8);
					flip++;
				}
				else
				{
					GameCanvas.drawImageRegion(g, x, y, image, 0, 0, 7, 10);
					GameCanvas.drawImageRegion(g, x-5, y-1, image, 30, 20, 6, 6);
					GameCanvas.drawImageRegion(g, x-5, y+5, image, 30, 20, 6, 6);
					flip = 0x00;
				}
				break;
			case 0x03:
				if(direction < 0x02)
				{
					frameWidth = 22;
					frameHeight = 10;
					GameCanvas.drawImageRegion(g, x, y, image, 0, 59, 22, 10);
					// Alternates two source strips on each call.
					if(frameFlip3 < 1)
					{
						GameCanvas.drawImageRegion(g, x-11, y+3, image, 24, 63, 15, 6);
						frameFlip3++;
					}
					else
					{
						GameCanvas.drawImageRegion(g, x-11, y+3, image, 24, 56, 15, 6);
						frameFlip3 = 0;
					}
				}
				else
				{
					frameWidth = 22;
					frameHeight = 15;
					GameCanvas.drawImageRegion(g, x, y, image, 0, 44, 22, 15);
					if(frameFlip3 < 1)
					{
						GameCanvas.drawImageRegion(g, x-10, y+2, image, 24, 63, 15, 6);
						GameCanvas.drawImageRegion(g, x-10, y+8, image, 24, 63, 15, 6);
						frameFlip3++;
					}
					else
					{
						GameCanvas.drawImageRegion(g, x-10, y+1, image, 24, 56, 15, 6);
						GameCanvas.drawImageRegion(g, x-10, y+8, image, 24, 56, 15, 6);
						frameFlip3 = 0;
					}
				}
				break;
			default: break;
			}

			// The flash is anchored near the right edge and centered vertically. For weapon 1 in
			// the 9-high pose, (9-15)/2 gives -3, so the 15-high flash sits 3 pixels above y.
			if(state == 0x01)
			{
				if(StageController.chargeFlag == false)
				{
					// The flash is drawn only when frame is 0, and then state returns to 0 at
					// once. A frame of 1 or 2 left by the charge loop is first counted up to 2,
					// then to 0, so the flash appears one or two calls later.
					if(weapon == 0x01)
					{
						if(frame == 0x00)
						{
							GameCanvas.drawImageRegion(g, x+frameWidth-8, y+(frameHeight-15)/2, StageController.attack04Image, 32, 59, 16, 15);
							state = 0x00;
						}
						else if(frame == 0x02)
						{
							frame = 0x00;
						}
						else
						{
							frame++;
						}
					}
					else
					{
						// Plays over three calls: the first source frame, both frames overlapped,
						// then the second frame, after which frame and state return to 0.
						if(frame == 0x00)
						{
							GameCanvas.drawImageRegion(g, x+frameWidth-7, y+(frameHeight-16)/2, StageController.boboImage, 27, 28, 14, 16);
							frame++;
						}
						else if(frame == 0x01)
						{
							GameCanvas.drawImageRegion(g, x+frameWidth-7, y+(frameHeight-16)/2, StageController.boboImage, 27, 28, 14, 16);
							GameCanvas.drawImageRegion(g, x+frameWidth-7, y+(frameHeight-16)/2, StageController.boboImage, 41, 28, 14, 16);
							frame++;
						}
						else
						{
							GameCanvas.drawImageRegion(g, x+frameWidth-7, y+(frameHeight-16)/2, StageController.boboImage, 41, 28, 14, 16);
							frame = 0x00;
							state = 0x00;
						}
					}
				}
				else
				{
					// four-frame particle cycle while the charge flag is set
					if(frame == 0x00)
					{
						// State stays 1 for the whole charge and frame loops 0 to 3. Only the
						// branch above, once chargeFlag is false, brings state back to 0.
						GameCanvas.drawImageRegion(g, x+frameWidth, y+frameHeight-1, StageController.attack05Image, 74, 19, 5, 5);
						GameCanvas.drawImageRegion(g, x+frameWidth+2, y-2, StageController.attack05Image, 71, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+6, y+3, StageController.attack05Image, 68, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+6, y-8, StageController.attack05Image, 68, 20, 1, 1);
						GameCanvas.drawImageRegion(g, x+frameWidth+12, y-1, StageController.attack05Image, 68, 20, 1, 1);
						GameCanvas.drawImageRegion(g, x+frameWidth+11, y+frameHeight, StageController.attack05Image, 68, 20, 1, 1);
						GameCanvas.drawImageRegion(g, x+frameWidth+7, y+frameHeight+5, StageController.attack05Image, 68, 20, 1, 1);
						frame++;
					}
					else if(frame == 0x01)
					{
						GameCanvas.drawImageRegion(g, x+frameWidth-7, y+(frameHeight-8)/2, StageController.attack05Image, 68, 24, 7, 7);
						GameCanvas.drawImageRegion(g, x+frameWidth-3, y-10, StageController.attack05Image, 74, 19, 5, 5);
						GameCanvas.drawImageRegion(g, x+frameWidth+1, y+4, StageController.attack05Image, 71, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+10, y+frameHeight-1, StageController.attack05Image, 71, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+11, y-4, StageController.attack05Image, 68, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+3, y+frameHeight+6, StageController.attack05Image, 68, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+1, y+1, StageController.attack05Image, 68, 20, 1, 1);
						GameCanvas.drawImageRegion(g, x+frameWidth+1, y+frameHeight-1, StageController.attack05Image, 68, 20, 1, 1);
						frame++;
					}
					else if(frame == 0x02)
					{
						GameCanvas.drawImageRegion(g, x+frameWidth+5, y+frameHeight+4, StageController.attack05Image, 74, 19, 5, 5);
						GameCanvas.drawImageRegion(g, x+frameWidth+6, y-9, StageController.attack05Image, 74, 19, 5, 5);
						GameCanvas.drawImageRegion(g, x+frameWidth, y-2, StageController.attack05Image, 71, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth-1, y+frameHeight, StageController.attack05Image, 71, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+13, y+1, StageController.attack05Image, 68, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+5, y+frameHeight-3, StageController.attack05Image, 68, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+1, y+frameHeight-5, StageController.attack05Image, 68, 20, 1, 1);
						GameCanvas.drawImageRegion(g, x+frameWidth+7, y+2, StageController.attack05Image, 68, 20, 1, 1);
						frame++;
					}
					else if(frame == 0x03)
					{
						GameCanvas.drawImageRegion(g, x+frameWidth-7, y+(frameHeight-8)/2, StageController.attack05Image, 68, 24, 7, 7);
						GameCanvas.drawImageRegion(g, x+frameWidth-3, y-10, StageController.attack05Image, 74, 19, 5, 5);
						GameCanvas.drawImageRegion(g, x+frameWidth+2, y-2, StageController.attack05Image, 71, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+10, y+frameHeight-1, StageController.attack05Image, 71, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+6, y+3, StageController.attack05Image, 68, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+11, y-4, StageController.attack05Image, 68, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth+3, y+frameHeight+6, StageController.attack05Image, 68, 20, 3, 3);
						GameCanvas.drawImageRegion(g, x+frameWidth, y+3, StageController.attack05Image, 68, 20, 1, 1);
						GameCanvas.drawImageRegion(g, x+frameWidth+2, y+frameHeight+1, StageController.attack05Image, 68, 20, 1, 1);
						frame = 0x00;
					}
				}
			}

			if(animMode == 0x01)
			{
				// one pulsing effect beside the sprite
				GameCanvas.drawImageRegion(g, x+getWidth()+4, y+(getHeight()-14)/2, StageController.attack04Image, 54, 0, 14, 14);
				// The 14x14 base is drawn on every call and step 0 adds nothing. Steps 1 to 3 add
				// pieces of 2, 6 and 12 pixels at offsets 6, 4 and 1, which center each piece in
				// the base: (14-2)/2=6, (14-6)/2=4, (14-12)/2=1.
				if(pulseFrame == 0x00)
				{
					pulseFrame++;
				}
				else if(pulseFrame == 0x01)
				{
					GameCanvas.drawImageRegion(g, x+getWidth()+4+6, y+(getHeight()-14)/2+6, StageController.attack04Image, 55, 26, 2, 2);
					pulseFrame++;
				}
				else if(pulseFrame == 0x02)
				{
					GameCanvas.drawImageRegion(g, x+getWidth()+4+4, y+(getHeight()-14)/2+4, StageController.attack04Image, 61, 26, 6, 6);
					pulseFrame++;
				}
				else if(pulseFrame == 0x03)
				{
					GameCanvas.drawImageRegion(g, x+getWidth()+4+1, y+(getHeight()-14)/2+1, StageController.attack04Image, 55, 14, 12, 12);
					pulseFrame = 0x00;
				}
			}
			else if(animMode == 0x02)
			{
				// pulsing effects above and below the sprite
				GameCanvas.drawImageRegion(g, x+getWidth()+4, y-14, StageController.attack04Image, 54, 0, 14, 14);
				GameCanvas.drawImageRegion(g, x+getWidth()+4, y+getHeight(), StageController.attack04Image, 54, 0, 14, 14);
				// Same four-step cycle mirrored above and below; pulseFrame is shared, so
				// switching modes continues from the current step.
				if(pulseFrame == 0x00)
				{
					pulseFrame++;
				}
				else if(pulseFrame == 0x01)
				{
					GameCanvas.drawImageRegion(g, x+getWidth()+4+6, y-14+6, StageController.attack04Image, 55, 26, 2, 2);
					GameCanvas.drawImageRegion(g, x+getWidth()+4+6, y+getHeight()+6, StageController.attack04Image, 55, 26, 2, 2);
					pulseFrame++;
				}
				else if(pulseFrame == 0x02)
				{
					GameCanvas.drawImageRegion(g, x+getWidth()+4+4, y-14+4, StageController.attack04Image, 61, 26, 6, 6);
					GameCanvas.drawImageRegion(g, x+getWidth()+4+4, y+getHeight()+4, StageController.attack04Image, 61, 26, 6, 6);
					pulseFrame++;
				}
				else if(pulseFrame == 0x03)
				{
					GameCanvas.drawImageRegion(g, x+getWidth()+4+1, y-14+1, StageController.attack04Image, 55, 14, 12, 12);
					GameCanvas.drawImageRegion(g, x+getWidth()+4+1, y+getHeight()+1, StageController.attack04Image, 55, 14, 12, 12);
					pulseFrame = 0x00;
				}
			}

			// A single nonzero override coordinate, or a coordinate of 0, is not enough; the draw
			// position is used instead.
			int xOver = 0;
			int yOver = 0;

			if(animMode > 0)
			{
				if(overrideX != 0 && overrideY != 0)
				{
					xOver = overrideX;
					yOver = overrideY;
				}
				else
				{
					xOver = x;
					yOver = y;
				}
			}
			else
			{
				xOver = x;
				yOver = y;
			}

			// Each hit effect lasts two calls, each image centered on the frame. For example, in
			// state 4 with a 23x12 frame, the 15x15 image is offset by (23-15)/2=4 and
			// (12-15)/2=-1. The second call clears the overrides and effectFrame and returns state
			// to 0.
			if(state == 0x04)
			{
				if(effectFrame == 0x00)
				{
					GameCanvas.drawImageRegion(g, xOver+(frameWidth-15)/2, yOver+(frameHeight-15)/2, StageController.boboImage, 42, 44, 15, 15);
					effectFrame++;
				}
				else
				{
					GameCanvas.drawImageRegion(g, xOver+(frameWidth-17)/2, yOver+(frameHeight-17)/2, StageController.boboImage, 56, 28, 17, 17);
					overrideX = 0;
					overrideY = 0;
					state = 0x00;
					effectFrame = 0x00;
				}
			}
			else if(state == 0x05)
			{
				if(effectFrame == 0x00)
				{
					GameCanvas.drawImageRegion(g, xOver+(frameWidth-26)/2, yOver+(frameHeight-26)/2, StageController.boboImage, 71, 47, 26, 26);
					effectFrame++;
				}
				else
				{
					GameCanvas.drawImageRegion(g, xOver+(frameWidth-30)/2, yOver+(frameHeight-30)/2, StageController.boboImage, 97, 28, 30, 30);
					overrideX = 0;
					overrideY = 0;
					state = 0x00;
					effectFrame = 0x00;
				}
			}
			else if(state == 0x06)
			{
				if(effectFrame == 0x00)
				{
					GameCanvas.drawImageRegion(g, xOver+(frameWidth-16)/2, yOver+(frameHeight-15)/2, StageController.attack04Image, 32, 59, 16, 15);
					effectFrame++;
				}
				else
				{
					GameCanvas.drawImageRegion(g, xOver+(frameWidth-19)/2, yOver+(frameHeight-19)/2, StageController.boboImage, 73, 28, 19, 19);
					overrideX = 0;
					overrideY = 0;
					state = 0x00;
					effectFrame = 0x00;
				}
			}
		}
		else if(state == 0x07)
		{
			// blow up
			isActive = false;
			// Cleared on every explosion call, not only the first.
			StageController.chargeFlag = false;
			// Takes seven calls, one step each. Only step 0 draws the hull, always in its first
			// pose regardless of direction. Later steps drift the debris left from
			// x+frameWidth-35; with weapon 0 that is x-12, and y+(12-38)/2 is y-13.
			switch(sequenceStep)
			{
			case 0x00:
				switch(weapon)
				{
				case 0x00:
					GameCanvas.drawImageRegion(g, x, y, image, 0, 32, 23, 12);
					break;
				case 0x01:
					GameCanvas.drawImageRegion(g, x, y, image, 0, 23, 27, 9);
					break;
				case 0x02:
					GameCanvas.drawImageRegion(g, x+7, y, image, 16, 0, 15, 10);
					GameCanvas.drawImageRegion(g, x, y, image, 8, 0, 7, 10);
					GameCanvas.drawImageRegion(g, x-6, y+1, image, 36, 19, 7, 8);
					break;
				case 0x03:
					GameCanvas.drawImageRegion(g, x, y, image, 0, 59, 22, 10);
					break;
				default: break;
				}
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4), y+(frameHeight-38)/2, StageController.boboImage, 0, 0, 31, 28);
				sequenceStep++;
				break;
			case 0x01:
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-4, y+(frameHeight-38)/2+2, StageController.boboImage, 0, 0, 31, 28);
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-22, y+(frameHeight-38)/2-6, StageController.boboImage, 31, 0, 32, 28);
				sequenceStep++;
				break;
			case 0x02:
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-8, y+(frameHeight-38)/2+4, StageController.boboImage, 31, 0, 32, 28);
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-28, y+(frameHeight-38)/2-2, StageController.boboImage, 63, 0, 34, 28);
				sequenceStep++;
				break;
			case 0x03:
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-10, y+(frameHeight-38)/2+8, StageController.boboImage, 31, 0, 32, 28);
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-25, y+(frameHeight-38)/2-3, StageController.boboImage, 63, 0, 34, 28);
				sequenceStep++;
				break;
			case 0x04:
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-23, y+(frameHeight-38)/2+19, StageController.boboImage, 63, 0, 34, 28);
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-39, y+(frameHeight-38)/2+10, StageController.boboImage, 97, 0, 32, 28);
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-54, y+(frameHeight-38)/2-7, StageController.boboImage, 97, 0, 32, 28);
				sequenceStep++;
				break;
			case 0x05:
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-37, y+(frameHeight-38)/2+14, StageController.boboImage, 97, 0, 32, 28);
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-68, y+(frameHeight-38)/2-17, StageController.boboImage, 97, 0, 32, 28);
				sequenceStep++;
				break;
			case 0x06:
				GameCanvas.drawImageRegion(g, x+(frameWidth-31-4)-53, y+(frameHeight-38)/2+2, StageController.boboImage, 97, 0, 32, 28);
				sequenceStep = 0x00;
				// After the last step, state 8 draws nothing until state is changed, for example
				// by the constructor resetting it to 0, and GameCanvas gets the new ship position
				// 10, 100.
				if(cycles > 0)
				{
					cycles--;
				}
				state = 0x08;
				GameCanvas.shipX = 10;
				GameCanvas.shipY = 100;
				break;
			}
		}
		else if(state == 0x08)
		{
		}
	}
}
