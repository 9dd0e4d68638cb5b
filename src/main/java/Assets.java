import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds every game image in a fixed table of 52 slots, filled in two passes from the bundled
 * "/images.dat" resource, along with shared game state flags and counters.
 */
public class Assets {

    // Images
    public static Image[] images = new Image[52];

    // Private Variables
    private static DataInputStream imageStream;
    private static int headerBytes;
    /**
     * Must be declared before the slot constants, because static initialisers run in text order
     * and each constant takes the next counter value, so IMAGE_SLOT_n equals n.
     */
    private static int constantCounter = 0;

    // Image slot indexes
    public static final int IMAGE_SLOT_0 = constantCounter++;
    public static final int IMAGE_SLOT_1 = constantCounter++;
    public static final int IMAGE_SLOT_2 = constantCounter++;
    public static final int IMAGE_SLOT_3 = constantCounter++;
    public static final int IMAGE_SLOT_4 = constantCounter++;
    public static final int IMAGE_SLOT_5 = constantCounter++;
    public static final int IMAGE_SLOT_6 = constantCounter++;
    public static final int IMAGE_SLOT_7 = constantCounter++;
    public static final int IMAGE_SLOT_8 = constantCounter++;
    public static final int IMAGE_SLOT_9 = constantCounter++;
    public static final int IMAGE_SLOT_10 = constantCounter++;
    public static final int IMAGE_SLOT_11 = constantCounter++;
    public static final int IMAGE_SLOT_12 = constantCounter++;
    public static final int IMAGE_SLOT_13 = constantCounter++;
    public static final int IMAGE_SLOT_14 = constantCounter++;
    public static final int IMAGE_SLOT_15 = constantCounter++;
    public static final int IMAGE_SLOT_16 = constantCounter++;
    public static final int IMAGE_SLOT_17 = constantCounter++;
    public static final int IMAGE_SLOT_18 = constantCounter++;
    public static final int IMAGE_SLOT_19 = constantCounter++;
    public static final int IMAGE_SLOT_20 = constantCounter++;
    public static final int IMAGE_SLOT_21 = constantCounter++;
    public static final int IMAGE_SLOT_22 = constantCounter++;
    public static final int IMAGE_SLOT_23 = constantCounter++;
    public static final int IMAGE_SLOT_24 = constantCounter++;
    public static final int IMAGE_SLOT_25 = constantCounter++;
    public static final int IMAGE_SLOT_26 = constantCounter++;
    public static final int IMAGE_SLOT_27 = constantCounter++;
    public static final int IMAGE_SLOT_28 = constantCounter++;
    public static final int IMAGE_SLOT_29 = constantCounter++;
    public static final int IMAGE_SLOT_30 = constantCounter++;
    public static final int IMAGE_SLOT_31 = constantCounter++;
    public static final int IMAGE_SLOT_32 = constantCounter++;
    public static final int IMAGE_SLOT_33 = constantCounter++;
    public static final int IMAGE_SLOT_34 = constantCounter++;
    public static final int IMAGE_SLOT_35 = constantCounter++;
    public static final int IMAGE_SLOT_36 = constantCounter++;
    public static final int IMAGE_SLOT_37 = constantCounter++;
    public static final int IMAGE_SLOT_38 = constantCounter++;
    public static final int IMAGE_SLOT_39 = constantCounter++;
    public static final int IMAGE_SLOT_40 = constantCounter++;
    public static final int IMAGE_SLOT_41 = constantCounter++;
    public static final int IMAGE_SLOT_42 = constantCounter++;
    public static final int IMAGE_SLOT_43 = constantCounter++;
    public static final int IMAGE_SLOT_44 = constantCounter++;
    public static final int IMAGE_SLOT_45 = constantCounter++;
    public static final int IMAGE_SLOT_46 = constantCounter++;
    public static final int IMAGE_SLOT_47 = constantCounter++;
    public static final int IMAGE_SLOT_48 = constantCounter++;
    public static final int IMAGE_SLOT_49 = constantCounter++;
    public static final int IMAGE_SLOT_50 = constantCounter++;
    public static final int IMAGE_SLOT_51 = constantCounter++;

