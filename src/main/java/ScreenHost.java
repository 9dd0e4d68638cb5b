import javax.microedition.lcdui.Display;

/**
 * The screen that hosts the purchase flow; SmsSender and PaymentScreen call back through it.
 */
public interface ScreenHost {

    // Methods
    public void refresh();

    /**
     * PaymentScreen calls this on Back from the first page or any non-smspay page.
     */
    public void exit();

    public Display getDisplay();
}
