/*
 * Sends an order request off the UI thread and hands a usable reply to the payment screen.
 * onPreExecute shows a progress dialog. doInBackground gives an HttpTask to a fresh TaskExecutor
 * and then polls UmsGlobalInfo.netResult every 200 ms. Polling ends when that value is set, when
 * currentHttpTask is cleared, or when the counter passes 100. The reply comes back through the
 * static fields of UmsGlobalInfo rather than a return value, and onPostExecute reads it on the UI
 * thread.
 */
package com.gallavio.citygolf.activity.pay;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.hxcr.umspay.activity.Initialize;

public class AsyncAddCard extends AsyncTask<Integer, Integer, String> {

	
	
	@Override
	protected String doInBackground(Integer... params) {
	    	
 	   	    String result = null;
            HttpTask httpTask = Utilss.getHttpTask("https://203.0.113.10:8602/umspaysh/infControlor!testOrderProd.ac", "");

            // Each run replaces any earlier executor in UmsGlobalInfo. currentHttpTask is
            // published before execute so the polling loop can watch it.
            UmsGlobalInfo.taskExecutor = new TaskExecutor(Utilss.activity);
            UmsGlobalInfo.currentHttpTask = httpTask;
            UmsGlobalInfo.taskExecutor.execute(httpTask);
            int i = 0;
            // poll for the network result, at most about 100 * 200 ms
            while(UmsGlobalInfo.netResult == null){
                // If currentHttpTask is cleared, the wait ends early with a null result, which
                // onPostExecute reports as a failed order.
                if(UmsGlobalInfo.currentHttpTask == null){
                    UmsGlobalInfo.currentHttpTask = null;
                    return result;
                }
                
                if(i > 100){
                    break;
                }
                i++;
                try{
                    Thread.sleep(200);
                }catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            // After a timeout netResult is still null, so result stays null.
            if(UmsGlobalInfo.netResult != null){
                result = UmsGlobalInfo.netResult;
            }
            		
		return result;
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		// Clearing netResult here makes the next run wait for a fresh reply instead of returning
		// this one at once.
		UmsGlobalInfo.netResult = null;
		Utilss.closeProgressDialog();  
		
		if(result != null){
			// Example: "a|b|c" splits into three parts and temp[2] is "c". "a|b|" gives only two
			// parts, because split drops trailing empty strings, so it stops at the toast.
			String[] temp = result.split("\\|");
							
			if(temp.length < 3 || temp[2].equals("") || temp[2] == null){
				Toast.makeText(Utilss.activity, "TransId为空", Toast.LENGTH_LONG).show();
				return;
			}
				
			Intent intent = new Intent(Utilss.activity, Initialize.class);
			intent.putExtra("xml", result);
			intent.putExtra("istest", "0");
			Utilss.activity.startActivityForResult(intent, 0);
		}else{
			Toast.makeText(Utilss.activity, "下单失败！~~~~", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onPreExecute()
	{
		Utilss.showProgressDialog();
	}

}
