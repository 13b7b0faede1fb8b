package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * SaveStorage's key index over RMS: several keys of each kind, an overwrite, an unknown key, a
 * value beyond ASCII, with the data store holding records that the index does not point at.
 */
public class SaveStorageTest {
    @Test
    public void keysReadBackTheirOwnValues() throws Exception {
        Phone.start("");
        SaveStorage s = SaveStorage.getInstance();
        RecordStore data = RecordStore.openRecordStore("lq_3dumc_db", true);
        data.addRecord(new byte[1], 0, 1);
        data.addRecord(new byte[1], 0, 1);
        data.closeRecordStore();
        s.writeInts("i1", new int[] {258, -1});
        s.writeBytes("b1", new byte[] {1, 2, 3});
        s.writeString("r1", "720");
        s.writeInts("i2", new int[] {Integer.MIN_VALUE});
        s.writeBytes("b2", new byte[] {-5});
        s.writeString("r10", "165.5");
        s.writeString("r2", "\u00e9\u00e8");
        s.writeBytes("b1", new byte[] {9, 8});
        s.writeString("r1", "99");
        assertArrayEquals(new int[] {258, -1}, s.readInts("i1"));
        assertArrayEquals(new int[] {Integer.MIN_VALUE}, s.readInts("i2"));
        assertArrayEquals(new byte[] {9, 8}, s.readBytes("b1"));
        assertArrayEquals(new byte[] {-5}, s.readBytes("b2"));
        assertEquals("99", s.readString("r1"));
        assertEquals("165.5", s.readString("r10"));
        assertEquals(new String("\u00e9\u00e8".getBytes()), s.readString("r2"));
        assertNull(s.readString("r"));
        assertNull(s.readBytes("b3"));
        assertNull(s.readInts("i"));
    }
}
