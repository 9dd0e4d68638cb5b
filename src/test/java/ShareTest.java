/*
 * Sends a friend the share text through menu entry 5, reading both the reply Alert and the printed
 * "SMS to" line. It also checks that empty or malformed numbers are refused and that Back returns
 * to the canvas.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Text to a friend, through the SMS stand-in.
 */
public class ShareTest extends GameDriver
{
  private static ShareMenu form()
  {
    choose(5);
    waitUntil("the form", new Condition() { public boolean holds() { return current() instanceof ShareMenu; } });
    return (ShareMenu) current();
  }

  private static String sendTo(ShareMenu form, String number)
  {
    ((TextField) form.get(0)).setString(number);
    // Commands are fired through the display, as a user would pick them from the form's menu.
    display().commandAction((Command) field(form, "sendCommand"), form);
    waitUntil("the answer", new Condition() { public boolean holds() { return current() instanceof Alert; } });
    String answer = ((Alert) current()).getString();
    // The Alert's text is read before the display moves back to the canvas.
    waitUntil("back in the game", new Condition() { public boolean holds() { return current() == canvas; } });
    return answer;
  }

  @Test(timeout = 60000)
  public void sendTextsTheMessageWithTheDemoLink()
  {
    startAtMenu();
    ShareMenu form = form();
    assertEquals("the fixed text carries the link", "http://localhost:8080/demo", ((javax.microedition.lcdui.StringItem) form.get(2)).getText());
    PrintStream out = System.out;
    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    System.setOut(new PrintStream(sent, true));
    try
    {
      assertEquals("Message Sent", sendTo(form, "+447700900123"));
    }
    finally
    {
      // Restored in finally, so a failing send doesn't leave System.out captured for later tests.
      System.setOut(out);
    }
    assertTrue(sent.toString(), sent.toString().startsWith("SMS to +447700900123: Check out this free game"));
    assertTrue(sent.toString().indexOf("http://localhost:8080/demo") > 0);
    // Waits for the form's send thread to end before the next test starts.
    awaitThreadsEnd("ShareMenu");
  }

  @Test(timeout = 60000)
  public void anEmptyOrMalformedNumberIsRefusedAndBackReturns()
  {
    startAtMenu();
    ShareMenu form = form();
    assertEquals("Message sending failed - invalid phone number", sendTo(form, ""));
    // Each reply returns to the canvas, so the form is reopened from the menu.
    form = form();
    assertEquals("Message sending failed - invalid phone number", sendTo(form, "12a45"));
    form = form();
    display().commandAction((Command) field(form, "backCommand"), form);
    waitUntil("back in the game", new Condition() { public boolean holds() { return current() == canvas; } });
  }
}
