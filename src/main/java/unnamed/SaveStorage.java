package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * A small key-value store on RecordStore.
 * There are two record stores: one with the data, the other with the index.
 */
public final class SaveStorage {
    /**
     * Two stores are used: the data store holds raw values, and the index store holds one
     * "store~key~id" string per key that points at a data record id.
     */
    private String dataStoreName = "lq_3dumc_db";

    private String indexStoreName = "lq_3dumc_title";

    /**
     * Created eagerly, and the constructor is private, so this is the only instance.
     */
    private static SaveStorage instance = new SaveStorage();

    /** The index store's record id of the entry that the last findRecordId matched. */
    private int indexRecordId;
    
    private SaveStorage() {
    }

    public static SaveStorage getInstance() {
        return instance;
    }
    
    /** Encodes an index entry as a string of the form "store~key~id" */
    private static String encodeIndexEntry(String storeName, String key, int recordId) {
        // For example, ("lq_3dumc_title", "hi", 3) gives "lq_3dumc_title~hi~3". A key containing
        // '~' would not read back intact through parseKey.
        return storeName + "~" + key + "~" + recordId;
    }

    /** Takes the key out of an index entry (between the first and second '~') */
    private static String parseKey(String entry) {
        // For "a~hi~3", start is 2 and end is 4, which gives "hi". If there is no second '~', end
        // is -1 and substring throws. findRecordId catches that.
        int start = entry.indexOf('~') + 1;
        int end = entry.indexOf('~', start);
        return entry.substring(start, end);
    }

    /** Takes the data record's id out of an index entry (after the last '~') */
    private static int parseId(String entry) {
        // For "a~hi~3" this gives 3. A non-numeric tail throws NumberFormatException.
        int start = entry.lastIndexOf('~') + 1;
        return Integer.parseInt(entry.substring(start, entry.length()));
    }

