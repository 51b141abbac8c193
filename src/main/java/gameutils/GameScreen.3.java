package gameutils;

import app.game.GameCanvas;
import app.game.GameView;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏画布。
 */
public class GameScreen extends FullCanvas implements GameView, Runnable {

    public int screenWidth;
    public int screenHeight;
    public int centerX;

    GameCanvas gameState;
    Graphics graphics;
    DirectGraphics directGraphics;

    int[] animationCycles;
    String[] menuStrings;
    String[] titleStrings;
    int cycleIndex;
    final byte configFlag;
    private int dialogTextColor;
    private int secondaryColor;
    private byte[][] extraRankIcons;
    private byte[][] swordGrid;
    private byte[][] blackIcons;
    int[] valueTable;
    Image cachedImage;

        /** Displays the post-battle result screen. */
	public void drawResult(int score, int swordRank) {
		drawBackdrop(3);

		// Horizontal offsets of the rank icons, indexed by icon count
		final int[][] horizontalOffsets = {
			new int[0],
			new int[0],
			{ 20, -20 },
			{ 40, 0, -40 },
			{ 60, 20, -20, -60 },
			{ 80, 40, 0, -40, -80 }
		};

		graphics.setColor(dialogTextColor);

		// The right-anchored sprite and its mirrored left-anchored copy meet at centerX to form
		// one symmetric frame.
		drawSprite(10, 17, centerX, 60, Graphics.BOTTOM | Graphics.RIGHT);

		drawDialogCreatureOrStatus(10, 17, centerX, 60,
			Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

		if (score == 0) {
			String[] rankNames = { "九", "八", "七", "六", "五", "四", "三", "二", "一", "极" };
		
			graphics.drawString(titleStrings[gameState.stageIndex], centerX, 70 - 17, Graphics.HCENTER | Graphics.BOTTOM);
		
			drawCharacterCard(gameState.player.y, 37, 141, 0);
		
			graphics.setColor(dialogTextColor);
			graphics.drawString("获得杀气：", 70, 110, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("武将击破：", 70, 140, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("杂兵击破：", 70, 170, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("残余体力：", 70, 200, Graphics.LEFT | Graphics.BOTTOM);
		
			graphics.drawString("综合评价：", 20, 230, Graphics.LEFT | Graphics.BOTTOM);
		
			if (animationCycles[cycleIndex] > 20) {
				// Count the displayed values up digit by digit towards their targets
				if (gameState.effects[0] % 10 > gameState.effects[4] % 10) {
					gameState.effects[4]++;
				} else if (gameState.effects[0] / 10 % 10 > gameState.effects[4] / 10 % 10) {
					gameState.effects[4] += 10;
				} else if (gameState.effects[0] / 100 % 10 > gameState.effects[4] / 100 % 10) {
					gameState.effects[4] += 100;
				} else if (gameState.effects[0] / 1000 % 10 > gameState.effects[4] / 1000 % 10) {
					gameState.effects[4] += 1000;
				} else if (gameState.effects[1] <= gameState.effects[5] && gameState.effects[2] <= gameState.effects[6]
					&& gameState.effects[3] <= gameState.effects[7]) {
					// While effects[8] is positive, a white band flashes each frame.
					if (gameState.effects[8] > 0) {
						gameState.effects[8]--;
						graphics.setColor(0xFFFFFF);
						graphics.fillRect(0, 250, screenWidth, 20);
					} else if (gameState.effects[8] == 0) {
						gameState.effects[8] = gameState.getBlockReason(0);
					} else if (gameState.effects[9] > 0) {
						gameState.effects[9]--;
						graphics.setColor(0xFFFFFF);
						graphics.fillRect(0, 258, screenWidth, 4);
						for (int j = 0; j < swordGrid[swordRank].length; j++) {
							if (swordGrid[swordRank][j] != -1) {
								int spriteX = swordGrid[swordRank][j];
								// Offsets are picked by the row's length, so each swordGrid row
								// must have 0 or 2 to 5 entries. A -1 entry leaves a gap but still
								// counts towards the spacing.
								int spriteY = centerX + horizontalOffsets[swordGrid[swordRank].length][j];
								drawSprite(10, spriteX, spriteY, 260, Graphics.HCENTER | Graphics.VCENTER);
							}
						}
					} else {
						for (int j = 0; j < swordGrid[swordRank].length; j++) {
							if (swordGrid[swordRank][j] != -1) {
								int spriteX = swordGrid[swordRank][j];
								int spriteY = centerX + horizontalOffsets[swordGrid[swordRank].length][j];
								drawSprite(10, spriteX, spriteY, 260, Graphics.HCENTER | Graphics.VCENTER);
							}
						}
						// swordRank must lie in 0..9 here.
						graphics.drawString("综合评价：" + rankNames[swordRank] + "品", 20, 230,
							Graphics.LEFT | Graphics.BOTTOM);
					}
				} else {
					if (gameState.effects[1] > gameState.effects[5]) {
						gameState.effects[5]++;
					}
					// Staggered starts: effects[6] begins counting after cycle 30 and effects[7]
					// after cycle 40, each rising by 1 per frame.
					if (animationCycles[cycleIndex] > 30 && gameState.effects[2] > gameState.effects[6]) {
						gameState.effects[6]++;
					}
					if (animationCycles[cycleIndex] > 40 && gameState.effects[3] > gameState.effects[7]) {
						gameState.effects[7]++;
					}
				}
			}
		
			graphics.drawString(gameState.effects[4] + "", 195, 110,
				Graphics.RIGHT | Graphics.BOTTOM);
			graphics.drawString(gameState.effects[5] + "%", 195, 140,
				Graphics.RIGHT | Graphics.BOTTOM);
			graphics.drawString(gameState.effects[6] + "%", 195, 170,
				Graphics.RIGHT | Graphics.BOTTOM);
			graphics.drawString(gameState.effects[7] + "%", 195, 200,
				Graphics.RIGHT | Graphics.BOTTOM);
		} else if (score == 1) {
			String[] deathRankNames = { "六", "五", "四", "三", "二", "一" };
		
			graphics.drawString("死斗模式", centerX, 70 - 17, Graphics.HCENTER | Graphics.BOTTOM);
		
			drawCharacterCard(gameState.player.y, 37, 141, 0);
		
			graphics.setColor(dialogTextColor);
			graphics.drawString("武将击破：", 70, 110, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("敌人击破：", 70, 140, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("获得分数：", 70, 170, Graphics.LEFT | Graphics.BOTTOM);
		
			graphics.drawString("综合评价：", 20, 230, Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString(gameState.effects[0] + "", 185, 110, Graphics.RIGHT | Graphics.BOTTOM);
			graphics.drawString(gameState.effects[1] + "", 185, 140, Graphics.RIGHT | Graphics.BOTTOM);
			graphics.drawString(gameState.effects[2] + "", 185, 170, Graphics.RIGHT | Graphics.BOTTOM);
		
			if (animationCycles[cycleIndex] > 20) {
				if (gameState.effects[3] > 0) {
					gameState.effects[3]--;
					graphics.setColor(0xFFFFFF);
					graphics.fillRect(0, 250, screenWidth, 20);
				} else if (gameState.effects[3] == 0) {
					// -4 is neither positive nor zero, so from the next frame on the effects[4]
					// countdown runs instead.
					gameState.effects[3] = -4;
				} else if (gameState.effects[4] > 0) {
					gameState.effects[4]--;
					graphics.setColor(0xFFFFFF);
					graphics.fillRect(0, 258, screenWidth, 4);
					for (int j = 0; j < blackIcons[swordRank].length; j++) {
						if (blackIcons[swordRank][j] != -1) {
							int spriteX = blackIcons[swordRank][j];
							int spriteY = centerX + horizontalOffsets[blackIcons[swordRank].length][j];
							drawSprite(10, spriteX, spriteY, 260, Graphics.HCENTER | Graphics.VCENTER);
						}
					}
				} else {
					for (int j = 0; j < blackIcons[swordRank].length; j++) {
						if (blackIcons[swordRank][j] != -1) {
							int spriteX = blackIcons[swordRank][j];
							int spriteY = centerX + horizontalOffsets[blackIcons[swordRank].length][j];
							drawSprite(10, spriteX, spriteY, 260, Graphics.HCENTER | Graphics.VCENTER);
						}
					}
					// swordRank must lie in 0..5 here.
					graphics
						.drawString("综合评价：" + deathRankNames[swordRank] + "阶", 20, 230, Graphics.LEFT | Graphics.BOTTOM);
				}
			}
		}

		// cycles / 3 % 2 toggles every three cycles, so the prompt blinks. It shows only while
		// endCode is negative.
		if (animationCycles[cycleIndex] > 20 && gameState.endCode < 0 && animationCycles[cycleIndex] / 3 % 2 == 0) {
			graphics.setColor(0xFFFFFF);
			graphics.drawString("按5键继续", centerX, screenHeight - 5, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	public void drawMenu(int selectedIndex) {
		drawBackdrop(2);

		// Item i is highlighted (frame 14) when i == selectedIndex - 11, so selectedIndex 11
		// selects the first item.
		int menuNum = selectedIndex - 10;

		graphics.setColor(dialogTextColor);
		for (int i = 0; i < menuStrings.length; i++) {
			drawSprite(10, i != menuNum - 1 ? 13 : 14, centerX, 64 + 42 * i, Graphics.RIGHT | Graphics.TOP);

			drawDialogCreatureOrStatus(10, i != menuNum - 1 ? 13 : 14, centerX, 64 + 42 * i,
				Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
		
			// 1 | 32 is Graphics.HCENTER | Graphics.BOTTOM.
			graphics.drawString(menuStrings[i], centerX, 85 + 42 * i, 1 | 32);
		}

		String[] tips = { "常升级可使游戏更轻松",
			"濒死状态怒气自动增加", 
			"多走动,别被围",
			"不要吝啬无双攻击", 
			"顶级武器属性非常强大", 
			"要合理安排经验分配", 
			"选关时可以更换角色", 
			"蓄力攻击不会被打断", 
			"击破武将士兵停止刷新", 
			"按0键使用包子,恢复200生命",
			"按7键可进入购买界面 ",
			"死斗中角色为当前等级"
			};
		graphics.setColor(0xFFFFFF);

		// 1 | 0x10 is HCENTER | TOP. menuPage must lie in 0..11 to index tips.
		graphics.drawString(tips[gameState.menuPage], centerX, 260, 1 | 0x10);
		drawSoftKeys("ok", "");
	}
}
