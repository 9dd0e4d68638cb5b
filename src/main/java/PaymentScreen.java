/*
 * Draws a purchase screen from one parsed set of terms and turns key actions into page moves,
 * country requests or an SMS send. The constructor reads the client's config once and builds the
 * first page's TextBlock. Each page change rebuilds that block and sets the redraw flag, which
 * paint clears after drawing, so a paint with no change since the last one draws nothing. In
 * countrylist mode paint draws the list itself instead of the block. goForward there asks the
 * client for the chosen country's terms, which this instance never reads, because its config is
 * not reassigned.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the terms PaymentClient parsed, by mode: 1 smspay, its texts and price over three pages; 2
 * message, the message; 3 countrylist, the countries with a cursor. The left soft key on the last
 * smspay page, or '*' on any, sends the keycode to the shortcode through SmsSender.
 */
public class PaymentScreen implements GameListener {
	private static final int LAST_PAGE = 2;
	private int height, width, page, cursor;
	private boolean redraw, paymentSent;
	private PaymentClient client;
	private PaymentConfigParser config;
	private ScreenHost host;
	private TextBlock text;
	private Font bigFont = Font.getFont(32, 1, 8);
	private Font smallFont = Font.getFont(32, 0, 8);

	public PaymentScreen(int newHeight, int newWidth, PaymentClient newClient, ScreenHost newHost) {
		height = newHeight;
		width = newWidth;
		client = newClient;
		host = newHost;
		config = client.config;
		openPage();
	}

	// The page's first part is drawn red, the rest white.
	private void openPage() {
		String first = "", second = "";
		if (config.mode == 1) {
			if (page == 0) {
				first = config.text1 + "\n" + config.price + "\n";
				second = config.text2;
			}
			// Page 1 has no red part, and text5 is optional: it adds a line only when it is
			// present.
			if (page == 1) second = config.text3 + "\n" + config.text4 + (config.text5 == null ? "" : "\n" + config.text5);
			if (page == LAST_PAGE) {
				first = config.text6 + "\n";
				second = config.text7;
			}
		}
		if (config.mode == 2) second = config.message;
		// Built in every mode, even countrylist, where both parts stay empty and paint does not
		// show the block.
		text = new TextBlock(this, first, second, smallFont, width, 5, height - 48);
		requestRepaint();
	}

	public void paint(Graphics g) {
		if (!redraw) return;
		redraw = false;
		g.setClip(0, 0, width, height);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, width, height);
		g.setFont(bigFont);
		g.setColor(255, 0, 0);
		// The anchors are Graphics flags: 17 is HCENTER|TOP, 36 is LEFT|BOTTOM and 40 is
		// RIGHT|BOTTOM.
		g.drawString("Buy Game", width / 2, 12, 17);
		if (config.mode == 3) {
			g.setFont(smallFont);
			for (int i = 0; i < config.list.size(); i++) {
				if (i == cursor) g.setColor(225, 0, 0);
				else g.setColor(255, 255, 255);
				// Rows step by the font height plus 2, so with a 14-pixel font entry 2 sits at 40
				// + 2 × 16 = 72.
				g.drawString((String) config.list.elementAt(i), width / 2, 40 + i * (smallFont.getHeight() + 2), 17);
			}
		} else text.paint(g, 24);
		g.setFont(bigFont);
		g.setColor(255, 255, 255);
		if (config.mode == 1 && page == LAST_PAGE) g.drawString("Buy", 10, height - 2, 36);
		else if (config.mode != 2) g.drawString("Next", 10, height - 2, 36);
		g.drawString("Back", width - 10, height - 2, 40);
	}

	public void requestRepaint() {
		redraw = true;
	}

	public void scrollUp() {
		if (config.mode != 3) text.scrollUp();
		else if (cursor > 0) cursor--;
		requestRepaint();
	}

	public void scrollDown() {
		if (config.mode != 3) text.scrollDown();
		else if (cursor < config.list.size() - 1) cursor++;
		requestRepaint();
	}

	public void goForward() {
		if (config.mode == 3) client.requestPayment((String) config.list.elementAt(cursor));
		if (config.mode == 1 && page < LAST_PAGE) {
			page++;
			openPage();
		}
	}

	// From the first page, hands back to the Buy screen.
	public void goBack() {
		if (config.mode == 1 && page > 0) {
			page--;
			openPage();
		} else host.exit();
	}

	public void startBilling() {
		// Only the last page lets the left soft key buy, since startPayment itself checks no page.
		if (config.mode == 1 && page == LAST_PAGE) startPayment();
	}

	public void startPayment() {
		if (config.mode == 1 && !paymentSent) {
			try {
				new SmsSender(host).send(host.getDisplay(), host.getDisplay().getCurrent(), config.shortcode, config.keycode);
				// Set only after send returns, so a send that throws leaves it false and a later
				// press tries again; once it is true, further presses send nothing.
				paymentSent = true;
			} catch (Exception e) {
			}
		}
	}

	public boolean isPaymentSent() {
		return paymentSent;
	}

	/**
	 * TextBlock's scroll notices need no action on this screen.
	 */
	public void onScrolledToTop() {
	}

	public void onScrolledToEnd() {
	}

	public void onScrolledBetween() {
	}

	public void onNoScroll() {
	}
}
