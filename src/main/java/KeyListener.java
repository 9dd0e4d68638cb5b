/**
 * Declares a single callback that receives a key code.
 */
public interface KeyListener {

    // Methods
    public void onKey(int keyCode);

}
