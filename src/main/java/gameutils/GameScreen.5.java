package gameutils;

import app.game.GameCanvas;
import app.game.LevelData;
import app.game.LevelData2;
import app.game.Renderer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws each screen from the fields of state. drawScene, drawLayers and drawAnimation return early
 * while graphics is null, but the menu screens assume it is already set.
 */
public class GameScreen extends FullCanvas implements Renderer, Runnable {
	GameCanvas state;
	public int width;
	public int height;
	public int centerX;
	public int frameRate;
	public final byte colorSlot;
	public final byte defaultSlot;

	Graphics graphics;
	DirectGraphics directGraphics;
	int[] counters;
	String loadingText;
	int charIndex;
	Image[][] images;
	final byte unitFrame;
	final byte layoutStep;
	public boolean focusIndex;
	private int textColor;
	private int bufferPad;

	private int[][] colorPalettes;
	private int[][] hpBarRows;
	private int[][] colorPalettesAlt;
	private int[][] colorPalettesHighlight;
	private byte[][] byteGrid;
	private byte[][] animationFrames;
	private byte[][] animationFramesAlt;
	private short[][][] spawnPoints;
	private int[][][] layerTable;
	private byte[][] direction;
	byte[] directionOffsets;
	String[] dialogLines;
	public String[] names2;
	short[][][] partFrames;
	int[] cursorCells;
	Image backBuffer2;
	int maxFrames;
	int animTick;
	Animator pendingState;

	public void drawPartyChoice(int selection) {
		this.drawBackdrop(2);
		this.graphics.setColor(this.textColor);
		byte[][] slideOffsets;
		(slideOffsets = new byte[2][8])[0] = new byte[]{0, 2, 4, 6, 8, 10, -1, -1};
		slideOffsets[1] = new byte[]{-1, -1, 10, 8, 6, 4, 2, 0};
		int slide = slideOffsets[this.state.byteCount2 == -1 ? 0 : 1][this.state.pauseTimer]
				* this.state.byteCount2;
		int offset;
		// The two negations cancel, so row 0 gives a positive offset. At pauseTimer 2 this is 4,
		// which puts the cards at (51,99) and (49,97) and moves them apart in opposite directions.
		if (this.state.byteCount2 == -1) {
			offset = slideOffsets[0][this.state.pauseTimer] * this.state.byteCount2 * -1;
		} else {
			offset = slideOffsets[1][this.state.pauseTimer] * this.state.byteCount2;
		}

		this.drawCharacterCard(this.state.flipped == 1 ? 0 : 1, 55 - offset, 103 - offset, 0);
		this.drawCharacterCard(this.state.flipped == 0 ? 0 : 1, 45 + offset, 93 + offset, 0);
		// blinking cursor
		if (this.counters[this.charIndex] / 5 % 2 == 0) {
			this.drawFrame(13, 33, 84, 79, 36);
			this.drawScaledImage(13, 33, 16, 79, 40, 8192);
		}

		this.drawFrame(10, 13, 55, 149, 40);
		this.drawScaledImage(10, 13, 55, 149, 36, 8192);
		this.graphics.setColor(this.textColor);
		this.graphics.drawString(this.state.flipped == 0 ? "赵  云" : "孙尚香", 55, 141, 33);
		this.drawFrame(10, 13, 170, 90, 40);
		this.drawScaledImage(10, 13, 170, 90, 36, 8192);
		this.graphics.drawString("死  斗", 170, 83, 33);
		this.drawWrappedText(this.graphics,
				"源源不断的敌人！|获得称号会有属性奖励！|要在死斗中获得高评价,|请在战役模式中多练级！", 40,
				0xd7, this.width, this.height, this.textColor);
		this.drawSoftKeys("ok", "cancel");
	}

	public void clearBufferAndReset() {
		this.backBuffer2 = null;
		this.collectGarbage();
	}

	public void drawKeyHint(int selection) {
		this.drawBackdrop(2);
		this.graphics.setColor(this.textColor);
		this.graphics.drawString("按5键返回", this.centerX, 90, 33);
		this.drawSoftKeys("ok", "");
	}

