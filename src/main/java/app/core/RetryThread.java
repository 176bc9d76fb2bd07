/*
 * Saves the current BaseApplication push ids for one user in the background. When the API reports
 * "error", a fresh RetryThread is started for the same user.
 */
package app.core;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.LaiBaApi;

final class RetryThread extends Thread {

    final int userId;

    RetryThread(int userId) {
        super();
        this.userId = userId;
    }

    @Override
    public void run() {
        try{
            LaiBaApi.savePushId(BaseApplication.pid, BaseApplication.cid, userId);
        }catch (MyException e){
            // Only a MyException whose message is exactly "error" starts another attempt. Any
            // other failure is printed and the save is abandoned.
            if(e.getMessage().equals("error"))
                PushUtil.retryRequest(userId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
