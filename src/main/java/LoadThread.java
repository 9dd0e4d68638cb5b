/**
 * Performs the second image pass and the game reset off the UI thread. When it finishes, loadDone
 * is set.
 */
public class LoadThread extends Thread {

    private TrainingCanvas game;

    public LoadThread(TrainingCanvas game) {
        this.game = game;
    }

    public void run() {
        try {

            // Load Images, if they havn't already been initialised
            if (!Assets.initialized) {
                Assets.initGame();
            }

            // Call Reset
            game.resetGame();

            // Mark Loading as done
            Assets.loadDone = true;

            // Yield for other Threads
            Thread.yield();

        } catch (Exception e) { } catch (OutOfMemoryError e) {
            Assets.showOutOfMemory(e);
        }
    }
}