	public void drawScene(int[][] layers) {
		if (this.graphics == null) {
			return;
		}

		if (this.state.currentScene == this.state.moveUp && this.state.errorCode > 10) {
			this.clearScreen();
			return;
		}

		// screen shake while the combo timer runs
		byte shake = 0;
		// comboTimer 1..4 reads directionOffsets[0..3], so that array needs at least four entries.
		if (this.state.comboTimer >= 1 && this.state.comboTimer <= 4) {
			shake = this.directionOffsets[this.state.comboTimer - 1];
		}

		this.drawMap(this.state.cameraX3,
				this.state.cameraY2 + this.state.bottomMargin + shake, layers);
		if (this.state.cameraLocked) {
			this.drawFrameSprites(this.counters[this.charIndex] / 2 % 4 + 1,
					LevelData2.stageData[this.state.stageIndex][this.state.combo][4]);
		}

		if (this.state.flashing) {
			int textX = this.state.healthMax2 + this.state.cameraX3;
			int textY = this.state.healthStep + this.state.cameraY2
					- this.state.flashTimer2 * 2;
			this.graphics.setColor(0, 128, 0);
			if (this.state.flashTimer == 3) {
				this.graphics.setColor(0, 0, 128);
			}

			// outline, then the text itself
			this.graphics.drawString(this.names2[this.state.flashTimer], textX - 1, textY, 33);
			this.graphics.drawString(this.names2[this.state.flashTimer], textX, textY - 1, 33);
			this.graphics.drawString(this.names2[this.state.flashTimer], textX + 1, textY, 33);
			this.graphics.drawString(this.names2[this.state.flashTimer], textX, textY + 1, 33);
			this.graphics.setColor(0xffffff);
			this.graphics.drawString(this.names2[this.state.flashTimer], textX, textY, 33);
		}

		this.graphics.setColor(0);
		// While invincible, comboTimer 1..6 makes the letterbox bars alternate red (even) and
		// white (odd) instead of black.
		if (this.state.comboTimer >= 1 && this.state.comboTimer <= 6 && this.state.invincible) {
			this.graphics.setColor(this.state.comboTimer % 2 == 0 ? 16711680 : 16777215);
		}

		this.graphics.fillRect(0, 0, this.width, this.state.charBase);
		this.graphics.fillRect(0, this.height - this.state.bottomMargin, this.width, this.state.bottomMargin);

		for (int tileIndex = 0; tileIndex < this.state.bgTiles[0].length; ++tileIndex) {
			// Bottom-left anchored tiles, 27 px apart starting at x=12. The top row below uses
			// top-left anchoring instead.
			this.drawFrame(13, this.state.bgTiles[0][tileIndex], 12 + tileIndex * 27, this.height - 4, 36);
		}

		for (int tileIndex = 0; tileIndex < this.state.bgTiles[1].length; ++tileIndex) {
			this.drawFrame(13, this.state.bgTiles[1][tileIndex], 12 + tileIndex * 27, 4, 20);
		}

		this.drawFrame(12, 1, 20, 5, 24);
		this.graphics.setColor(255, 255, 255);
		// Same four-offset outline as the popup text, with the red copy drawn last.
		this.graphics.drawString(" " + this.state.flags[2], 25, 4, 0);
		this.graphics.drawString(" " + this.state.flags[2], 25, 6, 0);
		this.graphics.drawString(" " + this.state.flags[2], 24, 5, 0);
		this.graphics.drawString(" " + this.state.flags[2], 26, 5, 0);
		this.graphics.setColor(16711680);
		this.graphics.drawString(" " + this.state.flags[2], 25, 5, 0);
		if (this.state.locked) {
			this.graphics.setColor(0);
			byte fadeSteps = 2;
			// Counts every frame drawn in dialogue mode. In phase 0, the count reaching 6 switches
			// to phase 1 and restarts the count.
			++this.state.animFrame;
			if (this.state.animTimer == 0 && this.state.animFrame / 3 == 2) {
				this.state.animTimer = 1;
				this.state.animFrame = 0;
			}

			if (this.state.animTimer == 2) {
				// Phase 2 ends once animFrame/3 reaches fadeSteps. At that point the pending song
				// index is committed, the lock is released, and idleLimit 1 moves on to 2.
				if (fadeSteps - this.state.animFrame / 3 == 0) {
					this.state.currentSong = this.state.nextValue;
					this.state.locked = false;
					if (this.state.idleLimit == 1) {
						this.state.idleLimit = 2;
					}
				}
				// Every dialogue path returns here or below. While locked, the status bars, hints
				// and clip reset are never drawn.
				return;
			}
			if (this.state.animTimer != 1) {
				return;
			}

			// upper dialog box
			if (LevelData2.slotTargets[this.state.currentSong][0] != -2) {
				int boxTop = 86;
				// Four nested fills, each 1 px smaller, leave a 3 px border around the black inner
				// area.
				this.graphics.setColor(6842467);
				this.graphics.fillRect(0, boxTop, this.width, 56);
				this.graphics.setColor(10526880);
				this.graphics.fillRect(0, boxTop + 1, this.width, 54);
				this.graphics.setColor(6842467);
				this.graphics.fillRect(0, boxTop + 2, this.width, 52);
				this.graphics.setColor(0);
				this.graphics.fillRect(0, boxTop + 3, this.width, 50);
				this.graphics.setColor(0xffffff);
				int portrait = LevelData2.slotTargets[this.state.currentSong][0] == -1
						? this.state.player.attack
						: this.state.enemies[LevelData2.slotTargets[this.state.currentSong][0]].icon;
				short speakerName = LevelData2.slotTargets[this.state.currentSong][0] == -1
						? this.state.player.nameIndex
						: this.state.enemies[LevelData2.slotTargets[this.state.currentSong][0]].nameIndex;
				// Entry field 1 picks the speaking box (1 upper, -1 lower), field 2 is added to
				// the portrait index, and field 0 indexes dialogLines.
				if (LevelData2.slotEntries[this.state.currentSong][this.state.actTimer][1] == 1) {
					portrait += LevelData2.slotEntries[this.state.currentSong][this.state.actTimer][2];
					this.graphics.drawString(this.dialogLines[LevelData2.slotEntries[this.state.currentSong][this.state.actTimer][0]],
							this.width - 8, 135, 40);
				}

				this.graphics.setColor(0);
				this.drawCharacterCard(portrait, 208, 110, 1);
				this.graphics.setColor(16777215);
				this.graphics.drawString(LevelData.names[speakerName], 180, 108, 40);
			}

			// lower dialog box
			if (LevelData2.slotTargets[this.state.currentSong][1] != -2) {
				int boxTop = 192;
				this.graphics.setColor(6842467);
				this.graphics.fillRect(0, boxTop, this.width, 56);
				this.graphics.setColor(10526880);
				this.graphics.fillRect(0, boxTop + 1, this.width, 54);
				this.graphics.setColor(6842467);
				this.graphics.fillRect(0, boxTop + 2, this.width, 52);
				this.graphics.setColor(0);
				this.graphics.fillRect(0, boxTop + 3, this.width, 50);
				this.graphics.setColor(0xffffff);
				short speakerName = 0;
				int portrait = 0;
				// -4 uses a fixed portrait and name index instead of a player or enemy.
				if (LevelData2.slotTargets[this.state.currentSong][1] == -4) {
					portrait = 9;
					speakerName = 48;
				} else {
					portrait = LevelData2.slotTargets[this.state.currentSong][1] == -1
							? this.state.player.attack
							: this.state.enemies[LevelData2.slotTargets[this.state.currentSong][1]].icon;
					speakerName = LevelData2.slotTargets[this.state.currentSong][1] == -1
							? this.state.player.nameIndex
							: this.state.enemies[LevelData2.slotTargets[this.state.currentSong][1]].nameIndex;
				}

				if (LevelData2.slotEntries[this.state.currentSong][this.state.actTimer][1] == -1) {
					portrait += LevelData2.slotEntries[this.state.currentSong][this.state.actTimer][2];
					this.graphics.drawString(this.dialogLines[LevelData2.slotEntries[this.state.currentSong][this.state.actTimer][0]], 8, 241, 36);
				}

				this.drawCharacterCard(portrait, 32, 216, 0);
				this.graphics.setColor(0xffffff);
				this.graphics.drawString(LevelData.names[speakerName], 60, 214, 36);
			}

			return;
		}

		this.drawStatusBars();
		if (!this.state.allCleared) {
			this.graphics.setColor(0xffffff);
			this.graphics.drawString("经验", this.width - 10, 294, 40);
			this.graphics.drawString("" + this.state.ammo, this.width - 10, 315, 40);
		}

		if (this.state.firstFrame) {
			// The hints below show on 3 of every 4 ticks.
			if (this.state.itemTable[5] < 0 && this.state.itemTable[6] > 0 && this.counters[this.charIndex] % 4 != 0) {
				this.graphics.setColor(this.textColor);
				this.graphics.drawString("按右键进入升级界面!", this.centerX, this.frameRate, 33);
			}

			if (this.state.itemTable[3] < 0 && this.state.itemTable[8] > 0 && this.counters[this.charIndex] % 4 != 0) {
				this.graphics.setColor(this.textColor);
				this.graphics.drawString("使用招式", 80, this.frameRate, 33);
				this.drawFrame(13, 38, 128, this.frameRate, 36);
				this.drawFrame(13, 23, 132, this.frameRate - 4, 36);
				this.drawFrame(13, 39, 141, this.frameRate - 2, 36);
				this.drawFrame(13, 38, 149, this.frameRate, 36);
				this.drawFrame(13, 23, 153, this.frameRate - 4, 36);
				this.drawFrame(13, 39, 162, this.frameRate - 2, 36);
				this.drawFrame(13, 38, 170, this.frameRate, 36);
				this.drawFrame(13, 21, 174, this.frameRate - 4, 36);
			}

			if (this.state.itemTable[6] < 0 && this.state.itemTable[9] < 0 && this.state.itemTable[10] > 0 && this.counters[this.charIndex] % 4 != 0) {
				this.graphics.setColor(this.textColor);
				this.graphics.drawString("按1键可以查看本关地图！", this.centerX, this.frameRate, 33);
			}

			if (this.state.combo == 3 && this.state.itemTable[10] < 0 && this.counters[this.charIndex] % 4 != 0) {
				this.graphics.setColor(this.textColor);
				this.graphics.drawString("敌将张梁就在下一地区！", this.centerX, this.frameRate, 33);
			}

			if (this.state.itemTable[7] == -1 && this.state.ammo2 == this.state.bonusLimit
					&& this.counters[this.charIndex] % 4 != 0 && this.state.buttonLast < 100) {
				this.drawFrame(13, 38, this.centerX, this.frameRate + 16, 33);
				this.drawFrame(13, 27, this.centerX, this.frameRate + 12, 33);
			}
		}

		if (this.state.itemTable[0] < 0 && this.state.itemTable[11] > 0 && this.counters[this.charIndex] % 4 != 0) {
			this.graphics.setColor(this.textColor);
			this.graphics.drawString("按7键进入购买界面", this.centerX, this.frameRate - 20, 33);
		}

		// Only reached outside dialogue mode.
		this.graphics.setClip(0, 0, this.width, this.height);
	}

