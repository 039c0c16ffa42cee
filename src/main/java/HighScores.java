import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The top-score table and the player's progress. The table shows five rows; the sixth is a spare
 * where a new score waits until sortScores moves it to its place. All of it is saved in one record:
 * bestLevel, unlockedLevels, then the five shown rows as name and score.
 */
public final class HighScores
{

static final String STORE_NAME = "FeetandFalling";
/**
 * Six slots: indexes 0 to 4 are the shown rows and index 5 is the spare.
 */
static String[] names = {
       "---", "---", "---", "---", "---", "---"
};
static int[] scores = new int[6];
static int bestLevel = 1;
/**
 * Level select offers levels 1 to unlockedLevels, so it is never below 1.
 */
static int unlockedLevels = 1;

/**
 * Best score first. Each name moves with its score, and equal scores keep their order.
 */
static void sortScores(String[] n, int[] s)
{
    // This is an insertion sort over all six rows, so the spare row is ranked too. Only a strictly
    // higher score moves up, so a new score equal to a shown one lands below it. Whatever ends in
    // the spare row is not saved.
    for(int i = 1; i < s.length; i++)
    {
        for(int j = i; j > 0 && s[j] > s[j - 1]; j--)
        {
            int score = s[j];
            s[j] = s[j - 1];
            s[j - 1] = score;
            String name = n[j];
            n[j] = n[j - 1];
            n[j - 1] = name;
        }
    }
}

/**
 * Fills the shown rows of the given arrays from the saved table. Before anything is saved the
 * arrays keep what they hold.
 */
static void insert(String[] n, int[] s)
{
    try
    {
        DataInputStream in = open();
        if(in != null)
        {
            // These skip bestLevel and unlockedLevels to reach the rows.
            in.readInt();
            in.readInt();
            // For the six-slot arrays this reads five rows, the same count save writes.
            for(int i = 0; i < n.length - 1; i++)
            {
                n[i] = in.readUTF();
                s[i] = in.readInt();
            }
        }
    }
    catch(Exception e)
    {
        System.out.println("score table exception " + e);
    }
}

/**
 * The saved record, or null when nothing has been saved yet.
 */
static DataInputStream open() throws Exception
{
    RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
    byte[] data = null;
    if(store.getNumRecords() > 0)
        data = store.getRecord(1);
    store.closeRecordStore();
    if(data == null)
        return null;
    return new DataInputStream(new ByteArrayInputStream(data));
}

static void save()
{
    try
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(bestLevel);
        out.writeInt(unlockedLevels);
        // The spare row, the last one, is never written.
        for(int i = 0; i < names.length - 1; i++)
        {
            out.writeUTF(names[i]);
            out.writeInt(scores[i]);
        }
        byte[] data = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        // The first save adds record 1, and later saves overwrite it.
        if(store.getNumRecords() == 0)
            store.addRecord(data, 0, data.length);
        else
            store.setRecord(1, data, 0, data.length);
        store.closeRecordStore();
    }
    catch(Exception e)
    {
        System.out.println("save exception " + e);
    }
}


}
