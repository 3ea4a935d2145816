/*
 * Persists the history list as one Java-serialized object in an app-private file named by
 * fileName. save overwrites that file, load reads it back, and clear deletes it. Each call opens
 * and closes its own stream, so no open state is shared between calls. Failures are printed and
 * swallowed rather than thrown.
 */
package com.example.wm.zhangzhanhe.speedtest;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class HistoryStore {
    static String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/people.txt";
    static String fileName = "speedTest";

    /**
     * After this, load finds no file and returns null.
     */
    public static void clear(Context context) {
		context.deleteFile(fileName);
	}

    /**
     * MODE_PRIVATE replaces any earlier content, so each save replaces the previously stored list.
     */
    public static void save(List<SpeedRecord> speedRecords, Context context) {
        ObjectOutputStream out = null;
        try {
            File f = new File(filePath);
            out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(speedRecords);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {

                }

            }
        }
    }

    /**
     * Returns null on any failure, including a missing file after clear or a stored object that is
     * not a List. The cast checks only for List, not for the element type.
     */
    public static List<SpeedRecord> load(Context context) {
        ObjectInputStream in = null;
        try {
            Log.i("SpeedTest","xxxxxx");
            in = new ObjectInputStream(context.openFileInput(fileName));
            Object result = in.readObject();
            Log.i("SpeedTest",result.toString()+"xxxxxx");
            return (List<SpeedRecord>)result;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

}