	// Each row is {color, x, y, w, h}; mode 0 fills from the left, 1 from the bottom, else from the right.
	private void drawBar(int[][] rows, int percent, int mode, boolean highlight) {
		for (int row = 0; row < rows.length; ++row) {
			if (highlight) {
				this.graphics.setColor(0xffffff);
			} else {
				this.graphics.setColor(rows[row][0]);
			}

			if (mode == 0) {
				if (percent > 0) {
					this.graphics.fillRect(rows[row][1], rows[row][2], rows[row][3] * percent / 100, rows[row][4]);
				}
			} else if (mode == 1) {
				this.graphics.fillRect(rows[row][1], rows[row][2] + rows[row][4] - percent * rows[row][4] / 100,
						rows[row][3], percent * rows[row][4] / 100);
			} else {
				this.graphics.fillRect(rows[row][1] + rows[row][3] * (100 - percent) / 100, rows[row][2],
						rows[row][3] - rows[row][3] * (100 - percent) / 100, rows[row][4]);
			}
		}

	}

	public void drawLayers(int[][] layers) {
		if (this.graphics == null) {
			return;
		}

		byte shake = 0;
		if (this.state.comboTimer >= 1 && this.state.comboTimer <= 4) {
			shake = this.directionOffsets[this.state.comboTimer - 1];
		}

		this.drawMap(this.state.cameraX3,
				this.state.cameraY2 + this.state.bottomMargin + shake, layers);

		this.graphics.setColor(0);
		// Same flashing bars as drawScene, but triggered by player status 16 rather than
		// invincible.
		if (this.state.comboTimer >= 1 && this.state.comboTimer <= 6 && this.state.player.status == 16) {
			this.graphics.setColor(this.state.comboTimer % 2 == 0 ? 16711680 : 16777215);
		}

		this.graphics.fillRect(0, 0, this.width, this.state.charBase);
		this.graphics.fillRect(0, this.height - this.state.bottomMargin, this.width, this.state.bottomMargin);
		this.drawStatusBars();

		this.graphics.setClip(0, 0, this.width, this.height);
	}

