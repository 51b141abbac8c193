package gameutils;

import app.game.GameCanvas;
import app.game.Renderer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameScreen extends FullCanvas implements Renderer, Runnable {

	GameCanvas game;
	public int width, height;
	public int centerX;
	public int frameRate;

	Graphics graphics;
	DirectGraphics directGraphics;
	Font font;

	int[] counters;
	String[] labels;
	int charIndex, frameIndex;

	private short[][] flags;
	private int textColor;
	private byte[][] byteGrid;
	private short[][][] layerSprites; // Each element: [frame, part index, x offset, y offset]
	private int[][][] layerTable;
	private byte[][] direction;

	/** Localised string table (Unicode). Indexed by `scriptCodes`. */
	public String[] strings;

	/** Per-message byte command sequences interpreting message text. */
	public byte[][] scriptCodes;

	int[] cursorCells;
	int[][] anchors;
	byte[][] directionDeltas;

	public void drawLayer(int tileNumber, int palette) {
		if (GameCanvas.isChecksum3Bad()) return;

		// A negative palette only clears the screen to black.
		if (palette < 0) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, width, height);
			return;
		}

		int type = direction[tileNumber][palette];
		int imgCount = layerSprites[type].length;

		// Draw base coloured rectangles first
		for (int i = 0; i < layerTable[type].length; i++) {
			// Each layerTable row is [x, y, w, h, colour].
			graphics.setColor(layerTable[type][i][4]);
			graphics.fillRect(
				layerTable[type][i][0], layerTable[type][i][1],
				layerTable[type][i][2], layerTable[type][i][3]);
		}
		// Types 0 and 5 consist of rectangles only.
		if (type == 0 || type == 5) return;

		// Then draw image tiles
		for (int j = 0; j < imgCount; j++) {
			// The part index in element [1] selects the y delta, the anchor and the transform. The
			// transform is XORed with flags[0][0].
			drawScaledImage(
				18,
				layerSprites[type][j][0], // image id
				layerSprites[type][j][2] + centerX,
				layerSprites[type][j][3] + frameRate + directionDeltas[layerSprites[type][j][1]][1],
				anchors[0][layerSprites[type][j][1]],
				cursorCells[layerSprites[type][j][1]] ^ flags[0][0]);
		}
	}

	public void updateTransition() {
		if (game.actionDelay > 0 && graphics != null) {
			// introShown switches between the out and in steps. Each branch runs every call until
			// its step reports completion, then flips the state.
			if (game.introShown) {
				if (stepOut(graphics)) {
					game.introShown = false;
					game.actionDelay = 0;
					game.frameTimer = 0;
				}
			} else {
				if (stepIn(graphics, game.introShown)) {
					game.frameTimer = direction[1].length;
					game.introShown = true;
					// actionDelay 2 keeps the transition running so the out step follows.
					game.actionDelay = 2;
				}
			}
		}
	}

	/**
	 * Draws a monospace-wrapped string filling the given rectangle.
	 *
	 * @param g       graphics context
	 * @param s       text (may contain '|' to force line breaks)
	 * @param x,y     top-left corner
	 * @param width   available width
	 * @param height  available height
	 * @param color   RGB colour
	 */
	void drawWrappedText(
		Graphics g, String s,
		int x, int y, int width, int height, int color) {

		// Cells are sized by a wide CJK glyph so every character fits one cell. 16 is used if the
		// font reports 0. Width must be at least one cell, because charsPerLine is a divisor.
		int glyphW = this.font.charWidth('\u56fd');
		if (glyphW == 0) glyphW = 16;
		int lineH = this.font.getHeight();
		// The spare width is split to centre the grid. For example, width 200 with 16-pixel cells
		// gives 12 cells and 8 spare, so the grid starts 4 pixels in.
		int charsPerLine = width / glyphW;
		int leftover = width % glyphW;
		g.setColor(color);

		// extraBreaks shifts the virtual cell index so that the text after a '|' starts at the
		// next line.
		int extraBreaks = 0;
		for (int i = 0; i < s.length(); i++) {
			String ch = s.substring(i, i + 1);
			if (ch.equals("|") || ch == null) {
				if ((i + extraBreaks) % charsPerLine != 0) {
					// This pads to the end of the row, less the cell the '|' itself uses. With 10
					// cells per row, a '|' at i=3 adds 6, so i=4 maps to cell 10, which is row 1,
					// column 0.
					extraBreaks += charsPerLine - (i + extraBreaks) % charsPerLine - 1;
				} else {
					// The '|' is already at a row start, so its cell is taken back and no blank
					// line appears.
					extraBreaks--;
				}
			} else {
				g.drawString(ch,
					x + leftover / 2 + (extraBreaks + i) % charsPerLine * glyphW,
					y + (lineH + 1) * ((extraBreaks + i) / charsPerLine),
					Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Draws text in vertical columns running right to left from x;
	 * characters whose column lies off screen are skipped.
	 */
	void drawClippedText(
		Graphics g, String s,
		int x, int y, int width, int height, int color) {

		int glyphW = this.font.charWidth('\u56fd');
		if (glyphW == 0) glyphW = 16;
		int lineH = this.font.getHeight();
		int charsPerLine = width / glyphW;
		// The spare height centres each column vertically.
		int leftover = height % lineH;
		g.setColor(color);

		int extraBreaks = 0;
		for (int i = 0; i < s.length(); i++) {
			String sub = s.substring(i, i + 1);
			if (sub.equals("|") || sub == null) {
				if ((i + extraBreaks) % charsPerLine != 0) {
					extraBreaks += charsPerLine - (i + extraBreaks) % charsPerLine - 1;
				} else {
					extraBreaks--;
				}
			} else {
				// The quotient picks the column, stepping glyphW+1 leftwards, and the remainder
				// picks the row.
				int columnX = x - (glyphW + 1) * ((extraBreaks + i) / charsPerLine);
				// Columns left of 0 or more than 32 pixels past the screen width are not drawn.
				if (columnX < 0 || columnX > this.width + 32) continue;
				g.drawString(sub,
					columnX,
					y + leftover / 2 + (i + extraBreaks) % charsPerLine * lineH,
					Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	private Image[] createImages(byte[] data, int[] sizes) {
		// data holds the images back to back in the order of sizes. Any failure returns null
		// rather than a partial array.
		Image[] images = new Image[sizes.length];
		int offset = 0;
		try {
			for (int i = 0; i < sizes.length; i++) {
				images[i] = Image.createImage(data, offset, sizes[i]);
				offset += sizes[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return images;
	}

	private byte[] readEncodedResource(int[] sizes, String path, int n) {
		if (GameCanvas.isChecksum3Bad()) return null;

		int total = 0;
		for (int i = 0; i < sizes.length; i++) total += sizes[i];

		byte[] buf = new byte[total];
		try {
			InputStream in = GameCanvas.openResource(this.getClass(), path);
			// Each stored byte is the read byte minus n. Exactly the sum of sizes is read.
			for (int i = 0; i < total; i++) buf[i] = (byte) (in.read() - n);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return buf;
	}

	/** Draws a corner marker for every entry of the current region list. */
	private void drawFrameSprites(int x, int y) {
		for (int i = 0; i < game.regions[game.stageIndex][game.combo].length; i++) {
			// Each region entry is [x, y, corner], and the caller's x picks the animation frame.
			drawCornerMarker(
				game.regions[game.stageIndex][game.combo][i][2], x,
				game.regions[game.stageIndex][game.combo][i][0],
				game.regions[game.stageIndex][game.combo][i][1]);
		}
	}

	/** Draws one of four corner markers (idx) with animation frame `type`, relative to the camera. */
	private void drawCornerMarker(int idx, int type, int baseX, int baseY) {
		// Each row is [anchor, dx, dy, transform] for corners 0..3.
		int[][] parts = {
			{Graphics.RIGHT | Graphics.VCENTER, 0, 25, DirectGraphics.FLIP_HORIZONTAL},
			{Graphics.HCENTER | Graphics.BOTTOM, 0, 25, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_90},
			{Graphics.LEFT | Graphics.VCENTER, 0, 25, 0},
			{Graphics.HCENTER | Graphics.TOP, 0, 40, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_270},
		};
		// type must be 0..7.
		byte[] frames = {45, 44, 43, 41, 42, 41, 43, 44};
		int adjustedX = baseX + game.cameraX3;
		int adjustedY = baseY + game.cameraY2;
		drawScaledImage(
			15, frames[type],
			adjustedX + parts[idx][1],
			adjustedY + parts[idx][2],
			parts[idx][0], parts[idx][3]);
	}

	/**
	 * Draws a framed text box across the screen.
	 *
	 * @param x         unused
	 * @param openOpts  top y, or rows above frameRate when mode is 1
	 * @param spare     unused
	 * @param closeOpts bottom y, or rows below frameRate when mode is 1
	 * @param mode      1 = rows counted around frameRate, 2 = no continue marker
	 */
	private void drawDialog(
		int x, int openOpts, int spare,
		int closeOpts, int mode, String body) {

		int leftEdge = 8;
		int rightEdge = this.width - leftEdge;

		if (mode == 1) {
			// Mode 1 counts 16-pixel rows around frameRate. With frameRate 100 and 3 and 3, the
			// box spans y 52 to 164.
			openOpts = frameRate - openOpts * 16;
			closeOpts = frameRate + closeOpts * 16 + 16;
		}

		int widthRect = rightEdge - leftEdge;
		int heightRect = closeOpts - openOpts;

		graphics.setColor(0);
		graphics.fillRect(leftEdge, openOpts, widthRect, heightRect);

		// Top and bottom frame bars
		for (int k = 0; k < 14; k++) {
			drawFrame(13, 30,
				leftEdge + k * 16, openOpts,
				Graphics.LEFT | Graphics.TOP);
			drawScaledImage(13, 30,
				leftEdge + k * 16, closeOpts,
				Graphics.LEFT | Graphics.BOTTOM, DirectGraphics.FLIP_VERTICAL);
		}

		// Side rails
		for (int k = 0; k < heightRect / 16; k++) {
			drawFrame(13, 31,
				leftEdge, openOpts + k * 16,
				Graphics.LEFT | Graphics.TOP);
			drawScaledImage(13, 31,
				rightEdge, openOpts + k * 16,
				Graphics.RIGHT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
		}

		// Corners
		drawFrame(13, 29, leftEdge, openOpts,
			Graphics.LEFT | Graphics.TOP);
		drawFrame(13, 32, leftEdge, closeOpts,
			Graphics.LEFT | Graphics.BOTTOM);
		drawScaledImage(13, 29, rightEdge, openOpts,
			Graphics.RIGHT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
		drawScaledImage(13, 32, rightEdge, closeOpts,
			Graphics.RIGHT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);

		drawWrappedText(
			graphics, body,
			leftEdge + 4, openOpts + 4,
			widthRect - 8, heightRect - 8, textColor);

		if (mode != 2) {
			drawFrame(13, 36,
				leftEdge + (widthRect >> 1), closeOpts,
				Graphics.HCENTER | Graphics.VCENTER);
			// The marker blinks every two counts and only once endFrames passes 3.
			if (counters[frameIndex] / 2 % 2 == 0 && game.endFrames > 3) {
				drawFrame(13, 37,
					leftEdge + (widthRect >> 1), closeOpts,
					Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * Interprets a byte-code message script and draws the resulting dialog.
	 * Negative codes insert the value argument or a label; other codes
	 * point into {@link #strings}.
	 */
	public void drawScriptMessage(int listId, int toggle) {
		if (GameCanvas.isChecksum5Bad()) return;

		// -1 means no message.
		if (listId != -1 && listId < scriptCodes.length) {
			String body = "";
			for (int i = 0; i < scriptCodes[listId].length; i++) {
				if (scriptCodes[listId][i] < 0) {
					if (scriptCodes[listId][i] == -127) {
						// -127 inserts the low three digits and -125 the thousands. For example,
						// 12345 yields 345 and 12.
						body += toggle % 1000;
					}
					if (scriptCodes[listId][i] == -126) {
						body += labels[toggle];
					}
					if (scriptCodes[listId][i] == -125) {
						body += toggle / 1000;
					}
					if (scriptCodes[listId][i] == -124) {
						body += " " + labels[toggle];
					}
					if (scriptCodes[listId][i] == -123) {
						body += "" + strings[6 + game.player.y];
					}
				} else {
					// Non-negative codes index strings directly.
					body += strings[scriptCodes[listId][i]];
				}
			}
			drawDialog(0, 3, 0, 3, 1, body);
		}
	}
	
	/**
	 * Triggers a GC pass and yields the CPU.
	 */
	public void collectGarbage() {
		Runtime.getRuntime().gc();
		Thread.yield();
	}

	/**
	 * Draws the purchase menu overlay with six product rows plus a
	 * dialog body keyed by dialog state.
	 * (<b>0 = browsing, 1 = purchasing, 2 = failed, 3 = success</b>)
	 */
	public void drawPurchaseMenu(int itemIdx, int dialogMsg) {
		drawBackdrop(2);
		graphics.setColor(textColor);

		String[] itemLabels = {
			"复活次数", "购买包子", "升级上限",
			"开启关卡", "开启尚香", "武器上限"
		};

		if (game.dialogState == 0) {
			// flags[0] and flags[1] show as one number, flags[0]*100 + flags[1].
			graphics.drawString("" + (game.flags[0] * 100 + game.flags[1]),
				150, 40, 0);
			if (game.flags[4] != 1)
				graphics.drawString("未购买", 150, 125, 0);
			else
				graphics.drawString("已购买", 150, 125, 0);
			if (game.flags[5] != 1)
				graphics.drawString("未购买", 150, 150, 0);
			else
				graphics.drawString("已购买", 150, 150, 0);
			if (game.flags[6] != 1)
				graphics.drawString("未购买", 150, 180, 0);
			else
				graphics.drawString("已购买", 150, 180, 0);
		}

		if (game.dialogState == 0) {
			for (int i = 0; i < itemLabels.length; i++) {
				// The selected row moves 20 pixels left and uses frame 14.
				int highlightX = (i == itemIdx) ? -20 : 0;
				drawFrame(10,
					(i != itemIdx) ? 13 : 14,
					centerX - 15 + highlightX - 20,
					24 + 28 * i + 10,
					Graphics.RIGHT | Graphics.TOP);
				drawScaledImage(10,
					(i != itemIdx) ? 13 : 14,
					centerX - 15 + highlightX - 20,
					24 + 28 * i + 10,
					Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
				graphics.drawString(itemLabels[i],
					centerX - 15 + highlightX - 20,
					38 + 28 * i + 15,
					Graphics.HCENTER | Graphics.BASELINE);
			}

			String[] messages = {
				"您是否要继续挑战本关？即刻原地复活！满血满怒，仅需2元（不含通信费）。附赠珍贵的青龙（朱雀）之书1册和攻击符、重击符各5个！",
				"是否觉得生命不够用？立即获得20个包子！仅需2元（不含通信费），游戏中按0键使用，每个包子回复200生命。可反复购买,上限100",
				"觉得自己的属性等级不够？立即获得5个升级点数，有了足够经验值就可以成功进行5次任意属性的升级！仅需2元（不含通信费）。附赠5个包子（按0键回复200生命）！",
				"恭喜您已经到达第一关首领处，即刻开启全部八大战役！汉室兴亡任您掌握，仅需2元（不含通信费）。附赠10个包子（按0键回复200生命）！",
				"即刻开启新主角孙尚香！并赠送珍贵朱雀之书5本，攻击符、暴击符各10个，仅需2元（不含通信费）。不同于赵云的全新体验！ ",
				"您现在拥有1级武器，猛将怎能无趁手兵刃？即刻开启武器升级功能，最高可达4级！仅需2元（不含通信费）。附赠10个包子（按0键回复200生命）！",
				"",
				"",
				"您已开启属性升级上|限请奋勇杀敌，|尽情升级吧！",
				"您已开启全部战役关|卡请您尽情享受|游戏乐趣和奋勇杀|敌的快感吧",
				"您已永久获得新|角色孙尚香了。",
				"您已开启武器升|级上限请奋勇杀敌，|尽情升级吧！"
			};

			graphics.drawString("按5查看详情", centerX + 50, height - 5, Graphics.RIGHT | Graphics.BOTTOM);
			if (dialogMsg >= 0) {
				// Items 3..5 already bought, shown by flags 4..6 as in the status lines above, use
				// the messages six entries later and get no continue option.
				if (itemIdx > 2 && game.flags[itemIdx + 1] == 1) {
					drawDialog(8, 8, 0, 300, 2, "" + messages[dialogMsg + 6]);
				} else {
					drawDialog(8, 8, 0, 300, 2, "" + messages[dialogMsg]);
					if (itemIdx <= 1 || game.flags[itemIdx + 1] != 1)
						graphics.drawString("继续", 15, height - 22, Graphics.LEFT | Graphics.BOTTOM);
					graphics.drawString("返回", width - 15, height - 23, Graphics.BOTTOM | Graphics.RIGHT);
				}
			}
		} else if (game.dialogState == 1) {
			graphics.drawString("购买中", width >> 1, height >> 1, Graphics.BOTTOM | Graphics.HCENTER);
		} else if (game.dialogState == 2) {
			graphics.drawString("购买失败", width >> 1, height >> 1, Graphics.BOTTOM | Graphics.HCENTER);
			graphics.drawString("继续", 8, height - 22, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("返回", width - 21, height - 21, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (game.dialogState == 3) {
			graphics.drawString("购买成功", width >> 1, height >> 1, Graphics.BOTTOM | Graphics.HCENTER);
			graphics.drawString("返回", width - 15, height - 11, Graphics.BOTTOM | Graphics.RIGHT);
		}

		if (game.dialogState != 1) {
			// Soft keys stay hidden while a purchase is in progress.
			drawSoftKeys("", "cancel");
		}
	}

	/**
	 * Asks the platform to open the portal page, then notifies the game.
	 */
	public void openWebsite() {
		if (GameCanvas.isChecksum5Bad()) return;
		// Failure is ignored so the view still closes and the game resumes.
		try {
			((MIDlet) GameMIDlet.instance).platformRequest("http://wap.portal.example");
		} catch (Exception e) {
		}
		game.view.close();
		game.onIdle();
	}

	/**
	 * Draws the pirated-copy warning with a countdown.
	 */
	public void drawPirateWarning() {
		graphics.setColor(0);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.setColor(0xffffff);
		graphics.drawString("你使用的是盗版游戏", width >> 1, (height >> 1) - 40, Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawString("即将关闭!", width >> 1, (height >> 1) - 20, Graphics.BOTTOM | Graphics.HCENTER);
		// Shows the counts left until counters[charIndex] reaches 80.
		graphics.drawString("" + (80 - counters[charIndex]), width >> 1, (height >> 1) + 20, Graphics.BOTTOM | Graphics.HCENTER);
	}
}
