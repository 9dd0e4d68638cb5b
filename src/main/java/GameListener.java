/**
 * Callbacks for the game lifecycle.
 */
public interface GameListener {

    // Methods
    public void onUpdate();

    public void onReset();

    public void onPause();

    public void onResume();
}
