/*
 * Lets the player post a total and a typed name to the score server and shows the rank it answers.
 * Submit starts run on a new thread so the network wait leaves the UI responsive, and any other
 * command returns to the menu canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Sends the player's name and total to the score server, off the UI thread, and shows the rank
 * the server gives that score among all it holds. Back returns to the menu.
 */
public final class CompeteScreen extends Form implements CommandListener, Runnable
{

FeetandFalling_M4 midlet;
TextField nameField;
StringItem status;
Command submitCommand;
Command backCommand;

CompeteScreen(FeetandFalling_M4 m)
{
    super("Compete");
    midlet = m;
    nameField = new TextField("Name", "", 16, TextField.ANY);
    status = new StringItem(null, "");
    submitCommand = new Command("Submit", Command.OK, 1);
    backCommand = new Command("Back", Command.BACK, 2);
    // The total is written into the form once, when it is built; run reads midlet.level.totalScore
    // again when it submits.
    append("Your total: " + midlet.level.totalScore);
    append(nameField);
    append(status);
    addCommand(submitCommand);
    addCommand(backCommand);
    setCommandListener(this);
}

public final void commandAction(Command c, Displayable d)
{
    if(c == submitCommand)
    {
        status.setText("Submitting...");
        new Thread(this).start();
    } else
    {
        midlet.fugu.state = "menu";
        midlet.display.setCurrent(midlet.fugu);
    }
}

public final void run()
{
    try
    {
        // The POST body is the total, a space, then the name, e.g. "1500 BOB". The answer must
        // parse as an int, so a non-numeric reply lands in the catch and shows as a failure.
        String answer = GlobalScoreScreen.exchange(midlet, midlet.level.totalScore + " " + nameField.getString());
        status.setText("Your rank: " + Integer.parseInt(answer.trim()));
    }
    catch(Exception e)
    {
        status.setText("Score not submitted: " + e);
        System.out.println("Compete exception " + e);
    }
}


}
