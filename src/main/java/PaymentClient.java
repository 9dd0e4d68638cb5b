import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches a product's purchase terms from the billing server off the UI thread and reports each
 * step to its listener: 2 connecting, 3 terms arrived, 4 server not reached, 7 answer not valid
 * terms. A cancelled request reports nothing.
 */
public class PaymentClient implements Runnable {
	public String serverUrl;
	public PaymentConfigParser config;
	private String productId;
	private String country;
	private KeyListener listener;
	private volatile Thread request;

	public PaymentClient(String newProductId) {
		productId = newProductId;
	}

	public void setListener(KeyListener newListener) {
		listener = newListener;
	}

	/**
	 * An empty country asks for the list of countries; a country asks for its terms.
	 */
	public void requestPayment(String newCountry) {
		country = newCountry;
		// Reported before the thread starts, so 2 always comes before that request's result.
		listener.onKey(2);
		request = new Thread(this);
		request.start();
	}

	public void cancel() {
		request = null;
	}

	public void run() {
		// Kept so the report at the end can tell whether this thread is still the live request.
		Thread self = Thread.currentThread();
		StringBuffer answer = new StringBuffer();
		int result = 3;
		try {
			HttpConnection connection = (HttpConnection) Connector.open(serverUrl + "?product=" + productId + "&country=" + country);
			try {
				InputStream in = connection.openInputStream();
				int c;
				while ((c = in.read()) != -1) answer.append((char) c);
				in.close();
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			result = 4;
		}
		if (result == 3) {
			try {
				// On a parse failure, config keeps the terms from the previous request.
				config = new PaymentConfigParser(answer.toString(), this);
			} catch (Exception e) {
				result = 7;
			}
		}
		// A cancel, or a newer requestPayment, replaces request, so this thread then reports
		// nothing.
		if (request == self) listener.onKey(result);
	}
}
