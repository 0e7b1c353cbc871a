/*
 * Draws a scrolling background for map types 0 to 8, chosen by the byte given to the constructor.
 * The constructor loads one sprite sheet through GameCanvas.loadImage and, for types 0, 2, 4 and
 * 5, the per-layer y positions and widths. Then paint fills flat colour bands and copies regions
 * of that sheet through GameCanvas.drawImageRegion. Each paint call both moves and draws the
 * layers, so how fast they scroll depends on how often paint is called. Each layer's shift lives
 * in scrollOffsets, and a second copy is drawn one period to the right so the strip repeats.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Parallax scrolling background of a map, drawn layer by layer from one sprite sheet
public class MapBackground {

	Image tempImage = null;
	Image[] images = new Image[4];
	Graphics graphics = null;

	/**
	 * The one sprite sheet all regions are cut from; it stays null for a map type outside 0 to 8,
	 * and paint then draws nothing.
	 */
	Image sheet = null;

	byte mapType = 0;

	/**
	 * Set only for types 0, 2, 4 and 5, and read only by the type 2 and 5 branch of paint, so
	 * other types can leave it null.
	 */
	int layerY[] = null;

	/**
	 * Source width of each layer's tile in the type 2 and 5 branch, where each tile is placed 64
	 * pixels apart.
	 */
	int layerWidths[] = null;

	int reserved1 = 0;
	int reserved2 = 0;
	int reserved3 = 0;
	int reserved4 = 0;

	/**
	 * Pixels added to a layer's offset per update; negative values move it left, and higher
	 * indices move faster.
	 */
	int scrollSpeeds[] = { -1, -2, -3, -4 };
	/**
	 * Used only by types 2 and 5: how many 192 pixel strips a layer has fully scrolled past, so
	 * that offset plus tileIndex times 192 gives the current strip's left edge.
	 */
	int[] tileIndex = { 0, 0, 0, 0 };
	
	int[] scrollOffsets = { 0, 0, 0, 0 };
	
	/**
	 * Vertical shift added to most layer rows; the gradient bands of type 3 and the centred image
	 * of types 6 to 8 ignore it.
	 */
	int baseY = 12;

	public MapBackground(byte mapId) {
		scrollSpeeds = new int[] { -1, -2, -3, -4 };
		tileIndex = new int[] { 0, 0, 0, 0 };
		scrollOffsets = new int[] { 0, 0, 0, 0 };
		mapType = mapId;
		if (sheet != null) {
			sheet = null;
		}
		// Map types share sheets in groups; types 1, 3 and 6 to 8 set no layerY or layerWidths
		// because their paint branches use literal positions.
		switch (mapType) {
		case 0:
		case 4:
			sheet = GameCanvas.loadImage("map02.png");
			layerY = new int[] { 33, 60, 101, 132 };
			layerWidths = new int[] { 64, 64, 64, 128 };
			break;
		case 1:
			sheet = GameCanvas.loadImage("map03.png");
			break;
		case 2:
		case 5:
			sheet = GameCanvas.loadImage("map01.png");
			layerY = new int[] { 33, 60, 101, 144 };
			layerWidths = new int[] { 64, 64, 64, 128 };
			break;
		case 3:
			sheet = GameCanvas.loadImage("map05.png");
			break;
		case 6:
		case 7:
		case 8:
			sheet = GameCanvas.loadImage("map04.png");
			break;
		}
	}

	/**
	 * Draw order sets depth: flat colours first, then layers from index 0 up, so each later layer
	 * covers the ones before it.
	 */
	public void paint(Graphics g) {

		switch (mapType) {
		case 0:
		case 4:
			g.setColor(0x9CDFFF);
			g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight / 2);
			g.setColor(0xDBEFFF);
			g.fillRect(0, GameCanvas.screenHeight / 2, GameCanvas.screenWidth, GameCanvas.screenHeight / 2);

			// fixed top row of 48 by 46 tiles
			for (int i = 0; i < 4; i++) {
				// Four 48 pixel tiles cover x from 0 to 192 and never scroll.
				GameCanvas.drawImageRegion(g, i * 48, 0 + baseY, sheet, 383, 0, 48, 46);
			}
			
			// layer 0
			for (int i = 0; i < 2; i++) {
				// The update sits inside the two-pass loop, so it runs twice per paint: layer 0
				// moves 2 pixels per paint, and from 0 it reaches -254 after 127 paints and snaps
				// back to 0.
				if (scrollOffsets[0] <= 0) {
					if (scrollOffsets[0] <= -254) {
						scrollOffsets[0] = 0;
					} else {
						scrollOffsets[0] += scrollSpeeds[0];
					}
				}
				GameCanvas.drawImageRegion(g, scrollOffsets[0] + i * 127 + 40,
					46 + baseY, sheet, 256, 20, 127, 10);
				GameCanvas.drawImageRegion(g, scrollOffsets[0] + i * 127,
					52 + baseY, sheet, 256, 30, 49, 6);
				// The second set is placed 253 pixels right, matching the wrap distance, so it
				// fills the gap left as the first set slides off.
				GameCanvas.drawImageRegion(g, scrollOffsets[0] + 253 + i * 127 + 40,
						46 + baseY, sheet, 256, 20, 127, 10);
				GameCanvas.drawImageRegion(g, scrollOffsets[0] + 253 + i * 127,
						52 + baseY, sheet, 256, 30, 49, 6);
			}
			// layer 1
			for (int i = 0; i < 2; i++) {
				// Two passes at speed -2 move this layer 4 pixels per paint; it wraps at -254 and
				// its copy is 252 pixels to the right.
				if (scrollOffsets[1] <= 0) {
					if (scrollOffsets[1] <= -254) {
						scrollOffsets[1] = 0;
					} else {
						scrollOffsets[1] += scrollSpeeds[1];
					}
				}
				GameCanvas.drawImageRegion(g, scrollOffsets[1] + i * 127,
					66 + baseY, sheet, 256, 19, 127, 42);
				GameCanvas.drawImageRegion(g, scrollOffsets[1] + 252 + i * 127,
						66 + baseY, sheet, 256, 19, 127, 42);
			}
			// layer 2
			for (int i = 0; i < 2; i++) {
				if (scrollOffsets[2] <= 0) {
					// Two passes at -3 give 6 pixels per paint, wrapping at -256.
					if (scrollOffsets[2] <= -256) {
						scrollOffsets[2] = 0;
					} else {
						scrollOffsets[2] += scrollSpeeds[2];
					}
				}
				GameCanvas.drawImageRegion(g, scrollOffsets[2] + i * 128,
					90 + baseY, sheet, 128, 0, 128, 61);
				
				GameCanvas.drawImageRegion(g, scrollOffsets[2] + 253 + i * 128,
						90 + baseY, sheet, 128, 0, 128, 61);
			}
			// layer 3
			for (int i = 0; i < 2; i++) {
				if (scrollOffsets[3] <= 0) {
					// Two passes at -4 give 8 pixels per paint; the offset steps in multiples of
					// 4, so it hits -124 exactly and then resets, with the copy 128 pixels right.
					if (scrollOffsets[3] <= -124) {
						scrollOffsets[3] = 0;
					} else {
						scrollOffsets[3] += scrollSpeeds[3];
					}
				}
				GameCanvas.drawImageRegion(g, scrollOffsets[3] + i * 128,
					136 + baseY, sheet, 0, 0, 128, 61);
				GameCanvas.drawImageRegion(g, scrollOffsets[3] + 128 + i * 128,
						136 + baseY, sheet, 0, 0, 128, 61);
			}
			break;
		case 1:
			// Filled colors
			g.setColor(0x0688FF);
			g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

			for (int i = 0; i < 3; i++) {
				GameCanvas.drawImageRegion(g, i * 64, 42 + baseY, sheet, 64, 7,
						64, 64);
			}

			// layer 0
			if (scrollOffsets[0] <= 0) {
				if (scrollOffsets[0] <= -220) {
					scrollOffsets[0] = 0;
				} else {
					scrollOffsets[0] += scrollSpeeds[0];
				}
			}

			// Four cloud pieces are placed at fixed distances from the offset; the same four are
			// drawn again 220 pixels right.
			GameCanvas.drawImageRegion(g, scrollOffsets[0] + 98, 48 + baseY,
					sheet, 192, 25, 72, 12);
			GameCanvas.drawImageRegion(g, scrollOffsets[0], 42 + baseY, sheet,
					192, 0, 122, 24);
			GameCanvas.drawImageRegion(g, scrollOffsets[0] + 153,
					46 + baseY, sheet, 192, 43, 46, 6);
			GameCanvas.drawImageRegion(g, scrollOffsets[0] + 199,
					60 + baseY, sheet, 192, 54, 20, 3);
			
			GameCanvas.drawImageRegion(g, 220 + scrollOffsets[0] + 98, 48 + baseY,
					sheet, 192, 25, 72, 12);
			GameCanvas.drawImageRegion(g, 220 + scrollOffsets[0], 42 + baseY, sheet,
					192, 0, 122, 24);
			GameCanvas.drawImageRegion(g, 220 + scrollOffsets[0] + 153,
					46 + baseY, sheet, 192, 43, 46, 6);
			GameCanvas.drawImageRegion(g, 220 + scrollOffsets[0] + 199,
					60 + baseY, sheet, 192, 54, 20, 3);
			
			// layer 1
			for (int i = 0; i < 3; i++) {
				// Three passes at -2 give 6 pixels per paint; this layer resets to -2 rather than
				// 0 once it reaches -186.
				if (scrollOffsets[1] <= 0) {
					if (scrollOffsets[1] <= -(62 * 3)) {
						scrollOffsets[1] = -2;
					} else {
						scrollOffsets[1] += scrollSpeeds[1];
					}
				}
				GameCanvas.drawImageRegion(g, scrollOffsets[1] + i * 64,
						106 + baseY, sheet, 128, 7, 64, 64);
				GameCanvas.drawImageRegion(g, scrollOffsets[1] + 188 + i * 64,
						106 + baseY, sheet, 128, 7, 64, 64);
			}

			// layer 2
			for (int i = 0; i < 3; i++) {
				// Three passes at -3 give 9 pixels per paint; it resets to -4 once at or below
				// -182, and the copy is 182 pixels right.
				if (scrollOffsets[2] <= 0) {
					if (scrollOffsets[2] <= -182) {
						scrollOffsets[2] = -4;
					} else {
						scrollOffsets[2] += scrollSpeeds[2];
					}
				}
				GameCanvas.drawImageRegion(g, scrollOffsets[2] + i * 64,
						144 + baseY, sheet, 0, 0, 64, 30);
				GameCanvas.drawImageRegion(g, scrollOffsets[2] + 182 + i * 64,
						144 + baseY, sheet, 0, 0, 64, 30);
			}
			// layer 3
			for (int i = 0; i < 3; i++) {
				// Three passes at -4 give 12 pixels per paint, resetting to -4 at -180, with the
				// copy 180 pixels right.
				if (scrollOffsets[3] <= 0) {
					if (scrollOffsets[3] <= -(60 * 3)) {
						scrollOffsets[3] = -4;
					} else {
						scrollOffsets[3] += scrollSpeeds[3];
					}
				}
				GameCanvas.drawImageRegion(g, scrollOffsets[3] + i * 64,
						157 + baseY, sheet, 0, 30, 64, 41);
				GameCanvas.drawImageRegion(g, scrollOffsets[3] + 180 + i * 64,
						157 + baseY, sheet, 0, 30, 64, 41);
			}
			break;

		case 2:
		case 5:
			// Filled colors
			g.setColor(0x01010F);
			g.fillRect(0, 23 + baseY, GameCanvas.screenWidth, 12);

			g.setColor(0x000020);
			g.fillRect(0, 35 + baseY, GameCanvas.screenWidth, 8);

			// each layer is a strip of three 64 pixel tiles (192 pixels) repeated as it scrolls
			for (int layer = 0; layer < 4; layer++) {
				scrollOffsets[layer] += scrollSpeeds[layer];
				// While the current strip's right edge is still on screen, its three tiles are
				// drawn from that edge minus 192.
				if (scrollOffsets[layer] + tileIndex[layer] * 192 + 192 > 0) {
					for (int j = 0; j < 3; j++) {
						GameCanvas.drawImageRegion(g, scrollOffsets[layer] + tileIndex[layer] * 192 + j * 64,
								layerY[layer] + baseY, sheet, (4 - layer) * 64, 0,
								layerWidths[layer], sheet.getHeight());
					}
				} else {
					// The strip has just left the screen: for example layer 0 at speed -1 reaches
					// offset -192 with tileIndex 0 after 192 paints, so tileIndex becomes 1 and
					// the tiles are drawn from x 0 this frame.
					for (int j = 0; j < 3; j++) {
						GameCanvas.drawImageRegion(g, j * 64, layerY[layer] + baseY, sheet,
								(4 - layer) * 64, 0, layerWidths[layer], sheet.getHeight());
					}
					tileIndex[layer]++;
				}
				// When the current strip ends at or before the screen's right edge, the next strip
				// is drawn right after it.
				if (scrollOffsets[layer] + tileIndex[layer] * 192 + 192 <= GameCanvas.screenWidth) {
					for (int j = 0; j < 3; j++) {
						// Source x is (4 - layer) * 64, so layer 0 reads from x 256 and layer 3
						// from x 64, each using the full sheet height.
						GameCanvas.drawImageRegion(g, scrollOffsets[layer] + tileIndex[layer] * 192 + 192 + j * 64,
								layerY[layer] + baseY, sheet, (4 - layer) * 64, 0,
								layerWidths[layer], sheet.getHeight());
					}
				}
			}
			break;

		case 3:
			// Filled colors
			g.setColor(0x4FAEDA);
			// Six stacked bands at fixed y from 0 to 177 form the sky gradient.
			g.fillRect(0, 0, GameCanvas.screenWidth, 27);

			g.setColor(0x5FB2D8);
			g.fillRect(0, 27, GameCanvas.screenWidth, 7);

			g.setColor(0x71BADC);
			g.fillRect(0, 34, GameCanvas.screenWidth, 5);

			g.setColor(0x7CBFDE);
			g.fillRect(0, 39, GameCanvas.screenWidth, 4);

			g.setColor(0x8DC5DF);
			g.fillRect(0, 43, GameCanvas.screenWidth, 69);

			g.setColor(0xBBE5EB);
			g.fillRect(0, 112, GameCanvas.screenWidth, 65);
			
			for (int i = 0; i < 2; i++) {
				// Two passes at -1 give 2 pixels per paint; the offset wraps at -260 and the copy
				// is 260 pixels right.
				if (scrollOffsets[0] <= 0) {
					if (scrollOffsets[0] <= -(2 * 130)) {
						scrollOffsets[0] = 0;
					} else {
						scrollOffsets[0] += scrollSpeeds[0];
					}
				}
				GameCanvas.drawImageRegion(g, scrollOffsets[0] + i * 128,
						101 + baseY, sheet, 0, 65, 128, 20);
				GameCanvas.drawImageRegion(g, 2* 130 + scrollOffsets[0] + i * 128,
						101 + baseY, sheet, 0, 65, 128, 20);
				
				// The cloud pieces sit inside the loop, so they are drawn on both passes, once
				// before and once after the second offset update.
				GameCanvas.drawImageRegion(g, scrollOffsets[0] + 98, 48 + baseY,
					sheet, 66, 26, 62, 11);
				GameCanvas.drawImageRegion(g, scrollOffsets[0], 42 + baseY, sheet,
					64, 0, 116, 24);
				GameCanvas.drawImageRegion(g, scrollOffsets[0] + 153,
					46 + baseY, sheet, 68, 43, 34, 5);
				
				GameCanvas.drawImageRegion(g, 2 * 130 + scrollOffsets[0] + 98, 48 + baseY,
					sheet, 66, 26, 62, 11);
				GameCanvas.drawImageRegion(g, 2 * 130 + scrollOffsets[0], 42 + baseY, sheet,
					64, 0, 116, 24);
				GameCanvas.drawImageRegion(g, 2 * 130 + scrollOffsets[0] + 153,
					46 + baseY, sheet, 68, 43, 34, 5);
			}
			
			// layer 1
			if (scrollOffsets[1] <= 0) {
				// Updated once per paint, 2 pixels, wrapping at -190 while the copy is 192 pixels
				// right.
				if (scrollOffsets[1] <= -190) {
					scrollOffsets[1] = 0;
				} else {
					scrollOffsets[1] += scrollSpeeds[1];
				}
			}
			GameCanvas.drawImageRegion(g, scrollOffsets[1], 111 + baseY, sheet,
					0, 85, 192, 27);
			GameCanvas.drawImageRegion(g, 192 + scrollOffsets[1], 111 + baseY,
					sheet, 0, 85, 192, 27);
			
			// layer 2
			if (scrollOffsets[2] <= 0) {
				// 3 pixels per paint, wrapping at -189, with the copy 192 pixels right.
				if (scrollOffsets[2] <= -(3 * 63)) {
					scrollOffsets[2] = 0;
				} else {
					scrollOffsets[2] += scrollSpeeds[2];
				}
			}
			GameCanvas.drawImageRegion(g, scrollOffsets[2], 130 + baseY, sheet,
					0, 112, 192, 44);
			GameCanvas.drawImageRegion(g, 192 + scrollOffsets[2], 130 + baseY,
					sheet, 0, 112, 192, 44);
			
			// layer 3
			if (scrollOffsets[3] <= 0) {
				// 4 pixels per paint, wrapping at -188, with the copy 192 pixels right.
				if (scrollOffsets[3] <= -188) {
					scrollOffsets[3] = 0;
				} else {
					scrollOffsets[3] += scrollSpeeds[3];
				}
			}
			GameCanvas.drawImageRegion(g, scrollOffsets[3], 161 + baseY, sheet,
					0, 156, 192, 31);
			GameCanvas.drawImageRegion(g, 192 + scrollOffsets[3], 161 + baseY,
					sheet, 0, 156, 192, 31);
			break;

		case 6:
		case 7:
		case 8:
			// Filled colors
			g.setColor(0x000000);
			g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

			// layer 0
			if (scrollOffsets[0] <= 0) {
				// 1 pixel per paint, wrapping at -192, the same distance as the copy's offset.
				if (scrollOffsets[0] <= -192) {
					scrollOffsets[0] = 0;
				} else {
					scrollOffsets[0] += scrollSpeeds[0];
				}
			}
			GameCanvas.drawImageRegion(g, scrollOffsets[0], 50 + baseY, sheet,
					91, 0, 90, 90);

			GameCanvas.drawImageRegion(g, 192 + scrollOffsets[0], 50 + baseY, sheet,
					91, 0, 90, 90);
			
			GameCanvas.drawImageRegion(g, scrollOffsets[0] + 80, 80 + baseY, sheet,
					181, 0, 52, 90);
			GameCanvas.drawImageRegion(g, scrollOffsets[0] + 140, 100 + baseY, sheet,
					181, 0, 52, 48);
			
			GameCanvas.drawImageRegion(g, 192 + scrollOffsets[0] + 80, 80 + baseY, sheet,
					181, 0, 52, 90);
			GameCanvas.drawImageRegion(g, 192 + scrollOffsets[0] + 140, 100 + baseY, sheet,
					181, 0, 52, 48);

			// fixed image in the middle of the screen
			GameCanvas.drawImageRegion(g, GameCanvas.screenWidth/2 - 50, GameCanvas.screenHeight/2 - 41, sheet, 0, 0, 94, 82);
			
			// layer 1, drawn at the bottom and at the top
			for (int i = 0; i < 2; i++) {
				// Two passes at -2 give 4 pixels per paint, wrapping at -254; one source row is
				// drawn near the bottom and another at y 12.
				if (scrollOffsets[1] <= 0) {
					if (scrollOffsets[1] <= -254) {
						scrollOffsets[1] = 0;
					} else {
						scrollOffsets[1] += scrollSpeeds[1];
					}
				}

				GameCanvas.drawImageRegion(g, scrollOffsets[1] + i * 128,
						152 + baseY, sheet, 233, 0, 128, 41);
				GameCanvas.drawImageRegion(g, 254 + scrollOffsets[1] + i * 128,
						152 + baseY, sheet, 233, 0, 128, 41);
				GameCanvas.drawImageRegion(g, scrollOffsets[1] + i * 128,
						12, sheet, 233, 41, 128, 49);
				GameCanvas.drawImageRegion(g, 254 + scrollOffsets[1] + i * 128,
						12, sheet, 233, 41, 128, 49);
			 }

			// layer 2
			for (int i = 0; i < 3; i++) {
				// Three passes at -3 give 9 pixels per paint, wrapping at -192, which is three 64
				// pixel tiles.
				if (scrollOffsets[2] <= 0) {
					if (scrollOffsets[2] <= -(3 * 64)) {
						scrollOffsets[2] = 0;
					} else {
						scrollOffsets[2] += scrollSpeeds[2];
					}
				}

				GameCanvas.drawImageRegion(g, scrollOffsets[2] + i * 64,
						50 + baseY, sheet, 361, 0, 64, 90);
				// Each tile is drawn again 20 pixels right and 50 pixels lower, giving two
				// staggered rows from one source region.
				GameCanvas.drawImageRegion(g, scrollOffsets[2] + i * 64 + 20,
						100 + baseY, sheet, 361, 0, 64, 90);
				GameCanvas.drawImageRegion(g, 3 * 64 + scrollOffsets[2] + i * 64, 50 + baseY,
						sheet, 361, 0, 64, 90);
				GameCanvas.drawImageRegion(g, 3 * 64 + scrollOffsets[2] + i * 64 + 20, 100
						+ baseY, sheet, 361, 0, 64, 90);
			}

			break;
		}

	}
}
