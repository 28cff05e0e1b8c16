/*
 * Forwards each candidate point the ZXing decoder reports to the scan view, so the view can draw
 * it while scanning goes on.
 */
package com.gallavio.citygolf.ercode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.gallavio.citygolf.view.ErcodeScanView;

public final class ViewfinderResultPointCallback implements ResultPointCallback {  
	  
    /**
     * The view that receives every reported point; it is fixed at construction.
     */
    private final ErcodeScanView viewfinderView;  
  
    public ViewfinderResultPointCallback(ErcodeScanView viewfinderView) {  
      this.viewfinderView = viewfinderView;  
    }
  
    @Override  
    public void foundPossibleResultPoint(ResultPoint point) {  
      viewfinderView.addPossibleResultPoint(point);  
    }
  
}
