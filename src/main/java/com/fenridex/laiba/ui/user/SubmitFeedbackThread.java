/*
 * Sends the feedback text for the stored user id through LaiBaApi.sendFeedback on a worker thread.
 * It posts 1 to the activity's uiHandler when the call returns, 2 for an "error" MyException and 3
 * for any other exception.
 */
package com.fenridex.laiba.ui.user;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class SubmitFeedbackThread extends Thread {

    final FeedBackActivity activity;

    final String content;

    SubmitFeedbackThread(FeedBackActivity feedBackActivity, String value) {
        activity = feedBackActivity;
        content = value;
    }

    @Override
    public void run() {
        try {
            // A missing userId preference reads as 0, and the request still goes out with that id.
            LaiBaApi.sendFeedback(PrefsHelper
                    .getInstance(activity.getApplicationContext(),
                            PrefsHelper.userKey)
                    .getInt("userId", 0), content);
            activity.uiHandler
                    .sendEmptyMessage(1);
        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                activity.uiHandler
                        .sendEmptyMessage(2);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(3);
            e.printStackTrace();
        }
    }
}
