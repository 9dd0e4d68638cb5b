package org.microemu.cldc.sms;

import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the SMS network, not a network: MicroEmulator's own sms:// connection does nothing,
 * and this class, found first on the class path, takes its place. It opens sms://number for a
 * number of digits with an optional leading +, and a send writes the number and the text to
 * standard output.
 */
public class Connection implements MessageConnection, ClosedConnection
{
  private String number;

  public javax.microedition.io.Connection open(String name)
  {
    number = name.substring(name.indexOf("://") + 3);
    String digits = number.startsWith("+") ? number.substring(1) : number;
    if (digits.length() == 0)
      throw new IllegalArgumentException("invalid phone number: " + number);
    for (int i = 0; i < digits.length(); i++)
    {
      if (!Character.isDigit(digits.charAt(i)))
        throw new IllegalArgumentException("invalid phone number: " + number);
    }
    return this;
  }

  public Message newMessage(String type)
  {
    return newMessage(type, "sms://" + number);
  }

  public Message newMessage(String type, String address)
  {
    // The type is ignored, so even a binary type gets a text message, where JSR 120 gives a binary
    // one.
    return new Text(address);
  }

  public int numberOfSegments(Message message)
  {
    return 1;
  }

  public Message receive()
  {
    throw new UnsupportedOperationException("the SMS stand-in only sends");
  }

  public void send(Message message)
  {
    System.out.println("SMS to " + number + ": " + ((TextMessage) message).getPayloadText());
  }

  public void setMessageListener(MessageListener listener)
  {
  }

  public void close()
  {
  }

  private static class Text implements TextMessage
  {
    private String address;
    private String payload;

    Text(String address)
    {
      this.address = address;
    }

    public String getAddress()
    {
      return address;
    }

    public void setAddress(String address)
    {
      this.address = address;
    }

    public Date getTimestamp()
    {
      return new Date();
    }

    public String getPayloadText()
    {
      return payload;
    }

    public void setPayloadText(String text)
    {
      payload = text;
    }
  }
}