    public final String readString(String key) {
        // -1 means the key has no index entry. The data store is then never opened and null is
        // returned. Any RMS failure also yields null.
        int recordId = findRecordId(key);
        String result = null;
        RecordStore rs = null;
        try {
            if (recordId != -1) {
                rs = RecordStore.openRecordStore(dataStoreName, true);
                byte[] buf = rs.getRecord(recordId);
                result = new String(buf);
            }
        } catch (Exception ex) {
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (Exception ex) {}
            }
        }
        return result;
    }
    
    public final byte[] readBytes(String key) {
        int recordId = findRecordId(key);
        byte[] result = null;
        RecordStore rs = null;
        try {
            if (recordId != -1) {
                rs = RecordStore.openRecordStore(dataStoreName, true);
                result = rs.getRecord(recordId);
            }
        } catch (Exception ex) {
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (Exception ex) {}
            }
        }
        return result;
    }
    
    public final int[] readInts(String key) {
        byte[] buf = null;
        int recordId = findRecordId(key);
        RecordStore rs = null;
        try {
            if (recordId != -1) {
                rs = RecordStore.openRecordStore(dataStoreName, true);
                buf = rs.getRecord(recordId);
            }
        } catch (Exception ex) {
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (Exception ex) {}
            }
        }
        int[] result = null;
        if (buf != null) {
            result = new int[buf.length / 4];
            for (int i = 0; i < result.length; i++) {
                // Big-endian, four bytes per int. Bytes 00 00 01 02 give 258. Trailing bytes
                // beyond a multiple of 4 are ignored.
                result[i] = ((buf[i * 4] & 0xff) << 24) + ((buf[i * 4 + 1] & 0xff) << 16)
                        + ((buf[i * 4 + 2] & 0xff) << 8) + (buf[i * 4 + 3] & 0xff);
            }
        }
        return result;
    }
    
    public final void writeInts(String key, int[] values) {
        RecordStore rs = null;
        int recordId = findRecordId(key);
        boolean exists = false;
        
        // Same big-endian layout that readInts decodes. A null array throws here, before the data
        // store is touched.
        byte[] buf = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            buf[i * 4] = (byte)(values[i] >> 24);
            buf[i * 4 + 1] = (byte)(values[i] >> 16);
            buf[i * 4 + 2] = (byte)(values[i] >> 8);
            buf[i * 4 + 3] = (byte)values[i];
        }

        try {
            rs = RecordStore.openRecordStore(dataStoreName, true);

            if (recordId == -1) {
                // A new key takes its id from addRecord. That id is what the index entry records,
                // so the data store must be written first.
                recordId = rs.addRecord(buf, 0, buf.length);
            } else {
                exists = true;
                rs.setRecord(recordId, buf, 0, buf.length); // replace content of existing record
            }
        } catch (Exception ex) {
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (Exception ex) {}
            }
        }
        if (recordId == -1) {
            return; // the data record could not be added, so no index entry may point at it
        }
        
        // The index is written only after the data store is closed, so a new entry refers to an id
        // that addRecord has already returned, and not at all when addRecord failed.
        try {
            rs = RecordStore.openRecordStore(indexStoreName, true);

            String data = encodeIndexEntry(indexStoreName, key, recordId);
            if (exists) {
                rs.setRecord(indexRecordId, data.getBytes(), 0, data.getBytes().length); // replace content of existing record
            } else {
                rs.addRecord(data.getBytes(), 0, data.getBytes().length);
            }
        } catch (Exception ex) {
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (Exception ex) {}
            }
        }
    }

    /**
     * Linear scan of the whole index, and the first match wins. With several entries for one key,
     * the result depends on enumeration order, which RMS leaves unspecified when no comparator is
     * given. Returns -1 when nothing matches or on any exception.
     */
    private int findRecordId(String key) {
        int result = -1;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(indexStoreName, true);

            RecordEnumeration re = rs.enumerateRecords(null, null, true);
            while (re.hasNextElement()) {
                int entryId = re.nextRecordId();
                byte[] indexEntry = rs.getRecord(entryId);
                String entry = new String(indexEntry);
                if (parseKey(entry).equals(key)) {
                    result = parseId(entry);
                    indexRecordId = entryId;
                    break;
                }
            }
            re.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (Exception ex) {}
            }
        }
        return result;
    }

    public final void writeString(String key, String value) {
        RecordStore rs = null;
        int recordId = findRecordId(key);
        boolean exists = false;
        try {
            rs = RecordStore.openRecordStore(dataStoreName, true);
            if (recordId == -1) {
                // getBytes uses the platform default encoding. readString decodes with the same
                // default.
                recordId = rs.addRecord(value.getBytes(), 0, value.getBytes().length);
            } else {
                exists = true;
                rs.setRecord(recordId, value.getBytes(), 0, value.getBytes().length); // replace content of existing record
            }
        } catch (Exception ex) {
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (Exception ex) {}
            }
        }
        if (recordId == -1) {
            return; // the data record could not be added, so no index entry may point at it
        }
        
        try {
            rs = RecordStore.openRecordStore(indexStoreName, true);

            String data = encodeIndexEntry(indexStoreName, key, recordId);
            if (exists) {
                rs.setRecord(indexRecordId, data.getBytes(), 0, data.getBytes().length); // replace content of existing record
            } else {
                rs.addRecord(data.getBytes(), 0, data.getBytes().length);
            }
        } catch (Exception ex) {
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (Exception ex) {}
            }
        }
    }

    public final void writeBytes(String key, byte[] value) {
        RecordStore rs = null;
        int recordId = findRecordId(key);
        boolean exists = false;
        try {
            rs = RecordStore.openRecordStore(dataStoreName, true);
            if (recordId == -1) {
                recordId = rs.addRecord(value, 0, value.length);
            } else {
                exists = true;
                rs.setRecord(recordId, value, 0, value.length); // replace content of existing record
            }
        } catch (Exception ex) {
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (Exception ex) {}
            }
        }
        if (recordId == -1) {
            return; // the data record could not be added, so no index entry may point at it
        }
        
        try {
            rs = RecordStore.openRecordStore(indexStoreName, true);

            String data = encodeIndexEntry(indexStoreName, key, recordId);
            if (exists) {
                rs.setRecord(indexRecordId, data.getBytes(), 0, data.getBytes().length); // replace content of existing record
            } else {
                rs.addRecord(data.getBytes(), 0, data.getBytes().length);
            }
        } catch (Exception ex) {
        } finally {
            if (rs != null) {
                try { rs.closeRecordStore(); } catch (Exception ex) {}
            }
        }
    }
}