    // Variables
    public static boolean levelComplete;
    public static boolean blockedLeft;
    public static boolean blockedRight;
    public static boolean blocked;
    public static boolean checkpointReached;
    public static boolean started;
    public static boolean initialized;
    public static boolean gameOver;
    public static boolean playerHit;
    public static volatile boolean outOfMemory;
    public static volatile boolean loadDone;

    public static int level;
    public static int coinCount;
    public static int score;
    public static int lineHeight;
    public static int textTop;
    public static int goldCount;
    public static int progress;
    public static int silverCount;
    public static int lives;
    public static int hudHeight;
    public static int screenWidth;
    public static int worldWidth;
    public static int screenHeight;
    public static int worldHeight;

    // Messages
    public static String textEncoding;
    public static String oomMessage;
    public static Alert oomAlert;

    // Static Initializer
    static {
        try {
            // The first pass loads only slots 0 to 11 while the class initialises, and records how
            // many bytes it consumed in headerBytes for the second pass.
            loadImages(1);
        } catch (OutOfMemoryError e) {
            showOutOfMemory(e);
        } catch (Exception e) { }
    }

    /**
     * Every member is static, so no instance is ever made.
     */
    private Assets() { }

    /**
     * Synchronized so that a second caller cannot run the second pass at the same time, and the
     * pass is skipped once memory has already run out. Any other exception is swallowed, which
     * leaves initialized false.
     */
    public static synchronized void initGame() {

        try {
            if (!outOfMemory) {
                // Load the remaining Images
                loadImages(2);

                // Set Progress to Max
                progress = 100;

                // We have Loaded our Images, unless memory ran out on the way. Set Initialized.
                initialized = !outOfMemory;
            }
        } catch (OutOfMemoryError e) {
            showOutOfMemory(e);
        } catch (Exception e) { }
    }

