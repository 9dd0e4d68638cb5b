/*
 * Form that asks for a player name after a game and, on OK, passes it to Jungle.hiscore through
 * getName. A numeric-only entry is cleared and the form stays up. An empty entry borrows a name
 * from the hiscore store and falls back to "Bungle".
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;

public class NameEntryForm extends Form implements CommandListener {
  private Jungle game;
  private TrainingCanvas gameScreen;
  private Command okCommand;
  private TextField nameField;
  private String name;

  public NameEntryForm(Jungle gameMIDlet, TrainingCanvas parentScreen, String textTitle) {
    super(textTitle);

    // set references to game screen and midlet

    game = gameMIDlet;
    gameScreen = parentScreen;

    name = "...";

    // set up text entry field and ok command control


    nameField = new TextField(gameScreen.namePrompt.toString(),"", 10, TextField.ANY);
    append(nameField);

    okCommand = new Command(gameScreen.labelOk.toString(),Command.SCREEN,1);
    addCommand(okCommand);
    setCommandListener(this);

  }

  public void commandAction(Command c,Displayable d) {
    if(c.equals(okCommand)) {

      if(Assets.outOfMemory)
      {
        Assets.outOfMemory = false;
        game.exit();
      }
      name = nameField.getString();

      // a numeric only name is rejected and the field cleared

      try
      {
          // A numeric name would pass HiscoreFilter and be sorted as a score when hiscoreStore is
          // enumerated, so it is refused here; hiscore is not called and the user must type again.
          Integer.parseInt(name);
          nameField.delete(0,nameField.size());
      }
      catch (Exception e)
      {
          // name not numeric only - valid for use

          if(name.equals(""))
          {
            // get name of previous entry to use as name

            RecordEnumeration renum = null;
            try
            {
              HiscoreFilter hiscoreFilter = new HiscoreFilter();
              HiscoreComparator hiscoreComparator = new HiscoreComparator();

              renum = gameScreen.hiscoreStore.enumerateRecords(hiscoreFilter, hiscoreComparator, false);

              int id = 0;

              // Walks the whole score-sorted enumeration so id ends on the last, lowest-score
              // record; with no records id stays 0 and the lookup below receives -1.
              while (renum.hasNextElement())
              {
                id = renum.nextRecordId();
              }

              name = (gameScreen.getHiscoreName(id-1));

              renum.destroy();
            }
            catch (Exception err)
            {
              // Any failure, including a null renum, leaves this default name; destroy has its own
              // try because renum may still be null.
              name = "Bungle";
              try
              {
                renum.destroy();
              }
              catch (Exception destroyErr) { }
            }

          }
          game.hiscore();
      }
    }
  }

  public String getName()
  {
    return name;
  }
}
