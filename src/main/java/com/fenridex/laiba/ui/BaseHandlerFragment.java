/*
 * Base fragment whose public handler passes every message it receives to the subclass's
 * dispatchMessage.
 */
package com.fenridex.laiba.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * 使用Handler来处理消息，Handler把收到的消息交给子类处理。
 */

public abstract class BaseHandlerFragment extends Fragment {


    /**
     * Created along with the fragment, so it uses the looper of the thread that creates the
     * fragment.
     */
    public Handler handler=new FragmentMessageHandler(this);

    /**
     * 对界面交互组件执行初始化
     */
    abstract protected void initViews();

    /**
     * 子类执行Fragment默认加载的数据
     */
    protected void loadData() {}

    /** 查找界面组件（需要的子类覆盖） */
    protected void findViews() {}

    /**
     * 消息分发逻辑，决策子类派发不同的消息
     */
    abstract protected void dispatchMessage(Message msg);


}
