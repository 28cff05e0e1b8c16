/*
 * Callback contract for showing or hiding a wait indicator and showing message dialogs.
 */
package com.gallavio.citygolf.listeners;

/**
 * @Description: 等待框及消息框显示控制
 */
public interface OnPDManagementListener {
    public void OnShowPD();

    public void OnHidePD();

    public void OnShowMessageDialog(String message);

}
