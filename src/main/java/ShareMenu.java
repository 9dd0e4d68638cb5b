import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Form that sends a text message. Sending runs on its own thread because opening and sending can
 * block and must stay off the UI event thread. Most state is static, so every instance shares it.
 */
public class ShareMenu extends Form implements CommandListener, Runnable
{
  private Displayable returnScreen;
  private Display display;
  private Command sendCommand, backCommand;
  private TextField phoneField;
  private TextField messageField;
  private StringItem infoItem;
  private StringItem signatureItem;
  private StringItem messageItem;
  private StringItem footerItem;
  private String phoneNumber;
  private static StringBuffer labelBuffer= new StringBuffer();
  private static StringBuffer payloadBuffer = new StringBuffer();
  private static StringBuffer urlBuffer = new StringBuffer();
  private static volatile boolean sending = false;
  private static Thread sendThread;
  private static Alert alert;
  private static String hintText;
  private static String completeText;
  private static String messageSuffix;
  private static String title;
  private static String sendLabel;
  private static String backLabel;
  private static String phoneLabel;
  private static String messageLabel;
  private static String prefixLabel;
  private static String infoLabel;
  private static String signatureLabel;
  private static String messageDefault;
  private static String messagePrefix;
  private static String infoText;
  private static String signatureText;
  private static int maxMessageLength;

  static
  {
    labelBuffer.delete(0, labelBuffer.length());
    labelBuffer.append("\n");

    urlBuffer.delete(0,urlBuffer.length());
    urlBuffer.append("sms://");
  }

  public ShareMenu(Display display, Displayable returnScreen, String[] texts)
  {
    // texts needs at least 15 entries, indexes 0 to 14, or this throws
    // ArrayIndexOutOfBoundsException.
    super(texts[0]);

    // save paramters

    this.display = display;
    this.returnScreen = returnScreen;

    // assign text strings for use in form

    title = texts[0];
    sendLabel = texts[1];
    backLabel = texts[2];
    phoneLabel = texts[3];
    messageLabel = texts[4];
    prefixLabel = texts[5];
    infoLabel = texts[6];
    signatureLabel = texts[7];
    messageDefault = texts[8];
    messagePrefix = texts[9];
    infoText = texts[10];
    signatureText = texts[11];
    messageSuffix = texts[12];
    hintText = texts[13];
    completeText = texts[14];

    // find maximum length of message text - sum of hard wired parts minus any padding used

    maxMessageLength = 160 - messagePrefix.length() - messageSuffix.length() - 2;

    // create label and body for phone number

    phoneField = new TextField(phoneLabel,"", 16, TextField.PHONENUMBER);
    append(phoneField);

    // create label and body for message body

    messageField = new TextField(formatLabel(messageLabel),messageDefault, maxMessageLength , TextField.ANY);
    append(messageField);

    // create label and body for message footer

    messageItem = new StringItem(formatLabel(prefixLabel),messagePrefix);
    append(messageItem);

    footerItem = new StringItem("",withNewline(messageSuffix));
    append(footerItem);

    // create label and body for information text with extra line for appearance

    infoItem = new StringItem(formatLabel(infoLabel),withNewline(infoText));
    append(infoItem);

    // create label and body for signature block

    signatureItem = new StringItem(formatLabel(signatureLabel),signatureText);
    append(signatureItem);

    // set up command buttons used to send message and return to game, and add listener

    sendCommand = new Command(sendLabel,Command.SCREEN,1);
    backCommand = new Command(backLabel,Command.SCREEN,99);
    addCommand(sendCommand);
    addCommand(backCommand);
    setCommandListener(this);

  }

  public void commandAction(Command c,Displayable d)
  {

    if(c.equals(sendCommand) && sending == false)
    {
      // The number is not checked here; a malformed address surfaces in run as
      // IllegalArgumentException.
      phoneNumber = phoneField.getString();

      payloadBuffer.delete(0,payloadBuffer.length());

      // Payload order is body, newline, prefix, newline, suffix. It is built now, so run sends the
      // text as it was when Send was pressed.
      payloadBuffer.append(messageField.getString());
      payloadBuffer.append(formatLabel(messagePrefix));
      payloadBuffer.append(formatLabel(messageSuffix));

      urlBuffer.delete(6, urlBuffer.length());
      urlBuffer.append(phoneNumber);


      // try to schedule sending of the message

      try
      {
        // Presses while a send is running are ignored; sending is cleared only by showStatus or
        // the SecurityException path.
        if (sending == false)
        {
          sending = true;
          sendThread = new Thread(this);
          sendThread.start();

        }
      }
      catch (Exception err) { }

    }

    if(c.equals(backCommand))
    {
      display.setCurrent(returnScreen);
    }
  }

  private String withNewline(String line)
  {
    StringBuffer expandLine = new StringBuffer();

    expandLine.append(line);
    expandLine.append("\n");

    return expandLine.toString();
  }

  private String formatLabel(String label)
  {
    // insert a newline before the label and return the new label

    labelBuffer.delete(1, labelBuffer.length());
    // The returned value is a new String, so reusing the buffer does not change labels already
    // handed out.
    labelBuffer.append(label);

    return labelBuffer.toString();
  }

  // run method for sms sending thread

  public void run()
  {
    MessageConnection connection = null;
    try
    {
      // Opening may prompt the user for permission; a refusal arrives as SecurityException.
      connection = (MessageConnection)Connector.open(urlBuffer.toString());

      TextMessage txtmsg = (TextMessage) connection.newMessage("text");

      txtmsg.setPayloadText(payloadBuffer.toString());

      // return to base game screen immediately once source data has been used

      display.setCurrent(returnScreen);

      // send message

      connection.send(txtmsg);

      // everything went right, alert user

      showStatus("Message Sent", AlertType.INFO);
    }
    catch (IOException e)
    {
      showStatus("Message sending failed", AlertType.ERROR);

    }
    catch (IllegalArgumentException a)
    {
       showStatus("Message sending failed - invalid phone number", AlertType.ERROR);

    }
    catch (SecurityException s)
    {
      sending = false; // silent fail - don't show anything to the user
    }
    catch (Exception e)
    {
      showStatus("Message sending failed", AlertType.ERROR);

    }
    finally
    {
      try
      {
        connection.close();
      }
      catch(Exception e) { }

      finishSending();
    }
  }

  // join and clear the sending thread; the sending thread itself only clears it

  public void finishSending()
  {
    try
    {
      if (sendThread != Thread.currentThread())
        sendThread.join();
    }
    catch(Exception e) { }

    try
    {
      sendThread = null;
    }
    catch(Exception e) { }
  }

  // Shows the next screen, then the given alert on top of it.

  public static void showAlert(final Display disp, final Alert alert, final Displayable next)
  {
    disp.setCurrent(next);

    // callSerially queues the alert behind pending events, so the switch to next takes effect
    // first and the alert lands on top.
    disp.callSerially(new Runnable()
    {
      public void run()
      {
        disp.setCurrent(alert);
      }
    });
  }


  // Shows a status alert for two seconds over the return screen.

  private void showStatus(String message, AlertType type)
  {
    // Cleared before showing so the next Send can start a new thread.
    sending = false;
    alert = new Alert(null, message, null, type);
    // Two seconds, in milliseconds.
    alert.setTimeout(2000);
    showAlert(display, alert, returnScreen);
  }

  public void showForm()
  {
    display.setCurrent(this);
  }

}
