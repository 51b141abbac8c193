package gameutils;

import app.game.GameCanvas;
import app.game.LevelData;
import app.game.LevelData2;
import app.game.Renderer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Renderer, Runnable
{
    GameCanvas canvas;
	GameMIDlet midlet;
	public int width;
	public int height;
	public int centerX;
	Graphics graphics;
	DirectGraphics directGraphics;
	int[] counters;
	String[] labels;
	int charIndex;
	int frameIndex;
	Image[][] images;
	boolean[] enabledFlags;

	final byte bgStyle;
	final byte fallbackType;
	public byte[] bytes;
	private short[] frameCounts;
	private short[][] flags;
	short[][] buttonRects;
	private int textColor;
	private String[] names;
	private byte[][] byteGrid;
	private int[][] resourceKeys;
	private byte[][] direction;
	short[][][] partFrames;
	int frameWidth;
	int frameHeight;
	int[] cursorCells;
	int[][] anchors;
	byte[][] directionDeltas;
	Image backBuffer2;
	int unusedCounter;
	
	public void drawStatusPanel(int mode, int selectedIndex) {
		String[][] labelGrid = {{"生  命", "攻  击", "爆  击", "武  器"}, {"攻击符", "爆击符", "青龙之书", "攻击之书", "爆击之书", "生命之书"}};
		String[][] weaponNames = {{"长枪", "钢枪", "霸王枪", "龙啸", "青龙逆鳞"}, {"铁剑", "越女剑", "青锋剑", "凤鸣", "朱雀炽焰"}};
		byte[] frameCycle = {45, 44, 43, 41, 42, 41, 43, 44};
		// Local snapshot with slots 0..3 as the four levels, 4..7 as their progress and 8 as
		// experience; changes to it never reach playerStats.
		int[] stats = {this.canvas.playerStats[this.canvas.player.charType][2], this.canvas.playerStats[this.canvas.player.charType][3], this.canvas.playerStats[this.canvas.player.charType][4], this.canvas.playerStats[this.canvas.player.charType][5], this.canvas.playerStats[this.canvas.player.charType][17], this.canvas.playerStats[this.canvas.player.charType][18], this.canvas.playerStats[this.canvas.player.charType][19], this.canvas.playerStats[this.canvas.player.charType][20], this.canvas.playerStats[this.canvas.player.charType][1]};
		short[][] bonusTable = {{80, 0, 0, 180, 0, 100, 300, 1, 400, 600, 3, 700, 1000, 10, 1000}, {80, 0, 0, 200, 1, 0, 350, 3, 100, 700, 6, 400, 1200, 15, 700}};
		drawBackdrop(1);
		this.graphics.setColor(this.textColor);
		byte[][] slotOrder = {{0, 1, 2, 3, 4, 5, -1, -1}, {-1, -1, 5, 4, 3, 2, 1, 0}};
		// pauseTimer indexes an eight-entry row, so it must stay within 0..7.
		int step = slotOrder[(this.canvas.byteCount2 == -1) ? 0 : 1][this.canvas.pauseTimer] * this.canvas.byteCount2;
		int shift;
		if (this.canvas.byteCount2 == -1) {
			// When byteCount2 is -1 the two negations cancel, e.g. pauseTimer 3 gives shift 3.
			shift = slotOrder[0][this.canvas.pauseTimer] * this.canvas.byteCount2 * -1;
		} else {
			shift = slotOrder[1][this.canvas.pauseTimer] * this.canvas.byteCount2;
		}

		// The tab drawn second sits on top and carries the label of the current mode; each tab is
		// one half image drawn again flipped horizontally (8192).
		this.graphics.drawImage(this.images[10][17], this.centerX + 3 - shift, 63 - shift, 0x20 | 8);
		directGraphics.drawImage(this.images[10][17], this.centerX + 3 - shift, 63 - shift, 0x20 | 4, 8192);
		this.graphics.drawString((mode == 1) ? "人物升级" : "物品收集", this.centerX + 3 - shift, 55 - shift, 0x20 | Graphics.HCENTER);
		
		this.graphics.drawImage(this.images[10][17], this.centerX - 2 + shift, 58 + shift, 0x20 | 8);
		directGraphics.drawImage(this.images[10][17], this.centerX - 2 + shift, 58 + shift, 0x20 | 4, 8192);
		this.graphics.drawString((mode == 0) ? "人物升级" : "物品收集", this.centerX - 2 + shift, 50 + shift, 0x20 | Graphics.HCENTER);

		// Each frame shows for two counter ticks and the cycle runs forward then back; the counter
		// must not be negative.
		byte frame = frameCycle[(this.counters[this.charIndex] / 2) % frameCycle.length];

		this.graphics.drawImage(this.images[15][frame], this.centerX + 57, 45, 4 | 2);
		directGraphics.drawImage(this.images[15][frame], this.centerX -57, 45, 8 | 2, 8192);
		if (mode == 0) {
			this.graphics.drawString("经验：" + ((this.canvas.allCleared) ? "----" : stats[8] + ""), 22, 84, 0x20 | 4);
			int xpCost = LevelData2.upgradeCost[selectedIndex][stats[selectedIndex]] - stats[4 + selectedIndex];
			if (xpCost < 0) {
				stats[4 + selectedIndex] = LevelData2.upgradeCost[selectedIndex][stats[selectedIndex]];
				xpCost = 0;
			}
			// A weapon level above 3 or any other level above 9 shows no cost.
			if ((selectedIndex == 3 && stats[3] > 3) || stats[selectedIndex] > 9) 
			{
				this.graphics.drawString("升级：----", this.centerX, 84, 0x20 | 4);
			}
			else
			{
				this.graphics.drawString("升级：" + xpCost, this.centerX, 84, 0x20 | 4);
			}
			for (int row = 0; row < 4; row++) {
				this.graphics.drawImage(this.images[10][((row == selectedIndex) ? 14 : 13)], 75, 90 + row * 30, 8 | 0x10);
				directGraphics.drawImage(this.images[10][((row == selectedIndex) ? 14 : 13)], 75, 90 + row * 30, 4 | 0x10, 8192);
				this.graphics.setColor(0);
				this.graphics.fillRect(120, 112 + row * 30, 79, 5);
				this.graphics.setColor(0xFF00);
				// Integer scaling, e.g. progress 30 of cost 60 gives a 39-pixel bar.
				this.graphics.fillRect(120, 112 + row * 30, 79 * stats[4 + row] / LevelData2.upgradeCost[row][stats[row]], 5);
				for (int col = 0; col < 5; col++) {
					// Columns 0..3 use frame 34 and only the fifth column uses 35.
					int barFrame = 34 + col / 4;
					this.graphics.drawImage(this.images[13][barFrame], 120 + 16 * col, 118 + row * 30, 4 | 0x20);
				}
				this.graphics.setColor((row == selectedIndex) ? 0xFFFFFF : this.textColor);
				this.graphics.drawString(labelGrid[0][row], 75, 93 + row * 30, 0x10 | Graphics.HCENTER);
			}
			String[] numerals = {"一", "二", "三", "四", "顶"};
			this.graphics.setColor(this.textColor);
			this.graphics.drawString(this.canvas.player.hp + "", 150, 113, 0x20 | Graphics.HCENTER);
			this.graphics.drawString(stats[0] + "级", 215, 113, 0x20 | Graphics.RIGHT);
			this.graphics.drawString(this.canvas.player.attack + "", 150, 143, 0x20 | Graphics.HCENTER);
			this.graphics.drawString(stats[1] + "级", 215, 143, 0x20 | Graphics.RIGHT);
			this.graphics.drawString(this.canvas.player.critRate + "%", 150, 173, 0x20 | Graphics.HCENTER);
			this.graphics.drawString(stats[2] + "级", 215, 173, 0x20 | Graphics.RIGHT);
			// stats[3] must be at least 1, since it indexes from level 1.
			this.graphics.drawString(weaponNames[this.canvas.player.charType][stats[3] - 1], 160, 203, 0x20 | Graphics.HCENTER);
			// Weapon icons interleave the two characters, e.g. level 3 with charType 1 gives frame
			// 5.
			int frameIndexWeapon = (stats[3] - 1) * 2 + this.canvas.player.charType;
			this.graphics.drawImage(this.images[14][frameIndexWeapon], 50, 240, 4 | 0x10);
			// Three bonuses per weapon level, e.g. level 2 for charType 0 reads entries 3..5:
			// attack 180, crit 0, life 100.
			this.graphics.drawString("攻击+" + bonusTable[this.canvas.player.charType][stats[3] * 3 - 3], 112, 240, 4 | 0x10);
			this.graphics.drawString("爆击+" + bonusTable[this.canvas.player.charType][stats[3] * 3 - 2] + "%", 112, 260, 4 | 0x10);
			this.graphics.drawString("生命+" + bonusTable[this.canvas.player.charType][stats[3] * 3 - 1], 112, 280, 4 | 0x10);
			this.graphics.drawString(numerals[stats[3] - 1] + "级", 64, 275, 0x10 | Graphics.HCENTER);
		} else if (mode == 1) {
			labelGrid[1][2] = (this.canvas.player.charType == 0) ? "青龙之书" : "朱雀之书";
			for (int row = 0; row < 6; row++) {
				this.graphics.drawImage(this.images[10][((row == selectedIndex) ? 14 : 13)], 80, 70 + row * 30, 8 | 0x10);
				directGraphics.drawImage(this.images[10][((row == selectedIndex) ? 14 : 13)], 80, 70 + row * 30, 4 | 0x10, 8192);
				this.graphics.setColor((row == selectedIndex) ? 0xFFFFFF : this.textColor);
				this.graphics.drawString(labelGrid[1][row], 80, 72 + row * 30, 0x10 | Graphics.HCENTER);
				// Rows 0 and 1 read columns 9 and 10, rows 2..5 read 12..15, skipping 11.
				String text = String.valueOf(this.canvas.playerStats[this.canvas.player.charType][(row < 2) ? 9 + row : 10 + row]);
				if (row > 1) {
					text = text + "/20";
				}
				this.graphics.drawString(text, 150, 72 + row * 30, 4 | 0x10);
			}
			this.graphics.setColor(0xFFFFFF);
			// Blinks with five ticks on and five off.
			if (this.counters[this.charIndex] / 5 % 2 == 0) {
				this.graphics.drawString("按5键查看详细信息", this.centerX, 270, 0x10 | Graphics.HCENTER);
			}
		}
		drawSoftKeys("", "cancel");
	}

	/**
	 * Keeps the caller's array itself, so later changes to it show up here.
	 */
	public void setCharLevels(int[] levels) {
		this.counters = levels;
	}

	private void drawPartSprites(int stage, int slot, int part, int baseX, int baseY, int group, int variant) {
		// a negative variant selects the layer directly
		int frame = (variant >= 0) ? LevelData.frameMap[stage][group][variant][0] : -variant;
		for (int j = 0; j < this.canvas.mapLayers[stage][frame].length; j++) {
			short partId = this.canvas.mapLayers[stage][frame][j][0];
			short tileX = this.canvas.floorTiles[LevelData.groupIds[stage]][partId][0];
			short tileY = this.canvas.floorTiles[LevelData.groupIds[stage]][partId][5];
			short anchorIndex = this.canvas.mapLayers[stage][frame][j][1];
			// directionDeltas holds eight entries per part, picked by the layer's anchor index;
			// the stored transform is XORed with the part's flag.
			drawScaledImage(tileX, tileY, baseX - this.canvas.mapLayers[stage][frame][j][2] * this.flags[part][2] + this.directionDeltas[this.canvas.mapLayers[stage][frame][j][1] + part * 8][0], baseY + this.canvas.mapLayers[stage][frame][j][3] + this.directionDeltas[this.canvas.mapLayers[stage][frame][j][1] + part * 8][1], this.anchors[part][anchorIndex], this.cursorCells[anchorIndex] ^ this.flags[part][0]);
		}
	}

	protected void drawScaledImage(int sheet, int frame, int x, int y, int anchor, int transform) {
		this.directGraphics.drawImage(this.images[sheet][frame], x, y, anchor, transform);
	}

	public void drawFrame(int sheet, int frame, int x, int y, int anchor) {
		this.graphics.drawImage(this.images[sheet][frame], x, y, anchor);
	}

	public void clearScreen() {
		this.graphics.setColor(0);
		this.graphics.fillRect(0, 0, this.width, this.height);
	}

	public void startThread() {
		new Thread(this).start();
	}

	protected long getTick() {
		return GameCanvas.getTimeMillis();
	}

	protected void hideNotify() {
		// outside states 0, 1 and 7, remember the state, switch to state 7 and pause the music
		if (this.canvas.levelIndex != 0 && this.canvas.levelIndex != 1 && this.canvas.levelIndex != 7) {
			this.canvas.buttonPrev = this.canvas.levelIndex;
			this.canvas.levelIndex = 7;
			this.canvas.pauseMusic();
		}
	}

	protected void showNotify() {
	}
	
	private void initImages() {
		this.images = new Image[19][];
		this.enabledFlags = new boolean[19];
	}

	/**
	 * Each set loads once until its flag is cleared: 0..6 cut by floorTiles rects, 7..9 cut on a
	 * fixed grid, 17 kept whole, the rest cut by type.
	 */
	public void loadImageSet(int index) {
		if (this.enabledFlags[index]) {
			return;
		}
		this.images[index] = null;

		Image[] imageSet = createImages(readEncodedResource(this.resourceKeys[index], "/data/" + index + ".png", 7), this.resourceKeys[index]);
		if (index <= 6) {
			loadFramesFromTable(index, imageSet[0]);
		} else if (index > 6 && index <= 9) {
			splitFrames(index, imageSet[0]);
		} else if (index != 17) {
			loadFramesByType(index, imageSet[0]);
		} else {
			this.images[index] = imageSet;
			if (index == 17) {
				try {
					// If this load fails, slot 0 keeps the image from the decoded resource.
					this.images[index][0] = Image.createImage("/data/200.png");
				} catch (IOException ex) {
				}
			}
		}
		this.enabledFlags[index] = true;
	}

	/**
	 * Frames are cut row by row and wrap when x reaches the image width, e.g. width 96 with
	 * frameWidth 32 gives three per row and frame 3 starts at (0, frameHeight).
	 */
	void splitFrames(int index, Image image) {
		this.images[index] = null;
		this.images[index] = new Image[this.frameCounts[index]];
		int x = 0;
		int y = 0;
		for (int k = 0; k < this.images[index].length; k++) {
			if (x >= image.getWidth()) {
				x = 0;
				y += this.frameHeight;
			}
			this.images[index][k] = Image.createImage(image, x, y, this.frameWidth, this.frameHeight, 0);
			x += this.frameWidth;
		}
	}

	/**
	 * Only frame 0 of set 7 plus the step value is tiled, so that sum must name a loaded set.
	 */
	public void drawBackground(int slot, int extra) {
		Graphics backGraphics = this.backBuffer2.getGraphics();
		int base = 7;
		int bgFrame;
		if (this.canvas.levelIndex == 4) {
			bgFrame = base + this.canvas.moveOrder[slot];
		} else {
			bgFrame = base + this.canvas.pathSteps[slot];
		}
		// Two extra columns and rows cover partial tiles at the edges, e.g. width 240 with
		// frameWidth 32 draws 9 columns.
		for (int col = 0; col < this.width / this.frameWidth + 2; col++) {
			for (int row = 0; row < this.height / this.frameHeight + 2; row++) {
				backGraphics.drawImage(this.images[bgFrame][0], col * this.frameWidth, row * this.frameHeight, 0x10 | 4);
			}
		}
	}

	void loadFramesFromTable(int index, Image image) {
		if(GameCanvas.isChecksum3Bad()) return;
		short count = this.frameCounts[index];
		this.images[index] = new Image[count];
		for (int j = 0; j < count; j++) {
			this.images[index][j] = Image.createImage(image, this.canvas.floorTiles[index][j][1], this.canvas.floorTiles[index][j][2], this.canvas.floorTiles[index][j][3], this.canvas.floorTiles[index][j][4], 0);
		}
	}

	void loadFramesByType(int index, Image image) {
		if(GameCanvas.isChecksum5Bad()) return;
		int layerIndex = 0;
		// An unlisted type keeps row 0, the same as type 10.
		switch (this.bytes[index]) {
			case 10: {
				layerIndex = 0;
				break;
			}
			case 11: {
				layerIndex = 7;
				break;
			}
			case 12: {
				layerIndex = 1;
				break;
			}
			case 13: {
				layerIndex = 2;
				break;
			}
			case 14: {
				layerIndex = 3;
				break;
			}
			case 15: {
				layerIndex = 4;
				break;
			}
			case 16: {
				layerIndex = 5;
				break;
			}
			case 18: {
				layerIndex = 6;
				break;
			}
		}
		System.out.println("index = " + index);
		short count = this.frameCounts[index];
		this.images[index] = new Image[count];
		for (int j = 0; j < count; j++) {
			this.images[index][j] = Image.createImage(image, LevelData.frameRects[layerIndex][j][0], LevelData.frameRects[layerIndex][j][1], LevelData.frameRects[layerIndex][j][2], LevelData.frameRects[layerIndex][j][3], 0);
		}
	}

	/**
	 * Black 52 by 40 box above y; portraits 1 and 11 sit 4 pixels up, others 2.
	 */
	public void drawCharacterCard(int portrait, int x, int y, int slot) {
		this.graphics.setColor(0);
		this.graphics.fillRect(x - 26, y - 40, 52, 40);
		directGraphics.drawImage(this.images[13][portrait], x, (portrait != 1 && portrait != 11) ? (y - 2) : (y - 4), 0x20 | Graphics.HCENTER, this.flags[slot][0]);
		this.graphics.drawImage(this.images[13][12], x, y, 0x20 | Graphics.LEFT);
		directGraphics.drawImage(this.images[13][12], x, y, 0x20 | Graphics.RIGHT, 8192);
	}

	public void drawMainMenu(int cursor) {
		if(GameCanvas.isChecksum5Bad()) return;
		drawBackdrop(1);
		byte[][] cursorOffsets = {{0, 2, 4, 6, 8, 10, -1, -1}, {-1, -1, 10, 8, 6, 4, 2, 0}};
		int step = cursorOffsets[(this.canvas.byteCount2 == -1) ? 0 : 1][this.canvas.pauseTimer] * this.canvas.byteCount2;
		int shift;
		if(this.canvas.byteCount2 == -1) shift = cursorOffsets[0][this.canvas.pauseTimer] * this.canvas.byteCount2 * -1;
		else shift = cursorOffsets[1][this.canvas.pauseTimer] * this.canvas.byteCount2;
		// The card drawn last is on top and always shows portrait cameraX; the two cards move in
		// opposite directions.
		drawCharacterCard((this.canvas.cameraX == 1) ? 0 : 1, 55 - shift, 123 - shift, 0);
		drawCharacterCard((this.canvas.cameraX == 0) ? 0 : 1, 45 + shift, 113 + shift, 0);
		if (this.counters[this.charIndex] / 5 % 2 == 0) {
			this.graphics.drawImage(this.images[13][33], 84, 99, 4 | 0x20);
			directGraphics.drawImage(this.images[13][33], 16, 99, 8 | 0x20, 8192);
		}
		this.graphics.drawImage(this.images[10][13], 55, 169, 8 | 0x20);
		directGraphics.drawImage(this.images[10][13], 55, 169, 4 | 0x20, 8192);
		this.graphics.setColor(this.textColor);
		this.graphics.drawString((this.canvas.cameraX == 0) ? "赵  云" : "孙尚香", 55, 161, 0x20 | Graphics.HCENTER);
		// Menu rows are clipped to this box while they slide.
		this.graphics.setClip(46, 42, 185, 198);
		int rowShift = 6 - this.canvas.colCount;
		for (int slot = 0; slot < 6; slot++) {
			int frame = wrapIndex(cursor, slot, 11);
			int textX = 61;
			int textY = 21;
			int frameSprite = 13;
			int baseX = this.buttonRects[slot][0];
			int baseY = this.buttonRects[slot][1];
			switch(this.canvas.deviceTimer) {
				case -1: {
					baseX = this.buttonRects[slot][0] + rowShift * this.buttonRects[slot][4];
					baseY = this.buttonRects[slot][1] - rowShift * this.buttonRects[slot][3];
					// Moving one way, the label index steps back by one, wrapping, e.g. 0 becomes
					// 10.
					if(--frame < 0) frame = 11 + frame;
					break;
				}
				case 0: {
					if(slot == 3 && this.counters[this.charIndex] / 3 % 2 == 0) frameSprite = 14;
					break;
				}
				case 1: {
					baseX = this.buttonRects[slot][0] + rowShift * this.buttonRects[slot][2];
					baseY = this.buttonRects[slot][1] + rowShift * this.buttonRects[slot][3];
					frame = (frame + 1) % 11;
					break;
				}
			}
			// Only indices 0..7 have labels; 8..10 leave the slot empty.
			if(frame < 8) {
				this.graphics.drawImage(this.images[10][frameSprite], baseX + 60, baseY, 8 | 0x10);
				directGraphics.drawImage(this.images[10][frameSprite], baseX + 60, baseY, 4 | 0x10, 8192);
				this.graphics.setColor(this.textColor);
				// Entries past the count in column 11 are drawn grey.
				if(frame > this.canvas.playerStats[this.canvas.cameraX][11]) this.graphics.setColor(128, 128, 128);
				this.graphics.drawString(this.labels[frame], baseX + textX, baseY + textY, 0x20 | Graphics.HCENTER);
			}
		}
		this.graphics.setClip(32, 247, this.width - 64, 60);
		String characterName = this.names[this.byteGrid[this.canvas.cameraX][cursor]];
		// The text rises one pixel per tick and restarts every length*3 ticks, e.g. 10 characters
		// start at y 293 and rise as far as 264.
		drawWrappedText(this.graphics, characterName, 32, 293 - this.counters[this.frameIndex] % (characterName.length() * 3), this.width - 64, 60, this.textColor);
		// Resets the clip so later drawing is not confined to the text box.
		this.graphics.setClip(0, 0, this.width, this.height);
		drawSoftKeys("ok", "cancel");
	}

	
}
