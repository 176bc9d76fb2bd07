package app.core;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.LaiBaApi;

final class RetryThread extends Thread {

    final int version;

    RetryThread(int i) {
        super();
        version = i;
    }

    @Override
    public void run() {
        try{
            LaiBaApi.savePushId(BaseApplication.pid, BaseApplication.cid, version);
        }catch (MyException e){
            if(e.getMessage().equals("error"))
                PushUtil.retryRequest(version);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
