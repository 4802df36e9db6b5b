/*
 * Base Handler that ignores messages once its activity is absent or finishing, and offers each
 * message first to the subclass's handleMsg. Otherwise it turns four message codes into showing or
 * removing the loading and no-network dialogs by their DialogManager ids. Subclasses must set
 * m_oAct, or every message is dropped.
 */
package com.lannoria.shareAD.offer;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public abstract class BaseHandler extends Handler {
	/**
	 * Gives the four codes below the values 0x901 to 0x904.
	 */
	private static final int MSG_BASE = 0x900;
	public static final int SHOW_LOADING_DIALOG = MSG_BASE + 1;
	public static final int DISMISS_LOADING_DIALOG = MSG_BASE + 2;
	public static final int SHOW_Network_DIALOG = MSG_BASE + 3;
	public static final int DISMISS_Network_DIALOG = MSG_BASE + 4;

	protected Activity m_oAct = null;

	@Override
	public void handleMessage(Message msg) {
		if (m_oAct == null || (m_oAct != null && m_oAct.isFinishing()))
			return;

		if (handleMsg(msg))
			return;

		switch (msg.what) {
		case SHOW_LOADING_DIALOG:
			// Removing before showing discards the activity's cached instance, so onCreateDialog
			// builds a fresh dialog.
			m_oAct.removeDialog(DialogManager.LOADING_DIALOG);
			m_oAct.showDialog(DialogManager.LOADING_DIALOG);
			break;
		case DISMISS_LOADING_DIALOG:
			m_oAct.removeDialog(DialogManager.LOADING_DIALOG);
			break;
		case SHOW_Network_DIALOG:
			m_oAct.removeDialog(DialogManager.NO_Network_DIALOG);
			m_oAct.showDialog(DialogManager.NO_Network_DIALOG);
			break;
		case DISMISS_Network_DIALOG:
			m_oAct.removeDialog(DialogManager.NO_Network_DIALOG);
			break;
		default:
			handleMsg(msg);
			break;
		}
	}

	public abstract boolean handleMsg(Message msg);
}
