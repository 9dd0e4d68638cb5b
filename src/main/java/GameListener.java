/**
 * Callbacks for the scroll position of a TextBlock.
 */
public interface GameListener {

    // Methods
    public void onScrolledToTop();

    public void onScrolledToEnd();

    public void onScrolledBetween();

    public void onNoScroll();
}
