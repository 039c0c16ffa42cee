import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Lists the global scorecard, best first, as the score server sends it: one "score name" line a
 * row. The server's URL is the Score-Server-URL attribute of the MIDlet suite, and the table is
 * fetched off the UI thread. Back returns to the menu.
 */
public final class GlobalScoreScreen extends Form implements CommandListener, Runnable
{

FeetandFalling_M4 midlet;
Command backCommand;

GlobalScoreScreen(FeetandFalling_M4 m)
{
    super("Global Scorecard");
    midlet = m;
    backCommand = new Command("Back", Command.BACK, 1);
    append("Retrieving the Global Scorecard...");
    addCommand(backCommand);
    setCommandListener(this);
    // Each new screen fetches the table once, as soon as it is made.
    new Thread(this).start();
}

public final void run()
{
    try
    {
        String table = exchange(midlet, null);
        // The "Retrieving" line goes before any row is appended.
        deleteAll();
        int rank = 1;
        // A trailing newline ends the loop without an empty row, because start then equals the
        // length. For example, "500 BOB\n0 ANN" lists "1. BOB  500" and "2. ANN  0".
        for(int start = 0; start < table.length(); rank++)
        {
            int end = table.indexOf('\n', start);
            if(end < 0)
                end = table.length();
            String line = table.substring(start, end);
            int space = line.indexOf(' ');
            // A line without a space, or with a score that is not a number, throws. The whole list
            // is then replaced by the failure text.
            int score = Integer.parseInt(line.substring(0, space));
            append(rank + ". " + line.substring(space + 1) + "  " + score + "\n");
            start = end + 1;
        }
        // rank is still 1 only when the answer held no line at all.
        if(rank == 1)
            append("No scores yet");
    }
    catch(Exception e)
    {
        // This removes any rows appended before the failing line.
        deleteAll();
        append("Global Scorecard not retrieved: " + e);
        System.out.println("Global Scorecard exception " + e);
    }
}

public final void commandAction(Command c, Displayable d)
{
    midlet.fugu.state = "menu";
    midlet.display.setCurrent(midlet.fugu);
}

/**
 * One request to the score server: a GET when post is null, else a POST with post as its body.
 * Any answer but 200 OK is an IOException.
 */
static String exchange(FeetandFalling_M4 midlet, String post) throws IOException
{
    HttpConnection c = (HttpConnection)Connector.open(midlet.getAppProperty("Score-Server-URL"));
    try
    {
        if(post != null)
        {
            c.setRequestMethod(HttpConnection.POST);
            OutputStream out = c.openOutputStream();
            out.write(post.getBytes("UTF-8"));
            out.close();
        }
        // Asking for the response code sends the request, so the POST body must already be written
        // and closed.
        if(c.getResponseCode() != HttpConnection.HTTP_OK)
            throw new IOException("server answered " + c.getResponseCode());
        InputStream in = c.openInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is read byte by byte up to its end, so no content length is needed.
        for(int b = in.read(); b != -1; b = in.read())
            bytes.write(b);
        in.close();
        return new String(bytes.toByteArray(), "UTF-8");
    }
    finally
    {
        // The connection is closed on every path, including an answer other than 200.
        c.close();
    }
}


}
