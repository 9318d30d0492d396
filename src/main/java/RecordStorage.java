/*
 * Keeps a three-place high-score table and three boolean settings in a device record store named
 * "stealth". Construction opens the store, seeds an empty one, and loads the settings from records
 * 2, 3 and 4. Every record, flag or score, holds a UTF string followed by an int, so flag records
 * carry -100 as their int. Score entries are appended by addEntry and never removed. reloadEntries
 * sorts all records by their int and copies the top three into the static names and scores arrays,
 * which isHighScore and getEntries read.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStorage{

    /**
     * Set by initStore. When false, recordStore is null, and later store calls throw and are
     * caught.
     */
    public  static boolean opened = false;
    /**
     * Static, so every instance shares one store handle, and each constructor call reopens it.
     */
    public  static RecordStore  recordStore;
    private String[][] entries;
    /**
     * Top three scores, highest first, as filled by reloadEntries; like names, it is shared by all
     * instances.
     */
    public  static int[] scores = new int[]{0,0,0};
    public  static String[] names = new String[3];
    public  boolean b0;
    public  boolean b1;
    public  boolean b2;



    public RecordStorage() {
        
        // The store has to be opened and seeded before the flags are read, because readFlag reads
        // records 2 to 4 from it.
        initStore();
        entries = new String[3][2];
        this.b0 = this.readFlag(2);
        this.b1 = this.readFlag(3);
        this.b2 = this.readFlag(4);
    }

    public boolean isHighScore(int n) {
        // Reloads first so the comparison uses the current third-place score. For scores {120, 80,
        // 40}, n = 40 returns false and n = 41 returns true, so a tie with third place does not
        // qualify.
        reloadEntries();
        return n > scores[2];
    }

    public String[][] getEntries() {
        // Refills and returns the same array object on each call, so a caller holding an earlier
        // result sees it change. Scores become decimal strings, for example 40 becomes "40".
        for (int i = 0; i < 3; i++) 
        {
            entries[i][0] = names[i];
            entries[i][1] = "" + scores[i];
        }
        return entries;
    }

    public void addEntry(String name, int score) {
        try 
        {
            ByteArrayOutputStream bOS = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bOS);
            // Uses the same layout as the flag records, string then int, so the comparator and
            // reloadEntries can parse both kinds alike.
            out.writeUTF(name);
            out.writeInt(score);
            byte record[] = bOS.toByteArray();
            recordStore.addRecord(record, 0, record.length);
            out.close();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        // Recomputes the top three so the new entry appears at once if it ranks.
        reloadEntries();
    }

    public void reloadEntries() {
        // orders records by their int value, highest first
        RecordComparator recComp = new RecordComparator() {

            // If a record fails to parse, its score and any score not yet read stay at 0 instead
            // of breaking the sort.
            public int compare(byte[] record1, byte[] record2) {
                int score1;
                int score2;
                ByteArrayInputStream byteaIpStream = new ByteArrayInputStream(record1);
                ByteArrayInputStream byteaIpStream1 = new ByteArrayInputStream(record2);
                DataInputStream dataInStream1 = new DataInputStream(byteaIpStream);
                DataInputStream dataInStream2 = new DataInputStream(byteaIpStream1);
                score2 = score1 =  0;
                try {
                        dataInStream1.readUTF();
                        score1 =  dataInStream1.readInt();
                        dataInStream2.readUTF();
                        score2 = dataInStream2.readInt();
                    }
                    catch(IOException e) { }
                if(score1 == score2)
                    return 0;
                if(score1 < score2)
                    return 1;
                return -1;
            
            }

        };
        try {
           
            // No filter is given, so flag records are sorted in too. With an int of -100 they fall
            // below any score of 0 or more, so they reach the top three only while fewer than
            // three score entries exist.
            RecordEnumeration recEnum = recordStore.enumerateRecords(null,recComp,false);
            int i = 0;
            while(recEnum.hasNextElement()) {
                byte[] bStream = recEnum.nextRecord();
                ByteArrayInputStream bStream2 = new ByteArrayInputStream(bStream);
                DataInputStream dataInStream = new DataInputStream(bStream2);
                // Every record is walked, but only the first three are copied. Example:
                // placeholders 0, 0, 0 plus a new 50 give 50, 0, 0.
                if(i < 3) {
                        names[i] = dataInStream.readUTF();
                        scores[i] = dataInStream.readInt();
                    }
                i++;
                dataInStream.close();
            }
        }
        catch(RecordStoreNotOpenException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        catch(InvalidRecordIDException e) {
            e.printStackTrace();
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setFlag(boolean flag, int id) {
        try {
            ByteArrayOutputStream bOStream = new ByteArrayOutputStream();
            DataOutputStream dataOutStream = new DataOutputStream(bOStream);
            // Stored as one-letter strings; readFlag treats anything other than "t" as false.
            if(flag)
                dataOutStream.writeUTF("t");
            else 
                dataOutStream.writeUTF("f");
            // -100 keeps the layout shared with score records and ranks flags below real scores in
            // reloadEntries.
            dataOutStream.writeInt(-100);
            byte record[] = bOStream.toByteArray();
            // setRecord does not create records, so id must be one initStore seeded; an unknown id
            // throws and is only printed.
            recordStore.setRecord(id, record, 0, record.length);
            recordStore.setRecord(id, record, 0, record.length);
            recordStore.setRecord(id, record, 0, record.length);
            recordStore.setRecord(id, record, 0, record.length);
            dataOutStream.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when record id holds something other than "t". An empty store or any read
     * error yields true.
     */
    public boolean readFlag(int id) {
        try {
                // A store with no records has not been seeded, so the flag defaults to on.
                if(recordStore.getNumRecords() == 0)
                    return true;
                byte record[] = recordStore.getRecord(id);
                ByteArrayInputStream bInStream = new ByteArrayInputStream(record);
                DataInputStream dataInStream = new DataInputStream(bInStream);
                String value = dataInStream.readUTF();
                dataInStream.readInt();
                if(!value.equals("t"))
                    return false;
            }
        catch(Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void initStore() 
    {
        recordStore = openRecordStore("stealth");
        // A store the phone refuses is null; nothing is seeded and the game runs unsaved.
        opened = recordStore != null;
        try 
        {
            if(opened && recordStore.getNumRecords() == 0) 
            {
                // a new store gets four flag records, then three placeholder entries
                try 
                {
                    ByteArrayOutputStream bOStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutStream = new DataOutputStream(bOStream);
                    dataOutStream.writeUTF("t");
                    dataOutStream.writeInt(-100);
                    byte record[] = bOStream.toByteArray();
                    // Added first into a new store, these get record ids 1 to 4, which the
                    // constructor's flag reads and setFlag depend on.
                    recordStore.addRecord(record, 0, record.length);
                    recordStore.addRecord(record, 0, record.length);
                    recordStore.addRecord(record, 0, record.length);
                    recordStore.addRecord(record, 0, record.length);
                    dataOutStream.close();
                }
                catch(Exception e) 
                {
                    e.printStackTrace();
                }
                for(int i = 0; i < 3; i++)
                {
                    // Placeholders with score 0 make isHighScore accept any positive score until
                    // real entries fill the table.
                    addEntry("----    ", 0);
                }
            }
        }
        catch(RecordStoreNotOpenException e) 
        {
            e.printStackTrace();
        }
    }
    public RecordStore openRecordStore(String s) 
    {
        RecordStore recordstore;
        // Record store names are limited to 32 characters, so a longer name returns null without
        // attempting the open.
        if(s.length() > 32)
            recordstore = null;
        else
        try 
        {
                // Passing true creates the store if it does not exist yet.
                recordstore = RecordStore.openRecordStore(s, true);
        }
        catch(Exception e) 
        {
                recordstore = null;
        }
        return recordstore;
    }
}
