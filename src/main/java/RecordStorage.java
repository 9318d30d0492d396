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

    public  static boolean opened = false;
    public  static RecordStore  recordStore;
    private String[][] strings;
    public  static int[] integers = new int[]{0,0,0};
    public  static String[] strings2 = new String[3];
    public  boolean b0;
    public  boolean b1;
    public  boolean b2;



    public RecordStorage() {
        
        initStore();
        strings = new String[3][2];
        this.b0 = this.readFlag(2);
        this.b1 = this.readFlag(3);
        this.b2 = this.readFlag(4);
    }

    /**
     * True when n would enter the top three, i.e. beats the third-best score. With scores {500,
     * 300, 100}, n = 100 gives false and n = 101 gives true.
     */
    public boolean exceedsCount(int n) {
        // Reload first so the comparison uses the stored scores rather than values cached before
        // the last write.
        reloadEntries();
        boolean b = true;
        if(n  <=  integers[2])
        {
            b  = false;
        }
        return (b );
    }

    /**
     * Always returns the same array object, refilled on each call, so a caller holding an earlier
     * result sees it change.
     */
    public String[][] getEntries() {
        for (int i = 0; i < 3; i++) 
        {
            strings[i][0] = strings2[i];
            // Scores become decimal text, e.g. 0 gives "0".
            strings[i][1] = "" + integers[i];
        }
        String[][] arr;
        arr = strings;
      
        return(arr);
    }

    public void addEntry(String stringVal, int score) {
        try 
        {
            ByteArrayOutputStream bOS = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bOS);
            // Same layout as the flag records (UTF string, then int), so the comparator and
            // reloadEntries can read every record.
            out.writeUTF(stringVal);
            out.writeInt(score);
            byte abyte0[] = bOS.toByteArray();
            recordStore.addRecord(abyte0, 0, abyte0.length);
            out.close();
        } 
        catch (Exception exception) 
        {
            exception.printStackTrace();
        }
        // Runs even if the add failed, so the cached top three always reflects what is in the
        // store.
        reloadEntries();
    }

    public void reloadEntries() {
        // orders records by their int value, highest first
        RecordComparator recComp = new RecordComparator() {

            public int compare(byte[] abyte0, byte[] abyte1) {
                int min;
                int max;
                ByteArrayInputStream byteaIpStream = new ByteArrayInputStream(abyte0);
                ByteArrayInputStream byteaIpStream1 = new ByteArrayInputStream(abyte1);
                DataInputStream dataInStream1 = new DataInputStream(byteaIpStream);
                DataInputStream dataInStream2 = new DataInputStream(byteaIpStream1);
                max = min =  0;
                try {
                        dataInStream1.readUTF();
                        // If a record cannot be read, its score stays 0 and it sorts as a zero
                        // score.
                        min =  dataInStream1.readInt();
                        dataInStream2.readUTF();
                        max = dataInStream2.readInt();
                    }
                    catch(IOException _ex) { }
                if(min == max)
                    return 0;
                if(min < max)
                    return 1;
                return -1;
            
            }

        };
        try {
           
            // Flag records are enumerated too; their -100 sorts them below the 0-score
            // placeholders, so they stay out of the top three unless real entries score -100 or
            // less.
            RecordEnumeration recEnum = recordStore.enumerateRecords(null,recComp,false);
            int i = 0;
            while(recEnum.hasNextElement()) {
                byte[] bStream = recEnum.nextRecord();
                ByteArrayInputStream bStream2 = new ByteArrayInputStream(bStream);
                DataInputStream dataInStream = new DataInputStream(bStream2);
                // Only the three highest records are kept; the rest are still read and closed.
                if(i < 3) {
                        strings2[i] = dataInStream.readUTF();
                        integers[i] = dataInStream.readInt();
                    }
                i++;
                dataInStream.close();
            }
        }
        catch(RecordStoreNotOpenException recordstorenotopenexception) {
            recordstorenotopenexception.printStackTrace();
        }
        catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
        catch(InvalidRecordIDException invalidrecordidexception) {
            invalidrecordidexception.printStackTrace();
        }
        catch(RecordStoreException recordstoreexception) {
            recordstoreexception.printStackTrace();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setFlag(boolean flag, int i) {
        try {
            ByteArrayOutputStream bOStream = new ByteArrayOutputStream();
            DataOutputStream dataOutStream = new DataOutputStream(bOStream);
            if(flag)
                dataOutStream.writeUTF("t");
            else 
                dataOutStream.writeUTF("f");
            // Flag records carry -100 so they keep sorting below entries when mixed into the score
            // enumeration.
            dataOutStream.writeInt(-100);
            byte abyte0[] = bOStream.toByteArray();
            recordStore.setRecord(i, abyte0, 0, abyte0.length);
            recordStore.setRecord(i, abyte0, 0, abyte0.length);
            recordStore.setRecord(i, abyte0, 0, abyte0.length);
            recordStore.setRecord(i, abyte0, 0, abyte0.length);
            dataOutStream.close();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns false only when record j holds something other than "t". An empty store or any read
     * error yields true.
     */
    public boolean readFlag(int j) {
        boolean flag2 = true;
        String aString1 = "";
        try {
                if(recordStore.getNumRecords() == 0)
                    return true;
                byte abyte0[] = recordStore.getRecord(j);
                ByteArrayInputStream bInStream = new ByteArrayInputStream(abyte0);
                DataInputStream dataInStream = new DataInputStream(bInStream);
                String aString = dataInStream.readUTF();
                int i = dataInStream.readInt();
                if(!aString.equals("t"))
                    return false;
                flag2 = true;
            }
        catch(Exception exception) {
            exception.printStackTrace();
            flag2 = true;
        }
        return flag2;
    }

    public void initStore() 
    {
        // "stealth" is the store name on the device; all instances share this static handle.
        recordStore = openRecordStore("stealth");
        // A store the phone refuses is null; nothing is seeded and the game runs unsaved.
        opened = recordStore != null;
        try 
        {
            // Only a fresh store is seeded, so existing flags and scores survive restarts.
            if(opened && recordStore.getNumRecords() == 0) 
            {
                // a new store gets four flag records, then three placeholder entries
                try 
                {
                    ByteArrayOutputStream bOStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutStream = new DataOutputStream(bOStream);
                    // The four flag records are added before any entry, so in a fresh store they
                    // take record IDs 1 to 4, the IDs setFlag and readFlag address.
                    dataOutStream.writeUTF("t");
                    dataOutStream.writeInt(-100);
                    byte abyte0[] = bOStream.toByteArray();
                    recordStore.addRecord(abyte0, 0, abyte0.length);
                    recordStore.addRecord(abyte0, 0, abyte0.length);
                    recordStore.addRecord(abyte0, 0, abyte0.length);
                    recordStore.addRecord(abyte0, 0, abyte0.length);
                    dataOutStream.close();
                }
                catch(Exception exception) 
                {
                    exception.printStackTrace();
                }
                for(int i = 0; i < 3; i++)
                {
                    // Three placeholders ensure reloadEntries always fills all three slots.
                    addEntry("----    ", 0);
                }
            }
        }
        catch(RecordStoreNotOpenException recordstorenotopenexception) 
        {
            recordstorenotopenexception.printStackTrace();
        }
    }
    public RecordStore openRecordStore(String s) 
    {
        RecordStore recordstore = null;
        RecordStore recordstore1;
        // RMS record store names are at most 32 characters; longer names return null here instead
        // of throwing.
        if(s.length() > 32)
            recordstore1 = null;
        else
        try 
        {
                // true creates the store if it does not exist.
                recordstore1 = RecordStore.openRecordStore(s, true);
        }
        catch(Exception exception) 
        {
                // Any open failure yields null; callers receive no exception.
                recordstore1 = null;
        }
        return recordstore1;
    }
}
