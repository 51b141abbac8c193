package gameutils;

import app.game.GameCanvas;
import app.game.LevelData2;
import app.game.Renderer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas
implements Runnable, Renderer
{
    GameCanvas game;
    GameMIDlet midlet;
    public int frameDelay = 160;
    public int width;
    public int height;
    public int centerX;
    Graphics graphics;
    DirectGraphics directGraphics;
    Font font;
    int[] counters;
    String[] itemNames;
    String[] labels;
    int charIndex;
    Image[][] images;
    final byte primaryMode;
    final byte secondaryMode;
    public byte[] bytes;
    /**
     * The update loop runs until this becomes true.
     */
    public boolean focusIndex;
    short[][] buttonRects;
    private int textColor;
    private int[][] stageStats;
    private byte[][] stateFlags;
    String[] textLines;
    private String historyText;
    private byte[][] effects;
    public String[] characterNames;
    Image backBuffer;
    int[] cursorCells;
    /**
     * The x position of the scrolling hint in paint.
     */
    int hudY;
    Image overlayImage;

    public void run() {
        try {
            long ms = 0L;

            // update loop
            while (!this.focusIndex) {

                // The delay is reset every frame, so the initial 160 never applies once the loop
                // runs. It rises to 150 while bossTimer is at least 1.
                this.frameDelay = 60;

                ms = this.getTick();
                if (this.game.bossTimer >= 1) {
                    this.frameDelay = 150;
                }

                // update
                this.game.updateFrame();
                this.repaint();
                this.serviceRepaints();

                // keep a steady frame rate
                long elapsed = this.getTick() - ms;
                if (elapsed < this.frameDelay) {
                    Thread.sleep(this.frameDelay - elapsed);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // This runs after the loop ends normally and also after any exception, so music is stopped
        // and the app quits either way.
        this.game.stopMusic();
        GameMIDlet.quitApp();
    }

    public void paint(Graphics graphics) {

        // All drawing goes into backBuffer and is blitted once at the end. Methods that test
        // graphics for null draw nothing until the first paint has run.
        this.graphics = this.backBuffer.getGraphics();
        this.directGraphics = DirectUtils.getDirectGraphics(this.graphics);
        this.graphics.setClip(0, 0, this.width, this.height);

        // Face system, style plain, size small.
        this.font = Font.getFont(0, 0, 8);
        this.graphics.setFont(this.font);

        this.game.drawGameScene();

        // scrolling hint for the shop screen
        if (this.game.combo == 0) {
            if (this.game.levelIndex == 8) {
                // Moves the hint one pixel left per frame. Once it is 100 pixels past the left
                // edge it restarts at the right edge.
                --this.hudY;
                if (this.hudY < -100) {
                    this.hudY = this.width;
                }
                this.graphics.setColor(16777215);
                this.graphics.drawString("按7键可进入购买界面", this.hudY, this.height - 50, 0x20 | 4);
            } else {
                // Parking it off-screen to the right means the hint always scrolls in from outside
                // when it reappears.
                this.hudY = this.width + 35;
            }
        } else {
            this.hudY = this.width + 35;
        }
        graphics.drawImage(this.backBuffer, 0, 0, 4 | 0x10);
    }

    public void keyPressed(int n) {
        this.game.setHeldKey(this.keyToAction(n));
    }

    public void keyReleased(int n) {
        this.game.releaseKey(this.keyToAction(n));
    }

    /**
     * Maps key codes to game actions. 48 to 57 are the number keys, 42 is star and 35 is pound.
     * Each negative device code shares the action of a number key, for example -1 with 2 and -5
     * with 5. Unmapped keys give -1, which is still passed to the game.
     */
    private int keyToAction(int n) {
        int controlCode = -1;
        switch (n) {
            case 42: {
                controlCode = 15;
                break;
            }
            case 48: {
                controlCode = 14;
                break;
            }
            case -1:
            case 50: {
                controlCode = 0;
                break;
            }
            case 53:
            case -5: {
                controlCode = 4;
                break;
            }
            case 49: {
                controlCode = 10;
                break;
            }
            case -6: {
                controlCode = 5;
                break;
            }
            case -2:
            case 56: {
                controlCode = 1;
                break;
            }
            case 54:
            case -4: {
                controlCode = 3;
                break;
            }
            case 51: {
                controlCode = 11;
                break;
            }
            case -7: {
                controlCode = 6;
                break;
            }
            case 52:
            case -3: {
                controlCode = 2;
                break;
            }
            case 55: {
                controlCode = 12;
                break;
            }
            case 57: {
                controlCode = 13;
                break;
            }
            case 35: {
                controlCode = 16;
            }
        }
        return controlCode;
    }

    public void drawLoadingScreen(int n) {
        if (this.graphics == null) {
            return;
        }
        if (this.images[17] == null) {
            this.loadImageSet(17);
        }
        this.clearScreen();
        // The counter is only ever pushed up here: below 35 it jumps to 35, and below 50 it jumps
        // to 50 and drops the splash image. Only values from 50 to 79 draw anything.
        if (this.counters[this.charIndex] < 35) {
            this.counters[this.charIndex] = 35;
        } else if (this.counters[this.charIndex] < 50) {
            this.overlayImage = null;
            this.counters[this.charIndex] = 50;
        } else if (this.counters[this.charIndex] < 80 && this.counters[this.charIndex] >= 50) {
            this.drawCenterSprite(this.images, this.counters[this.charIndex] - 50, 33, 58);
        }
    }

    private void drawSplash(Graphics graphics) {
        Object object = null;
        // Draws nothing at all when the check fails.
        if (GameCanvas.isChecksum3Bad()) {
            return;
        }
        try {
            if (this.overlayImage == null) {
                this.overlayImage = Image.createImage("/data/sp.png");
            }
        } catch (Exception exception) {
            System.out.println("sp orr");
        }
        graphics.setClip(0, 0, this.width, this.height);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.width, this.height);
        graphics.drawImage(this.overlayImage, this.width >> 1, this.height >> 1, 2 | 1);
    }

    /**
     * The numeric arguments are not read. It always draws frame 0 of image set 17 centred on
     * screen.
     */
    public void drawCenterSprite(Image[][] image, int dupeCount, int initialEffect, int subEffect) {
        this.graphics.drawImage(image[17][0], this.width >> 1, this.height >> 1, 2 | 1);
    }

    public void drawLoadingProgress(int n) {
        if (this.graphics == null) {
            return;
        }
        // Progress is the counter minus one, and nothing is drawn once it exceeds n. n must be
        // greater than zero because it is the divisor.
        if (this.counters[this.charIndex] - 1 > n) {
            return;
        }
        this.clearScreen();
        this.graphics.setColor(16777215);
        // For example, counter 31 with n 60 shows 30 * 100 / 60 = 50% and fills 86 * 30 / 60 = 43
        // of the bar's 86 pixels.
        this.graphics.drawString(new StringBuffer().append("数据载入中").append((this.counters[this.charIndex] - 1) * 100 / n).append("%").toString(), this.centerX, this.height - 45, 1 | 0x20);
        this.graphics.setColor(14397795);
        this.graphics.fillRect(this.centerX - 43, this.height - 38, 86 * (this.counters[this.charIndex] - 1) / n, 4);
        this.graphics.drawImage(this.images[17][5], this.centerX, this.height - 40, 0x10 | 1);
    }

    public void drawMenuPage(int menuPage, int menuIndex2) {

        if (this.graphics == null) {
            return;
        }

        if (menuPage == 0) {
            this.drawBackdrop(1);
        } else {
            this.drawBackdrop(2);
        }
        this.graphics.setColor(16631808);
        switch (menuPage) {
            case 0: {
                this.graphics.setClip(46, 42, 185, 198);
                int n3 = 6 - this.game.colCount;
                for (int row = 0; row < 6; ++row) {
                    int index = this.wrapIndex(menuIndex2, row, 8);
                    int n7 = 61;
                    int n6 = 27;
                    int n8 = 13;
                    int n10 = this.buttonRects[row][0];
                    int n4 = this.buttonRects[row][1];
                    // At -1 and 1 the six slots are drawn part way through a slide. They are
                    // offset by n3 = 6 - colCount steps from buttonRects columns 2 to 4, and the
                    // label index is moved one entry so the text keeps pace with the moving slot.
                    // For example, colCount 4 gives n3 = 2.
                    switch (this.game.deviceTimer) {
                        case -1: {
                            n10 = this.buttonRects[row][0] + n3 * this.buttonRects[row][4];
                            n4 = this.buttonRects[row][1] - n3 * this.buttonRects[row][3];
                            if (--index < 0) {
                                index = 8 + index;
                            }
                            break;
                        }
                        case 0: {
                            // Slot 3 is the selected entry. It flips between frames 13 and 14
                            // every three counter ticks.
                            if (row == 3 && this.counters[this.charIndex] / 3 % 2 == 0) {
                                n8 = 14;
                            }
                            break;
                        }
                        case 1: {
                            n10 = this.buttonRects[row][0] + n3 * this.buttonRects[row][2];
                            n4 = this.buttonRects[row][1] + n3 * this.buttonRects[row][3];
                            index = (index + 1) % 8;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    this.drawFrame(10, n8, n10 + 60, n4, 8 | 0x10);
                    this.drawScaledImage(10, n8, n10 + 60, n4, 4 | 0x10, 8192);
                    this.drawFrame(10, n8, n10 + 50, n4, 8 | 0x10);
                    this.drawScaledImage(10, n8, n10 + 64, n4, 4 | 0x10, 8192);
                    this.graphics.setColor(this.textColor);
                    // Entry 1 is greyed out while playerStats[0][6] is zero.
                    if (index == 1 && this.game.playerStats[0][6] == 0) {
                        this.graphics.setColor(128, 128, 128);
                    }
                    this.graphics.drawString(this.itemNames[index], n10 + n7, n4 - 5 + n6, 1 | 0x20);
                }
                // Restores the full-screen clip set for the scrolling list.
                this.graphics.setClip(0, 0, this.width, this.height);
                this.drawSoftKeys("ok", "cancel");
                break;
            }
            case 1: {
                String[] arrstring = new String[]{"声音", "帮助", "重新开始"};
                for (int row = 0; row < 1; ++row) {
                    int by3 = row == this.game.menuIndex2 ? 14 : 13;
                    this.drawFrame(10, by3, 90, 140 + row * 30, 8 | 0x20);
                    by3 = row == this.game.menuIndex2 ? 14 : 13;
                    this.drawScaledImage(10, by3, 90, 140 + row * 30, 4 | 0x20, 8192);
                    this.graphics.drawString(arrstring[row], 90, 134 + 30 * row, 1 | 0x20);
                }
                arrstring = new String[]{"关", "小", "大"};
                this.graphics.setColor(this.textColor);
                // menuIndex3 must be 0, 1 or 2 to index this three-entry table.
                this.graphics.drawString(arrstring[this.game.menuIndex3], 180, 134, 4 | 0x20);
                this.graphics.setColor(16777215);
                this.graphics.drawString("左右方向键调节音量", this.centerX, 185, 1 | 0x20);
                this.graphics.drawString("按右键返回", this.centerX, 215, 1 | 0x20);
                this.drawSoftKeys("", "cancel");
                break;
            }
            case 2: {
                byte[] byte1 = new byte[]{45, 44, 43, 41, 42, 41, 43, 44};
                // The arrow animation advances one frame every two counter ticks through the
                // eight-entry cycle.
                byte by4 = byte1[this.counters[this.charIndex] / 2 % byte1.length];
                this.drawFrame(15, by4, this.centerX + 57, 55, 4 | 2);
                by4 = byte1[this.counters[this.charIndex] / 2 % byte1.length];
                this.drawScaledImage(15, by4, this.centerX - 57, 55, 8 | 2, 8192);
                this.graphics.setColor(this.textColor);
                this.drawFrame(10, 17, this.centerX + 1, 70, 0x20 | 8);
                this.drawScaledImage(10, 17, this.centerX - 1, 70, 0x20 | 4, 8192);
                this.graphics.drawString(LevelData2.infoTexts[this.game.cameraY][0], this.centerX, 63, 1 | 0x20);
                this.drawWrappedText(this.graphics, LevelData2.infoTexts[this.game.cameraY][1], 40, 90, this.width - 80, this.height * 4, this.textColor);
                this.drawSoftKeys("", "return");
                break;
            }
            case 3: {
                String[] arrstring = new String[]{"客服电话:", "4000000000", "010-00000000"};
                this.graphics.setColor(this.textColor);
                for (int i = 0; i < arrstring.length; ++i) {
                    this.graphics.drawString(arrstring[i], 20, 45 + i * 25, 4 | 0x10);
                }
                this.drawSoftKeys("", "return");
                break;
            }
            case 4: {
                byte[][] byte2 = new byte[][]{{0, 1, 2, 3, 4, 5, -1, -1}, {-1, -1, 5, 4, 3, 2, 1, 0}};
                // The two tables give the slide offset for pauseTimer steps 0 to 7, so pauseTimer
                // must stay in that range. With byteCount2 at -1 the offset is negated back to
                // positive, so step 5 gives 5 and steps 6 and 7 give -1.
                int unusedOffset = byte2[this.game.byteCount2 == -1 ? 0 : 1][this.game.pauseTimer] * this.game.byteCount2;
                int by5;
                if (this.game.byteCount2 == -1) {
                    by5 = byte2[0][this.game.pauseTimer] * this.game.byteCount2 * -1;
                } else {
                    by5 = byte2[1][this.game.pauseTimer] * this.game.byteCount2;
                }
                // The two ranking plates move in opposite directions by the same offset. exitCount
                // picks which title goes on which plate.
                int n2 = this.centerX + 3 - by5;
                this.drawFrame(10, 17, n2, 73 - by5, 0x20 | 8);
                this.drawScaledImage(10, 17, n2, 73 - by5, 0x20 | 4, 8192);
                this.graphics.drawString((this.game.exitCount == 1 ? "战役" : "死斗") + "排行", n2, 65 - by5, 1 | 0x20);
                n2 = this.centerX - 2 + by5;
                this.drawFrame(10, 17, n2, 68 + by5, 0x20 | 8);
                this.drawScaledImage(10, 17, n2, 68 + by5, 0x20 | 4, 8192);
                this.graphics.drawString((this.game.exitCount == 0 ? "战役" : "死斗") + "排行", n2, 60 + by5, 1 | 0x20);
                byte[] arrows = new byte[]{45, 44, 43, 41, 42, 41, 43, 44};
                byte by6 = arrows[this.counters[this.charIndex] / 2 % arrows.length];
                this.drawFrame(15, by6, this.centerX + 57, 50, 4 | 2);
                byte by7 = arrows[this.counters[this.charIndex] / 2 % arrows.length];
                this.drawScaledImage(15, by7, this.centerX - 57, 50, 8 | 2, 8192);
                for (int row = 1; row < 4; ++row) {
                    this.graphics.drawString("" + row, 40, 100 + row * 30, 1 | 0x20);
                }
                if (this.game.exitCount == 0) {
                    for (int row = 0; row < 3; ++row) {
                        // highScores holds pairs. Entries 0 to 5 are (label index, percent) for
                        // exitCount 0, and entries 6 to 11 are (name index, score) for exitCount
                        // 1.
                        this.graphics.drawString(this.labels[this.game.highScores[row * 2]], 80, 130 + row * 30, 4 | 0x20);
                        this.graphics.drawString("" + this.game.highScores[row * 2 + 1] + "%", 190, 130 + row * 30, 4 | 0x20);
                    }
                }
                if (this.game.exitCount == 1) {
                    for (int row = 0; row < 3; ++row) {
                        this.graphics.drawString(this.characterNames[this.game.highScores[6 + row * 2]], 80, 130 + row * 30, 4 | 0x20);
                        this.graphics.drawString("" + this.game.highScores[6 + row * 2 + 1] + "", 190, 130 + row * 30, 4 | 0x20);
                    }
                }
                this.drawSoftKeys("", "return");
                break;
            }
            default:
                break;
        }
    }

    // index of the menu entry shown in slot "slot", slot 3 being the selected one
    private int wrapIndex(int base, int slot, int count) {
        int index;
        if (slot < 3) {
            index = base - (3 - slot);
        } else {
            index = base + (slot - 3);
        }
        if (index < 0) {
            index = count + index;
        }
        return index % count;
    }

    public void idle(int childEffect) {
    }

    public void drawConfirmDialog(int n) {
        if (this.graphics == null) {
            return;
        }
        this.clearScreen();
        this.graphics.setColor(16711680);
        // The dialog appears only after the counter passes 30. n selects the highlighted choice: 0
        // or 1 gets frame 19 and white text.
        if (this.counters[this.charIndex] > 30) {
            this.drawDialog(8, 114, this.width - 8, 210, 2, "");
            this.graphics.setColor(this.textColor);
            this.drawFrame(10, n == 0 ? 19 : 18, this.centerX - 30, 203, 1 | 0x20);
            this.drawFrame(10, n == 1 ? 19 : 18, this.centerX + 30, 203, 1 | 0x20);
            this.graphics.setColor(this.textColor);
            this.graphics.drawString("是否继续挑战?", this.centerX, 140, 1 | 0x20);
            this.graphics.setColor(n == 0 ? 16777215 : this.textColor);
            this.graphics.drawString("是", this.centerX - 30, 200, 1 | 0x20);
            this.graphics.setColor(n == 1 ? 16777215 : this.textColor);
            this.graphics.drawString("否", this.centerX + 30, 200, 1 | 0x20);
            this.drawSoftKeys("ok", "cancel");
        }
    }

    public void drawHintBar() {
        if (this.graphics == null) {
            return;
        }
        this.clearScreen();
        // The text's x position grows with the counter, so the block drifts right as the counter
        // rises.
        this.drawClippedText(this.graphics, this.historyText, 20 + this.counters[this.charIndex], 22, this.width - 40, this.height - 40, 16777215);
        this.graphics.drawString("5键加速 0键跳过", this.centerX, this.height - 5, 1 | 0x20);
    }
}
