package CaltaDor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

    private MIDlet midlet;
    private GameCanvas2 input;
    private int screenWidth;
    int screenHeight;
    float screenWidthF;
    float screenHeightF;
    Random random = new Random();
    Image manoImage;
    Image splashImage;
    Image[] menuImages;
    Image[] newGameImages;
    Image[] helpImages;
    Image[] highScoreImages;
    Image[] moreGamesImages;
    Image helpTextImage;
    Image[] lockImages;
    Image[] backButtonImages;
    Image[] unlockImages;
    Image fontStrip;
    Image skyImage;
    Image desertImage;
    Image cloudImage;
    Image cloudImage2;
    Image[][] bombImages;
    Image gunsImage;
    Image[] blastImages;
    Image gunBlastImage;
    Image[] fishImages;
    Image[] treeImages;
    Image[] waveImages;
    Image[] bubbleImages;
    Image[] gunImages;
    Image[] characterBodyImages;
    Image handImage;
    Image[][] opponentFaceImages;
    Image[] boatImages;
    Image[] boatReflections;
    Image[] opponentFallImages;
    Image[] userBodyImages;
    Image userHandImage;
    Image[][] faceImages;
    Image[] userFallImages;
    Image[] floatImages;
    Image[] floatReflections;
    Image nextLevelImage;
    Image congratsImage;
    Image gameOverImage;
    Image levelImage;
    Image scoreImage;
    Image boxImage;
    boolean bumperHit = false;
    boolean shooting;
    int menuIndex = 0;
    int selectedItem = 0;
    int blastFrame = 0;
    float power = 0.0F;
    int levelTick = 0;
    int levelWidth;
    int landingPhase = 0;
    int frameTick;
    int faceFrame;
    int faceDelay;
    int animFrame;
    int splashFrame = 10;
    int groundY = 300;
    int horizonOffset;
    float tree0X;
    float tree1X;
    float tree2X;
    float cloudX;
    float cloud2X;
    float tree0Y;
    float tree1Y;
    float tree2Y;
    float cloudY;
    float cloud2Y;
    float fishY;
    int playerIndex;
    int opponentIndex;
    float gravity;
    int angleIndex;
    int playerCount;
    int opponentCount;
    float bumperLeft;
    float bumperTop;
    float landOffset;
    float fishSpeed;
    int opponentPower;
    int remainingBalls;
    int unlockedLevels;
    int level;
    int totalScore;
    int ballOwner;
    int waitTimer;
    byte shakeY;
    float blastX;
    float blastY;
    float stageOffset;
    float scrollSpeed;
    float splashX;
    float baseY;
    float cloudOffset;
    float shotAngle;
    float floatX;
    float floatY;
    float float2X;
    float float2Y;
    float boatX;
    float boatY;
    float boat2X;
    float boat2Y;
    float fishX;
    float launchAngle;
    Projectile[] playerFigures;
    Projectile[] opponentFigures;
    Ball[] balls;
    Image[] powerImages;
    Image[] exitButtonImages;
    Image aboutImage;
    Image[] pauseButtonImages;
    Image[] soundImages;
    Image[] playGameImages;
    int muted;
    boolean buttonHeld;
    ScoreStore saveData;
    public Thread gameThread;
    private int frameDelay;
    public Player hitPlayer;
    public Player blastPlayer;
    public Player bgPlayer;
    private String cacheKey;
    private String adZone;
    private String adImageUrl;
    private String adLinkUrl;
    private Image adImage;
    private Image adPlaceholder;
    private String adRequestUrl;
    private Image downloadAdImage;
    private Image skipAdImage;
    private Image exitAdImage;
    int aimCharge;
    Image[] aboutImages;
    private int powerFrames;
    boolean upHeld;
    boolean downHeld;
    
    public final void openStorePage() {
        try {
            midlet.platformRequest("http://store.ovi.com/publisher/Example%20Studio/");
        } catch (Exception e) { }
    }

    public final void loadAd() {
        // Cache-busting tag taken from the clock in hex, so repeated requests are not served from
        // a cache.
        cacheKey = Long.toString(System.currentTimeMillis(), 16);
        // Keeps only the last six hex digits. For example, "18c2f3a1b2c" becomes "3a1b2c".
        if (cacheKey.length() > 6) {
            cacheKey = cacheKey.substring(cacheKey.length() - 6);
        }
        adRequestUrl = (new StringBuffer()).append("http://").append(adZone).append("&n=").append(cacheKey).toString();
        try {
            String adResponse = fetchText(adRequestUrl);
            // Single quotes delimit the URLs in the response.
            String[] parts = splitBetween(adResponse, "'");
            int urlCount = 0;
            // The first matching URL becomes the click-through link and the second becomes the
            // banner image source. Further matches are counted but ignored.
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("http://www.aditute.com/openx-server/www/")) {
                    if (urlCount == 0)
                        adLinkUrl = parts[i];
                    if (urlCount == 1) {
                        adImageUrl = parts[i];
                    }
                    urlCount++;
                }
            }
            // Any failure, including a missing second URL, lands in the catch and leaves adImage
            // unchanged. When adImage is null, the ad screens draw the local placeholder instead.
            adImage = loadImage(adImageUrl);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Runs loadAd on a thread of its own, so that the start, a key or a touch never waits on the
     * ad server.
     */
    public final void loadAdInBackground() {
        new Thread() {
            public void run() {
                loadAd();
            }
        }.start();
    }

    /**
     * Returns the text after every occurrence of delim, each cut at the next delim. The first loop
     * only counts occurrences so the array can be sized. For "a'b'c'd" the count is 3 and the
     * result is "b", "c", "d". So both quoted values and the gaps between quotes come back, and
     * callers must filter the pieces.
     */
    private static String[] splitBetween(String str, String delim) {
        int count = 0;
        String tmp = str;
        int pos;
        while ((pos = tmp.indexOf(delim)) != -1) {
            tmp = tmp.substring(pos + delim.length());
            count++;
        }
        String[] result = new String[count];
        int idx = 0;
        tmp = str;
        // Each cut leaves tmp starting at the closing delim, so that delim opens the next piece.
        // The else branch skips past the last delim so the loop ends.
        while ((pos = tmp.indexOf(delim)) != -1) {
            int end = tmp.indexOf(delim, pos + 1);
            if (end != -1) {
                result[idx++] = tmp.substring(pos + delim.length(), end);
                tmp = tmp.substring(end);
            } else {
                result[idx++] = tmp.substring(pos + delim.length());
                tmp = tmp.substring(pos + 1);
            }
        }
        return result;
    }

    /**
     * Buffers the whole HTTP body in 1 KB chunks and decodes it as one image. Any I/O or decode
     * error propagates to the caller.
     */
    private static Image loadImage(String url) throws IOException {
        HttpConnection conn = null;
        DataInputStream dis = null;
        try {
            conn = (HttpConnection) Connector.open(url);
            dis = new DataInputStream(conn.openInputStream());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = dis.read(chunk)) != -1) {
                bos.write(chunk, 0, n);
            }
            byte[] buf = bos.toByteArray();
            return Image.createImage(buf, 0, buf.length);
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (dis != null) {
                dis.close();
            }
        }
    }

    /**
     * Reads the whole response body as text. Each byte is cast straight to a char, so only
     * single-byte text comes through intact.
     */
    private static String fetchText(String url) throws IOException {
        StringBuffer sb = new StringBuffer();
        HttpConnection conn = (HttpConnection) Connector.open(url);
        InputStream is = conn.openInputStream();
        long len = conn.getLength();
        // The status code is checked only after the stream is opened. On a non-200 status the
        // stream and connection are closed before this throws.
        int code = conn.getResponseCode();
        if (code != 200) {
            is.close();
            conn.close();
            throw new IOException((new StringBuffer()).append("HTTP response code: ").append(code).toString());
        }
        // With a known Content-Length, exactly len reads are made. Reads that hit end of stream
        // early are skipped, so a short body just yields fewer characters.
        if (len != -1L) {
            for (int i = 0; i < len; i++) {
                int ch;
                if ((ch = is.read()) != -1) {
                    sb.append((char) ch);
                }
            }
        } else {
            // Without a length header, the body is read byte by byte until end of stream.
            int ch;
            while ((ch = is.read()) != -1) {
                is.available();
                sb.append((char) ch);
            }
        }
        is.close();
        conn.close();
        return sb.toString();
    }

    /**
     * Opens the ad's own link only when a downloaded banner exists. Otherwise it opens a fixed
     * store page. Platform request errors are swallowed.
     */
    private void openAdLink() {
        try {
            if (adImage != null) {
                midlet.platformRequest(adLinkUrl);
            } else {
                midlet.platformRequest("http://store.ovi.com/content/328061");
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Resets the screen size to the fixed 320x240 layout before the network fetch. loadAd blocks
     * on HTTP, so it runs in the background and construction does not wait for it.
     */
    private void loadAdImages() {
        screenWidth  = 320;
        screenHeight = 240;
        loadAdInBackground();
        downloadAdImage = loadResourceImage("downloadAD.png");
        skipAdImage = loadResourceImage("skipAD.png");
        adPlaceholder = loadResourceImage("add0.jpg");
        exitAdImage = loadResourceImage("ExitAD.png");
    }

    /**
     * Anchors the image's centre at (x, y).
     */
    private static void drawCentered(Graphics g, Image img, int x, int y) {
        g.drawImage(img, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Anchors the image's top-left corner at (x, y).
     */
    private static void drawTopLeft(Graphics g, Image img, int x, int y) {
        g.drawImage(img, x, y, 0);
    }

    /**
     * Starts the hit sound only when not muted and the state is not 4. Otherwise it stops the
     * sound. A null player means sound creation failed, so nothing happens.
     */
    public final void updateHitSound() {
        try {
            if (hitPlayer == null) {
                return;
            }
            if (muted != 0) {
                hitPlayer.stop();
                return;
            }
            if (GameConstants.screenState != 4) {
                hitPlayer.start();
            } else {
                hitPlayer.stop();
            }
            return;
        } catch (Exception e) {}
    }

    /**
     * Same rules as updateHitSound, applied to the blast player.
     */
    public final void updateBlastSound() {
        try {
            if (blastPlayer == null) {
                return;
            }
            if (muted != 0) {
                blastPlayer.stop();
                return;
            }
            if (GameConstants.screenState != 4) {
                blastPlayer.start();
            } else {
                blastPlayer.stop();
            }
            return;
        } catch (Exception e) {}
    }

    /**
     * The players are stopped in a fixed order. A background player that failed to load is
     * skipped; a null or failing player otherwise throws, the catch swallows it, and the players
     * after it stay running.
     */
    public final void stopAllSounds() {
        try {
            hitPlayer.stop();
            if (bgPlayer != null)
                bgPlayer.stop();
            blastPlayer.stop();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Field defaults are set first, then the fixed 320x240 size. After that, input, the thread,
     * ads, images, save data and sounds are set up in that order. The thread is created here but
     * not started.
     */
    public GameCanvas(MIDlet midlet) {
        levelWidth = 1200;
        horizonOffset = 85;
        tree0X = 200F;
        tree1X = 500F;
        tree2X = 1000F;
        cloudX = 350F;
        cloud2X = 700F;
        // Vertical offsets are measured relative to the horizon. For example, 242 - 85 gives 157.
        tree0Y = 242 - horizonOffset;
        tree1Y = 210 - horizonOffset;
        tree2Y = 215 - horizonOffset;
        cloudY = 25 - horizonOffset;
        cloud2Y = 25 - horizonOffset;
        fishY = 280 - horizonOffset;
        playerIndex = 1;
        opponentIndex = 1;
        gravity = -20F;
        angleIndex = 0;
        playerCount = 2;
        opponentCount = 2;
        opponentPower = 10;
        remainingBalls = 100;
        level = 0;
        totalScore = 0;
        blastX = 0.0F;
        blastY = 0.0F;
        splashX = -100F;
        buttonHeld = false;
        frameDelay = 16;
        hitPlayer = null;
        blastPlayer = null;
        bgPlayer = null;
        adZone = "100";
        powerFrames = 100;
        this.midlet = midlet;
        setFullScreenMode(true);
        screenWidth = 320;
        screenWidthF = 320;
        screenHeight = 240;
        screenHeightF = 240;
        GameConstants.screenState = 0;
        selectedItem = 1;
        try {
            // input must exist before any key or pointer callback arrives, because those callbacks
            // forward to it without a null check.
            input = new GameCanvas2(this);
            gameThread = new Thread(this);
            loadAdImages();
            loadGameImages();
            saveData = new ScoreStore();
            // A zero value marks a fresh save, so defaults are written: level 1 unlocked and a
            // score of 0.
            if (saveData.loadValue() == 0) {
                saveData.saveRecord("1");
                saveData.saveLevel("1");
                saveData.saveScore("0");
            }
            unlockedLevels = saveData.loadLevel();
            // If any player fails to load, the constructor returns early. The remaining players
            // stay null, and the update methods check for null.
            try {
                hitPlayer = Manager.createPlayer(getClass().getResourceAsStream("/hit.mp3"), "audio/mpeg");
                blastPlayer = Manager.createPlayer(getClass().getResourceAsStream("/blast.mp3"), "audio/mpeg");
                bgPlayer = Manager.createPlayer(getClass().getResourceAsStream("/bgsound.mp3"), "audio/mpeg");
            } catch (Exception e) {
                return;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Slices the sprite sheets into frames. Any exception aborts the rest of loading, which leaves
     * later fields null and skips initLevel.
     */
    private void loadGameImages() {
        try {
            menuIndex = 0;
            powerImages = new Image[powerFrames];
            // loadResourceImage returns null for a missing file. The getWidth call below would then throw
            // into the catch.
            Image fullPower = loadResourceImage("power.png");
            // Frame i is the left (i+1)/powerFrames of the bar. It uses integer division, so for a
            // 250 px bar each step is 2 px and the last frame is 200 px wide. A bar narrower than
            // powerFrames gives a zero-width region, which createImage rejects.
            for (int i = 0; i < powerFrames; i++) {
                powerImages[i] = Image.createImage(fullPower, 0, 0, fullPower.getWidth() / powerFrames * (i + 1),
                        fullPower.getHeight(), Sprite.TRANS_NONE);
            }
            playGameImages = new Image[2];
            playGameImages[0] = loadResourceImage("playgame0.png");
            playGameImages[1] = loadResourceImage("playgame1.png");
            pauseButtonImages = new Image[2];
            pauseButtonImages[0] = loadResourceImage("pause0.png");
            pauseButtonImages[1] = loadResourceImage("pause1.png");
            soundImages = new Image[2];
            soundImages[0] = loadResourceImage("sound0.png");
            soundImages[1] = loadResourceImage("sound1.png");
            exitButtonImages = new Image[2];
            exitButtonImages[0] = loadResourceImage("exitgame0.png");
            exitButtonImages[1] = loadResourceImage("exitgame1.png");
            manoImage = loadResourceImage("mano.jpg");
            splashImage = loadResourceImage("splash.jpg");
            menuImages = new Image[2];
            menuImages[0] = loadResourceImage("menu0.jpg");
            menuImages[1] = loadResourceImage("menu1.jpg");
            newGameImages = new Image[2];
            newGameImages[0] = loadResourceImage("newgame0.png");
            newGameImages[1] = loadResourceImage("newgame1.png");
            helpImages = new Image[2];
            helpImages[0] = loadResourceImage("help0.png");
            helpImages[1] = loadResourceImage("help1.png");
            highScoreImages = new Image[2];
            highScoreImages[0] = loadResourceImage("highscore0.png");
            highScoreImages[1] = loadResourceImage("highscore1.png");
            moreGamesImages = new Image[2];
            moreGamesImages[0] = loadResourceImage("MoreGames0.png");
            moreGamesImages[1] = loadResourceImage("MoreGames1.png");
            aboutImages = new Image[2];
            aboutImages[0] = loadResourceImage("aboutus0.png");
            aboutImages[1] = loadResourceImage("aboutus1.png");
            aboutImage = loadResourceImage("abous-us.png");
            helpTextImage = loadResourceImage("helptext.jpg");
            lockImages = new Image[2];
            lockImages[0] = loadResourceImage("lock0.png");
            lockImages[1] = loadResourceImage("lock1.png");
            unlockImages = new Image[2];
            unlockImages[0] = loadResourceImage("unlock0.png");
            unlockImages[1] = loadResourceImage("unlock1.png");
            backButtonImages = new Image[2];
            backButtonImages[0] = loadResourceImage("back.png");
            backButtonImages[1] = loadResourceImage("backse.png");
            skyImage = loadResourceImage("sky.png");
            desertImage = loadResourceImage("desert.png");
            cloudImage = loadResourceImage("cloud.png");
            cloudImage2 = loadResourceImage("cloud1.png");
            gunsImage = loadResourceImage("guns.png");
            bubbleImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                bubbleImages[i] = loadResourceImage((new StringBuffer()).append("bubble").append(i).append(".png").toString());
            }
            blastImages = new Image[5];
            for (int i = 0; i < 5; i++) {
                blastImages[i] = loadResourceImage((new StringBuffer()).append("blast").append(i).append(".png").toString());
            }
            waveImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                waveImages[i] = loadResourceImage((new StringBuffer()).append("wave").append(i).append(".png").toString());
            }
            Image bombStrip = loadResourceImage("bom.png");
            // Row 0 holds the four bomb frames as drawn. Row 1 holds the same frames rotated by
            // 180 degrees.
            bombImages = new Image[2][4];
            bombImages[0] = new Image[4];
            bombImages[1] = new Image[4];
            for (int i = 0; i < 4; i++) {
                bombImages[0][i] = Image.createImage(bombStrip, i * bombStrip.getWidth() / 4, 0,
                        bombStrip.getWidth() / 4, bombStrip.getHeight(), Sprite.TRANS_NONE);
                bombImages[1][i] = Image.createImage(bombStrip, i * bombStrip.getWidth() / 4, 0,
                        bombStrip.getWidth() / 4, bombStrip.getHeight(), Sprite.TRANS_ROT180);
            }
            treeImages = new Image[3];
            for (int i = 0; i < 3; i++) {
                treeImages[i] = loadResourceImage((new StringBuffer()).append("tree").append(i).append(".png").toString());
            }
            // The strip is sliced right to left, so gunImages[0] is the rightmost frame of the
            // strip.
            Image gunsStrip = loadResourceImage("opo_gunstrip.png");
            gunImages = new Image[12];
            int k = 12;
            for (int i = 0; i < 12; i++) {
                k--;
                gunImages[i] = Image.createImage(gunsStrip, k * gunsStrip.getWidth() / 12, 0,
                        gunsStrip.getWidth() / 12, gunsStrip.getHeight(), Sprite.TRANS_NONE);
            }
            characterBodyImages = new Image[3];
            characterBodyImages[0] = loadResourceImage("opo_kingboady.png");
            characterBodyImages[1] = loadResourceImage("opo_oppboady.png");
            characterBodyImages[2] = loadResourceImage("opo_changuboady.png");
            handImage = loadResourceImage("opo_hand.png");
            Image[] faceStrips = new Image[3];
            faceStrips[0] = loadResourceImage("opo_face.png");
            faceStrips[1] = loadResourceImage("opo_oppface.png");
            faceStrips[2] = loadResourceImage("opo_changuface.png");
            // Each row has 12 slots but only the first 7 are filled from the face strips. Indices
            // 7 to 11 stay null.
            opponentFaceImages = new Image[3][12];
            opponentFaceImages[0] = new Image[12];
            opponentFaceImages[1] = new Image[12];
            opponentFaceImages[2] = new Image[12];
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 7; j++) {
                    opponentFaceImages[i][j] = Image.createImage(faceStrips[i], j * faceStrips[i].getWidth() / 7, 0,
                            faceStrips[i].getWidth() / 7, faceStrips[i].getHeight(), Sprite.TRANS_NONE);
                }
            }
            // boatImages and boatReflections share indices, so each boat is paired with its
            // reflection.
            boatReflections = new Image[4];
            boatImages = new Image[4];
            boatImages[0] = loadResourceImage("opo_boat.png");
            boatReflections[0] = loadResourceImage("reflaction_naw.png");
            boatImages[1] = loadResourceImage("opo_scooter.png");
            boatReflections[1] = loadResourceImage("reflaction_scooter.png");
            boatImages[2] = loadResourceImage("opo_blackboat.png");
            boatReflections[2] = loadResourceImage("reflaction_blackboat.png");
            boatImages[3] = loadResourceImage("opo_stone.png");
            boatReflections[3] = loadResourceImage("reflaction_stone.png");
            opponentFallImages = new Image[3];
            opponentFallImages[0] = loadResourceImage("opo_d2.png");
            opponentFallImages[1] = loadResourceImage("opo_oppd2.png");
            opponentFallImages[2] = loadResourceImage("opo_changud.png");
            userBodyImages = new Image[2];
            userBodyImages[0] = loadResourceImage("user_kidboady.png");
            userBodyImages[1] = loadResourceImage("user_girlboady.png");
            userHandImage = loadResourceImage("user_hand.png");
            Image[] userFaceStrips = new Image[2];
            userFaceStrips[0] = loadResourceImage("user_kidfacestrip.png");
            userFaceStrips[1] = loadResourceImage("user_girlstrip.png");
            faceImages = new Image[2][7];
            faceImages[0] = new Image[7];
            faceImages[1] = new Image[7];
            for (int i = 0; i < 7; i++) {
                faceImages[0][i] = Image.createImage(userFaceStrips[0], i * userFaceStrips[0].getWidth() / 7, 0,
                        userFaceStrips[0].getWidth() / 7, userFaceStrips[0].getHeight(), Sprite.TRANS_NONE);
                faceImages[1][i] = Image.createImage(userFaceStrips[1], i * userFaceStrips[1].getWidth() / 7, 0,
                        userFaceStrips[1].getWidth() / 7, userFaceStrips[1].getHeight(), Sprite.TRANS_NONE);
            }
            userFallImages = new Image[2];
            userFallImages[0] = loadResourceImage("user_kidd.png");
            userFallImages[1] = loadResourceImage("user_girld.png");
            // floatImages and floatReflections share indices in the same way.
            floatImages = new Image[3];
            floatReflections = new Image[3];
            floatImages[0] = loadResourceImage("user_dek.png");
            floatReflections[0] = loadResourceImage("reflaction_dek.png");
            floatImages[1] = loadResourceImage("user_duck.png");
            floatReflections[1] = loadResourceImage("reflaction_duck.png");
            floatImages[2] = loadResourceImage("user_redtube.png");
            floatReflections[2] = loadResourceImage("reflaction_redtube.png");
            fishImages = new Image[4];
            // Each fish image is two frames side by side, split at half the width.
            Image fishLeft = loadResourceImage("fishleft_236.png");
            fishImages[0] = Image.createImage(fishLeft, 0, 0, fishLeft.getWidth() / 2, fishLeft.getHeight(),
                    Sprite.TRANS_NONE);
            fishImages[1] = Image.createImage(fishLeft, fishLeft.getWidth() / 2, 0, fishLeft.getWidth() / 2,
                    fishLeft.getHeight(), Sprite.TRANS_NONE);
            Image fishRight = loadResourceImage("fishright236.png");
            fishImages[2] = Image.createImage(fishRight, 0, 0, fishRight.getWidth() / 2, fishRight.getHeight(),
                    Sprite.TRANS_NONE);
            fishImages[3] = Image.createImage(fishRight, fishRight.getWidth() / 2, 0, fishRight.getWidth() / 2,
                    fishRight.getHeight(), Sprite.TRANS_NONE);
            gunBlastImage = loadResourceImage("gunblast.png");
            nextLevelImage = loadResourceImage("nextlevel.jpg");
            congratsImage = loadResourceImage("congratulations.jpg");
            gameOverImage = loadResourceImage("gameover.jpg");
            levelImage = loadResourceImage("level.png");
            scoreImage = loadResourceImage("score.png");
            boxImage = loadResourceImage("box.png");
            // Both figure arrays are filled with placeholder projectiles so that initLevel can
            // call reset on them without null checks.
            playerFigures = new Projectile[2];
            opponentFigures = new Projectile[4];
            playerFigures[0] = new Projectile(0.0F, 0.0F, 0.0F, 0.0F, 0);
            playerFigures[1] = new Projectile(0.0F, 0.0F, 0.0F, 0.0F, 0);
            opponentFigures[0] = new Projectile(0.0F, 0.0F, 0.0F, 0.0F, 0);
            opponentFigures[1] = new Projectile(0.0F, 0.0F, 0.0F, 0.0F, 0);
            opponentFigures[2] = new Projectile(0.0F, 0.0F, 0.0F, 0.0F, 0);
            opponentFigures[3] = new Projectile(0.0F, 0.0F, 0.0F, 0.0F, 0);
            balls = new Ball[1];
            balls[0] = new Ball();
            fontStrip = loadResourceImage("fontstrip.png");
            initLevel();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Resets the per-shot state, then places the figures, floats and boats for the current level.
     * Only figures up to playerIndex and opponentIndex are set for a given level. The others keep
     * their old positions.
     */
    final void initLevel() {
        levelTick = 0;
        landingPhase = 0;
        launchAngle = 90F;
        stageOffset = 0.0F;
        baseY = 180F;
        bumperLeft = levelWidth / 2;
        bumperTop = 180F;
        fishSpeed = -1F;
        remainingBalls = 100;
        blastFrame = 0;
        blastX = -500F;
        blastY = -500F;
        splashFrame = 100;
        int initMax = 0;
        // Only the ball at index 0 is reset, matching the single-ball array. It is parked
        // off-screen at (-100, -100).
        for (int i = 0; i <= initMax; i++) {
            balls[i].velY = 0.0F;
            balls[i].velX = 0.0F;
            balls[i].posX = -100F;
            balls[i].posY = -100F;
        }

        scrollSpeed = -10F;
        opponentPower = 10;
        // Each level sets opponentPower, levelWidth and how many figures are on each side.
        // playerIndex and opponentIndex point at the last figure of each side.
        switch (level) {
            case 1: // '\001'
            case 2: // '\002'
            case 10: // '\n'
                opponentPower = 13;
                levelWidth = 1200;
                if (level == 10) {
                    opponentPower = 24;
                    levelWidth = 2600;
                }
                playerCount = 1;
                opponentCount = 1;
                playerIndex = playerCount - 1;
                opponentIndex = opponentCount - 1;
                playerFigures[0].reset(50F, baseY - 50F, 20F, 60F, -16776961);
                if (level == 1) {
                    playerFigures[0].y += 50F;
                    // The float position depends on the float image width, so the float
                    // images must be loaded before this runs.
                    floatX = (playerFigures[0].x - floatImages[0].getWidth() / 11) - 10F;
                    floatY = playerFigures[0].y + 41F - 10F;
                } else {
                    playerFigures[0].y += 50F;
                    floatX = (playerFigures[0].x - floatImages[1].getWidth() / 50) - 10F;
                    floatY = playerFigures[0].y + 20F - 10F;
                }
                // The opponent is placed relative to the right edge of the level. With a width of
                // 1200, it sits at x = 1120.
                opponentFigures[0].reset(levelWidth - 80, baseY - 20F, 20F, 60F, -16711681);
                if (level == 1) {
                    opponentFigures[0].y += 10F;
                    boatX = (opponentFigures[0].x - 20F) - 10F;
                } else {
                    boatX = (opponentFigures[0].x - 10F) - 10F;
                }
                boatY = opponentFigures[0].y + 40F - 10F;
                if (level == 10) {
                    playerFigures[0].y -= 10F;
                    opponentFigures[0].y += 8F;
                }
                break;

            // Levels 3 and 8 share the layout in loadLevelLayout. So do level 0 and any level
            // above 10, through the default branch.
            case 3: // '\003'
            case 8: // '\b'
                loadLevelLayout();
                break;

            case 4: // '\004'
            case 5: // '\005'
            case 7: // '\007'
                opponentPower = 12;
                levelWidth = 1600;
                playerCount = 2;
                opponentCount = 3;
                playerIndex = playerCount - 1;
                opponentIndex = opponentCount - 1;
                playerFigures[0].reset(20F, baseY - 60F, 20F, 60F, -16776961);
                playerFigures[0].y += 35F;
                floatX = playerFigures[0].x - 10F;
                floatY = playerFigures[0].y + 20F;
                playerFigures[1].reset(100F, baseY - 60F, 20F, 60F, -16711936);
                playerFigures[1].y += 20F;
                float2X = playerFigures[1].x - 20F;
                float2Y = playerFigures[1].y + 20F;
                playerFigures[1].x -= 20F;
                if (level == 7) {
                    opponentFigures[0].reset(levelWidth - 50, baseY - 30F, 20F, 60F, -16711681);
                } else {
                    opponentFigures[0].reset(levelWidth - 50, baseY - 20F, 20F, 60F, -16711681);
                }
                boatX = opponentFigures[0].x - 70F;
                boatY = opponentFigures[0].y + 40F;
                opponentFigures[1].reset(levelWidth - 50, baseY - 20F, 20F, 60F, -65536);
                if (level == 7) {
                    opponentFigures[2].reset(levelWidth - 180, baseY - 30F, 20F, 60F, -65536);
                } else {
                    opponentFigures[2].reset(levelWidth - 20, baseY - 60F, 20F, 60F, -65536);
                }
                boat2X = opponentFigures[2].x - 20F;
                boat2Y = opponentFigures[2].y + 55F;
                if (level == 5) {
                    boatX = opponentFigures[0].x - 50F;
                    boat2Y = opponentFigures[2].y + 35F;
                    float2Y -= 10F;
                }
                if (level == 7) {
                    boatX = opponentFigures[2].x + 80F;
                    boatY = (opponentFigures[0].y + 15F) - 10F;
                    float2Y -= 10F;
                    opponentFigures[0].x -= 40F;
                    opponentFigures[1].x -= 80F;
                    opponentFigures[2].x += 45F;
                    opponentFigures[0].y += 0.0F;
                    opponentFigures[1].y -= 20F;
                    opponentFigures[2].y += 0.0F;
                }
                if (level != 7) {
                    opponentFigures[0].x -= 40F;
                    opponentFigures[1].x -= 40F;
                }
                opponentFigures[2].x -= 30F;
                if (level == 5) {
                    opponentFigures[0].y += 12F;
                    opponentFigures[1].y += 12F;
                    opponentFigures[2].y += 12F;
                    opponentFigures[0].x -= 30F;
                    boatX -= 30F;
                    boat2X += 30F;
                    opponentFigures[2].x += 20F;
                }
                if (level == 4) {
                    opponentFigures[0].x += 10F - 10F;
                    opponentFigures[1].x += 10F - 50F;
                    opponentFigures[2].x += 10F;
                    opponentFigures[0].y += 15F;
                    opponentFigures[1].y += 15F;
                    opponentFigures[2].y += 30F;
                }
                break;

            case 6: // '\006'
            case 9: // '\t'
                opponentPower = 15;
                levelWidth = 1600;
                if (level == 9) {
                    opponentPower = 20;
                    levelWidth = 2400;
                }
                playerCount = 1;
                opponentCount = 2;
                playerIndex = playerCount - 1;
                opponentIndex = opponentCount - 1;
                playerFigures[0].reset(20F, baseY - 60F, 20F, 60F, -16776961);
                floatX = playerFigures[0].x - 10F;
                floatY = playerFigures[0].y + 50F;
                playerFigures[0].y += 30F;
                opponentFigures[0].reset(levelWidth - 40, baseY - 60F, 20F, 60F, -16711681);
                opponentFigures[0].y += 20F;
                boatX = opponentFigures[0].x - 20F;
                boatY = opponentFigures[0].y + 20F;
                opponentFigures[1].reset(levelWidth - 120, baseY - 60F, 20F, 60F, -65536);
                opponentFigures[1].y += 20F;
                boat2X = opponentFigures[1].x - 10F;
                boat2Y = opponentFigures[1].y + 30F;
                break;

            default:
                loadLevelLayout();
                break;
        }
        // Overrides the earlier centre with one shifted 50 px right. For a width of 1200 this
        // gives 650.
        bumperLeft = levelWidth / 2 + 50;
    }

    /**
     * Level 8 is wider (2000) and has a higher target (17) than the other levels using this layout
     * (1300 wide, target 14).
     */
    private void loadLevelLayout() {
        opponentPower = 14;
        levelWidth = 1300;
        if (level == 8) {
            levelWidth = 2000;
            opponentPower = 17;
        }
        playerCount = 2;
        opponentCount = 2;
        playerIndex = playerCount - 1;
        opponentIndex = opponentCount - 1;
        if (level == 8) {
            playerFigures[0].reset(30F, baseY - 60F, 20F, 60F, -16776961);
            playerFigures[0].y += 25F;
            float2X = playerFigures[0].x - 10F;
            float2Y = playerFigures[0].y + 20F;
            playerFigures[1].reset(120F, baseY - 60F, 20F, 60F, -16711936);
            playerFigures[1].y += 25F;
            floatX = playerFigures[1].x - 10F;
            floatY = playerFigures[1].y + 30F - 10F;
            opponentFigures[0].reset(levelWidth - 50, baseY - 40F, 20F, 60F, -16711681);
            boat2X = opponentFigures[0].x + 20F;
            boat2X = (boat2X - 50F) - 10F;
            boat2Y = (opponentFigures[0].y + 40F) - 10F;
            opponentFigures[0].y += 10F;
            opponentFigures[0].x -= 30F;
            opponentFigures[1].reset(levelWidth - 80, baseY - 40F, 20F, 60F, -65536);
            boatX = opponentFigures[1].x + 100F;
            boatX = boatX - 250F;
            boatY = (opponentFigures[1].y + 40F) - 10F;
            opponentFigures[1].x -= 140F;
            return;
        } else {
            playerFigures[0].reset(50F, baseY - 20F, 20F, 60F, -16776961);
            floatX = playerFigures[0].x + 40F - 10F;
            floatY = playerFigures[0].y + 40F - 10F;
            playerFigures[0].x -= 20F;
            playerFigures[1].reset(130F, baseY - 20F, 20F, 60F, -16711936);
            float2X = playerFigures[1].x + 20F - 10F;
            float2Y = playerFigures[1].y + 56F - 10F;
            playerFigures[1].x -= 50F;
            opponentFigures[0].reset(levelWidth - 50, baseY - 60F, 20F, 60F, -16711681);
            opponentFigures[0].y += 30F;
            boatX = opponentFigures[0].x - 20F;
            boatY = (opponentFigures[0].y + 20F) + 10F;
            opponentFigures[0].x += 20F;
            opponentFigures[1].reset(levelWidth - 100, baseY - 60F, 20F, 60F, -65536);
            opponentFigures[1].y += 30F;
            opponentFigures[1].x -= 10F;
            boat2X = opponentFigures[1].x - 40F;
            boat2Y = (opponentFigures[1].y + 20F) + 10F;
            opponentFigures[1].x += 20F;
            return;
        }
    }

    /**
     * Input codes passed to the handler: 1 is press, 2 is release, 3 is drag.
     */
    public final void pointerPressed(int x, int y) {
        input.handleInput(1, x, y);
    }

    protected final void pointerDragged(int x, int y) {
        input.handleInput(3, x, y);
    }

    /**
     * On the ad screens (states 18 and 19), taps are handled here and never reach the input
     * handler. The banner and the download button both open the ad link.
     */
    public final void pointerReleased(int x, int y) {
        if (GameConstants.screenState == 18 || GameConstants.screenState == 19) {
            if (isInsideRect(x, y, screenWidth / 2 - adPlaceholder.getWidth() / 2, screenHeight / 2 - adPlaceholder.getHeight() / 2, adPlaceholder.getWidth(), adPlaceholder.getHeight())) {
                openAdLink();
            }
            if (isInsideRect(x, y, 0, screenHeight - downloadAdImage.getHeight(), downloadAdImage.getWidth(), downloadAdImage.getHeight())) {
                openAdLink();
            }
            // The skip corner continues to state 9 from state 18, and exits the MIDlet from state
            // 19.
            if (isInsideRect(x, y, screenWidth - skipAdImage.getWidth(), screenHeight - skipAdImage.getHeight(), skipAdImage.getWidth(), skipAdImage.getHeight())) {
                if (GameConstants.screenState == 18) {
                    GameConstants.screenState = 9;
                }
                if (GameConstants.screenState == 19) {
                    midlet.notifyDestroyed();
                }
            }
        } else {
            input.handleInput(2, x, y);
        }
    }

    /**
     * Key releases matter only in state 7, the aiming state.
     */
    protected final void keyReleased(int keyCode) {
        int gameAction = getGameAction(keyCode);
        switch (GameConstants.screenState) {
            case 7: { // '\007'
                GameCanvas2 handler = input;
                switch (gameAction) {
                    // Releasing a direction key stops the continuous aim movement.
                    case UP:
                    case LEFT:
                    case RIGHT:
                    case DOWN:
                        handler.game.upHeld = false;
                        handler.game.downHeld = false;
                        return;
                    case FIRE: {
                        GameCanvas game = handler.game;
                        game.upHeld = false;
                        game.downHeld = false;
                        // Releasing fire launches the ball with the charged strength
                        if (game.aimCharge > 1 && !game.shooting) {
                            game.bumperHit = false;
                            game.shooting = true;
                            float angle = game.launchAngle;
                            float speed = game.aimCharge;
                            // Velocity treats the angle times 0.01 as radians. This uses the angle
                            // before the 0 to 120 clamp below.
                            game.balls[0].velX = (float) (speed * Math.cos(angle * 0.01));
                            game.balls[0].velY = -(float) (speed * Math.sin(angle * 0.01));
                            game.power = 10.0F;
                            System.out.println((new StringBuffer()).append("mGR.sBall[0].vy  = ")
                                    .append(game.balls[0].velY).toString());
                            System.out.println((new StringBuffer()).append("mGR.sBall[0].vx  = ")
                                    .append(game.balls[0].velX).toString());
                            // The shot count never goes below zero.
                            if (game.remainingBalls > 0) {
                                game.remainingBalls--;
                            }
                            game.gravity = -20.0F;
                            // The gun frame index is kept in the range 0 to 11, matching the 12
                            // gun frames.
                            game.angleIndex = Math.abs(game.angleIndex % 12);
                            float handX = game.playerFigures[game.playerIndex].x + 20.0F - 25.0F;
                            float handY = game.playerFigures[game.playerIndex].y + 15.0F;
                            if (game.launchAngle >= 120.0F) {
                                game.launchAngle = 120.0F;
                            }
                            if (game.launchAngle <= 0.0F) {
                                game.launchAngle = 0.0F;
                            }
                            // Rotates the arm vector (40, 40) by launchAngle + 45 degrees to find the
                            // muzzle. At launchAngle 0, armX is 0 and armY is about 56.6, so the ball
                            // starts 56.6 px above the hand.
                            float armX = (float) (40.0 * Math.cos(Math.toRadians(game.launchAngle + 45.0F))
                                    - 40.0 * Math.sin(Math.toRadians(game.launchAngle + 45.0F)));
                            float armY = (float) (40.0 * Math.cos(Math.toRadians(game.launchAngle + 45.0F))
                                    + 40.0 * Math.sin(Math.toRadians(game.launchAngle + 45.0F)));
                            handler.ballX = handX - armX;
                            handler.ballY = handY - armY;
                            game.balls[0].posX = handX - armX;
                            game.balls[0].posY = handY - armY;
                            // Holds the negated horizontal speed, so the scroll moves opposite to
                            // the ball.
                            game.scrollSpeed = -game.balls[0].velX;
                            game.updateHitSound();
                            game.landingPhase = 0;
                            game.aimCharge = 0;
                            // Resets the charge so the next shot must be charged again from the
                            // start.
                            game.waitTimer = 5;
                        }
                        return;
                    }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Auto-repeat drives aiming in state 7. Up and down set a held direction and are ignored once
     * the ball is in flight.
     */
    protected final void keyRepeated(int keyCode) {
        int gameAction = getGameAction(keyCode);
        switch (GameConstants.screenState) {
            case 7: { // '\007'
                GameCanvas2 handler = input;
                switch (gameAction) {
                    case UP:
                        if (!handler.game.shooting) {
                            handler.game.waitTimer = 10;
                            handler.game.upHeld = true;
                            handler.game.downHeld = false;
                            return;
                        }
                        break;
                    case LEFT:
                    case RIGHT:
                        handler.game.downHeld = false;
                        handler.game.upHeld = false;
                        return;
                    case DOWN:
                        if (!handler.game.shooting) {
                            handler.game.waitTimer = 10;
                            handler.game.downHeld = true;
                            handler.game.upHeld = false;
                            return;
                        }
                        break;
                    case FIRE:
                        handler.game.downHeld = false;
                        handler.game.upHeld = false;
                        // Holding fire charges the shot up to 30
                        if (!handler.game.shooting) {
                            if (handler.game.aimCharge == 0) {
                                handler.game.aimCharge = 4;
                                return;
                            }
                            if (handler.game.aimCharge != 30) {
                                handler.game.aimCharge++;
                                return;
                            }
                            break;
                        }
                        // Once a ball is in flight, repeats clear the charge instead of building
                        // it.
                        handler.game.aimCharge = 0;
                        break;
                }
                break;
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        int keyState = 0;
        // Devices without number keys get letter keys mapped onto digits, '*' and '#'
        if (getGameAction(48) == 0 && getGameAction(49) == 0 && getGameAction(50) == 0 && getGameAction(51) == 0
                && getGameAction(52) == 0 && getGameAction(53) == 0 && getGameAction(54) == 0
                && getGameAction(55) == 0 && getGameAction(56) == 0 && getGameAction(57) == 0) {
            if (keyCode == 'j') {
                keyCode = 35;
                keyState = 1;
            }
            if (keyCode == 'u') {
                keyCode = 42;
                System.out.println((new StringBuffer()).append("key  star == ").append(42).toString());
                keyState = 1;
            }
            if (keyCode == 'm') {
                keyCode = 48;
                keyState = 1;
            }
            if (keyCode == 'r') {
                keyCode = 49;
                keyState = 1;
            }
            if (keyCode == 't') {
                keyCode = 50;
                keyState = 1;
            }
            // The keyState guard stops a key that was already remapped from being remapped again.
            if (keyCode == 'y') {
                if (keyState == 0) {
                    keyCode = 51;
                    keyState = 1;
                }
            }
            if (keyCode == 'f') {
                if (keyState == 0) {
                    keyCode = 52;
                    keyState = 1;
                }
            }
            if (keyCode == 'g') {
                if (keyState == 0) {
                    keyCode = 53;
                    keyState = 1;
                }
            }
            if (keyCode == 'h') {
                if (keyState == 0) {
                    keyCode = 54;
                    keyState = 1;
                }
            }
            if (keyCode == 'v') {
                if (keyState == 0) {
                    keyCode = 55;
                    keyState = 1;
                }
            }
            if (keyCode == 'b') {
                if (keyState == 0) {
                    keyCode = 56;
                    keyState = 1;
                }
            }
            if (keyCode == 'n') {
                if (keyState == 0) {
                    keyCode = 57;
                }
            }
        }
        // The game action still comes from the original key code, so remapping affects only the
        // raw key checks further down.
        switch (GameConstants.screenState) {
            case 1: { // '\001'
                GameCanvas2 handler = input;
                switch (gameAction) {
                    // Menu selection runs from 1 to 4 and wraps at both ends.
                    case UP:
                        if (handler.game.selectedItem != 1) {
                            handler.game.selectedItem--;
                            break;
                        }
                        handler.game.selectedItem = 4;
                        break;
                    case DOWN:
                        if (handler.game.selectedItem != 4) {
                            handler.game.selectedItem++;
                            break;
                        }
                        handler.game.selectedItem = 1;
                        break;
                    case FIRE:
                        // Item 1 opens level select with the first cell chosen. Items 2 and 3
                        // switch to other states. Item 4 opens the store page.
                        switch (handler.game.selectedItem) {
                            case 1:
                                GameConstants.screenState = 3;
                                handler.game.selectedItem = 0;
                                break;
                            case 2:
                                GameConstants.screenState = 12;
                                break;
                            case 3:
                                GameConstants.screenState = 2;
                                break;
                            case 4:
                                handler.game.openStorePage();
                                break;
                        }
                        break;
                }
                if (keyCode == -6) {
                    GameConstants.screenState = 10;
                }
                break;
            }

            case 3: { // '\003'
                GameCanvas2 handler = input;
                // Level grid of two rows with five levels each
                switch (gameAction) {
                    case UP:
                        if (handler.game.selectedItem != 0 && handler.game.selectedItem != 1
                                && handler.game.selectedItem != 2 && handler.game.selectedItem != 3
                                && handler.game.selectedItem != 4) {
                            handler.game.selectedItem = handler.game.selectedItem - 5;
                        }
                        break;
                    case LEFT:
                        if (handler.game.selectedItem != 0) {
                            handler.game.selectedItem--;
                            break;
                        }
                        handler.game.selectedItem = 9;
                        break;
                    case RIGHT:
                        if (handler.game.selectedItem != 9) {
                            handler.game.selectedItem++;
                            break;
                        }
                        handler.game.selectedItem = 0;
                        break;
                    case DOWN:
                        if (handler.game.selectedItem != 5 && handler.game.selectedItem != 6
                                && handler.game.selectedItem != 7 && handler.game.selectedItem != 8
                                && handler.game.selectedItem != 9) {
                            handler.game.selectedItem = handler.game.selectedItem + 5;
                        }
                        break;
                    case FIRE:
                        // Cell n starts level n + 1, and only if that level is unlocked. For
                        // example, unlockedLevels 3 allows cells 0 to 2.
                        if (handler.game.unlockedLevels >= handler.game.selectedItem + 1) {
                            handler.game.level = handler.game.selectedItem + 1;
                            handler.game.initLevel();
                            GameConstants.screenState = 17;
                            handler.game.scrollSpeed = -30.0F;
                        }
                        break;
                }
                break;
            }

            // Any key press in state 7 clears the charge, so the charge builds only through
            // repeats.
            case 7: // '\007'
                input.game.aimCharge = 0;
                break;
        }
        // Back-key transitions by state. From the main menu it fetches an ad and shows the exit ad
        // screen.
        if (keyCode == -7) {
            switch (GameConstants.screenState) {
                case 1: // '\001'
                    System.out.println("hellllllllllllll");
                    loadAdInBackground();
                    GameConstants.screenState = 19;
                    break;

                case 2: // '\002'
                case 3: // '\003'
                case 10: // '\n'
                case 12: // '\f'
                    GameConstants.screenState = 1;
                    selectedItem = 1;
                    break;

                case 7: // '\007'
                case 15: // '\017'
                    GameConstants.screenState = 3;
                    selectedItem = 0;
                    break;

                case 14: // '\016'
                    GameConstants.screenState = 3;
                    waitTimer = 0;
                    break;

                case 18: // '\022'
                    GameConstants.screenState = 9;
                    selectedItem = 1;
                    break;

                case 19: // '\023'
                    midlet.notifyDestroyed();
                    break;
            }
        }
        // The star key turns the sound off and on, but only in states 4 and 7.
        if (keyCode == 42) {
            System.out.println((new StringBuffer()).append("key  star == ").append(keyCode).toString());
            switch (GameConstants.screenState) {
                case 4: // '\004'
                case 7: // '\007'
                    if (muted == 0) {
                        muted = 1;
                    } else {
                        muted = 0;
                    }
                    break;
            }
        }
        // The hash key switches between states 4 and 7.
        if (keyCode == 35) {
            switch (GameConstants.screenState) {
                case 4: // '\004'
                    GameConstants.screenState = 7;
                    break;

                case 7: // '\007'
                    GameConstants.screenState = 4;
                    break;
            }
        }
        if (keyCode == -6) {
            switch (GameConstants.screenState) {
                case 15: // '\017'
                    // The next level is offered only below level 10, so level 10 is the last.
                    if (level < 10) {
                        level++;
                        initLevel();
                        GameConstants.screenState = 17;
                    }
                    break;
            }
        }
    }

    /**
     * Bounds are strict, so edge pixels miss. For a rectangle at 0,0 of size 10, x = 0 and x = 10
     * fall outside and 1 to 9 hit.
     */
    private static boolean isInsideRect(int x, int y, int rx, int ry, int rw, int rh) {
        if (x > rx && x < rx + rw) {
            if (y > ry && y < ry + rh) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public final void paint(Graphics g) {
        // Ad screens are drawn here. Every other state is drawn by the input handler.
        if (GameConstants.screenState == 18 || GameConstants.screenState == 19) // AdScreen
        {
            g.setColor(0,0,0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            if (adImage != null) {
                drawCentered(g, adImage, screenWidth / 2, screenHeight / 2);
            } else {
                drawCentered(g, adPlaceholder, screenWidth / 2, screenHeight / 2);
            }
            drawTopLeft(g, downloadAdImage, 0, screenHeight - downloadAdImage.getHeight());
            if (GameConstants.screenState == 18) {
                drawTopLeft(g, skipAdImage, screenWidth - skipAdImage.getWidth(),screenHeight - skipAdImage.getHeight());
            }
            if (GameConstants.screenState == 19) {
                // The exit button is placed using the skip image's size, so both images share one
                // corner.
                drawTopLeft(g, exitAdImage, screenWidth - skipAdImage.getWidth(),screenHeight - skipAdImage.getHeight());
            }
        } else if (input != null) {
            input.paint(g);
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Runs until gameThread is set to another thread, or on interrupt. It targets a frame every 16
     * ms and sleeps at least 5 ms when a frame runs over.
     */
    public final void run() {
        long lastFrameTime = 0L;
        Thread currentThread = Thread.currentThread();
        while (currentThread == gameThread) {
            long frameStart = System.currentTimeMillis();
            repaint();
            long frameTime = System.currentTimeMillis() - frameStart;
            try {
                if (frameTime < frameDelay) {
                    Thread.sleep(frameDelay - frameTime);
                } else {
                    Thread.sleep(5L);
                }

            } catch (InterruptedException e) {
                break;
            }

            // Accumulates elapsed time and wraps after one second.
            lastFrameTime += (System.currentTimeMillis() - frameStart);
            if (lastFrameTime > 1000) {
                lastFrameTime = 0L;
            }
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Loads a resource from the JAR root. It returns null for a missing or undecodable file
     * instead of throwing.
     */
    private static Image loadResourceImage(String name) {
        String path = (new StringBuffer()).append("/").append(name).toString();
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }
}
