/*
 * Deletes the push ids captured at construction from the server in the background. This lets
 * PushUtil.stopPush clear the global ids immediately while the unbind finishes later.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.LaiBaApi;

final class UnbindThread extends Thread {
    final Context context;
    // taken when made: PushUtil.stopPush clears BaseApplication's ids right after start()
    final String pid = BaseApplication.pid;
    final String cid = BaseApplication.cid;
    // a busy server ("error") is asked again with the same ids, a few times and a moment apart
    int tries = 3;
    UnbindThread(Context ctx){
        super();
        this.context = ctx;
    }

    @Override
    public void run() {
        try{
            LaiBaApi.deletePushId(pid, cid);
        }catch (MyException e){
            // tries is decremented before each retry, so deletePushId runs at most three times on
            // this thread. Three failures set it to 2, then 1, then 0, with a 2000 ms sleep before
            // each recursive run.
            if (e.getMessage().equals("error") && --tries > 0) {
                SystemClock.sleep(2000);
                run();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
