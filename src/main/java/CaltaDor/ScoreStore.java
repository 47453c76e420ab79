/*
 * Persists integers as decimal-string records in three MIDP record stores and reads them back. The
 * constructor opens or creates each store; a failure is swallowed and leaves that field null. Each
 * save appends a new record, and each load walks records from ID 1 upward, parsing every one and
 * keeping the last, so the newest appended value wins. All three loads return their result through
 * the shared cachedValue.
 */
package CaltaDor;

import javax.microedition.rms.RecordStore;

public final class ScoreStore {

    public RecordStore levelStore = null;
	public RecordStore scoreStore = null;
    private RecordStore mainStore = null;
    private int cachedValue;

    public ScoreStore() {
        try {
            this.mainStore = RecordStore.openRecordStore("CaltaDor", true);
        } catch (Exception e) {
        }

        try {
            this.levelStore = RecordStore.openRecordStore("LEVEL", true);
        } catch (Exception e) {
        }
        try {
            this.scoreStore = RecordStore.openRecordStore("Score", true);
        } catch (Exception e) {
        }
    }

    /**
     * A null S1 throws from getBytes outside the try; a null or full store only drops the record
     * silently.
     */
    public synchronized void saveRecord(String S1) {
        byte[] dataBytes = S1.getBytes();
        try {
            this.mainStore.addRecord(dataBytes, 0, dataBytes.length);
        } catch (Exception e) {
        }

    }    

    /**
     * Unlike the other loads this does not clear cachedValue first, so an empty or unopened store
     * returns whatever the last load produced.
     */
    public int loadValue() {

        try {
            byte[] data;
            int i;
            // Assumes record IDs run from 1 to the record count without gaps; a missing ID throws,
            // ending the loop with the value parsed so far. The buffer starts at 5 bytes and only
            // grows.
            for (data = new byte[5], i = 1; i <= this.mainStore.getNumRecords(); i++) {
                if (this.mainStore.getRecordSize(i) > data.length) {
                    data = new byte[this.mainStore.getRecordSize(i)];
                }
                int len = this.mainStore.getRecord(i, data, 0);
                // A non-numeric record throws here, so later records are skipped and the
                // previously parsed value is returned.
                this.cachedValue = Integer.parseInt(new String(data, 0, len));
            }
        } catch (Exception e) {
        }

        return this.cachedValue;

    }
	 
	 public synchronized void saveLevel(String S1) {
        byte[] dataBytes = S1.getBytes();
        try {
            this.levelStore.addRecord(dataBytes, 0, dataBytes.length);
        } catch (Exception e) {
        }

    } 
	/**
	 * Shares cachedValue with loadValue and loadScore, but clears it first, so an empty level
	 * store returns 0 and not whatever those last loaded.
	 */
	public int loadLevel() {
        this.cachedValue = 0;

        try {
            byte[] data;
            int i;
            for (data = new byte[5], i = 1; i <= this.levelStore.getNumRecords(); i++) {
                if (this.levelStore.getRecordSize(i) > data.length) {
                    data = new byte[this.levelStore.getRecordSize(i)];
                }
                int len = this.levelStore.getRecord(i, data, 0);
                this.cachedValue = Integer.parseInt(new String(data, 0, len));
            }
        } catch (Exception e) {
        }

        return this.cachedValue;

    }
	public synchronized void saveScore(String S1) {
        byte[] dataBytes = S1.getBytes();
        try {
            this.scoreStore.addRecord(dataBytes, 0, dataBytes.length);
        } catch (Exception e) {
        }

    } 
	public int loadScore() {
        this.cachedValue = 0;

        try {
            byte[] data;
            int i;
            for (data = new byte[5], i = 1; i <= this.scoreStore.getNumRecords(); i++) {
                if (this.scoreStore.getRecordSize(i) > data.length) {
                    data = new byte[this.scoreStore.getRecordSize(i)];
                }
                int len = this.scoreStore.getRecord(i, data, 0);
                this.cachedValue = Integer.parseInt(new String(data, 0, len));
            }
        } catch (Exception e) {
        }

        return this.cachedValue;

    }
}
