package app.core;

import android.content.Context;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.LaiBaApi;

final class UnbindThread extends Thread {
    final Context context;
    UnbindThread(Context ctx){
        super();
        this.context = ctx;
    }

    @Override
    public void run() {
        try{
            LaiBaApi.deletePushId(BaseApplication.pid, BaseApplication.cid);
        }catch (MyException e){
            if (e.getMessage().equals("error"))
                PushUtil.stopPush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