	public void drawStatusBars() {
		this.graphics.setColor(7495237);
		this.graphics.fillRect(6, 278, 52, 39);
		int portrait = 0;
		// The portrait index shifts by 10 while the player's status is listed in pieceCounts.
		if (this.state.contains(this.state.player.status, this.state.pieceCounts)) {
			portrait = this.state.player.attack + 10;
		} else {
			portrait = this.state.player.attack;
		}

		this.drawFrame(13, portrait, 32, this.height - 5, 33);
		this.drawSprites(13, this.spawnPoints[0]);

		// maxHp and bonusLimit must be nonzero, or these divisions throw. For example, hp 37 of
		// maxHp 120 gives 30 percent.
		this.drawBar(this.colorPalettesAlt, this.state.player.hp * 100 / this.state.player.maxHp, 0, false);
		// The shield bar flashes white on even ticks once shield drops below a fifth of maxHp.
		this.drawBar(this.hpBarRows, this.state.player.shield * 100 / this.state.player.maxHp, 0,
				this.state.player.shield < this.state.player.maxHp / 5 && this.counters[this.charIndex] % 2 == 0);
		// The ammo bar flashes white on odd ticks while ammo2 is full.
		this.drawBar(this.colorPalettesHighlight, this.state.ammo2 * 100 / this.state.bonusLimit, 0,
				this.state.ammo2 == this.state.bonusLimit && this.counters[this.charIndex] % 2 == 1);
		// menuTarget -1 means no enemy panel is shown.
		if (this.state.menuTarget == -1) {
			return;
		}

		// targeted enemy panel
		this.graphics.setColor(7495237);
		this.graphics.fillRect(181, 6, 52, 39);
		portrait = this.state.enemies[this.state.menuTarget].icon;

		this.drawScaledImage(13, portrait, this.width - 31, 43, 33, 8192);
		this.drawSprites(13, this.spawnPoints[1]);
		// The marker for an enemy with no shield left blinks, 4 ticks on and 4 off.
		if (this.state.enemies[this.state.menuTarget].shield <= 0 && this.counters[this.charIndex] / 4 % 2 == 0) {
			this.drawFrame(13, 13, this.width - 32, 44, 33);
		}

		// Mode 2 makes the enemy bar empty from the left and stay anchored to the right edge.
		this.drawBar(this.colorPalettes, this.state.enemies[this.state.menuTarget].shield * 100 / this.state.enemies[this.state.menuTarget].maxHp, 2, false);
		this.graphics.setColor(0xffffff);
		this.graphics.drawString(LevelData.names[this.state.enemies[this.state.menuTarget].nameIndex], 178, 40, 40);
	}

