/*
 * Runs one shared background thread that, about every 80 ms, loads the images whose Integer ids
 * are queued in ImageIndex and are missing from ImagePointer.imageDatabase, then clears the queue.
 */
package base.utils;

import work.api.ImagePointer;
import work.api.ObjectDatabase;

public class Resources implements Runnable {

    public static Resources res;
    private Thread m_pThread;
    public ObjectDatabase ImageIndex = new ObjectDatabase();

    public static Resources getInstance(boolean s) {
        // Only the first call creates the instance, and only its flag decides whether the thread
        // starts; later flags are ignored.
        if (res == null) {
            res = new Resources();
            if (s) {
                res.start();
            }
        }
        return res;
    }

    /**
     *
     * @purpose 启动
     */
    public void start() {
        if (m_pThread == null) {
            m_pThread = new Thread(this);
            m_pThread.start();
        }
    }

    /**
     *
     * @purpose 销毁
     */
    public void close() {
        Thread.yield();
        // With m_pThread null, run exits after its current pass.
        m_pThread = null;
    }

    public void run() {
        while (m_pThread != null) {
            try {
                long st = System.currentTimeMillis();
                for (int i = 0; i < ImageIndex.getCount(); i++) {
                    Object o = ImageIndex.throughGet();
                    if(o != null){
                        Integer iid = (Integer)o;
                        if (ImagePointer.imageDatabase.get(iid.intValue())== null) {
                            ImagePointer.getImage((Integer) o);
                        }
                    }
                }
                ImageIndex.clear();
                s_timeLong = (System.currentTimeMillis() - st);                
                // Sleeps out the rest of 80 ms: a 30 ms pass sleeps 50, and a pass of 80 ms or
                // more does not sleep.
                if (80 - s_timeLong > 0) {
                    Thread.sleep(80 - s_timeLong);
                }
            } catch (Exception e) {
            }
        }
    }
    public static long s_timeLong = 0;
}
