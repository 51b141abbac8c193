package app.game;

/**
 * The draw calls the game makes on its screen (gameutils.GameScreen).
 */
public interface Renderer {
    void drawLoadingScreen(int n);

    void drawLoadingProgress(int n);

    void drawMenuPage(int menuPage, int menuIndex2);

    void drawConfirmDialog(int n);

    void drawHintBar();

    void drawResult(int score, int swordRank);

    void drawMenu(int selectedIndex);

    void drawStatusPanel(int mode, int selectedIndex);

    void setCharLevels(int[] levels);

    void drawBackground(int slot, int extra);

    void drawMainMenu(int cursor);

    void drawPartyChoice(int selection);

    void clearBufferAndReset();

    void drawKeyHint(int selection);

    void drawScene(int[][] layers);

    void drawLayers(int[][] layers);

    void drawAnimation();

    void drawSoundPrompt(int selection);

    void drawClearConfirm(int selection);

    void createBuffer();

    void showExitConfirm(int selectedOption);

    void markReady();

    void drawLevelSelect(int levelIndex, int highlight);

    void drawIntro();

    void updateTransition();

    void drawScriptMessage(int listId, int toggle);

    void drawPurchaseMenu(int itemIdx, int dialogMsg);

    void openWebsite();

    void drawPirateWarning();

    void loadImageSet(int index);
}
