/*
 * Runs the Buy game flow against a local billing server on port 8080 and captures System.out,
 * where each SMS send is printed as an "SMS to" line. The screens seen are 18 for Buy, 19 for the
 * purchase screen, 20 while connecting, 21 when the server can't be reached and 22 when the answer
 * isn't terms. A first request with no country gets the country list (mode 3); picking a country
 * fetches that country's smspay terms, and the left soft key or '*' sends the keycode.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Buy game, against the billing stand-in on localhost (the payment-url setting) and the SMS
 * stand-in.
 */
public class PurchaseTest extends GameDriver
{
  private BillingServer billing;
  private ByteArrayOutputStream sent = new ByteArrayOutputStream();
  private PrintStream out = System.out;

  @Before
  public void startTheBillingServer() throws Exception
  {
    billing = new BillingServer(8080, "jungle");
    // Autoflush puts each printed line in the buffer as soon as it is written.
    System.setOut(new PrintStream(sent, true));
  }

  @After
  public void stopTheBillingServer()
  {
    // System.out is restored before the server stops, so later tests print to the console.
    System.setOut(out);
    billing.stop();
  }

  private static PaymentScreen payment()
  {
    waitUntil("the terms", new Condition() { public boolean holds() { return canvas.payment != null; } });
    return canvas.payment;
  }

  @Test(timeout = 60000)
  public void theTermsPageByPageThenTheTextBuysTheGame()
  {
    startAtMenu();
    choose(4);
    awaitScreen(18);
    press(FIRE);
    awaitScreen(19);
    assertEquals("the country list", 3, canvas.purchase.config.mode);
    // DOWN picks the list's second country, Ireland.
    press(DOWN);
    press(FIRE);
    waitUntil("the terms for Ireland", new Condition() {
      public boolean holds() { return canvas.screen == 19 && canvas.purchase.config.mode == 1; } });
    assertEquals("Ireland", canvas.purchase.config.country);
    assertEquals(0, ((Integer) field(payment(), "page")).intValue());
    press(SOFT_LEFT);
    // Two left soft presses move from page 0 to page 2; a third press buys.
    press(SOFT_LEFT);
    assertEquals("the last page", 2, ((Integer) field(payment(), "page")).intValue());
    assertFalse(payment().isPaymentSent());
    press(SOFT_LEFT);
    waitUntil("the thank-you", new Condition() {
      public boolean holds() { return current() instanceof Alert && ((Alert) current()).getString().startsWith("Message Sent"); } });
    waitUntil("the menu", new Condition() { public boolean holds() { return current() == canvas && canvas.screen == 2; } });
    assertTrue(sent.toString(), sent.toString().indexOf("SMS to 57123: BUY JUNGLE") >= 0);
    // Waits for the sender thread to end, so it cannot print into the next test's capture.
    awaitThreadsEnd("SmsSender");
  }

  @Test(timeout = 60000)
  public void starSendsFromAnyPageAndBackLeavesTheTerms()
  {
    startAtMenu();
    choose(4);
    awaitScreen(18);
    press(FIRE);
    awaitScreen(19);
    // Without DOWN, the first country, the UK, is chosen.
    press(FIRE);
    waitUntil("the terms for the UK", new Condition() { public boolean holds() { return canvas.purchase.config.mode == 1; } });
    press(SOFT_RIGHT);
    assertEquals("Back from the first page: the Buy screen", 18, canvas.screen);
    press(FIRE);
    awaitScreen(19);
    press(FIRE);
    waitUntil("the terms", new Condition() { public boolean holds() { return canvas.purchase.config.mode == 1; } });
    // '*' sends from page 0, with no paging.
    press(Canvas.KEY_STAR);
    waitUntil("the menu", new Condition() { public boolean holds() { return current() == canvas && canvas.screen == 2; } });
    assertTrue(sent.toString(), sent.toString().indexOf("SMS to 80888: BUY JUNGLE") >= 0);
  }

  @Test(timeout = 60000)
  public void cancelNoServerAndNoTermsEachHaveTheirScreen() throws Exception
  {
    startAtMenu();
    choose(4);
    awaitScreen(18);
    String url = canvas.purchase.serverUrl;

    // Port 0 gets a free port; the socket takes connections but never answers, so the request
    // stays at the connecting screen.
    ServerSocket silent = new ServerSocket(0);
    canvas.purchase.serverUrl = "http://localhost:" + silent.getLocalPort() + "/pay";
    press(FIRE);
    awaitScreen(20);
    press(SOFT_RIGHT);
    awaitScreen(18);
    // Closing the socket makes the waiting request fail, but cancel has cleared the client's
    // request thread, so nothing is reported and the Buy screen stays.
    silent.close();
    sleep(500);
    assertEquals("a cancelled request reports nothing", 18, canvas.screen);

    // The same host with another path gives an answer that is not terms.
    canvas.purchase.serverUrl = url.substring(0, url.lastIndexOf('/')) + "/news";
    press(FIRE);
    awaitScreen(22);
    press(SOFT_RIGHT);
    awaitScreen(2);

    // With no server running, the connection fails outright.
    billing.stop();
    canvas.purchase.serverUrl = url;
    choose(4);
    awaitScreen(18);
    press(FIRE);
    awaitScreen(21);
    // Restarted so that the @After stop finds a running server.
    billing = new BillingServer(8080, "jungle");
  }
}