	public void drawAnimation() {
		if (this.graphics == null) {
			return;
		}

		this.clearScreen();
		this.drawCenterSprite(this.images, this.counters[this.charIndex], 33, 58);
	}

	public void drawSoundPrompt(int selection) {
		this.clearScreen();
		// The null check limits this to the first call, so the three images in row 17 are dropped
		// and collected only once.
		if (this.images[17][0] != null) {
			this.images[17][0] = null;
			this.images[17][1] = null;
			this.images[17][2] = null;
			this.collectGarbage();
		}

		this.graphics.setColor(16711680);
		this.graphics.drawString("是否开启声音?", this.centerX, 130, 33);
		// The labels sit in the bottom corners, next to the soft keys.
		this.graphics.drawString("是", 0, this.height, 36);
		this.graphics.drawString("否", this.width, this.height, 40);
	}

	public void onTick(int frame) {
	}

	public void drawClearConfirm(int selection) {
		this.drawBackdrop(2);
		// Frame 19 marks the selected option (0 yes, 1 no), and the selected label is also drawn
		// white.
		this.drawFrame(10, selection == 0 ? 19 : 18, this.centerX - 50, 223, 33);
		this.drawFrame(10, selection == 1 ? 19 : 18, this.centerX + 50, 223, 33);
		this.graphics.setColor(this.textColor);
		this.graphics.drawString("清除存档开始新游戏？", this.centerX, 130, 33);
		this.graphics.setColor(selection == 0 ? 16777215 : this.textColor);
		this.graphics.drawString("是", this.centerX - 50, 220, 33);
		this.graphics.setColor(selection == 1 ? 16777215 : this.textColor);
		this.graphics.drawString("否", this.centerX + 50, 220, 33);
		this.drawSoftKeys("ok", "cancel");
	}

	public void createBuffer() {
		this.backBuffer2 = null;
		// The buffer is 32 px larger than the screen in each direction. Nulling it first means the
		// old image is no longer referenced while the new one is allocated.
		this.backBuffer2 = Image.createImage(this.width + 32, this.height + 32);
	}

}
