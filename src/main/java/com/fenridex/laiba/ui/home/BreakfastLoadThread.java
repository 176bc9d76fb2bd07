/*
 * Fetches the breakfast list for one school off the UI thread and reports the outcome to the
 * fragment's handler as a message code that BreakfastFragment.dispatchMessage switches on.
 */
package com.fenridex.laiba.ui.home;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.bean.Breakfast;
import com.fenridex.laiba.http.CanteenApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;

class BreakfastLoadThread extends Thread {
  
	final BreakfastFragment fragment;
	final int schoolId;
  BreakfastLoadThread(BreakfastFragment fragment,int schoolId) {
    this.fragment=fragment;
    this.schoolId=schoolId;
  }
  
  public void run() {
  	try{
  		List<Breakfast> dishList= CanteenApi.getBreakfastList(fragment.getActivity(),schoolId);
  	  Message msg=new Message();
  	  // 1 is MSG_LOADED, and the list is carried in obj.
  	  msg.what=1;
  	  msg.obj=dishList;
  	  fragment.handler.sendMessage(msg);
  	}catch(MyException e){
  		// ResultCodes.ERROR maps to 2 and NONE maps to 3, and any other MyException message sends
  		// nothing. Every other exception sends 4.
  		if (e.getMessage().equals(ResultCodes.ERROR)) {
  			fragment.handler.sendEmptyMessage(2);
  		}else if(e.getMessage().equals(ResultCodes.NONE)){
  			fragment.handler.sendEmptyMessage(3);
  		}
  	}catch(Exception e){
  		fragment.handler.sendEmptyMessage(4);
  		e.printStackTrace();
  	}
  }
}