    /**
     * loadMode 1 skips a 64-byte header and stops after slot 11. Any other mode starts at slot 12
     * and reads until the stream is empty. Each record is two ints, w and h, followed by w*h
     * 16-bit ARGB 4444 pixels. A 10x20 image, for example, takes 8 + 400 bytes.
     */
    public static void loadImages(int loadMode) {

        int index    = 0;
        int skip     = 64;
        int total    = 0;

        try {
            try {
                // If the resource is missing, the exception is swallowed and imageStream stays
                // null (or keeps its earlier, closed stream), so the later skipBytes throws and the
                // outer catch ends the load, passing the failure on to the caller.
                InputStream in = new Object().getClass().getResourceAsStream("/images.dat");
                if (in == null) {
                    throw new NullPointerException();
                }
                imageStream = new DataInputStream(in);
                // The total is measured once and then compared with available() afterwards to
                // count the bytes that were consumed.
                total = imageStream.available();
            } catch (Exception e) { }

            // Custom Loader Definitions
            int w = 64, h = 64, numColors = 0;
            int prefix = 0;
            short pixelData[] = new short[w * h];

            // Create Image for Direct Graphics Output
            Image hiddenImage = DirectUtils.createImage(w, h, 0);
            Graphics g = hiddenImage.getGraphics();
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);

            // Skip Header Bytes, or the bytes consumed by the first load
            if (loadMode == 2) {
                index = 12;
                // Mode 2 reopens the stream from the start, so it skips the bytes the first pass
                // consumed, header included. For this reason loadMode 1 must always run before
                // mode 2.
                skip = headerBytes;
                progress = 0; // Used to track loading progress
            }
            imageStream.skipBytes(skip);

            // Load Images Loop
            while (imageStream.available() > 0) {

                // Read Size of Image
                w = imageStream.readInt();
                h = imageStream.readInt();

                // Read Pixel Data
                int len = w * h;
                pixelData = new short[len];

                // A record whose length is cut short makes readShort throw, and the outer catch
                // ends loading, leaving later slots null, and passes the failure on.
                for (int a = 0; a < pixelData.length; a++) {
                    pixelData[a] = imageStream.readShort();
                }

                // Create Image and DirectGraphics
                Image image = DirectUtils.createImage(w, h, 0);
                g = image.getGraphics();
                dg = DirectUtils.getDirectGraphics(g);
                g.setClip(0, 0, w, h);

                // Draw the ARGB 4444 Pixels
                try {
                    // A failure while drawing is ignored, so the slot still receives a blank image
                    // of the right size.
                    dg.drawPixels(pixelData, true, prefix, w, 0, 0, w, h, 0, 4444);
                } catch (Exception e) { }

                // Build Frame Strips with flipped Frames
                if (index == Assets.IMAGE_SLOT_25 || index == Assets.IMAGE_SLOT_26 || index == Assets.IMAGE_SLOT_30 || index == Assets.IMAGE_SLOT_32 || (index >= 12 && index <= 24)) {
                    image = buildFrameStrip(image, index);
                }

                g.setClip(0, 0, image.getWidth(), image.getHeight());
                images[index] = image;
                // Each image adds 2 to progress, so 40 images in the second pass would reach 80
                // before initGame sets 100.
                progress += 2;

                if (index == 11) {
                    // Counts the bytes read so far, the 64-byte header included, which is exactly
                    // the skip the second pass needs.
                    headerBytes = total - imageStream.available();
                    break;
                }

                // Increment Index
                index++;
            }

        } catch (OutOfMemoryError e) {
            showOutOfMemory(e);
        } catch (Exception e) {
            // Passed on, so that initGame leaves initialized false
            throw new RuntimeException(e.toString());
        } finally {
            try {
                imageStream.close();
            } catch (Exception e) { }
        }
    }

    /**
     * Builds a strip of width*frames pixels. Frame i copies cell stripIndexes[i] (1-based) out of
     * a source sheet cut into cellCount equal cells, and applies stripTransforms[i] to it.
     * Slot 32, for example, has 8 source cells and produces 12 frames, with cells 2, 1, 6 and 5
     * repeated flipped. An id that matches none of the branches leaves frames and width at 0, and
     * the zero-size createImage is handed to DirectUtils as is.
     */
    public static Image buildFrameStrip(Image image, int id) {

        int frames = 0;
        int width = 0;
        int height = image.getHeight();
        int cellCount = 0;
        int[] stripIndexes = new int[12];
        int[] stripTransforms = new int[12];

        // Create our Arrays for DirectGraphics Flipping / Rotation Etc
        if (id == Assets.IMAGE_SLOT_32) {
            frames = 12;
            cellCount = 8;
            width = image.getWidth() / cellCount;

            stripIndexes[0] = 1;
            stripIndexes[1] = 2;
            stripIndexes[2] = 2;
            stripIndexes[3] = 1;
            stripIndexes[4] = 3;
            stripIndexes[5] = 4;
            stripIndexes[6] = 5;
            stripIndexes[7] = 6;
            stripIndexes[8] = 6;
            stripIndexes[9] = 5;
            stripIndexes[10] = 7;
            stripIndexes[11] = 8;

            stripTransforms[0] = 0;
            stripTransforms[1] = 0;
            stripTransforms[2] = DirectGraphics.FLIP_HORIZONTAL;
            stripTransforms[3] = DirectGraphics.FLIP_HORIZONTAL;
            stripTransforms[4] = 0;
            stripTransforms[5] = 0;
            stripTransforms[6] = 0;
            stripTransforms[7] = 0;
            stripTransforms[8] = DirectGraphics.FLIP_HORIZONTAL;
            stripTransforms[9] = DirectGraphics.FLIP_HORIZONTAL;
            stripTransforms[10] = 0;
            stripTransforms[11] = 0;

        } else if (id == Assets.IMAGE_SLOT_30) {
            frames = 8;
            cellCount = 4;
            width = image.getWidth() / cellCount;

            stripIndexes[0] = 1;
            stripIndexes[1] = 2;
            stripIndexes[2] = 2;
            stripIndexes[3] = 1;
            stripIndexes[4] = 3;
            stripIndexes[5] = 4;
            stripIndexes[6] = 4;
            stripIndexes[7] = 3;

            stripTransforms[0] = 0;
            stripTransforms[1] = 0;
            stripTransforms[2] = DirectGraphics.FLIP_HORIZONTAL;
            stripTransforms[3] = DirectGraphics.FLIP_HORIZONTAL;
            stripTransforms[4] = 0;
            stripTransforms[5] = 0;
            stripTransforms[6] = DirectGraphics.FLIP_HORIZONTAL;
            stripTransforms[7] = DirectGraphics.FLIP_HORIZONTAL;

        } else if (id == Assets.IMAGE_SLOT_25) {
            frames = 4;
            cellCount = 2;
            width = image.getWidth() / cellCount;

            stripIndexes[0] = 1;
            stripIndexes[1] = 1;
            stripIndexes[2] = 2;
            stripIndexes[3] = 2;

            stripTransforms[0] = 0;
            stripTransforms[1] = DirectGraphics.FLIP_HORIZONTAL;
            stripTransforms[2] = 0;
            stripTransforms[3] = DirectGraphics.FLIP_HORIZONTAL;

        } else if (id >= 12 && id <= 24) {
            frames = 2;
            cellCount = 1;
            width = image.getWidth() / cellCount;

            stripIndexes[0] = 1;
            stripIndexes[1] = 1;

            stripTransforms[0] = 0;
            stripTransforms[1] = DirectGraphics.FLIP_HORIZONTAL;
        } else if (id == Assets.IMAGE_SLOT_26) {
            frames = 3;
            cellCount = 1;
            width = image.getWidth() / cellCount;

            stripIndexes[0] = 1;
            stripIndexes[1] = 1;
            stripIndexes[2] = 1;

            stripTransforms[0] = 0;
            stripTransforms[1] = 0;
            stripTransforms[2] = DirectGraphics.FLIP_HORIZONTAL;
        }

        // Buildup Image for all Positions
        Image buildStrip = DirectUtils.createImage(width * frames, height, 0);
        Graphics g = buildStrip.getGraphics();
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        Image sliceImage = null;

        // Buildup Strip Image
        for (int i = 1; i < frames + 1; i++) {

            // Slice Image
            sliceImage = sliceFrame(image, stripIndexes[i - 1], cellCount);

            // Paint Image to Strip
            int posX = width * (i - 1);
            // Clips each paint to its own frame cell so a flipped slice cannot bleed into its
            // neighbours.
            g.setClip(posX, 0, width, height);

            dg.drawImage(sliceImage, posX, 0, Graphics.LEFT | Graphics.TOP, stripTransforms[i - 1]);
        }

        return buildStrip;
    }

    /**
     * Copies cell number cell (1-based) out of a sheet cut into cellCount equal widths, by drawing
     * the whole sheet shifted left under a clip. For a 64-wide sheet with cellCount 4, cell 3
     * starts at x = 32.
     */
    public static Image sliceFrame(Image img, int cell, int cellCount) {

        int width = img.getWidth() / cellCount;
        int cellX = width * (cell - 1);
        Image destination = DirectUtils.createImage(width, img.getHeight(), 0);
        Graphics g = destination.getGraphics();
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // Draw Partial of Image
        g.setClip(0, 0, width, img.getHeight());
        g.drawImage(img, -cellX, 0, Graphics.LEFT | Graphics.TOP);

        return destination;
    }

    public static void showOutOfMemory(Throwable throwable) {

        // Frees memory first, since building the alert itself needs allocations.
        System.gc();

        StringBuffer buffer = new StringBuffer();
        try {
            // An empty or null oomMessage falls back to the built-in text, and a null string ends
            // up in the catch block.
            if (oomMessage.length() == 0) {
                buffer.append("Out of Memory: Please close any open applications including Bluetooth.");
            } else {
                buffer.append(oomMessage);
            }
        } catch (NullPointerException e) {
            buffer.append("Out of Memory: Please close any open applications including Bluetooth.");
        }

        oomAlert = new Alert(null, buffer.toString(), null, AlertType.ERROR);
        oomAlert.setTimeout(Alert.FOREVER);
        // Setting this flag makes initGame skip further loading.
        outOfMemory = true;

        try {
            Jungle.display.setCurrent(oomAlert, Jungle.display.getCurrent());
        } catch (Exception e) {
            // Rethrow the original Error if the Alert can't be shown
            try {
                // The cast throws ClassCastException when the throwable is not an Error. That
                // exception is swallowed, while a real Error propagates.
                throw (Error) throwable;
            } catch (Exception ex) { }
        }
    }
}
