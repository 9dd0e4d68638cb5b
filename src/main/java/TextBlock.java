import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Wraps firstText followed by secondText into lines and pages them; lines up to where firstText
 * ends are drawn red.
 */
public class TextBlock {

  private Vector lines;
  private int wrapWidth, lineHeight, lineCount, scrollOffset, red, green, blue, margin, textX, textLength, splitIndex;

  private Font font;
  private GameListener listener;
  private int linesPerPage;

  public TextBlock(GameListener screenListener, String firstText, String secondText, Font textFont, int valWidth, int valMargin,int valHeight) {
    listener = screenListener;
    font = textFont;
    textLength = firstText.length();

    red = 255;
    green = 255;
    blue = 255;

    StringBuffer allText = new StringBuffer();
    allText.append(firstText).append(secondText);

    StringBuffer lineBuffer = new StringBuffer();

    margin = valMargin;
    textX = 3 * margin;

    lines = new Vector();

    int textLength = allText.length();
    int textIndex = 0;
    // Line width is estimated as character count times the width of "a", so proportional fonts may
    // overrun or fall short.
    int fontWidth = font.stringWidth("a");
    wrapWidth = (valWidth) - (2 * margin);
    lineHeight = font.getHeight() + 2;

    // Example: height 200 and font height 14 give lineHeight 16 and 200/16 - 1 = 11 lines per
    // page.
    linesPerPage = valHeight / lineHeight - 1;

    int charsAdded = 0;
    boolean breaklineFound;
    char character;

    try {

      // determine how many loops to wrap each line of text - to permit splitting of words that hit end of line

      while (textIndex < textLength)
      {
        breaklineFound = false;

        // Adds a character only while one more still stays under wrapWidth; wrapWidth 100 and
        // fontWidth 6 allow 16 characters.
        while (((charsAdded+1) * fontWidth) < wrapWidth && textIndex + charsAdded < textLength)
        {
          character = allText.charAt(textIndex + charsAdded);

          // The break characters are newline, space, period, comma, colon, semicolon, exclamation
          // mark and both quote marks.
          if(character == 10 || character == 32 || character == 46 || character == 44 || character == 58 || character == 59 || character == 33 || character == 39 || character == 34)
          {
            breaklineFound = true;
          }

          lineBuffer.append(character);


          charsAdded++;

          if(character == 10)
          {
            break;
          }
        }

        // trim the line back to the last break character, if one is present

        if (breaklineFound)
        {
          // Characters dropped here go back to the next line through charsAdded; with no break
          // character the word is split at the line end.
          while (lineBuffer.length() > 0)
          {
            character = lineBuffer.charAt(lineBuffer.length() - 1);

            if (character != 10 && character != 32 && character != 46 && character != 44 && character != 58 && character != 59 && character != 33 && character != 39 && character != 34)
            {
              lineBuffer.deleteCharAt(lineBuffer.length() - 1);
              charsAdded--;
              continue;
            }
            break;
          }
        }

        if (lineBuffer.charAt(0) == 32)
        {
          lineBuffer.deleteCharAt(0);
        }

        // strip a trailing newline from line buffer

        if (lineBuffer.length() > 0 && lineBuffer.charAt(lineBuffer.length() - 1) == 10)
        {
          lineBuffer.deleteCharAt(lineBuffer.length() - 1);
        }

        // put line into data vector

        lines.addElement(lineBuffer.toString());

        // empty the line buffer

        lineBuffer.delete(0, lineBuffer.length());

        // move text pointer past the characters just used

        textIndex += charsAdded;

        // reset the chars contained in this line count

        charsAdded = 0;

        // while still inside the first text, record the line where it ends

        if (textIndex < this.textLength)
        {
          // Ends as the index of the line holding the end of firstText; it stays 0 when firstText
          // ends in line 0, and paint then colours nothing red.
          splitIndex = lines.size();
        }
      }

      // trim element size in vector to fit

      lines.trimToSize();

      // update line count ready for text display on game

      lineCount = lines.size();


    }
    catch(Exception e)
    {
       System.out.println("PROBLEM PARSING TEXT INTO VECTOR " + e);
    }

  }

  public void scrollDown()
  {
    if(lineCount > linesPerPage)
    {
      if(scrollOffset < lineCount - linesPerPage)
      {
        // Steps one line less than a page so the last visible line stays on screen; 11 lines per
        // page moves 10.
        scrollOffset += linesPerPage - 1;
      }
    }
  }

  public void scrollUp()
  {
    if(lineCount > linesPerPage)
    {
      if(scrollOffset > 0)
      {
        scrollOffset -= linesPerPage - 1;
      }

    }
  }

  public void paint(Graphics g, int textY) {

    String line = null;

    g.setFont(font);

    for(int i=scrollOffset; i < scrollOffset+linesPerPage; i++)
    {
      if(i <= lineCount - 1)
      {
        line = (String) lines.elementAt(i);

        if(splitIndex != 0 & i <= splitIndex)
        {
          g.setColor(225,0,0);
        }
        else
        {
          g.setColor(red,green,blue);
        }

        // textY grows before each draw, so the first line sits one lineHeight below textY.
        g.drawString(line, textX, textY += lineHeight, Graphics.TOP | Graphics.LEFT);

      }
    }

    // check if scrolling is required and update aspects of game as required
    // to allow for one or two screen text

    updateScrollState();

  }

  private void updateScrollState()
  {
    // Text that fits one page gives onNoScroll. Otherwise the top gives onScrolledToTop, at or
    // past the end onScrolledToEnd, and anything between onScrolledBetween.
    if(lineCount <= linesPerPage)
    {
      listener.onNoScroll();
    }
    else
    {
      if(scrollOffset <= 0)
      {
        listener.onScrolledToTop();
      }
      else if(scrollOffset >= lineCount - linesPerPage)
      {
        listener.onScrolledToEnd();
      }
      else
      {
        listener.onScrolledBetween();
      }
    }
  }

  /**
   * Height of all lines, not of one page.
   */
  public int getTextHeight()
  {
    return lineHeight*lineCount;
  }

  public void reset()
  {
    scrollOffset = 0;
  }
}
