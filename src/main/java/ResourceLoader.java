import java.io.DataInputStream;

/**
 * Made once at start by LevelCanvas: reads the saved game back into HighScores, so the top
 * scores, the unlocked levels and the best level survive a restart.
 */
public final class ResourceLoader
{

ResourceLoader()
{
    try
    {
        DataInputStream in = HighScores.open();
        if(in != null)
        {
            HighScores.bestLevel = in.readInt();
            HighScores.unlockedLevels = in.readInt();
        }
    }
    catch(Exception e)
    {
        System.out.println("load exception " + e);
    }
    // insert reads the record again and skips the two ints read here.
    HighScores.insert(HighScores.names, HighScores.scores);
}


}
