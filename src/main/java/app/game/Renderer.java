/*
 * Declares the drawing operations the game code calls, one for each screen, dialog or effect. Int
 * arguments carry a cursor, selection, page, stage, room or slot, and drawScene and drawArena each
 * take a two-dimensional int array of layers. The buffer and loading calls let an implementation
 * prepare its off-screen image and image sets apart from the per-frame drawing.
 */
package app.game;

/**
 * The draw calls the game makes on its screen (gameutils.GameScreen).
 */
public interface Renderer {
    void drawLoadingScreen(int n);

    void drawLoadingProgress(int n);

    void drawMenuPage(int menuPage, int selection);

    void drawContinueDialog(int n);

    void drawChronicle();

    void drawResult(int mode, int rank);

    void drawPauseMenu(int selectedIndex);

    void drawStatusPanel(int mode, int selectedIndex);

    void setCounters(int[] counters);

    void drawBackground(int slot, int extra);

    void drawCampaignSelect(int cursor);

    void drawHeroChoice(int selection);

    void clearBufferAndReset();

    void drawKeyHint(int selection);

    void drawScene(int[][] layers);

    void drawArena(int[][] layers);

    void drawLogo();

    void drawSoundPrompt(int selection);

    void drawClearConfirm(int selection);

    void createBuffer();

    void showExitConfirm(int selectedOption);

    void markReady();

    void drawStageMap(int stage, int room);

    void drawIntro();

    void updateTransition();

    void drawScriptMessage(int row, int value);

    void drawPurchaseMenu(int itemIdx, int dialogMsg);

    void openWebsite();

    void drawPirateWarning();

    void loadImageSet(int index);
}
