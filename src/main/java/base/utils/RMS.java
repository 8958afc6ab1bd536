/*
 * Stores and reads strings in MIDP record stores, encoding each as a DataOutputStream UTF record
 * (a two-byte length then the text) and decoding it with readUTF. Records are found in two ways.
 * By record id, saveRms pads the store with empty records so that a new record lands on the
 * requested id, and LoadRms scans for it. By a '|'-separated key field, accRmsAddRecord keeps a
 * list of at most five entries with one per key. Each call opens the named store itself.
 */
package base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class RMS {

    public static String loadRms(String RMSName, int keyid){
        // Stays null when the store or record is missing, the record is empty, or decoding fails.
        String str = null;
        try {
            byte[] b = LoadRms(RMSName, keyid);
            if (b != null) {
                str = ByteArrayToString(b);
            }
        } catch (Exception e) {
        }

        return str;
    }

    /**
     * 读取缓存内容
     */
    public static byte[] LoadRms(String RMSName, int keyid) {
        try {
            // Opens without creating, so a missing store throws and the catch returns null.
            RecordStore rs = RecordStore.openRecordStore(RMSName, false);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            int id = keyid;
            boolean bHas = false;
            while (re.hasNextElement()) {
                id = re.nextRecordId();
                if (id == keyid) {
                    bHas = true;
                    break;
                }
            }
            if (!bHas) {
                re.destroy();
                rs.closeRecordStore();
                return null;
            }
            // The store stays open when a read throws.
            byte[] temp = rs.getRecord(id);
            rs.closeRecordStore();
            // A zero-length record, such as a padding slot added by saveRms, reads as absent.
            if (temp.length == 0) {
                return null;
            }
            return temp;

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Same as the byte[] overload but swallows every exception, including encoding failures, so a
     * failed save is silent.
     */
    public static void saveRms(String RMSName, int keyid, String Msg){
        try{
            saveRms(RMSName, keyid, StringToByteArray(Msg));
        }catch(Exception e){}
    }

    /**
     * 存RMS
     */
    public static void saveRms(String RMSName, int keyid, byte[] arr)
            throws Exception {
        RecordStore rs = RecordStore.openRecordStore(RMSName, true);
        RecordEnumeration re = rs.enumerateRecords(null, null, false);
        boolean bHas = false;
        byte[] temp = new byte[0];

        // pad with empty records until the store holds keyid - 1 records
        while (rs.getNumRecords() + 1 < keyid) {
            rs.addRecord(temp, 0, 0);
        }
        // With ids assigned from 1 and none deleted, the padding makes the next add get id keyid:
        // an empty store and keyid 3 adds ids 1 and 2, finds no 3, and adds the data as 3. Deleted
        // ids are never reused, so after deletions the new id can differ from keyid.
        int id = keyid;
        while (re.hasNextElement()) {
            id = re.nextRecordId();
            if (id == keyid) {
                bHas = true;
                break;
            }
        }
        if (bHas) {
            // Overwrites in place, so repeated saves to one id keep a single record.
            rs.setRecord(id, arr, 0, arr.length);
        }else{
            rs.addRecord(arr, 0, arr.length);
        }
        re.destroy();
        rs.closeRecordStore();

    }

    public static void DeletRms(String RMSName){
        try{
            // Opening with create makes sure the store exists, and it is closed first because
            // deleteRecordStore throws while the store is open.
            RecordStore rs = RecordStore.openRecordStore(RMSName, true);
            if(rs != null){
                rs.closeRecordStore();
                RecordStore.deleteRecordStore(RMSName);
            }
        }catch(Exception e){}
    }

    /**
     * 
     * 添加数据,超过size后,自动删掉第一条记录, 然后在add到最后
     *
     * @throws java.lang.Exception
     */
    public static void accRmsAddRecord(String RMSName, String key, String Msg) 
            throws Exception {
        RecordStore rs = RecordStore.openRecordStore(RMSName, true);
        RecordEnumeration re = rs.enumerateRecords(null, null, false);
        // The first id the enumeration returns, captured before any deletion, is the record
        // dropped when the list grows past five.
        int firstRecordId = -1;
        while (re.hasNextElement()) {


            int id = re.nextRecordId();
            if (firstRecordId == -1) {
                firstRecordId = id;
            }
            byte[] b = rs.getRecord(id);
            String str = ByteArrayToString(b);
            // Field 1, the second '|'-separated field, is the key, so Msg must carry its key in
            // that position for a later call to replace it.
            String[] s = Utils.splitString(str, "|");
            if (s[1].equals(key)) {
                rs.deleteRecord(id);
            }
        }

        // 判断是否超过分,如果超过了,就删掉第一条记录,压缩进集合
        byte[] b = StringToByteArray(Msg);
        rs.addRecord(b, 0, b.length);
        // After the add, a sixth record evicts the first enumerated entry.
        if (rs.getNumRecords() > 5) {

            if (firstRecordId != -1) {
                rs.deleteRecord(firstRecordId);
            }
        }
        rs.closeRecordStore();

    }

    /**
     * 返回二维数组
     */
    public static Vector getRmsRecordS(String RMSName) {
        // Each element is the String[] of one record's fields; a missing store is created and
        // yields an empty Vector, and an error mid-scan returns the rows gathered so far.
        Vector res = new Vector();
        try {
            RecordStore rs = RecordStore.openRecordStore(RMSName, true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                byte[] b = re.nextRecord();
                String str = ByteArrayToString(b);
                String[] s = Utils.splitString(str, "|");
                res.addElement(s);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 返回byte[]
     */
    private static byte[] StringToByteArray(String s) throws Exception {
        ByteArrayOutputStream dbos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(dbos);
        // writeUTF prefixes a two-byte length, so the text is limited to 65535 encoded bytes and
        // must be read back with readUTF.
        dos.writeUTF(s);
        byte[] bytes = dbos.toByteArray();
        dbos.close();
        dos.close();
        return bytes;
    }

    /**
     * b[]-->string
     *
     * @throws java.lang.Exception
     */
    private static String ByteArrayToString(byte[] b) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);
        String str = dis.readUTF();
        dis.close();
        bais.close();
        return str;
    }
}
