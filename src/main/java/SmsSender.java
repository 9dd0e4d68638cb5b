/*
 * Sends one text message through the Wireless Messaging API on a background thread, then shows a
 * two-second alert before the display returns to a given screen. send stores the destination,
 * text, display and next screen, and starts a thread only if the static sending flag is clear. run
 * opens the sms connection, sends, clears the flag and alerts success or failure. The flag and
 * thread are static, so while the flag is set, calls from any instance start no thread.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSender
  implements Runnable
{
  private static volatile boolean      sending = false;
  private static Thread       sendThread;
  private Displayable         returnTo;
  private Display             display;
  private String              address;
  private String              messageText;  
  private static Alert        resultAlert;
  private ScreenHost listener;
  
  public SmsSender(ScreenHost l)
  {
    listener = l;
  }

  public void send(Display d, Displayable nextScr, String dest, String text)
    throws Exception
  {
    address = "sms://" + dest;
    messageText = text;
    display = d;
    returnTo = nextScr;
    
    if ((address == null) || (messageText == null) || (display == null)
     || (nextScr == null))
    {
      throw new Exception("NullInputValueException");
    }

    try
    {
      if (!sending)
      {
        sending = true;
        sendThread = new Thread(this);
        sendThread.start();
      }
    }
    catch (Exception e)
    {
      // If starting the thread throws, waits for any existing send thread and clears the
      // reference.
      awaitThread();
    }
  }
  
  public void run()
  {
    MessageConnection   conn = null;
    try
    {
      TextMessage         tm;

      conn = (MessageConnection)Connector.open(address);
      tm = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
      tm.setPayloadText(messageText);
      // listener.refresh() runs after the message is built and before the blocking send.
      listener.refresh();
      conn.send(tm);
      sending = false;
      resultAlert = new Alert(null, "Message Sent:  Thank you for your purchase", null, AlertType.INFO);
      resultAlert.setTimeout(2000);
      display.setCurrent(resultAlert, returnTo);
    }
    catch(SecurityException  se)
    {
      // A SecurityException clears the flag but shows no alert.
      sending = false;
    }
    catch (Exception e)
    {
      sending = false;
      resultAlert = new Alert(null, "Message sending failed: Please try again", null, AlertType.ERROR);
      resultAlert.setTimeout(2000);
      display.setCurrent(resultAlert, returnTo);
    }
    finally
    {
      try
      {
        // Close errors are swallowed, including the case where open failed and conn is still null.
        conn.close();
      }
      catch (Exception e)
      {}

      // On the send thread, awaitThread skips the join and only clears sendThread.
      awaitThread();
    }
    
  }
  
  // The send thread itself does not wait for its own end, it only clears sendThread.
  public void awaitThread()
  {
    try
    {
      if (sendThread != Thread.currentThread())
        sendThread.join();
    }
    catch(Exception e)
    {}

    try
    {
      sendThread = null;
    }
    catch (Exception e)
    {}
  }
  
  public boolean isSending()
  {
    return sending;
  }
}
